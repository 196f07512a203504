/*
 * Serves read-only job status history records from a primary-key map and an array, loaded in one
 * pass from a delegate factory and reloaded when the table manager reports the history table
 * changed. Each public lookup calls checkCache_ first. Unlike the status type factory, the
 * no-criteria overloads use Criteria.ANY, so they return every history row with no active or
 * valid-time filter. Per-owner result arrays are built lazily on first request and kept in
 * ownerOwnerCache_ until the next reload replaces that map.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.FTIDataCollectionJobStatusType;
import gov.va.med.term.access.FTIDataCollectionJobStatusTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyFTIDataCollectionJobStatusTypeHistory;

import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/**
  * Factory for creating readonly instances of ReadonlyFTIDataCollectionJobStatusTypeHistory objects.
  */
public class FTIDataCollectionJobStatusTypeHistoryFactory implements ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory
{
  private java.sql.Timestamp timeWhenCachePrimed_;
  
  /**
   * When this lookup yields null, checkCache_ skips the staleness test and the first load stays in
   * use.
   */
  private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_WkfDataJobStatusHistory");

  protected ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory factory () { return factory_; }
	private ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory factory_;

	private Map mCache_ = null;
	private FTIDataCollectionJobStatusTypeHistory[] aCache_ = null;
	/**
	 * Holds per-owner result arrays keyed by the owner's key; initialize_ does not fill it,
	 * obtain(owner) does, and checkCache_ replaces it on reload so old arrays are dropped.
	 */
	private Map ownerOwnerCache_ = new java.util.TreeMap();

  public FTIDataCollectionJobStatusTypeHistoryFactory()
  {
    factory_ = (ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory)
      gov.va.med.term.access.util.ImplementorRegistry.instance().implementorFor(ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory.class);
  }

  protected FTIDataCollectionJobStatusTypeHistoryFactory (ReadonlyFTIDataCollectionJobStatusTypeHistory.Factory factory)
  {
    factory_ = factory;
  }

	/**
	 * Loads on first use, or on a stale table clears the owner cache, key map and array and
	 * reloads them.
	 */
	private synchronized void checkCache_()
	{
    if (mCache_ == null)
		{
			initialize_();
			return;
		}
    
    if (manager_ == null) return;
    
    if (manager_.isCacheCurrent("STD_WkfDataJobStatusHistory", timeWhenCachePrimed_)) return;
    
    synchronized (ownerOwnerCache_)
		{
			ownerOwnerCache_ = new java.util.TreeMap();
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

	private synchronized void initialize_()
	{
		if (mCache_ != null) return;
    
    // Taken before the delegate query so isCacheCurrent compares against the moment this snapshot
    // began.
    timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
    
		FTIDataCollectionJobStatusTypeHistory[] all = factory_.obtain(Criteria.ANY);
    
		Map m = new java.util.TreeMap();
		
		int i = all.length;
		while (--i >= 0)
		{
			FTIDataCollectionJobStatusTypeHistory object = all[i];
      m.put(object.getKey(), object);
		}
		
		mCache_ = m;
		aCache_ = all;
	}
	
	/**
	 * Counts all history rows, because Criteria.ANY applies no filter.
	 */
	public int count ()
	{
		Criteria c = Criteria.ANY;
		
		return this.count(c);
	}
				
	public FTIDataCollectionJobStatusTypeHistory[] obtain ()
	{
		Criteria c = Criteria.ANY;
		
		return this.obtain(c, 0, Integer.MAX_VALUE, null);
	}
	
	public FTIDataCollectionJobStatusTypeHistory[] obtain (int startIndex, int maximumResults)
	{
		Criteria c = Criteria.ANY;

		return this.obtain(c, startIndex, maximumResults, null);
	}
	
	public FTIDataCollectionJobStatusTypeHistory[] obtain (int startIndex, 
                                         int maximumResults, String orderBy)
	{
		Criteria c = Criteria.ANY;
		
		return this.obtain(c,startIndex ,maximumResults , orderBy);
	}
	
	public int count (Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}
	
	public FTIDataCollectionJobStatusTypeHistory[] obtain (Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public FTIDataCollectionJobStatusTypeHistory[] obtain (Criteria criteria, int startIndex, 
                                         int maximumResults)
	{
    return this.obtain(criteria, startIndex, maximumResults, null);
	}
	
	public synchronized FTIDataCollectionJobStatusTypeHistory[] obtain (Criteria criteria, int startIndex, 
                                         int maximumResults, String orderBy)
	{
		checkCache_();
		
		synchronized (aCache_)
		{
			// Cloning keeps the sort from reordering the cached array that obtain(owner) also
			// scans.
			FTIDataCollectionJobStatusTypeHistory[] instances = aCache_.clone();
			
			//----------------------------
			// Apply custom sorting.
			//----------------------------
			if (orderBy != null)
			{
				ObjectOrderByComparator comparator = new ObjectOrderByComparator(FTIDataCollectionJobStatusTypeHistory.class, orderBy);
				java.util.Arrays.sort(instances, comparator);
			}
			
			// Instantiate return array.
			FTIDataCollectionJobStatusTypeHistory[] results = new ReadonlyFTIDataCollectionJobStatusTypeHistory[0];
			Vector matches = new Vector();
			matches.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instances)));			
			
			//----------------------------
			// Handle start index and max results.
			//----------------------------
			if (startIndex < matches.size())
			{
				results =(FTIDataCollectionJobStatusTypeHistory[]) matches.subList(startIndex, startIndex + Math.min(matches.size() - startIndex, maximumResults)).toArray(results);
			}
		
			return results;
		}
	}
	
