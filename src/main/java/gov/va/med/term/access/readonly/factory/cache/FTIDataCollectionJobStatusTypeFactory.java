/*
 * Serves read-only job status type records from in-memory caches that are filled in one pass from
 * a delegate factory and rebuilt whenever the table manager reports the data stale. Every public
 * lookup first calls checkCache_, which loads on first use or clears and reloads after a change.
 * The loaded records are then read through a primary-key map, an array used for filtering, sorting
 * and paging, and maps keyed by code and by name. The no-criteria overloads restrict results to
 * active records within their valid time, and count just measures the length of an unpaged obtain.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.FTIDataCollectionJobStatusType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyFTIDataCollectionJobStatusType;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/**
  * Factory for creating readonly instances of ReadonlyFTIDataCollectionJobStatusType objects.
  */
public class FTIDataCollectionJobStatusTypeFactory implements ReadonlyFTIDataCollectionJobStatusType.Factory
{
  /**
   * Set just before each load and passed to isCacheCurrent so the manager can tell whether the
   * table changed since then.
   */
  private java.sql.Timestamp timeWhenCachePrimed_;
  
  /**
   * Shared by all instances; when the lookup yields null, checkCache_ never tests staleness and
   * the first load is kept for the life of the factory.
   */
  private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_WkfDataJobStatus");

  protected ReadonlyFTIDataCollectionJobStatusType.Factory factory () { return factory_; }
	/**
	 * Delegate that supplies the full record set; this class only reads through it with
	 * Criteria.ANY.
	 */
	private ReadonlyFTIDataCollectionJobStatusType.Factory factory_;

	/**
	 * A null value here is the "not loaded" marker tested by checkCache_ and initialize_.
	 */
	private Map mCache_ = null;
	private FTIDataCollectionJobStatusType[] aCache_ = null;
	/**
	 * Filled only by initialize_, so checkCache_ must swap in fresh code and name maps before
	 * reloading or entries from removed records would remain.
	 */
	private Map codeCache_ = new java.util.TreeMap();
	private Map nameCache_ = new java.util.TreeMap();

  public FTIDataCollectionJobStatusTypeFactory()
  {
    factory_ = (ReadonlyFTIDataCollectionJobStatusType.Factory)
      gov.va.med.term.access.util.ImplementorRegistry.instance().implementorFor(ReadonlyFTIDataCollectionJobStatusType.Factory.class);
  }

  protected FTIDataCollectionJobStatusTypeFactory (ReadonlyFTIDataCollectionJobStatusType.Factory factory)
  {
    factory_ = factory;
  }

