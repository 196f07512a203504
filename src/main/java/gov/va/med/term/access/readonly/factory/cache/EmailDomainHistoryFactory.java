/*
 * Serves EmailDomainHistory records from memory. The first query loads every row through a
 * delegate factory into a record array and a key map, and later criteria queries sort, filter and
 * page copies of that array. Before each query, checkCache_ asks the table manager whether the
 * table has changed since the load; if it has, every cache is dropped and rebuilt. Lookups by
 * owning EmailDomain scan the array once per owner and keep the result until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.EmailDomain;
import gov.va.med.term.access.EmailDomainHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyEmailDomainHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Factory object for instances of type EmailDomainHistory
 *  - implements ReadonlyEmailDomainHistory.Factory
 */
public class EmailDomainHistoryFactory implements ReadonlyEmailDomainHistory.Factory
{
	/**
	 * Shared by all instances. When this lookup yields null, the caches load once and are never
	 * refreshed.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_Email_DomainHistory");
	/**
	 * Kept per instance, like the caches it dates.
	 */
	private java.sql.Timestamp timeWhenCachePrimed_;
	
	/**
	 * Delegate that performs the full-table fetch in initialize_. The public constructor takes it
	 * from ImplementorRegistry, and the protected one lets a subclass supply it.
	 */
	private ReadonlyEmailDomainHistory.Factory factory_;
	protected ReadonlyEmailDomainHistory.Factory factory()
	{
	    return factory_;
	}
	
	public EmailDomainHistoryFactory()
	{
		factory_ = (ReadonlyEmailDomainHistory.Factory)
			ImplementorRegistry.instance().implementorFor(ReadonlyEmailDomainHistory.Factory.class);
	}

	protected EmailDomainHistoryFactory(ReadonlyEmailDomainHistory.Factory factory)
	{
		factory_ = factory;
	}

	/**
	 * The key map and the record array are both null until the first query and are replaced
	 * together on each reload.
	 */
	private Map mCache_ = null;
	private EmailDomainHistory[] aCache_ = null;
	
    /**
     * Memoized owner lookups keyed by the owner's key. The map is emptied on every reload so that
     * no result outlives the rows it was drawn from.
     */
    private Map ownerOwnerCache_ = new TreeMap();
	
	private synchronized void checkCache_()
	{
		// The first call loads and returns without consulting the manager, since the data has just
		// been read.
		if (mCache_ == null) {
		    initialize_();
		    return;
		}
		
		if (manager_ == null) return;
		
		if (manager_.isCacheCurrent("STD_Email_DomainHistory", timeWhenCachePrimed_)) return;
		
		// mCache_ must be nulled before initialize_ runs, because initialize_ returns at once
		// while mCache_ is non-null.
		synchronized (ownerOwnerCache_) {
			ownerOwnerCache_ = new TreeMap();
			synchronized (aCache_) {
				synchronized (mCache_) {
				    mCache_ = null;
				    aCache_ = null;
				    initialize_();
				}
			}
		}
	}
	
	private synchronized void initialize_()
	{
		if (mCache_ != null) return;

		// The stamp is taken before the fetch, so it is no later than the moment the loaded rows
		// were read.
		timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
		
		EmailDomainHistory[] array = factory_.obtain(Criteria.ANY);

		// Build Map indexed by key
		Map pCache = new TreeMap();
		// The array is walked from the end, so when two records share a key, the one at the lower
		// index is put last and kept. For example, equal keys at indexes 3 and 1 leave index 1 in
		// the map.
		int i = array.length;
		while(--i >= 0) {
			EmailDomainHistory instance = array[i];
			pCache.put(instance.getKey(), instance);
		}
		
		mCache_ = pCache;
		aCache_ = array;
	}

