/*
 * Holds every distribution type history row from a delegate factory in memory and serves reads
 * from that copy. checkCache_ primes the cache on first use and rebuilds it when the table manager
 * reports that "STD_DistributionTypeHistory" is stale for the priming time; initialize_ fills a
 * key map and an array. The listing and count overloads default to Criteria.ANY and all funnel
 * into the four-argument obtain, which copies, sorts, filters and pages the array. Per-owner
 * lookups scan the array once for each owner and keep the result in a map, which is emptied
 * whenever the cache is rebuilt.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionType;
import gov.va.med.term.access.IncomeVerificationEvidenceDistributionTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionTypeHistory;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IncomeVerificationEvidenceDistributionTypeHistoryFactory implements ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory {

	protected ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory factory() {
		return factory_;
	}

	private Timestamp timeWhenCachePrimed_;
	/**
	 * When this is null, checkCache_ never tests staleness, so the first priming is kept for the
	 * life of the instance.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DistributionTypeHistory");

	private ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory factory_;
	/**
	 * Null means the cache is not primed; initialize_ returns early while this field is set.
	 */
	private Map mCache_ = null;
	private IncomeVerificationEvidenceDistributionTypeHistory[] aCache_ = null;

	/**
	 * Maps an owner's key to the array of its history rows. It is filled lazily by obtain(owner)
	 * and replaced with an empty map on every refresh, so stale arrays are not served.
	 */
	private Map ownerOwnerCache_ = new TreeMap();


	public IncomeVerificationEvidenceDistributionTypeHistoryFactory() {
		this.factory_ = (ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory)
				gov.va.med.term.access.util.ImplementorRegistry.instance().implementorFor(
			gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory.class);
	}
	
	protected IncomeVerificationEvidenceDistributionTypeHistoryFactory(final ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Factory factory) {
		this.factory_ = factory;
	}

	/**
	 * Guards every cached read. On a refresh, the owner map is reset and mCache_ is nulled so that
	 * initialize_ actually reloads.
	 */
	private synchronized void checkCache_() {
		if ( mCache_ == null ) {
			initialize_();
			return;
		}
		if ( manager_ == null ){
			return;
		}

		// If the cache is not current, we need to reset it
		if ( !manager_.isCacheCurrent("STD_DistributionTypeHistory", timeWhenCachePrimed_) ) {

			synchronized ( ownerOwnerCache_ ) {
				ownerOwnerCache_ = new TreeMap();
				synchronized ( aCache_ ) {
					synchronized ( mCache_ ) {
						mCache_ = null;
						aCache_ = null;
						initialize_();
					}
				}
			}

		}
	}

	private synchronized void initialize_() {
		if ( mCache_ != null ) {
			return;
		}
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IncomeVerificationEvidenceDistributionTypeHistory[] all = factory_.obtain(Criteria.ANY);
		Map mTmp = new TreeMap();

		// Builds only the key map; owner groupings are computed later on demand.
		for ( int i = all.length; --i >= 0; ) {
			IncomeVerificationEvidenceDistributionTypeHistory objectInstance = all[i];
			mTmp.put(objectInstance.getKey(), objectInstance);

		}
		mCache_ = mTmp;
		this.aCache_ = all;
	}

	@Override
	public int count() {
		// Unlike the parent factory, the defaults apply no isActive or valid-time filter, so every
		// history row is counted.
		Criteria criteria = Criteria.ANY;
		return count(criteria);
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory[] obtain() {
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final int start, final int pageSize) {
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, start, pageSize, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final int start, final int pageSize, final String sortField) {
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, start, pageSize, sortField);
	}

	@Override
	public int count(final Criteria criteria) {
		return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final Criteria criteria) {
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final Criteria criteria, final int start, final int pageSize) {
		return obtain(criteria, start, pageSize, null);
	}

	@Override
	public synchronized IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final Criteria criteria, final int start, final int pageSize, final String orderBy) {
		checkCache_();
		IncomeVerificationEvidenceDistributionTypeHistory[] entries = null;

		synchronized ( aCache_ ) {
			entries = aCache_.clone();
			if ( orderBy != null ) {
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(
					IncomeVerificationEvidenceDistributionTypeHistory.class,
					orderBy
				);
				Arrays.sort(entries, comparator);
			}

			Vector list = new Vector();
			list.addAll( Arrays.asList( ObjectMatcher.filter( criteria, entries ) ) );

			entries = new ReadonlyIncomeVerificationEvidenceDistributionTypeHistory[0];
			if ( start < list.size() ) {
				entries = (IncomeVerificationEvidenceDistributionTypeHistory[])list.subList(
						start,
						(int) Math.min((long) list.size(), ((long) start + pageSize))
				).toArray(entries);
			}
		}
		return entries;
	}

	/**
	 * Returns null when the key is absent from the cache.
	 */
	@Override
	public synchronized IncomeVerificationEvidenceDistributionTypeHistory obtain(final IncomeVerificationEvidenceDistributionTypeHistory.Key key) {
		checkCache_();
		synchronized ( mCache_ ) {
			return (IncomeVerificationEvidenceDistributionTypeHistory)mCache_.get(key);
		}
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory obtainFromKeyString(final String keyString) {
		return obtain(ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key.valueOf(keyString));
	}

	@Override
	public IncomeVerificationEvidenceDistributionTypeHistory obtainFromKeyValue(final Long keyValue) {
		return obtain(new ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key(keyValue));
	}

	@Override
	public synchronized IncomeVerificationEvidenceDistributionTypeHistory[] obtain(final IncomeVerificationEvidenceDistributionType owner) {
		checkCache_();
		IncomeVerificationEvidenceDistributionTypeHistory[] result = null;
		synchronized (ownerOwnerCache_) {
			result = (IncomeVerificationEvidenceDistributionTypeHistory[])ownerOwnerCache_.get(owner.getKey());
			if ( result == null ) {
				Long ownerId = owner.getId();
				Vector v = new Vector();
				// Scans forward from index 0, so the result keeps the order in which the delegate
				// returned the rows.
				for ( int i = -1, lim = aCache_.length; ++i < lim; ) {
					ReadonlyIncomeVerificationEvidenceDistributionTypeHistory current = (ReadonlyIncomeVerificationEvidenceDistributionTypeHistory)aCache_[i];
					Long currentId = current.getOwnerKey();
					if ( ownerId.equals(currentId) ) {
						v.addElement(current);
					}
				}
				result = new IncomeVerificationEvidenceDistributionTypeHistory[v.size()];
				v.copyInto(result);
				ownerOwnerCache_.put(owner.getKey(), result);
			}
		}
		return result;
	}
}
