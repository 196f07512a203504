/*
 * Serves read-only lookups of FederalTaxInformationTransactionType rows from memory. It loads
 * every row once through a delegate factory and answers later queries from that copy. initialize_
 * fills an array, a key map, a code map and a name map in one pass over the loaded rows. Each
 * public lookup first calls checkCache_, which reloads everything when the table manager reports
 * that the data loaded at the recorded time is no longer current. List queries sort, filter and
 * page a clone of the array, while single-row lookups read one of the maps.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.FederalTaxInformationTransactionType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyFederalTaxInformationTransactionType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class FederalTaxInformationTransactionTypeFactory implements ReadonlyFederalTaxInformationTransactionType.Factory
{

    private ReadonlyFederalTaxInformationTransactionType.Factory factory_;
    /**
     * Static, so every instance checks staleness against the same manager; if the lookup by table
     * name yields null, checkCache_ never reloads after the first load.
     */
    private static final TableManager manager_ = TableManager.factory.
                                                obtainByTableName("STD_FTITransType");

    /**
     * Set at the start of each load, before the delegate is queried, and passed to isCacheCurrent
     * on every later check.
     */
    private Timestamp timeWhenCachePrimed_;
    /**
     * Key-to-row map; null means not loaded, and initialize_ does nothing while it is non-null,
     * which is why a reload nulls it first.
     */
    private Map mCache_ = null;
    /**
     * Every loaded row in delegate order, inactive ones included; queries work on clones so this
     * array is never reordered.
     */
    private FederalTaxInformationTransactionType[] aCache_ = null;
    /**
     * Maps String.valueOf(code) to its row, skipping rows whose code is null; when codes repeat,
     * the row earliest in aCache_ is the one kept.
     */
    private Map codeCache_ = new TreeMap();

    /**
     * Same rule as the code map, keyed by String.valueOf(name).
     */
    private Map nameCache_ = new TreeMap();
    protected ReadonlyFederalTaxInformationTransactionType.Factory factory()
    {
        return factory_;
    }

    public FederalTaxInformationTransactionTypeFactory()
    {
        // The registry supplies the implementation that reads the rows.
        factory_ = (ReadonlyFederalTaxInformationTransactionType.Factory)
                   ImplementorRegistry.instance().implementorFor(ReadonlyFederalTaxInformationTransactionType.Factory.class);
    }

    protected FederalTaxInformationTransactionTypeFactory(ReadonlyFederalTaxInformationTransactionType.Factory factory)
    {
        factory_ = factory;
    }

    /**
     * Has three outcomes: the first call loads; a null manager or a current cache keeps the data;
     * otherwise all four caches are dropped and rebuilt. The public lookups lock this same object,
     * so a reload completes before any of them reads a map.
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
        else if (manager_.isCacheCurrent("STD_FTITransType", timeWhenCachePrimed_))
        {
            return;
        }
        else
        {
        	// Replace the secondary caches; initialize_ refills them.
            synchronized (codeCache_)
            {
            	codeCache_ = new TreeMap();

                synchronized (nameCache_)
                {
                	nameCache_ = new TreeMap();

                    // Here we clear the main caches and start them from scratch.
                    synchronized (aCache_)
                    {
                        synchronized (mCache_)
                        {
                            // Nulling mCache_ is what lets initialize_ run; if it stayed set, the
                            // call below would return at once and keep the old rows.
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
        // Taken before the delegate query, so the recorded time never falls after the data was
        // read.
        this.timeWhenCachePrimed_  = new Timestamp(System.currentTimeMillis());

        // Criteria.ANY is passed to the delegate, and each list query then applies its own filter
        // to this full set.
        FederalTaxInformationTransactionType[] array = factory_.obtain(Criteria.ANY);

        Map m = new TreeMap();
        // Walks from the last index down to 0, so later puts overwrite earlier ones and the lowest
        // index wins. Example: rows at 0 and 3 share code A; index 3 is stored first, then index 0
        // replaces it.
        for (int i = array.length; --i >= 0;)
        {
            FederalTaxInformationTransactionType item = array[i];
            m.put(item.getKey(), item);
            // The code is not the primary key, so it gets its own cache.
            if (null != item.getCode())
            	codeCache_.put(String.valueOf(item.getCode()), item);
            // The name is not the primary key, so it gets its own cache.
            if (null != item.getName())
            	nameCache_.put(String.valueOf(item.getName()), item);
        }
        // Assigned only after the loop, so if the delegate throws, mCache_ stays null and the next
        // lookup attempts the load again.
        mCache_ = m;
        aCache_ = array;
    }

    public int count()
    {
        // The no-argument forms keep only rows with isActive TRUE, wrapped in Criteria.ValidTime;
        // the Criteria overloads apply just what the caller passes.
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.count(criteria);
    }

    public FederalTaxInformationTransactionType[] obtain()
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public FederalTaxInformationTransactionType[] obtain(int startingAt, int maxRecords)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public FederalTaxInformationTransactionType[] obtain(int startingAt, int maxRecords, String orderBy)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, startingAt, maxRecords, orderBy);
    }

    public int count(Criteria criteria)
    {
        // Counts by building the whole filtered result, so it costs as much as an unpaged obtain.
        FederalTaxInformationTransactionType[] array = obtain(criteria, 0, Integer.MAX_VALUE, null);
        return array.length;
    }

    public FederalTaxInformationTransactionType[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public FederalTaxInformationTransactionType[] obtain(Criteria criteria, int startingAt, int maxRecords)
    {
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public synchronized FederalTaxInformationTransactionType[] obtain(Criteria criteria, int startingAt, int maxRecords, String orderBy)
    {
        checkCache_();
        FederalTaxInformationTransactionType[] array;
        synchronized (aCache_)
        {
            // Cloned so that the sort below reorders a private copy, not the shared cache.
            array = aCache_.clone();

            if (orderBy != null)
            {
                ObjectOrderByComparator comparator = new ObjectOrderByComparator(FederalTaxInformationTransactionType.class, orderBy);
                Arrays.sort(array, comparator);
            }

            Vector filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, array)));
            array = new ReadonlyFederalTaxInformationTransactionType[0];
            // A start at or past the filtered size yields the zero-length array. A negative
            // startingAt, or a maxRecords that puts end below startingAt, makes subList throw.
            if (startingAt < filtered.size())
            {
                // The sum is computed in long to avoid int overflow with the Integer.MAX_VALUE
                // default: startingAt 5 gives 2147483652, and taking the min with a size of 12
                // gives end 12, so rows 5 to 11 are returned.
                int end = (int) Math.min(filtered.size(), (long) startingAt + maxRecords);
                array = (FederalTaxInformationTransactionType[])
                        filtered.subList(startingAt, end).toArray(array);
            }

        }
        return array;
    }

    public synchronized FederalTaxInformationTransactionType obtain(FederalTaxInformationTransactionType.Key key)
    {
        checkCache_();
        FederalTaxInformationTransactionType item;
        // Returns null when no loaded row has this key.
        synchronized (mCache_)
        {
            item = (FederalTaxInformationTransactionType)
                   mCache_.get(key);
        }
        return item;
    }

    public FederalTaxInformationTransactionType obtainFromKeyString(String keyString)
    {
        return obtain(ReadonlyFederalTaxInformationTransactionType.Key.valueOf(keyString));
    }

    public FederalTaxInformationTransactionType obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyFederalTaxInformationTransactionType.Key(keyValue));
    }

    /**
     * Returns the row stored under this code, or null if there is none; a null code makes
     * TreeMap.get throw NullPointerException.
     */
    public synchronized FederalTaxInformationTransactionType obtainByCode(String code)
    {
        checkCache_();
        FederalTaxInformationTransactionType item;
        synchronized (codeCache_)
        {
            item = (FederalTaxInformationTransactionType)
                    codeCache_.get(codeCacheKey(code));

        }

        return item;
    }

    /**
     * Must stay in the form initialize_ uses to store entries, String.valueOf of the code, or
     * lookups will miss.
     */
    private static Object codeCacheKey(String code)
    {
        return code;
    }

    public synchronized FederalTaxInformationTransactionType obtainByName(String name)
    {
        checkCache_();
        FederalTaxInformationTransactionType item;
        synchronized (nameCache_)
        {
            item = (FederalTaxInformationTransactionType)
                    nameCache_.get(nameCacheKey(name));

        }

        return item;
    }

    private static Object nameCacheKey(String name)
    {
        return name;
    }
}