	/**
	 * Loads on first use; otherwise, when the table has changed since timeWhenCachePrimed_, swaps
	 * in empty lookup maps, nulls the key map and array, and reloads.
	 */
	private synchronized void checkCache_()
	{
    if (mCache_ == null)
		{
			initialize_();
			return;
		}
		
    if (manager_ == null) return;
    
    if (manager_.isCacheCurrent("STD_WkfDataJobStatus", timeWhenCachePrimed_)) return;
    
    synchronized (codeCache_)
		{
			codeCache_ = new java.util.TreeMap();
      synchronized (nameCache_)
  		{
        nameCache_ = new java.util.TreeMap();
        synchronized (aCache_)
        {
          synchronized (mCache_)
          {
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
		// Keeps a second call from reloading when a load already happened.
		if (mCache_ != null) return;
    
    timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
    
		FTIDataCollectionJobStatusType[] all = factory_.obtain(Criteria.ANY);
    
		Map m = new java.util.TreeMap();
		
		int i = all.length;
		// Walks from the last record to the first, so on a duplicate code or name the lowest-index
		// record is put last and wins; for a shared code at indexes 1 and 3, index 1 is kept.
		while (--i >= 0)
		{
			FTIDataCollectionJobStatusType object = all[i];
      m.put(object.getKey(), object);
			if (object.getCode() != null)
			{
				codeCache_.put(String.valueOf(object.getCode()), object);
			}
			if (object.getName() != null)
			{
				nameCache_.put(String.valueOf(object.getName()), object);
			}
		}
		
		mCache_ = m;
		aCache_ = all;
	}
	
	public int count ()
	{
		Criteria c = new Criteria.ValidTime(
      new Criteria.Equal("isActive", Boolean.TRUE));
		
		return this.count(c);
	}
				
	public FTIDataCollectionJobStatusType[] obtain ()
	{
		Criteria c = new Criteria.ValidTime(
      new Criteria.Equal("isActive", Boolean.TRUE));
		
		return this.obtain(c, 0, Integer.MAX_VALUE, null);
	}
	
	public FTIDataCollectionJobStatusType[] obtain (int startIndex, int maximumResults)
	{
		Criteria c = new Criteria.ValidTime(
      new Criteria.Equal("isActive", Boolean.TRUE));

		return this.obtain(c, startIndex, maximumResults, null);
	}
	
	public FTIDataCollectionJobStatusType[] obtain (int startIndex, 
                                         int maximumResults, String orderBy)
	{
		Criteria c = new Criteria.ValidTime(
      new Criteria.Equal("isActive", Boolean.TRUE));
		
		return this.obtain(c,startIndex ,maximumResults , orderBy);
	}
	
	public int count (Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}
	
	public FTIDataCollectionJobStatusType[] obtain (Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public FTIDataCollectionJobStatusType[] obtain (Criteria criteria, int startIndex, 
                                         int maximumResults)
	{
    return this.obtain(criteria, startIndex, maximumResults, null);
	}
	
	/**
	 * Every paging, sorting and filtering overload ends here, working on the cached array rather
	 * than querying the delegate.
	 */
	public synchronized FTIDataCollectionJobStatusType[] obtain (Criteria criteria, int startIndex, 
                                         int maximumResults, String orderBy)
	{
		checkCache_();
		
		synchronized (aCache_)
		{
			// Sorts a clone so the order of the shared cached array never changes between calls.
			FTIDataCollectionJobStatusType[] instances = aCache_.clone();
			
			//----------------------------
			// Apply custom sorting.
			//----------------------------
			if (orderBy != null)
			{
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(FTIDataCollectionJobStatusType.class, orderBy);
				java.util.Arrays.sort(instances, comparator);
			}
			
			// Instantiate return array.
			FTIDataCollectionJobStatusType[] results = new ReadonlyFTIDataCollectionJobStatusType[0];
			Vector matches = new Vector();
			matches.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instances)));			
			
			//----------------------------
			// Handle start index and max results.
			//----------------------------
			if (startIndex < matches.size())
			{
				results =(FTIDataCollectionJobStatusType[]) matches.subList(startIndex, startIndex + Math.min(matches.size() - startIndex, maximumResults)).toArray(results);
			}
		
			return results;
		}
	}
	
  public synchronized FTIDataCollectionJobStatusType obtain (FTIDataCollectionJobStatusType.Key primaryKey)
	{
		checkCache_();
		
		synchronized (mCache_)
		{
			// Returns null when no record has this key.
			return (FTIDataCollectionJobStatusType) mCache_.get(primaryKey);
		}
	}
	
	public FTIDataCollectionJobStatusType obtainFromKeyString(String key) 
	{ 
		return this.obtain(ReadonlyFTIDataCollectionJobStatusType.Key.valueOf(key)); 
	}
	
	public FTIDataCollectionJobStatusType obtainFromKeyValue(Long keyValue)
	{
		FTIDataCollectionJobStatusType.Key primaryKey = new ReadonlyFTIDataCollectionJobStatusType.Key(keyValue);
		return obtain(primaryKey);
	}

	public synchronized FTIDataCollectionJobStatusType obtainByCode (String code)
	{
		checkCache_();
    
		synchronized (codeCache_)
		{
			// The map is keyed by String.valueOf(getCode()), and codeCacheKey returns the code
			// unchanged.
			return (FTIDataCollectionJobStatusType) codeCache_.get(codeCacheKey(code));
		}		
  }

  private static Object codeCacheKey (String code)
	{
		return code;
	}
	
	public synchronized FTIDataCollectionJobStatusType obtainByName (String name)
	{
		checkCache_();
    
		synchronized (nameCache_)
		{
			return (FTIDataCollectionJobStatusType) nameCache_.get(nameCacheKey(name));
		}		
  }

  private static Object nameCacheKey (String name)
	{
		return name;
	}
}
