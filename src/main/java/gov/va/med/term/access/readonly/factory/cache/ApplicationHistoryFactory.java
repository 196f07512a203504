/*
 * Caches every ApplicationHistory row from an inner factory and answers queries from memory. The
 * first query loads all rows with Criteria.ANY into an array and a TreeMap keyed by instance key.
 * Before each query, checkCache_ asks the STD_ApplicationHistory table manager whether the data
 * loaded at timeWhenCachePrimed_ is still current. If it is not, the array, the map and the
 * per-owner result map are dropped and reloaded. Range queries clone the array, sort it when an
 * order is given, filter it and slice it. Owner queries scan the array and store each owner's
 * result; every public query ends in a method synchronized on the factory.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyApplicationHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ApplicationHistoryFactory
    implements ReadonlyApplicationHistory.Factory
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
        = TableManager.factory.obtainByTableName("STD_ApplicationHistory");

    /**
     * Inner Factory instance.
     */
    private ReadonlyApplicationHistory.Factory factory_;

    /**
     * Primary key based cache.
     */
    private Map mCache_ = null;

    /**
     * Array of all cached instances.
     */
    private ApplicationHistory[] aCache_ = null;

    /**
     * Cached owner obtained arrays map.
     */
    private Map ownerOwnerCache_ = new TreeMap();

