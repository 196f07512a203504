/*
 * Serves read-only units from an in-memory cache that is filled from a delegate factory. The cache
 * holds the full row array plus maps by key, by code and by name. Every cache read first calls
 * checkCache_, which loads the table once and reloads everything when the table manager reports a
 * change since the prime time. The no-argument queries return only active units, while code and
 * name lookups see every loaded unit. The methods that touch the caches are synchronized on the
 * instance, so a reload and the reads of one instance run one at a time.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMUnit;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMUnit;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IVMUnitFactory implements ReadonlyIVMUnit.Factory 
{
    protected ReadonlyIVMUnit.Factory factory()
    {
       return factory_;
    }

    public IVMUnitFactory()
    {
        // Takes the delegate registered for the read-only unit factory interface; loading waits
        // for the first lookup.
        factory_ = (ReadonlyIVMUnit.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyIVMUnit.Factory.class);
    }

    /**
     * Lets a subclass supply the delegate directly, bypassing the registry.
     */
    protected IVMUnitFactory(ReadonlyIVMUnit.Factory factory)
    {
       factory_ = factory;
    }

    /**
     * Loads on the first call. It does nothing more when there is no table manager, and otherwise
     * it rebuilds all four caches only when the manager says the cache is no longer current as of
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
        if ( manager_.isCacheCurrent("STD_IVMUnit",timeWhenCachePrimed_))
        {
            return;
        }

        //cache is out of date, clear and reload
        synchronized (codeCache_) {
            // The code and name maps are replaced before the reload because initialize_ adds to
            // them in place; otherwise units that left the table would still be found by code or
            // name.
            codeCache_ = new TreeMap();
            synchronized (nameCache_) {
                nameCache_ = new TreeMap();

                synchronized (aCache_) {
                    synchronized (mCache_) {
                        mCache_ = null;
                        // Both are nulled so that initialize_, which returns early while mCache_
                        // is set, reloads.
                        aCache_ = null;

                        initialize_();
                    } 
                } 
            } 
        } 
    }

    /**
     * Loads every row with Criteria.ANY and fills the key, code and name maps in a single pass.
     */
    private synchronized void initialize_()
    {
        if (mCache_ != null)
        {
            return;
        }
        //get a TimeStamp from before obtaining the actual values - better to have it too early and check again sooner than too late and check again later.
        timeWhenCachePrimed_ = new Timestamp( System.currentTimeMillis() );
        
        IVMUnit[] values;
        {
            values = factory_.obtain(Criteria.ANY);
        }

        Map m = new TreeMap();
        // Because the loop runs backwards, when keys, codes or names repeat, the unit at the
        // lowest index wins.
        for (int i = values.length; --i >= 0;)
        {
            IVMUnit o = values[i];
            m.put(o.getKey(), o);

            // Units with a null code or name are left out of that map, so obtainByCode or
            // obtainByName cannot find them.
            if (o.getCode() != null) {
                codeCache_.put(String.valueOf(o.getCode()), o); 
            }
            if (o.getName() != null) {
                nameCache_.put(String.valueOf(o.getName()), o); 
            }
        }
        mCache_ = m;
        aCache_ = values;
    }

    public int count()
    {
       // The no-argument overloads restrict results to units whose isActive is true, wrapped in
       // Criteria.ValidTime; callers who pass their own Criteria get no such filter.
       Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
       return count(criteria);
    }

    public IVMUnit[] obtain()
    {
       Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMUnit[] obtain( int startIndex, int resultCount)
    {
       Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
       return obtain(criteria, startIndex, resultCount, null);
    }

    public IVMUnit[] obtain( int startIndex, int resultCount, String orderBy )
    {
       Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
       return obtain(criteria, startIndex, resultCount, orderBy);
    }
    
    public int count(Criteria criteria)
    {
       // Materializes the whole filtered result just to read its length.
       return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    public IVMUnit[] obtain(Criteria criteria)
    {
       return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public IVMUnit[] obtain(Criteria criteria, int startRow, int numRows)
    {
       return obtain(criteria, startRow, numRows, null);
    }

    /**
     * Sorts a clone, never aCache_ itself, and sorts before filtering, so the page comes from the
     * ordered matches.
     */
    public synchronized IVMUnit[] obtain(Criteria criteria, int startRow, int numRows, String orderBy)
    { 
        checkCache_();
        synchronized (aCache_)
        {
            IVMUnit[] master = aCache_.clone();

            if (orderBy != null) 
            {
                Comparator ordering = new ObjectOrderByComparator( IVMUnit.class, orderBy);
                Arrays.sort(master, ordering); 
            }

            List filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, master)));

            List paged = filtered;

            // Using the language of SQL, startRow and numRows
            // Passing 'startRow' too far is a legal client error, it must yield an empty result set.
            // Setting 'numRows' larger than available is normal usage, it must yield a result set
            // of whatever is available beginning with 'startRow'.
            IVMUnit[] rval = new ReadonlyIVMUnit[0];
            // Example: with 4 matches, startRow 3 and numRows Integer.MAX_VALUE give endIndex 3 +
            // min(MAX, 1) = 4 and one unit; startRow 4 or more yields the empty array.
            boolean validStartRow = (startRow < filtered.size());
            if (validStartRow)
            {
                int startIndex = startRow;
                // Taking the minimum first keeps the sum from overflowing when numRows is
                // Integer.MAX_VALUE.
                int endIndex = startRow + Math.min(numRows, paged.size() - startRow);
                paged = paged.subList(startIndex, endIndex);
                rval = (IVMUnit[]) paged.toArray(rval);
            }
            return rval;
        }
    }

    /**
     * Looks the unit up in the key map; an unknown key returns null.
     */
    public synchronized IVMUnit obtain(IVMUnit.Key key)
    {
        checkCache_();
        synchronized (mCache_)
        {
            return (IVMUnit) mCache_.get(key);
        }
    }

    public IVMUnit obtainFromKeyString(String keyString)
    {
       return obtain(ReadonlyIVMUnit.Key.valueOf(keyString));
    }
	
	public IVMUnit obtainFromKeyValue(Long id)
    {
       return obtain(new ReadonlyIVMUnit.Key(id));
    }

	/**
	 * Returns the code unchanged, which matches the String.valueOf form stored at load time.
	 */
	private static Object codeCacheKey(String code) 
    {
        return code;
    }

    /**
     * Exact match against the code map. This map is not filtered by isActive, so inactive units
     * are returned too.
     */
    public synchronized IVMUnit obtainByCode(String code) 
    {
        checkCache_();
        synchronized (codeCache_)
        {
            return (IVMUnit) codeCache_.get(codeCacheKey(code));
        } 
    }

	private static Object nameCacheKey(String name) 
    {
        return name;
    }

    /**
     * Exact match against the name map, which holds active and inactive units alike.
     */
    public synchronized IVMUnit obtainByName(String name) 
    {
        checkCache_();
        synchronized (nameCache_)
        {
            return (IVMUnit) nameCache_.get(nameCacheKey(name));
        } 
    }

    private ReadonlyIVMUnit.Factory factory_;
    private Map mCache_ = null;
    private IVMUnit[] aCache_ = null;
    /**
     * Code string to unit; replaced on reload and refilled by initialize_.
     */
    private Map codeCache_ = new TreeMap();
    private Map nameCache_ = new TreeMap();

    /**
     * Shared by all instances; when it is null, the data is never reloaded after the first load.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_IVMUnit");
    /**
     * Recorded before each load; isCacheCurrent uses it to decide whether the cache is stale.
     */
    private Timestamp timeWhenCachePrimed_;
}
