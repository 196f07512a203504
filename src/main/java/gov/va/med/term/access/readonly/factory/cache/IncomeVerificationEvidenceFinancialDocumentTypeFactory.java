/*
 * Serves read-only financial document type records from in-memory caches filled by one bulk load
 * from a backing factory. The first lookup loads every record with Criteria.ANY into an array, a
 * key map, and code and name maps. Each later lookup first asks the table manager whether the
 * table changed since that load, and if so rebuilds all four. List queries sort a copy, filter it
 * and page it; single lookups read one map.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The caching implementation of the ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory interface.
 *
 */
public class IncomeVerificationEvidenceFinancialDocumentTypeFactory implements ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory {

	/**
	 * Looked up once per class; when it is null, checkCache_ skips the staleness test, so the
	 * first load is kept for the instance's whole life.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName(
			"STD_FinancialDocumType");
	/**
	 * Set at the start of each bulk load and passed to isCacheCurrent to decide whether the loaded
	 * data are stale.
	 */
	private Timestamp timeWhenCachePrimed_;

	protected ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory factory() {
		return factory_;
	}
	private ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory factory_;

	public IncomeVerificationEvidenceFinancialDocumentTypeFactory() {
		factory_ =
			(ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory) ImplementorRegistry.instance().implementorFor(
					ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory.class);
	}

	protected IncomeVerificationEvidenceFinancialDocumentTypeFactory(
		ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory iFactory) {
		factory_ = iFactory;
	}

	/**
	 * A null key map means nothing is loaded yet, so it loads and returns with no staleness test.
	 * On a stale table the code and name maps are replaced with empty ones before mCache_ is
	 * nulled, because initialize_ only adds to those maps and returns early unless mCache_ is
	 * null.
	 */
	private synchronized void checkCache_() {
		if (mCache_ == null) {
			initialize_();
			return;
		}
		if (manager_ == null) {
			return;
		}
		if (! manager_.isCacheCurrent("STD_FinancialDocumType", timeWhenCachePrimed_))
		{
			synchronized(codeCache_)
			{
				codeCache_ = new TreeMap();
				synchronized(nameCache_)
				{
					nameCache_ = new TreeMap();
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
	}

	/**
	 * Walks the array from last to first, so among duplicates the entry nearer the front wins: if
	 * indexes 1 and 4 share code "X", index 4 is put first and index 1 then overwrites it. Records
	 * with a null code or name stay out of that map.
	 */
	private synchronized void initialize_() {
		if (this.mCache_ != null) {
			return;
		}
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IncomeVerificationEvidenceFinancialDocumentType[] all = factory_.obtain(Criteria.ANY);
		Map map = new TreeMap();
		int index = all.length;
		while(--index >= 0)
		{
			IncomeVerificationEvidenceFinancialDocumentType temp = all[index];
			map.put(temp.getKey(), temp);
			if (temp.getCode() != null)
			{
				codeCache_.put(String.valueOf(temp.getCode()), temp);
			}
			if (temp.getName() != null)
			{
				nameCache_.put(String.valueOf(temp.getName()), temp);
			}
		}
		mCache_ = map;
		aCache_ = all;
	}
	private Map mCache_ = null;
	private IncomeVerificationEvidenceFinancialDocumentType[] aCache_ = null;
	private Map codeCache_ = new TreeMap();
	private Map nameCache_ = new TreeMap();


    /**
     * Counts records matching isActive equals TRUE wrapped in Criteria.ValidTime, the same default
     * filter the no-criteria obtain overloads use.
     */
    public int count() {
	    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria);
    }

    public IncomeVerificationEvidenceFinancialDocumentType[] obtain() {
	    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

	public IncomeVerificationEvidenceFinancialDocumentType[] obtain(final int rFirst, final int rLength) {
	    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return obtain(criteria, rFirst, rLength, null);
	}

	public IncomeVerificationEvidenceFinancialDocumentType[] obtain(final int rFirst, final int rLength, final String rOrderBy) {
	    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return obtain(criteria, rFirst, rLength, rOrderBy);
	}

    public int count(final Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    public IncomeVerificationEvidenceFinancialDocumentType[] obtain(final Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IncomeVerificationEvidenceFinancialDocumentType[] obtain(final Criteria criteria, final int rFirst, final int rLength) {
        return obtain(criteria, rFirst, rLength, null);
    }

	/**
	 * Sorts a shallow clone so the shared cached array keeps its order, then filters and pages.
	 * The end index is min(size, rFirst + rLength) in long arithmetic, so an rLength of
	 * Integer.MAX_VALUE cannot overflow. With 10 matches, rFirst 3 and rLength 4 give items 3 to
	 * 6; an rFirst of 10 or more gives an empty array. A negative rFirst makes subList throw.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentType[] obtain(final Criteria criteria, final int rFirst,
			final int rLength, final String orderByPropertyName) {
		checkCache_();
		synchronized(aCache_)
		{
            IncomeVerificationEvidenceFinancialDocumentType[] result = aCache_.clone();
            if (orderByPropertyName != null)
            {
                ObjectOrderByComparator comparator = new ObjectOrderByComparator(
                	IncomeVerificationEvidenceFinancialDocumentType.class, orderByPropertyName);
                Arrays.sort(result, comparator);
            }
            Vector temp = new Vector();
            temp.addAll(Arrays.asList(ObjectMatcher.filter(criteria, result)));
			// Fixes the runtime type of the returned array and is itself returned when the page is
			// empty.
			IncomeVerificationEvidenceFinancialDocumentType[] arrayProto = new ReadonlyIncomeVerificationEvidenceFinancialDocumentType[0];
			IncomeVerificationEvidenceFinancialDocumentType[] result2 = arrayProto;
			if (rFirst < temp.size())
			{
				result2 = (IncomeVerificationEvidenceFinancialDocumentType[]) temp.subList(rFirst, (int)Math.min(temp.size(), (long)rFirst + rLength)).toArray(arrayProto);
			}
			return result2;
		}
	}

	/**
	 * Returns null for an unknown key; keys must be comparable with those in the TreeMap.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentType obtain(final IncomeVerificationEvidenceFinancialDocumentType.Key key) {
		checkCache_();
		synchronized(mCache_)
		{
			return (IncomeVerificationEvidenceFinancialDocumentType) mCache_.get(key);
		}
	}

	public IncomeVerificationEvidenceFinancialDocumentType obtainFromKeyString(final String keyString) {
		return obtain(ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Key.valueOf(keyString));
	}

	public IncomeVerificationEvidenceFinancialDocumentType obtainFromKeyValue(final Long keyValue) {
		return obtain(new ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Key(keyValue));
	}
	
	/**
	 * A null code makes the TreeMap lookup throw NullPointerException; an unknown code returns
	 * null.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentType obtainByCode(final String code) {
		checkCache_();
		synchronized(codeCache_)
		{
			return (IncomeVerificationEvidenceFinancialDocumentType)codeCache_.get(codeCacheKey(code));
		}
	}

	/**
	 * Returns the code unchanged, so matching is exact, including case and whitespace.
	 */
	private static Object codeCacheKey(String code)
	{
		return code;
	}
	
	/**
	 * Records with a null name are never found here.
	 */
	public synchronized IncomeVerificationEvidenceFinancialDocumentType obtainByName(final String name) {
		checkCache_();
		synchronized(nameCache_)
		{
			return (IncomeVerificationEvidenceFinancialDocumentType) nameCache_.get(nameCacheKey(name));
		}
	}

	private static Object nameCacheKey(String name)
	{
		return name;
	}
}
