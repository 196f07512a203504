package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyApplication;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Caching wrapper around the registered inner factory. It loads every row once with Criteria.ANY
 * and answers every query by filtering in memory. It reloads when the table manager reports
 * STD_Application changed after the priming time.
 */
public class ApplicationFactory
    implements ReadonlyApplication.Factory
{
//
// Class variables
//
    /**
     * Timestamp when cache was loaded/updated.
     */
    private Timestamp timeWhenCachePrimed_;

    /**
     * Lookup table manager for class.
     */
    private static final TableManager manager_
        = TableManager.factory.obtainByTableName("STD_Application");

    /**
     * Inner Factory instance.
     */
    private ReadonlyApplication.Factory factory_;

    /**
     * Primary key based cache.
     */
    private Map mCache_ = null;

    /**
     * Array of all cached instances.
     */
    private Application[] aCache_ = null;

//
// Constructor(s)
//
    protected ApplicationFactory(ReadonlyApplication.Factory factory)
    {
        factory_ = factory;
    }

    public ApplicationFactory()
    {
        this(((ReadonlyApplication.Factory)ImplementorRegistry.instance()
              .implementorFor(ReadonlyApplication.Factory.class)));
    }

    /**
     * Get inner factory.
     */
    protected ReadonlyApplication.Factory factory()
    {
        return factory_;
    }

    /**
     * Check cache state.
     */
    private synchronized void checkCache_()
    {
        if (mCache_ == null) initialize_();  // Cache was not initialized.
        else  // Cache was initialized.  Check to make sure it's current.
        {
            // Without a table manager, the first load is kept for the life of this instance.
            if (manager_ == null) return;
            if (manager_.isCacheCurrent("STD_Application", timeWhenCachePrimed_)) return;

            // Holding the old arrays' monitors makes the reload wait for readers already inside
            // obtain. While a reader holds them, it never sees the fields set to null.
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

    /**
     * Initialize cache.
     */
    private synchronized void initialize_()
    {
        // Also reached during a reload, where the fields were set to null just before, so the load
        // proceeds.
        if (mCache_ != null) return;  // Cache was initialized by another thread.

        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        Application[] instances = factory_.obtain(Criteria.ANY);

        Map map = new TreeMap();
        // Walking backward means that for duplicate keys the earliest array entry wins. For
        // example, [a(k1), b(k1)] leaves a in the map. The keys must be mutually comparable,
        // because the map is a TreeMap.
        int index = instances.length;
        while (--index >= 0)
        {
            Application instance = instances[index];
            map.put(instance.getKey(), instance);
        }

        mCache_ = map;
        aCache_ = instances;
    }

    /**
     * Get count of all obtainable instances.
     *
     */
    public int count()
    {
        // Only rows matching isActive = TRUE, inside Criteria.ValidTime, are counted here. Use
        // count(Criteria) for other rows.
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria);
    }

    /**
     * Get all obtainable instances.
     *
     */
    public Application[] obtain()
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    /**
     * Get closed range of all obtainable instances.
     *
     */
    public Application[] obtain(int first, int max)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, null);
    }

    /**
     * Get closed range of all obtainable instances.
     *
     */
    public Application[] obtain(int first, int max, String order)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, order);
    }

    /**
     * Get count of criteria matched instances.
     *
     */
    public int count(Criteria criteria)
    {
        // Builds the full filtered array just to take its length.
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    /**
     * Get criteria matched instances.
     *
     */
    public Application[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    /**
     * Get criteria matched closed range of instances.
     *
     */
    public Application[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }

    /**
     * Get criteria matched, ordered closed range of instances.
     *
     */
    public synchronized Application[] obtain(Criteria criteria, int first, int max, String order)
    {
        // Runs before locking, because a reload replaces aCache_ and the lock must be taken on the
        // current array.
        checkCache_();

        // The array is cloned first, so sorting for one request never reorders the shared cache.
        synchronized(aCache_)
        {

            //
            // Clone and order cache
            //
            Application[] cache = aCache_.clone();
            if(order != null)
            {
                ObjectOrderByComparator comp
                    = new ObjectOrderByComparator(Application.class,
                                                  order);

                java.util.Arrays.sort(cache, comp);
            }

            //
            // Filter cached array for matching criteria
            //
            Vector vector = new Vector();
            // Sorting happens before filtering, so the range below indexes into the ordered
            // matches.
            vector.addAll(Arrays.asList(ObjectMatcher.filter(criteria, cache)));

            //
            // Return filtered closed range
            //
            Application[] result = new ReadonlyApplication[0];
            // first is a zero-based index and max is a count. The sum is taken as long so that max
            // = Integer.MAX_VALUE cannot overflow. For example, with 10 matches, first = 8 and max
            // = 5 return entries 8 and 9, and first = 10 returns an empty array. A negative first,
            // or a negative max with first below the size, makes subList throw.
            if(first < vector.size())
                result = (Application[])vector.subList(first, (int)Math.min(vector.size(), (long)first + max))
                                              .toArray(result);
            return result;
        }

    }

    /**
     * Get instance from key.
     *
     */
    public synchronized Application obtain(final Application.Key key)
    {

        checkCache_();

        // Returns null for an unknown key.
        synchronized(mCache_)
        {
            return (Application)mCache_.get(key);
        }

    }

    /**
     * Get instance from string encoded key.
     *
     */
    public Application obtainFromKeyString(final String s)
    {
        return obtain(ReadonlyApplication.Key.valueOf(s));
    }

    /**
     * Get instance from single key value.
     *
     */
    public Application obtainFromKeyValue(final Long keyValue)
    {

        return obtain(new ReadonlyApplication.Key(keyValue));
    }
}
