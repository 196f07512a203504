/*
 * Serves read-only financial document type history records from in-memory caches filled by one
 * bulk load from a backing factory. Each lookup first calls checkCache_, which loads on first use
 * and reloads when the table manager reports the history table changed. Besides listing, paging
 * and key lookup, it answers which history rows belong to a given document type. It builds each
 * owner's list on first request and keeps that list until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentType;
import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The caching implementation of the ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory interface.
 *
 */
public class IncomeVerificationEvidenceFinancialDocumentTypeHistoryFactory implements ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory {

	/**
	 * When this is null, checkCache_ never tests staleness and the first load stays for the
	 * instance's life.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName(
			"STD_FinancialDocumTypeHistory");
	private Timestamp timeWhenCachePrimed_;

	protected ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory factory() {
		return factory_;
	}
	private ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory factory_;

	public IncomeVerificationEvidenceFinancialDocumentTypeHistoryFactory() {
		factory_ =
			(ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory) ImplementorRegistry.instance().implementorFor(
					ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory.class);
	}

	protected IncomeVerificationEvidenceFinancialDocumentTypeHistoryFactory(
		ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory iFactory) {
		factory_ = iFactory;
	}

	/**
	 * Only the per-owner map needs clearing besides the two main caches. It is replaced before the
	 * reload, so no owner list built from the old array survives.
	 */
	private synchronized void checkCache_() {
		if (mCache_ == null) {
			initialize_();
			return;
		}
		if (manager_ == null) {
			return;
		}
		if (! manager_.isCacheCurrent("STD_FinancialDocumTypeHistory", timeWhenCachePrimed_))
		{
			synchronized(ownerOwnerCache_)
			{
				ownerOwnerCache_ = new TreeMap();
				synchronized(aCache_)
				{
					synchronized(mCache_)
					{
						mCache_ = null;
						aCache_ = null;
						initialize_();
					}
				}
			}
		}
	}

	/**
	 * Builds the key map only; per-owner lists are built lazily by obtain(ownerHandle). The walk
	 * runs from last to first, so with duplicate keys the record nearer the front of the array
	 * wins.
	 */
	private synchronized void initialize_() {
		if (this.mCache_ != null) {
			return;
		}
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IncomeVerificationEvidenceFinancialDocumentTypeHistory[] all = factory_.obtain(Criteria.ANY);
		Map map = new TreeMap();
		int index = all.length;
		while(--index >= 0)
		{
			IncomeVerificationEvidenceFinancialDocumentTypeHistory temp = all[index];
			map.put(temp.getKey(), temp);
		}
		mCache_ = map;
		aCache_ = all;
	}
	private Map mCache_ = null;
	private IncomeVerificationEvidenceFinancialDocumentTypeHistory[] aCache_ = null;
	private Map ownerOwnerCache_ = new TreeMap();


    /**
     * The default criteria is Criteria.ANY, so default counts and listings include every history
     * row, with no active or valid-time filter.
     */
    public int count() {
    		Criteria criteria = Criteria.ANY;
        return count(criteria);
    }

    public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain() {
    		Criteria criteria = Criteria.ANY;
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

	public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final int rFirst, final int rLength) {
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, rFirst, rLength, null);
	}

	public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final int rFirst, final int rLength, final String rOrderBy) {
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, rFirst, rLength, rOrderBy);
	}

    /**
     * Builds the whole matching array just to read its length, so it costs as much as an unpaged
     * obtain.
     */
    public int count(final Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final Criteria criteria, final int rFirst, final int rLength) {
        return obtain(criteria, rFirst, rLength, null);
    }

	/**
	 * Sorts a shallow clone so the cached array keeps its order, then filters. It returns the
	 * slice from rFirst to min(size, rFirst + rLength), computed as a long to avoid overflow. With
	 * 5 matches, rFirst 2 and rLength 10 give items 2 to 4; an rFirst of 5 or more gives an empty
	 * array.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final Criteria criteria, final int rFirst,
			final int rLength, final String orderByPropertyName) {
		checkCache_();
		synchronized(aCache_)
		{
            IncomeVerificationEvidenceFinancialDocumentTypeHistory[] result = aCache_.clone();
            if (orderByPropertyName != null)
            {
                ObjectOrderByComparator comparator = new ObjectOrderByComparator(
                	IncomeVerificationEvidenceFinancialDocumentTypeHistory.class, orderByPropertyName);
                Arrays.sort(result, comparator);
            }
            Vector temp = new Vector();
            temp.addAll(Arrays.asList(ObjectMatcher.filter(criteria, result)));
			// Sets the runtime type of the result and is returned as is when the page is empty.
			IncomeVerificationEvidenceFinancialDocumentTypeHistory[] arrayProto = new ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory[0];
			IncomeVerificationEvidenceFinancialDocumentTypeHistory[] result2 = arrayProto;
			if (rFirst < temp.size())
			{
				result2 = (IncomeVerificationEvidenceFinancialDocumentTypeHistory[]) temp.subList(rFirst, (int)Math.min(temp.size(), (long)rFirst + rLength)).toArray(arrayProto);
			}
			return result2;
		}
	}

	/**
	 * Returns null when no history row has that key.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentTypeHistory obtain(final IncomeVerificationEvidenceFinancialDocumentTypeHistory.Key key) {
		checkCache_();
		synchronized(mCache_)
		{
			return (IncomeVerificationEvidenceFinancialDocumentTypeHistory) mCache_.get(key);
		}
	}

	public IncomeVerificationEvidenceFinancialDocumentTypeHistory obtainFromKeyString(final String keyString) {
		return obtain(ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Key.valueOf(keyString));
	}

	public IncomeVerificationEvidenceFinancialDocumentTypeHistory obtainFromKeyValue(final Long keyValue) {
		return obtain(new ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory.Key(keyValue));
	}
	
	/**
	 * Collects the rows whose getOwnerKey equals the owner's getId and caches them under the
	 * owner's getKey. A miss scans all of aCache_ once. An owner with no history gets a
	 * zero-length array, which is cached too, so later calls skip the scan. Repeat calls return
	 * the same array instance, so callers share it. A null ownerHandle throws
	 * NullPointerException.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(final IncomeVerificationEvidenceFinancialDocumentType ownerHandle)
	{
		checkCache_();
		synchronized(ownerOwnerCache_)
		{
			IncomeVerificationEvidenceFinancialDocumentTypeHistory[] result = (IncomeVerificationEvidenceFinancialDocumentTypeHistory[]) ownerOwnerCache_.get(ownerHandle.getKey());
			if (result == null)
			{
				// If this id is null, the equals call below throws NullPointerException as soon as
				// there is at least one cached row.
				Long id = ownerHandle.getId();
				Vector tempResult = new Vector();
				int index = -1;
				while (++index < aCache_.length)
				{
					// Every cached row must be this readonly type to reach getOwnerKey; any other
					// implementation throws ClassCastException.
					ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory instance = (ReadonlyIncomeVerificationEvidenceFinancialDocumentTypeHistory) aCache_[index];
					Long match = instance.getOwnerKey();
					// Rows with a null owner key never match, since equals returns false for null.
					if (id.equals(match))
					{
						tempResult.addElement(instance);
					}
				}
				result = new IncomeVerificationEvidenceFinancialDocumentTypeHistory[tempResult.size()];
				tempResult.copyInto(result);
				// The entry stays until checkCache_ finds the table stale and replaces the whole
				// map.
				ownerOwnerCache_.put(ownerHandle.getKey(), result);
			}
			return result;
		}
	}
}
