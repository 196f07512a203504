/*
 * Serves read-only lookups of HL724EthnicityMap rows from an in-memory copy loaded once through a
 * delegate factory. initialize_ fills an array, a key map, an hl7value map and a name map in one
 * pass. Each public lookup first calls checkCache_, which rebuilds all four when the table manager
 * reports the load time as no longer current. List queries clone, sort, filter and page the array,
 * while single-row lookups read one map.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724EthnicityMap;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724EthnicityMap;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724EthnicityMapFactory implements ReadonlyHL724EthnicityMap.Factory
{

    private ReadonlyHL724EthnicityMap.Factory factory_;
    /**
     * Shared by all instances; if it is null, the data loaded first is kept for the life of the
     * object.
     */
    private static final TableManager manager_ = TableManager.factory.
                                                obtainByTableName("STD_HL724EthnicityMap");

    /**
     * Recorded before the delegate query and passed to isCacheCurrent on later checks.
     */
    private Timestamp timeWhenCachePrimed_;
    /**
     * Null means not loaded; initialize_ only runs its body while this is null.
     */
    private Map mCache_ = null;
    /**
     * Every row in delegate order, inactive ones included; never reordered, because queries sort
     * clones.
     */
    private HL724EthnicityMap[] aCache_ = null;
    /**
     * Maps String.valueOf(hl7value) to its row, skipping null values; when values repeat, the row
     * earliest in aCache_ wins.
     */
    private Map hl7valueCache_ = new TreeMap();

    /**
     * Same rule as the hl7value map, keyed by String.valueOf(name).
     */
    private Map nameCache_ = new TreeMap();
    protected ReadonlyHL724EthnicityMap.Factory factory()
    {
        return factory_;
    }

    public HL724EthnicityMapFactory()
    {
        factory_ = (ReadonlyHL724EthnicityMap.Factory)
                   ImplementorRegistry.instance().implementorFor(ReadonlyHL724EthnicityMap.Factory.class);
    }

    protected HL724EthnicityMapFactory(ReadonlyHL724EthnicityMap.Factory factory)
    {
        factory_ = factory;
    }

    /**
     * Loads on the first call; otherwise it keeps the data if the manager is null or reports it as
     * current, and else replaces all four caches and reloads.
     */
    private synchronized void checkCache_()
    {
        if (mCache_ == null)
        {
            initialize_();
            return;
        }
        else if (manager_==null)
        {
            return;
        }
        else if (manager_.isCacheCurrent("STD_HL724EthnicityMap", timeWhenCachePrimed_))
        {
            return;
        }
        else
        {
        	// Replace the secondary caches; initialize_ refills them.
            synchronized (hl7valueCache_)
            {
            	hl7valueCache_ = new TreeMap();

                synchronized (nameCache_)
                {
                	nameCache_ = new TreeMap();

                    // Here we clear the main caches and start them from scratch.
                    synchronized (aCache_)
                    {
                        synchronized (mCache_)
                        {
                            // Without this, initialize_ would see a non-null map and skip the
                            // reload.
                            mCache_ = null;
                            aCache_ = null;
                            initialize_();
                            return;
                        }
                    }

                }

            }

        }

    }

    private synchronized void initialize_()
    {
        if (mCache_ != null) return;
        this.timeWhenCachePrimed_  = new Timestamp(System.currentTimeMillis());

        // The full table is loaded with Criteria.ANY; each query applies its own filter.
        HL724EthnicityMap[] array = factory_.obtain(Criteria.ANY);

        Map m = new TreeMap();
        // Descending index order means later puts overwrite earlier ones, so index 0 beats index 4
        // when both carry the same hl7value.
        for (int i = array.length; --i >= 0;)
        {
            HL724EthnicityMap item = array[i];
            m.put(item.getKey(), item);
            // The hl7value is not the primary key, so it gets its own cache.
            if (null != item.getHl7value())
            	hl7valueCache_.put(String.valueOf(item.getHl7value()), item);
            // The name is not the primary key, so it gets its own cache.
            if (null != item.getName())
            	nameCache_.put(String.valueOf(item.getName()), item);
        }
        // Published only after all rows are mapped; a failed load leaves it null, so the next
        // lookup retries.
        mCache_ = m;
        aCache_ = array;
    }

    public int count()
    {
        // The no-argument forms keep only rows with isActive TRUE, wrapped in Criteria.ValidTime.
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.count(criteria);
    }

    public HL724EthnicityMap[] obtain()
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public HL724EthnicityMap[] obtain(int startingAt, int maxRecords)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public HL724EthnicityMap[] obtain(int startingAt, int maxRecords, String orderBy)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, startingAt, maxRecords, orderBy);
    }

    public int count(Criteria criteria)
    {
        // Costs a full filtered pass; only the length is used.
        HL724EthnicityMap[] array = obtain(criteria, 0, Integer.MAX_VALUE, null);
        return array.length;
    }

    public HL724EthnicityMap[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public HL724EthnicityMap[] obtain(Criteria criteria, int startingAt, int maxRecords)
    {
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public synchronized HL724EthnicityMap[] obtain(Criteria criteria, int startingAt, int maxRecords, String orderBy)
    {
        checkCache_();
        HL724EthnicityMap[] array;
        synchronized (aCache_)
        {
            // Cloned so the sort below cannot reorder the shared cache.
            array = aCache_.clone();

            if (orderBy != null)
            {
                // Sorting happens before filtering, so matches keep the requested order.
                ObjectOrderByComparator comparator = new ObjectOrderByComparator(HL724EthnicityMap.class, orderBy);
                Arrays.sort(array, comparator);
            }

            Vector filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, array)));
            array = new ReadonlyHL724EthnicityMap[0];
            // A start at or past the number of matches returns the zero-length array; a negative
            // start makes subList throw.
            if (startingAt < filtered.size())
            {
                // The sum is computed in long to avoid overflow: startingAt 0 with maxRecords
                // Integer.MAX_VALUE and 3 matches gives end 3.
                int end = (int) Math.min(filtered.size(), (long) startingAt + maxRecords);
                array = (HL724EthnicityMap[])
                        filtered.subList(startingAt, end).toArray(array);
            }

        }
        return array;
    }

    public synchronized HL724EthnicityMap obtain(HL724EthnicityMap.Key key)
    {
        checkCache_();
        HL724EthnicityMap item;
        // Returns null when the key is absent.
        synchronized (mCache_)
        {
            item = (HL724EthnicityMap)
                   mCache_.get(key);
        }
        return item;
    }

    public HL724EthnicityMap obtainFromKeyString(String keyString)
    {
        return obtain(ReadonlyHL724EthnicityMap.Key.valueOf(keyString));
    }

    public HL724EthnicityMap obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyHL724EthnicityMap.Key(keyValue));
    }

    /**
     * Returns null when no row has this hl7value; a null argument makes TreeMap.get throw
     * NullPointerException.
     */
    public synchronized HL724EthnicityMap obtainByHl7value(String hl7value)
    {
        checkCache_();
        HL724EthnicityMap item;
        synchronized (hl7valueCache_)
        {
            item = (HL724EthnicityMap)
                    hl7valueCache_.get(hl7valueCacheKey(hl7value));

        }

        return item;
    }

    /**
     * Must match the String.valueOf form used when initialize_ stores entries.
     */
    private static Object hl7valueCacheKey(String hl7value)
    {
        return hl7value;
    }

    /**
     * Same lookup rules as obtainByHl7value, applied to the name map.
     */
    public synchronized HL724EthnicityMap obtainByName(String name)
    {
        checkCache_();
        HL724EthnicityMap item;
        synchronized (nameCache_)
        {
            item = (HL724EthnicityMap)
                    nameCache_.get(nameCacheKey(name));

        }

        return item;
    }

    private static Object nameCacheKey(String name)
    {
        return name;
    }
}