  public synchronized FTIDataCollectionJobStatusTypeHistory obtain (FTIDataCollectionJobStatusTypeHistory.Key primaryKey)
	{
		checkCache_();
		
		synchronized (mCache_)
		{
			// Yields null when the key is not cached.
			return (FTIDataCollectionJobStatusTypeHistory) mCache_.get(primaryKey);
		}
	}
	
	public FTIDataCollectionJobStatusTypeHistory obtainFromKeyString(String key) 
	{ 
		return this.obtain(ReadonlyFTIDataCollectionJobStatusTypeHistory.Key.valueOf(key)); 
	}
	
	public FTIDataCollectionJobStatusTypeHistory obtainFromKeyValue(Long keyValue)
	{
		FTIDataCollectionJobStatusTypeHistory.Key primaryKey = new ReadonlyFTIDataCollectionJobStatusTypeHistory.Key(keyValue);
		return obtain(primaryKey);
	}

	/**
	 * Returns the history rows whose owner key equals the owner's id, scanning the whole cached
	 * array on the first request for an owner and reusing the stored array afterwards.
	 */
	public synchronized FTIDataCollectionJobStatusTypeHistory[] obtain (FTIDataCollectionJobStatusType owner)
	{
		checkCache_();
		
		synchronized (ownerOwnerCache_)
		{
			// The cache is keyed by owner.getKey() while rows are matched on owner.getId(), so
			// both must come from the same owner object.
			FTIDataCollectionJobStatusTypeHistory[] result = (FTIDataCollectionJobStatusTypeHistory[]) ownerOwnerCache_.get(owner.getKey());
			
			if (result == null)
			{
				java.lang.Long ownerId = owner.getId();
				java.util.Vector v = new java.util.Vector();
				int i = -1, lim = aCache_.length;
				while (++i < lim)
				{
					ReadonlyFTIDataCollectionJobStatusTypeHistory current =(ReadonlyFTIDataCollectionJobStatusTypeHistory) aCache_[i];
					Long currentId = current.getOwnerKey();
					// Calling equals on ownerId means rows with a null owner key simply never
					// match.
					if (ownerId.equals(currentId))
					{
						v.addElement(current);
					}
				}
				
				result = new FTIDataCollectionJobStatusTypeHistory[v.size()];
				v.copyInto(result);
				// An empty array is cached too, so an owner with no history is not rescanned until
				// the next reload.
				ownerOwnerCache_.put(owner.getKey(), result);
			}
			
			return result;
		}
	}
}