//
// Constructor(s)
//
    protected ApplicationHistoryFactory(ReadonlyApplicationHistory.Factory factory)
    {
        // The inner factory is read only by initialize_, as the single source of rows.
        factory_ = factory;
    }

    public ApplicationHistoryFactory()
    {
        // The public constructor looks up the inner implementation in the registry; the protected
        // one lets a caller supply it directly.
        this(((ReadonlyApplicationHistory.Factory)ImplementorRegistry.instance()
              .implementorFor(ReadonlyApplicationHistory.Factory.class)));
    }

    /**
     * Get inner factory.
     */
    protected ReadonlyApplicationHistory.Factory factory()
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
            // With no table manager the cache is never refreshed after its first load.
            if (manager_ == null) return;
            if (manager_.isCacheCurrent("STD_ApplicationHistory", timeWhenCachePrimed_)) return;

            synchronized (ownerOwnerCache_)
            {
                // Per-owner arrays built from the old data are discarded before the reload so they
                // are not returned afterwards.
                ownerOwnerCache_ = new TreeMap();
                synchronized (aCache_)
                {
                    synchronized (mCache_)
                    {
                        // Both caches are set to null because initialize_ returns early whenever
                        // mCache_ is non-null.
                        mCache_ = null;
                        aCache_ = null;
                        initialize_();
                    }
                }
            }
        }
    }

    /**
     * Initialize cache.
     */
    private synchronized void initialize_()
    {
        if (mCache_ != null) return;  // Cache was initialized by another thread.

        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        // Criteria.ANY loads the whole table, inactive and expired rows included.
        ApplicationHistory[] instances = factory_.obtain(Criteria.ANY);

        Map map = new TreeMap();
        // The loop walks backward, so when two rows share a key the one with the lower index is
        // put last and stays in the map.
        int index = instances.length;
        while (--index >= 0)
        {
            ApplicationHistory instance = instances[index];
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
        // No active or validity filter is applied, so counts and plain obtains include every
        // cached row.
        Criteria criteria = Criteria.ANY;
        return count(criteria);
    }

    /**
     * Get all obtainable instances.
     *
     */
    public ApplicationHistory[] obtain()
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    /**
     * Get closed range of all obtainable instances.
     *
     */
    public ApplicationHistory[] obtain(int first, int max)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, first, max, null);
    }

    /**
     * Get closed range of all obtainable instances.
     *
     */
    public ApplicationHistory[] obtain(int first, int max, String order)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, first, max, order);
    }

    /**
     * Get count of criteria matched instances.
     *
     */
    public int count(Criteria criteria)
    {
        // Builds the whole filtered array just to read its length.
        return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    }

    /**
     * Get criteria matched instances.
     *
     */
    public ApplicationHistory[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    /**
     * Get criteria matched closed range of instances.
     *
     */
    public ApplicationHistory[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }

    /**
     * Get criteria matched, ordered closed range of instances.
     *
     */
    public synchronized ApplicationHistory[] obtain(Criteria criteria, int first, int max, String order)
    {
        // Runs before locking aCache_ because a refresh replaces that array.
        checkCache_();

        synchronized(aCache_)
        {

            //
            // Clone and order cache
            //
            ApplicationHistory[] cache = aCache_.clone();
            // The array is cloned first so sorting never reorders the shared cache; a null order
            // keeps the load order.
            if(order != null)
            {
                ObjectOrderByComparator comp
                    = new ObjectOrderByComparator(ApplicationHistory.class,
                                                  order);

                java.util.Arrays.sort(cache, comp);
            }

            //
            // Filter cached array for matching criteria
            //
            Vector vector = new Vector();
            vector.addAll(Arrays.asList(ObjectMatcher.filter(criteria, cache)));

            //
            // Return filtered closed range
            //
            ApplicationHistory[] result = new ReadonlyApplicationHistory[0];
            // The slice is [first, first+max), summed as long so max = Integer.MAX_VALUE cannot
            // overflow; with 5 matches, first 2 and max 10 it returns matches 2 to 4. A first at
            // or past the end gives an empty array, and a negative first makes subList throw
            // IndexOutOfBoundsException.
            if(first < vector.size())
                result = (ApplicationHistory[])vector.subList(first, (int)Math.min(vector.size(), (long)first + max))
                                              .toArray(result);
            // toArray with a ReadonlyApplicationHistory[] argument makes every returned array of
            // that runtime type.
            return result;
        }

    }

    /**
     * Get instance from key.
     *
     */
    public synchronized ApplicationHistory obtain(final ApplicationHistory.Key key)
    {

        checkCache_();

        synchronized(mCache_)
        {
            // Returns null when no cached row has the key.
            return (ApplicationHistory)mCache_.get(key);
        }

    }

    /**
     * Get instance from string encoded key.
     *
     */
    public ApplicationHistory obtainFromKeyString(final String s)
    {
        // Parsing of the key text is left to ReadonlyApplicationHistory.Key.valueOf.
        return obtain(ReadonlyApplicationHistory.Key.valueOf(s));
    }

    /**
     * Get instance from single key value.
     *
     */
    public ApplicationHistory obtainFromKeyValue(final Long keyValue)
    {

        return obtain(new ReadonlyApplicationHistory.Key(keyValue));
    }

    /**
     * Get all cached instances belonging to the given owner.
     */
    public synchronized ApplicationHistory[] obtain(Application owner)
    {

        // Runs first because a refresh replaces ownerOwnerCache_ and aCache_.
        checkCache_();

        ApplicationHistory[] result = null;
        synchronized (ownerOwnerCache_)
        {
            // Results are stored by the owner's key; a null owner throws NullPointerException.
            result = (ApplicationHistory[])ownerOwnerCache_.get(owner.getKey());
            if (result == null)
            {
                Vector v = new Vector();
                // Rows match on the owner's id against each row's owner key, so rows with a null
                // owner key never match; an owner with a null id throws at equals.
                Long instanceOwnerValue = owner.getId();
                Long currentOwnerValue = null;
                ReadonlyApplicationHistory inst = null;
                int index = -1;
                int limit = aCache_.length;
                while (++index < limit)
                {
                    // The cast assumes the inner factory returned ReadonlyApplicationHistory
                    // instances; any other type throws ClassCastException.
                    inst = (ReadonlyApplicationHistory)aCache_[index];
                    currentOwnerValue = inst.getOwnerKey();
                    if (instanceOwnerValue.equals(currentOwnerValue))
                        v.addElement(inst);
                }
                result = new ApplicationHistory[v.size()];
                v.copyInto(result);
                // Empty results are stored too, so an owner with no rows is not scanned again;
                // every caller for that owner gets the same array until the next refresh.
                ownerOwnerCache_.put(owner.getKey(), result);
            }
        }
        return result;
    }
}
