/*
 * Serves read-only unit history records from an in-memory cache that is filled from a delegate
 * factory. Every cache read first calls checkCache_, which loads the whole table once into an
 * array and a key map and reloads both when the table manager reports a change since the prime
 * time. Criteria queries filter, sort and page a copy of that array. History for a given unit is
 * found by scanning the array for a matching owner key and is memoized per unit until the next
 * reload. The methods that touch the caches are synchronized on the instance, so a reload and the
 * reads of one instance run one at a time.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMUnit;
import gov.va.med.term.access.IVMUnitHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMUnitHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IVMUnitHistoryFactory implements ReadonlyIVMUnitHistory.Factory 
{
    protected ReadonlyIVMUnitHistory.Factory factory()
    {
       return factory_;
    }

    public IVMUnitHistoryFactory()
    {
        // Takes the delegate registered for the read-only history factory interface; the table is
        // first read on the first lookup.
        factory_ = (ReadonlyIVMUnitHistory.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyIVMUnitHistory.Factory.class);
    }

    /**
     * Lets a subclass supply the delegate directly, bypassing the registry.
     */
    protected IVMUnitHistoryFactory(ReadonlyIVMUnitHistory.Factory factory)
    {
       factory_ = factory;
    }

    /**
     * Loads on the first call. Without a table manager the first load is kept; otherwise the
     * caches are rebuilt only when the manager says the cache is not current as of
     * timeWhenCachePrimed_.
     */
    private synchronized void checkCache_()
    {
        if (mCache_ == null)
        {
            initialize_();
            return;
        }
        if (manager_ == null)
        {
            return;
        }
        if ( manager_.isCacheCurrent("STD_IVMUnitHistory",timeWhenCachePrimed_))
        {
            return;
        }

        //cache is out of date, clear and reload
        synchronized (ownerOwnerCache_) {
            // Per-unit results point at rows from the old load, so they are discarded before the
            // reload.
            ownerOwnerCache_ = new TreeMap();

            synchronized (aCache_) {
                synchronized (mCache_) {
                    // Clearing mCache_ is what lets initialize_ run again, since it returns early
                    // while mCache_ is set.
                    mCache_ = null;
                    aCache_ = null;

                    initialize_();
                } 
            } 
        } 
    }

    /**
     * Fetches every row with Criteria.ANY and builds the key map; it does nothing if the cache is
     * already loaded.
     */
    private synchronized void initialize_()
    {
        if (mCache_ != null)
        {
            return;
        }
        //get a TimeStamp from before obtaining the actual values - better to have it too early and check again sooner than too late and check again later.
        timeWhenCachePrimed_ = new Timestamp( System.currentTimeMillis() );
        
        IVMUnitHistory[] values;
        {
            values = factory_.obtain(Criteria.ANY);
        }

        Map m = new TreeMap();
        // Iterating from the end means a repeated key keeps the row at the lowest index.
        for (int i = values.length; --i >= 0;)
        {
            IVMUnitHistory o = values[i];
            m.put(o.getKey(), o);

        }
        mCache_ = m;
        aCache_ = values;
    }

    /**
     * Counts every history row with no filter, unlike the unit factory, which counts only active
     * units.
     */
    public int count()
    {
       Criteria criteria = Criteria.ANY;
       return count(criteria);
    }

    public IVMUnitHistory[] obtain()
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMUnitHistory[] obtain( int startIndex, int resultCount)
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, startIndex, resultCount, null);
    }

    public IVMUnitHistory[] obtain( int startIndex, int resultCount, String orderBy )
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, startIndex, resultCount, orderBy);
    }
    
    public int count(Criteria criteria)
    {
       // The count is the length of a fully built result array.
       return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    public IVMUnitHistory[] obtain(Criteria criteria)
    {
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMUnitHistory[] obtain(Criteria criteria, int startRow, int numRows)
    {
       return obtain(criteria, startRow, numRows, null);
    }

    /**
     * The cached array is cloned so that sorting cannot disturb the order that owner scans and
     * later queries depend on. Sorting happens before filtering and paging.
     */
    public synchronized IVMUnitHistory[] obtain(Criteria criteria, int startRow, int numRows, String orderBy)
    { 
        checkCache_();
        synchronized (aCache_)
        {
            IVMUnitHistory[] master = aCache_.clone();

            if (orderBy != null) 
            {
                Comparator ordering = new ObjectOrderByComparator( IVMUnitHistory.class, orderBy);
                Arrays.sort(master, ordering); 
            }

            List filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, master)));

            List paged = filtered;

            // Using the language of SQL, startRow and numRows
            // Passing 'startRow' too far is a legal client error, it must yield an empty result set.
            // Setting 'numRows' larger than available is normal usage, it must yield a result set
            // of whatever is available beginning with 'startRow'.
            IVMUnitHistory[] rval = new ReadonlyIVMUnitHistory[0];
            // Example: with 6 matches, startRow 2 and numRows 3 give endIndex 2 + min(3, 4) = 5,
            // which is rows 2 to 4; startRow 6 yields the empty array.
            boolean validStartRow = (startRow < filtered.size());
            if (validStartRow)
            {
                int startIndex = startRow;
                // Using the minimum avoids the overflow that startRow + numRows would hit when
                // numRows is Integer.MAX_VALUE.
                int endIndex = startRow + Math.min(numRows, paged.size() - startRow);
                paged = paged.subList(startIndex, endIndex);
                rval = (IVMUnitHistory[]) paged.toArray(rval);
            }
            return rval;
        }
    }

    /**
     * Looks the record up in the key map; an absent key gives null.
     */
    public synchronized IVMUnitHistory obtain(IVMUnitHistory.Key key)
    {
        checkCache_();
        synchronized (mCache_)
        {
            return (IVMUnitHistory) mCache_.get(key);
        }
    }

    public IVMUnitHistory obtainFromKeyString(String keyString)
    {
       return obtain(ReadonlyIVMUnitHistory.Key.valueOf(keyString));
    }
	
	public IVMUnitHistory obtainFromKeyValue(Long id)
    {
       return obtain(new ReadonlyIVMUnitHistory.Key(id));
    }

    /**
     * On the first request for a unit, collects every history row whose owner key equals the
     * unit's id and stores the array under the unit's key. Later calls reuse it until a reload,
     * and an empty array is cached too, so a unit with no history is scanned only once.
     */
    public synchronized IVMUnitHistory [] obtain(IVMUnit owner)
    {
        checkCache_();
        synchronized (ownerOwnerCache_)
        {
            IVMUnitHistory[] result = (IVMUnitHistory[]) ownerOwnerCache_.get(owner.getKey());
            if (result == null)
            {
                Long ownerId = owner.getId();
                Vector v = new Vector();
                for (int i = 0, length = aCache_.length; i < length; ++i)
                {
                    ReadonlyIVMUnitHistory o = (ReadonlyIVMUnitHistory) aCache_[i];
                    Long oId = o.getOwnerKey();
                    // Rows whose owner key is null are never matched, because equals is called on
                    // ownerId.
                    if (ownerId.equals(oId))
                    {
                        v.addElement(o);
                    }
                }
                result = new IVMUnitHistory [v.size()];
                v.copyInto(result);
                ownerOwnerCache_.put(owner.getKey(), result);
            }
            return result;
        }
    }

    private ReadonlyIVMUnitHistory.Factory factory_;
    /**
     * Maps key to record; null until the first load and between clearing and reloading.
     */
    private Map mCache_ = null;
    private IVMUnitHistory[] aCache_ = null;
    /**
     * Maps unit key to that unit's history array; replaced on every reload.
     */
    private Map ownerOwnerCache_ = new TreeMap();

    /**
     * Shared across instances; if it is null, staleness is never checked.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_IVMUnitHistory");
    /**
     * Taken just before loading and handed to isCacheCurrent on later reads.
     */
    private Timestamp timeWhenCachePrimed_;
}
