/*
 * Holds every distribution type row from a delegate factory in memory and answers all reads from
 * that copy. checkCache_ primes the cache on first use and rebuilds it when the table manager
 * reports that "STD_DistributionType" is no longer current for the priming time; initialize_ fills
 * a key map, a code map, a name map and an array in a single pass. The listing and count overloads
 * default to active rows within their valid time and all funnel into the four-argument obtain,
 * which copies, sorts, filters and pages the cached array. Lookups by key, code and name read the
 * maps after the same cache check.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionType;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IncomeVerificationEvidenceDistributionTypeFactory implements ReadonlyIncomeVerificationEvidenceDistributionType.Factory {

	protected ReadonlyIncomeVerificationEvidenceDistributionType.Factory factory() {
		return factory_;
	}

	private Timestamp timeWhenCachePrimed_;
	/**
	 * Shared by all instances; when it is null, checkCache_ skips the staleness test, so the cache
	 * is never rebuilt after priming.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DistributionType");

	/**
	 * The delegate that supplies the rows; it comes from the registry in the public constructor or
	 * from the caller in the protected one.
	 */
	private ReadonlyIncomeVerificationEvidenceDistributionType.Factory factory_;
	/**
	 * Null means the cache is not primed; checkCache_ and initialize_ both test this field.
	 */
	private Map mCache_ = null;
	private IncomeVerificationEvidenceDistributionType[] aCache_ = null;

	/**
	 * Keyed by String.valueOf of each non-null code; rows with a null code or name are simply left
	 * out of the matching map.
	 */
	private Map codeCache_ = new TreeMap();
	private Map nameCache_ = new TreeMap();


	public IncomeVerificationEvidenceDistributionTypeFactory() {
		this.factory_ = (ReadonlyIncomeVerificationEvidenceDistributionType.Factory)
				gov.va.med.term.access.util.ImplementorRegistry.instance().implementorFor(
			gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionType.Factory.class);
	}
	
	protected IncomeVerificationEvidenceDistributionTypeFactory(final ReadonlyIncomeVerificationEvidenceDistributionType.Factory factory) {
		this.factory_ = factory;
	}

	/**
	 * Called at the start of every cached read. On a refresh, the code and name maps are replaced
	 * before initialize_ runs because initialize_ only adds to them. mCache_ is nulled first
	 * because initialize_ returns at once while it is set.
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
		if ( !manager_.isCacheCurrent("STD_DistributionType", timeWhenCachePrimed_) ) {

			synchronized ( codeCache_ ) {
				codeCache_ = new TreeMap();
				synchronized ( nameCache_ ) {
					nameCache_ = new TreeMap();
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
	}

	private synchronized void initialize_() {
		if ( mCache_ != null ) {
			return;
		}
		// This timestamp is what checkCache_ later passes to isCacheCurrent.
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IncomeVerificationEvidenceDistributionType[] all = factory_.obtain(Criteria.ANY);
		Map mTmp = new TreeMap();

		// Walks from the last row down to index 0, so when two rows share a code or name, the
		// lower-indexed row is written last and wins.
		for ( int i = all.length; --i >= 0; ) {
			IncomeVerificationEvidenceDistributionType objectInstance = all[i];
			mTmp.put(objectInstance.getKey(), objectInstance);

			if (objectInstance.getCode() != null ) {
				codeCache_.put(String.valueOf(objectInstance.getCode()), objectInstance);
			}
			if (objectInstance.getName() != null ) {
				nameCache_.put(String.valueOf(objectInstance.getName()), objectInstance);
			}
		}
		mCache_ = mTmp;
		this.aCache_ = all;
	}

	@Override
	public int count() {
		// The default count covers only rows whose isActive is TRUE, under a ValidTime wrapper,
		// and it is computed by materialising the full result.
		Criteria criteria = new Criteria.ValidTime(
			new Criteria.Equal("isActive", Boolean.TRUE)
	);
		return count(criteria);
	}

	@Override
	public IncomeVerificationEvidenceDistributionType[] obtain() {
		Criteria criteria = new Criteria.ValidTime(
			new Criteria.Equal("isActive", Boolean.TRUE)
	);
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionType[] obtain(final int start, final int pageSize) {
		Criteria criteria = new Criteria.ValidTime(
			new Criteria.Equal("isActive", Boolean.TRUE)
	);
		return obtain(criteria, start, pageSize, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionType[] obtain(final int start, final int pageSize, final String sortField) {
		Criteria criteria = new Criteria.ValidTime(
			new Criteria.Equal("isActive", Boolean.TRUE)
	);
		return obtain(criteria, start, pageSize, sortField);
	}

	@Override
	public int count(final Criteria criteria) {
		return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}

	@Override
	public IncomeVerificationEvidenceDistributionType[] obtain(final Criteria criteria) {
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	@Override
	public IncomeVerificationEvidenceDistributionType[] obtain(final Criteria criteria, final int start, final int pageSize) {
		return obtain(criteria, start, pageSize, null);
	}

	/**
	 * The cached array is cloned so that sorting never reorders the shared copy; sorting happens
	 * before filtering, so matches keep the requested order. The page end is computed in long
	 * arithmetic, so start 5 with pageSize Integer.MAX_VALUE gives 2147483652, which is then
	 * capped at the list size instead of overflowing.
	 */
	@Override
	public synchronized IncomeVerificationEvidenceDistributionType[] obtain(final Criteria criteria, final int start, final int pageSize, final String orderBy) {
		checkCache_();
		IncomeVerificationEvidenceDistributionType[] entries = null;

		synchronized ( aCache_ ) {
			entries = aCache_.clone();
			if ( orderBy != null ) {
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(
					IncomeVerificationEvidenceDistributionType.class,
					orderBy
				);
				Arrays.sort(entries, comparator);
			}

			Vector list = new Vector();
			list.addAll( Arrays.asList( ObjectMatcher.filter( criteria, entries ) ) );

			// When start is at or past the number of matches, this empty array is what gets
			// returned.
			entries = new ReadonlyIncomeVerificationEvidenceDistributionType[0];
			if ( start < list.size() ) {
				entries = (IncomeVerificationEvidenceDistributionType[])list.subList(
						start,
						(int) Math.min((long) list.size(), ((long) start + pageSize))
				).toArray(entries);
			}
		}
		return entries;
	}

	@Override
	public synchronized IncomeVerificationEvidenceDistributionType obtain(final IncomeVerificationEvidenceDistributionType.Key key) {
		checkCache_();
		synchronized ( mCache_ ) {
			return (IncomeVerificationEvidenceDistributionType)mCache_.get(key);
		}
	}

	@Override
	public IncomeVerificationEvidenceDistributionType obtainFromKeyString(final String keyString) {
		return obtain(ReadonlyIncomeVerificationEvidenceDistributionType.Key.valueOf(keyString));
	}

	@Override
	public IncomeVerificationEvidenceDistributionType obtainFromKeyValue(final Long keyValue) {
		return obtain(new ReadonlyIncomeVerificationEvidenceDistributionType.Key(keyValue));
	}

	@Override
	public synchronized IncomeVerificationEvidenceDistributionType obtainByCode(final String code) {
		checkCache_();
		synchronized ( codeCache_ ) {
			return (IncomeVerificationEvidenceDistributionType)codeCache_.get(codeCacheKey(code));
		}
	}

	/**
	 * Codes are used as map keys unchanged; the name lookup below follows the same pattern.
	 */
	private static Object codeCacheKey(final String code) {
		return code;
	}

	@Override
	public synchronized IncomeVerificationEvidenceDistributionType obtainByName(final String name) {
		checkCache_();
		synchronized ( nameCache_ ) {
			return (IncomeVerificationEvidenceDistributionType)nameCache_.get(nameCacheKey(name));
		}
	}

	private static Object nameCacheKey(final String name) {
		return name;
	}
}
