/*
 * Serves FTIDataCollectionJobActionType records from memory. The whole table is loaded through a
 * delegate factory on first use and reloaded whenever the table manager reports that it changed
 * since the last load. Each load fills a key map, the record array and two lookup maps by code and
 * by name, and checkCache_ runs before every query so all of them are rebuilt together. Criteria
 * queries sort, filter and page a copy of the array, while key, code and name lookups read the
 * maps.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.FTIDataCollectionJobActionType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyFTIDataCollectionJobActionType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Factory object for instances of type FTIDataCollectionJobActionType
 *  - implements ReadonlyFTIDataCollectionJobActionType.Factory
 */
public class FTIDataCollectionJobActionTypeFactory implements ReadonlyFTIDataCollectionJobActionType.Factory
{
	/**
	 * Shared by all instances. If no manager is found for the table, the first load is kept for
	 * the life of the instance.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_WkfDataJobAction");
	/**
	 * Kept per instance, like the caches it dates.
	 */
	private java.sql.Timestamp timeWhenCachePrimed_;
	
	/**
	 * Delegate that does the full-table fetch. The public constructor obtains it from
	 * ImplementorRegistry, and the protected one takes it from a subclass.
	 */
	private ReadonlyFTIDataCollectionJobActionType.Factory factory_;
	protected ReadonlyFTIDataCollectionJobActionType.Factory factory()
	{
	    return factory_;
	}
	
	public FTIDataCollectionJobActionTypeFactory()
	{
		factory_ = (ReadonlyFTIDataCollectionJobActionType.Factory)
			ImplementorRegistry.instance().implementorFor(ReadonlyFTIDataCollectionJobActionType.Factory.class);
	}

	protected FTIDataCollectionJobActionTypeFactory(ReadonlyFTIDataCollectionJobActionType.Factory factory)
	{
		factory_ = factory;
	}

	/**
	 * Null until the first query. Both fields are set together at the end of initialize_ and
	 * cleared together on reload.
	 */
	private Map mCache_ = null;
	private FTIDataCollectionJobActionType[] aCache_ = null;
	
    /**
     * Map String.valueOf of each record's code or name to the record. Records whose code or name
     * is null are left out of that map.
     */
    private Map codeCache_ = new TreeMap();
    private Map nameCache_ = new TreeMap();
	
	private synchronized void checkCache_()
	{
		if (mCache_ == null) {
		    initialize_();
		    return;
		}
		
		if (manager_ == null) return;
		
		if (manager_.isCacheCurrent("STD_WkfDataJobAction", timeWhenCachePrimed_)) return;
			
		// The code and name maps get fresh empty maps before initialize_ runs, because initialize_
		// adds to whatever maps are in place rather than building new ones. Without this step,
		// entries for rows that have since gone would survive the reload.
		synchronized (codeCache_) {
			codeCache_ = new TreeMap();
			synchronized (nameCache_) {
				nameCache_ = new TreeMap();
				synchronized (aCache_) {
					synchronized (mCache_) {
					    mCache_ = null;
					    aCache_ = null;
					    initialize_();
					}
				}
			}
		}
	}
	
	private synchronized void initialize_()
	{
		if (mCache_ != null) return;

		// The stamp is recorded before the fetch, so it never postdates the rows being loaded.
		timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
		
		FTIDataCollectionJobActionType[] array = factory_.obtain(Criteria.ANY);

		// Build Map indexed by key
		Map pCache = new TreeMap();
		// The loop runs from the last element down. For a duplicate key, code or name, the record
		// at the lower index is put last and wins; equal codes at indexes 5 and 2 leave index 2 in
		// the code map.
		int i = array.length;
		while(--i >= 0) {
			FTIDataCollectionJobActionType instance = array[i];
			pCache.put(instance.getKey(), instance);
		    if (instance.getCode() != null) {
		        codeCache_.put(String.valueOf(instance.getCode()), instance);
		    }
		    if (instance.getName() != null) {
		        nameCache_.put(String.valueOf(instance.getName()), instance);
		    }
		}
		
		mCache_ = pCache;
		aCache_ = array;
	}

