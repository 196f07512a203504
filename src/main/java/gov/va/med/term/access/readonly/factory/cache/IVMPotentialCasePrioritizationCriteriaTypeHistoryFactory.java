/*
 * Serves read-only prioritization criteria type history records from an in-memory cache that is
 * filled from a delegate factory, so lookups do not go back to the delegate until the table is
 * reported stale. Every cache read first calls checkCache_, which loads the whole table once into
 * an array and a key map, and reloads both when the table manager reports a change since the prime
 * time. Per-owner arrays are built lazily from that array and memoized until the next reload. The
 * methods that touch the caches are synchronized on the instance, so a reload and the reads of one
 * instance run one at a time.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMPotentialCasePrioritizationCriteriaType;
import gov.va.med.term.access.IVMPotentialCasePrioritizationCriteriaTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IVMPotentialCasePrioritizationCriteriaTypeHistoryFactory implements ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory 
{
    /**
     * Gives subclasses the delegate that supplies the raw rows.
     */
    protected ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory factory()
    {
       return factory_;
    }

    /**
     * Takes the delegate registered for the read-only factory interface; nothing is loaded until
     * the first lookup.
     */
    public IVMPotentialCasePrioritizationCriteriaTypeHistoryFactory()
    {
        factory_ = (ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory.class);
    }

    /**
     * Lets a subclass supply the delegate directly instead of going through the registry.
     */
    protected IVMPotentialCasePrioritizationCriteriaTypeHistoryFactory(ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory factory)
    {
       factory_ = factory;
    }

    /**
     * The first call loads the table. If there is no table manager, the loaded data is kept for
     * the life of the instance. Otherwise the data is reloaded only when the manager says the
     * cache is no longer current as of timeWhenCachePrimed_.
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
        if ( manager_.isCacheCurrent("STD_IVMCasePriorCritHistory",timeWhenCachePrimed_))
        {
            return;
        }

        //cache is out of date, clear and reload
        synchronized (ownerOwnerCache_) {
            // Owner results are arrays drawn from the old rows, so they are dropped before the
            // reload; keeping them would hand back stale records.
            ownerOwnerCache_ = new TreeMap();

            synchronized (aCache_) {
                synchronized (mCache_) {
                    // Both caches are nulled because initialize_ returns early while mCache_ is
                    // set.
                    mCache_ = null;
                    aCache_ = null;

                    initialize_();
                } 
            } 
        } 
    }

    /**
     * Loads every row with Criteria.ANY and indexes it by key; it does nothing if mCache_ is
     * already set.
     */
    private synchronized void initialize_()
    {
        if (mCache_ != null)
        {
            return;
        }
        //get a TimeStamp from before obtaining the actual values - better to have it too early and check again sooner than too late and check again later.
        timeWhenCachePrimed_ = new Timestamp( System.currentTimeMillis() );
        
        IVMPotentialCasePrioritizationCriteriaTypeHistory[] values;
        {
            values = factory_.obtain(Criteria.ANY);
        }

        Map m = new TreeMap();
        // The loop walks backwards, so if two rows share a key, the one at the lower index is put
        // last and stays in the map.
        for (int i = values.length; --i >= 0;)
        {
            IVMPotentialCasePrioritizationCriteriaTypeHistory o = values[i];
            m.put(o.getKey(), o);

        }
        mCache_ = m;
        // The delegate's array is kept in its own order and is the master list for criteria
        // queries and owner scans.
        aCache_ = values;
    }

    public int count()
    {
       Criteria criteria = Criteria.ANY;
       return count(criteria);
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain()
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain( int startIndex, int resultCount)
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, startIndex, resultCount, null);
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain( int startIndex, int resultCount, String orderBy )
    {
       Criteria criteria = Criteria.ANY;
       return obtain(criteria, startIndex, resultCount, orderBy);
    }
    
    /**
     * Builds the whole filtered array only to take its length, so a count costs as much as a full
     * query.
     */
    public int count(Criteria criteria)
    {
       return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria)
    {
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria, int startRow, int numRows)
    {
       return obtain(criteria, startRow, numRows, null);
    }

    /**
     * Works on a clone so that sorting never reorders aCache_, which owner scans and later queries
     * also read. Sorting comes before filtering, so the page is cut from the sorted matches.
     */
    public synchronized IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria, int startRow, int numRows, String orderBy)
    { 
        checkCache_();
        synchronized (aCache_)
        {
            IVMPotentialCasePrioritizationCriteriaTypeHistory[] master = aCache_.clone();

            if (orderBy != null) 
            {
                Comparator ordering = new ObjectOrderByComparator( IVMPotentialCasePrioritizationCriteriaTypeHistory.class, orderBy);
                Arrays.sort(master, ordering); 
            }

            List filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, master)));

            List paged = filtered;

            // Using the language of SQL, startRow and numRows
            // Passing 'startRow' too far is a legal client error, it must yield an empty result set.
            // Setting 'numRows' larger than available is normal usage, it must yield a result set
            // of whatever is available beginning with 'startRow'.
            IVMPotentialCasePrioritizationCriteriaTypeHistory[] rval = new ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory[0];
            // Example: with 10 matches, startRow 8 and numRows 5 give endIndex 8 + min(5, 2) = 10
            // and return 2 rows, while startRow 10 returns the empty array.
            boolean validStartRow = (startRow < filtered.size());
            if (validStartRow)
            {
                int startIndex = startRow;
                // Taking the minimum before adding keeps the sum in range when numRows is
                // Integer.MAX_VALUE, as the overloads pass it.
                int endIndex = startRow + Math.min(numRows, paged.size() - startRow);
                paged = paged.subList(startIndex, endIndex);
                // Because rval is a zero-length array of the read-only type, toArray allocates a
                // new array of that type sized to the page.
                rval = (IVMPotentialCasePrioritizationCriteriaTypeHistory[]) paged.toArray(rval);
            }
            return rval;
        }
    }

    /**
     * Reads the key map built at load time; a key with no row gives null.
     */
    public synchronized IVMPotentialCasePrioritizationCriteriaTypeHistory obtain(IVMPotentialCasePrioritizationCriteriaTypeHistory.Key key)
    {
        checkCache_();
        synchronized (mCache_)
        {
            return (IVMPotentialCasePrioritizationCriteriaTypeHistory) mCache_.get(key);
        }
    }

    public IVMPotentialCasePrioritizationCriteriaTypeHistory obtainFromKeyString(String keyString)
    {
       // Parses the key string into a key and looks it up.
       return obtain(ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Key.valueOf(keyString));
    }
	
	public IVMPotentialCasePrioritizationCriteriaTypeHistory obtainFromKeyValue(Long id)
    {
       // Wraps the numeric id in a key; an unknown id gives null.
       return obtain(new ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Key(id));
    }

    /**
     * Scans the cached array once per owner for rows whose owner key equals the owner's id, then
     * memoizes the result under the owner's key until the next reload. An owner with no history
     * gets an empty array, which is also cached, so it is not scanned again.
     */
    public synchronized IVMPotentialCasePrioritizationCriteriaTypeHistory [] obtain(IVMPotentialCasePrioritizationCriteriaType owner)
    {
        checkCache_();
        synchronized (ownerOwnerCache_)
        {
            IVMPotentialCasePrioritizationCriteriaTypeHistory[] result = (IVMPotentialCasePrioritizationCriteriaTypeHistory[]) ownerOwnerCache_.get(owner.getKey());
            if (result == null)
            {
                Long ownerId = owner.getId();
                Vector v = new Vector();
                for (int i = 0, length = aCache_.length; i < length; ++i)
                {
                    ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory o = (ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory) aCache_[i];
                    Long oId = o.getOwnerKey();
                    // Because equals is called on ownerId, rows with a null owner key never match.
                    if (ownerId.equals(oId))
                    {
                        v.addElement(o);
                    }
                }
                result = new IVMPotentialCasePrioritizationCriteriaTypeHistory [v.size()];
                v.copyInto(result);
                ownerOwnerCache_.put(owner.getKey(), result);
            }
            return result;
        }
    }

    private ReadonlyIVMPotentialCasePrioritizationCriteriaTypeHistory.Factory factory_;
    /**
     * Maps record key to record; null means the table has not been loaded yet.
     */
    private Map mCache_ = null;
    private IVMPotentialCasePrioritizationCriteriaTypeHistory[] aCache_ = null;
    private Map ownerOwnerCache_ = new TreeMap();

    /**
     * Shared by all instances; when it is null, checkCache_ never reloads.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_IVMCasePriorCritHistory");
    /**
     * Set just before each load and passed to isCacheCurrent to decide whether a reload is due.
     */
    private Timestamp timeWhenCachePrimed_;
}