    public int count() {
        final Criteria criteria = Criteria.ANY;
        return count(criteria);
    }
    public EmailDomainHistory[] obtain() {
        final Criteria criteria = Criteria.ANY;
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    public EmailDomainHistory[] obtain(final int firstRow, final int maxCount) {
        final Criteria criteria = Criteria.ANY;
        return obtain(criteria, firstRow, maxCount, null);
    }
    public EmailDomainHistory[] obtain(final int firstRow, final int maxCount, final String orderBy) {
        final Criteria criteria = Criteria.ANY;
        return obtain(criteria, firstRow, maxCount, orderBy);
    }
    /**
     * Runs the full obtain and takes the length, so counting costs as much as fetching every
     * match.
     */
    public int count(final gov.va.med.term.access.criteria.Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }
	
	public EmailDomainHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	public EmailDomainHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int rowOffset, int rowCount)
	{
		return obtain(criteria, rowOffset, rowCount, null);
	}
	
	/**
	 * Sorts a clone so that the shared aCache_ keeps its load order, filters the clone with
	 * ObjectMatcher, then returns at most rowCount matches starting at rowOffset.
	 */
	public synchronized EmailDomainHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int rowOffset, int rowCount, String orderBy)
	{
		checkCache_();
		
		synchronized (aCache_) {
			EmailDomainHistory[] clone = aCache_.clone();
			
			if (orderBy != null)
			{
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(EmailDomainHistory.class, orderBy);
				java.util.Arrays.sort(clone, comparator);
			}
			
			Vector v = new Vector();
			Object[] result = ObjectMatcher.filter(criteria, clone);
			v.addAll(Arrays.asList(result));				

			EmailDomainHistory[] array = new ReadonlyEmailDomainHistory[0];

			// An offset at or past the match count yields the empty array. The end index is
			// computed as a long so that rowOffset plus Integer.MAX_VALUE cannot wrap. With 4
			// matches, offset 2 and count Integer.MAX_VALUE, the end is min(4, 2147483649) = 4,
			// and 2 records come back.
			if (rowOffset < v.size()) {
			  array = (EmailDomainHistory[])(
				v.subList(rowOffset, (int)Math.min(v.size(), (long)rowOffset + rowCount)).toArray(array));
			}

			return array;
		}
	}
	
	public synchronized EmailDomainHistory obtain(EmailDomainHistory.Key key)
	{
		checkCache_();
		
		synchronized (mCache_) {
			return (EmailDomainHistory)mCache_.get(key);
		}
	}
	
    /**
     * The string is parsed by Key.valueOf and then looked up like any other key.
     */
    public EmailDomainHistory obtainFromKeyString(String val) {
        return obtain(ReadonlyEmailDomainHistory.Key.valueOf(val));
    }
    public EmailDomainHistory obtainFromKeyValue(java.lang.Long val) {
        return obtain(new ReadonlyEmailDomainHistory.Key(val));
    }

    /**
     * Matches records whose getOwnerKey equals owner.getId(), but memoizes under owner.getKey().
     * An empty result is stored too, so an owner with no history is scanned only once per load.
     * Every call for the same owner gets the same array instance until the next reload.
     */
    public synchronized EmailDomainHistory[] obtain(EmailDomain owner) {
        checkCache_();
        EmailDomainHistory[] value;
        synchronized(ownerOwnerCache_) {
            Object key = owner.getKey();
            value = (EmailDomainHistory[])ownerOwnerCache_.get(key);
            if (value == null) {
                java.lang.Long id = owner.getId();
                java.util.Vector list = new java.util.Vector();
                int i = 0, m = aCache_.length;
                for (; i < m; i++) {
                    // The cast requires every cached element to be a ReadonlyEmailDomainHistory,
                    // the type that exposes getOwnerKey.
                    ReadonlyEmailDomainHistory obj = (ReadonlyEmailDomainHistory)aCache_[i];
                    java.lang.Long objId = obj.getOwnerKey();
                    if(id.equals(objId)) {
                        list.addElement(obj);
                    }
                }
                value = new EmailDomainHistory[list.size()];
                list.copyInto(value);
                ownerOwnerCache_.put(key, value);
            }
        }
        return value;
    }
}