    public int count() {
        // Unlike the criteria forms, the no-argument count and obtain overloads filter on isActive
        // equal to true, wrapped in Criteria.ValidTime, so they can return fewer rows than
        // obtain(Criteria.ANY).
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", true));
        return count(criteria);
    }
    public FTIDataCollectionJobActionType[] obtain() {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", true));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    public FTIDataCollectionJobActionType[] obtain(final int firstRow, final int maxCount) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", true));
        return obtain(criteria, firstRow, maxCount, null);
    }
    public FTIDataCollectionJobActionType[] obtain(final int firstRow, final int maxCount, final String orderBy) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", true));
        return obtain(criteria, firstRow, maxCount, orderBy);
    }
    /**
     * Counting runs the full filter and measures the result.
     */
    public int count(final gov.va.med.term.access.criteria.Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }
	
	public FTIDataCollectionJobActionType[] obtain(gov.va.med.term.access.criteria.Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	public FTIDataCollectionJobActionType[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int rowOffset, int rowCount)
	{
		return obtain(criteria, rowOffset, rowCount, null);
	}
	
	/**
	 * A clone is sorted so that aCache_ keeps its fetched order for the owner-free lookups, and
	 * then ObjectMatcher filters it before the slice is taken.
	 */
	public synchronized FTIDataCollectionJobActionType[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int rowOffset, int rowCount, String orderBy)
	{
		checkCache_();
		
		synchronized (aCache_) {
			FTIDataCollectionJobActionType[] clone = aCache_.clone();
			
			if (orderBy != null)
			{
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(FTIDataCollectionJobActionType.class, orderBy);
				java.util.Arrays.sort(clone, comparator);
			}
			
			Vector v = new Vector();
			Object[] result = ObjectMatcher.filter(criteria, clone);
			v.addAll(Arrays.asList(result));				

			FTIDataCollectionJobActionType[] array = new ReadonlyFTIDataCollectionJobActionType[0];

			// With 10 matches, offset 8 and count 5, the end is min(10, 13) = 10 and two records
			// come back, while offset 10 returns the empty array. The long arithmetic stops a
			// large count from wrapping the end index negative.
			if (rowOffset < v.size()) {
			  array = (FTIDataCollectionJobActionType[])(
				v.subList(rowOffset, (int)Math.min(v.size(), (long)rowOffset + rowCount)).toArray(array));
			}

			return array;
		}
	}
	
	public synchronized FTIDataCollectionJobActionType obtain(FTIDataCollectionJobActionType.Key key)
	{
		checkCache_();
		
		synchronized (mCache_) {
			return (FTIDataCollectionJobActionType)mCache_.get(key);
		}
	}
	
    public FTIDataCollectionJobActionType obtainFromKeyString(String val) {
        return obtain(ReadonlyFTIDataCollectionJobActionType.Key.valueOf(val));
    }
    public FTIDataCollectionJobActionType obtainFromKeyValue(java.lang.Long val) {
        return obtain(new ReadonlyFTIDataCollectionJobActionType.Key(val));
    }

	/**
	 * The argument is matched exactly against the String.valueOf form stored at load time, and
	 * codeCacheKey passes it through unchanged. A null argument makes TreeMap.get throw
	 * NullPointerException under natural ordering.
	 */
	public synchronized FTIDataCollectionJobActionType obtainByCode(String instance) {
		checkCache_();
		synchronized (codeCache_) {
			return (FTIDataCollectionJobActionType)codeCache_.get(codeCacheKey(instance));
		}
	}
	private static Object codeCacheKey(String instance) {
		return instance;
	}
	/**
	 * Works like obtainByCode against the name map, with the same exact-match and null rules.
	 */
	public synchronized FTIDataCollectionJobActionType obtainByName(String instance) {
		checkCache_();
		synchronized (nameCache_) {
			return (FTIDataCollectionJobActionType)nameCache_.get(nameCacheKey(instance));
		}
	}
	private static Object nameCacheKey(String instance) {
		return instance;
	}
}
