/*
 * Holds every transaction type history row in memory, loaded once through a delegate factory, and
 * answers list, key and per-owner queries from that copy. Each public lookup calls checkCache_
 * first, which reloads when the table manager says the data loaded at timeWhenCachePrimed_ is no
 * longer current. Unlike the type factory above, the default criteria here is Criteria.ANY, with
 * no isActive filter. Per-owner results are not built during the load; each is computed on the
 * first request for that owner and kept until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.FederalTaxInformationTransactionType;
import gov.va.med.term.access.FederalTaxInformationTransactionTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyFederalTaxInformationTransactionTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class FederalTaxInformationTransactionTypeHistoryFactory implements ReadonlyFederalTaxInformationTransactionTypeHistory.Factory
{

    private ReadonlyFederalTaxInformationTransactionTypeHistory.Factory factory_;
    /**
     * Static, so all instances share one staleness source; if it is null, the first load is never
     * refreshed.
     */
    private static final TableManager manager_ = TableManager.factory.
                                                obtainByTableName("STD_FTITransTypeHistory");

    /**
     * Recorded just before the delegate query and compared by isCacheCurrent on every later
     * lookup.
     */
    private Timestamp timeWhenCachePrimed_;
    /**
     * Null means not loaded; initialize_ returns at once while this is set.
     */
    private Map mCache_ = null;
    /**
     * All history rows in delegate order; obtain(owner) scans it and list queries clone it.
     */
    private FederalTaxInformationTransactionTypeHistory[] aCache_ = null;
    /**
     * Maps an owner's Key to the array of that owner's history rows; it is filled lazily and
     * replaced on reload, so no array built from old data survives.
     */
    private Map ownerOwnerCache_ = new TreeMap();
    protected ReadonlyFederalTaxInformationTransactionTypeHistory.Factory factory()
    {
        return factory_;
    }

    public FederalTaxInformationTransactionTypeHistoryFactory()
    {
        factory_ = (ReadonlyFederalTaxInformationTransactionTypeHistory.Factory)
                   ImplementorRegistry.instance().implementorFor(ReadonlyFederalTaxInformationTransactionTypeHistory.Factory.class);
    }

    protected FederalTaxInformationTransactionTypeHistoryFactory(ReadonlyFederalTaxInformationTransactionTypeHistory.Factory factory)
    {
        factory_ = factory;
    }

    /**
     * Loads on the first call, keeps the data when the manager is null or reports the data as
     * current, and otherwise drops all three caches and reloads.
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
        else if (manager_.isCacheCurrent("STD_FTITransTypeHistory", timeWhenCachePrimed_))
        {
            return;
        }
        else
        {
        	// Clear the owner cache; it is rebuilt on demand by obtain(owner).
            synchronized (ownerOwnerCache_)
            {
            	ownerOwnerCache_ = new TreeMap();

                // Here we clear the main caches and start them from scratch.
                synchronized (aCache_)
                {
                    synchronized (mCache_)
                    {
                        // Nulling mCache_ is what lets initialize_ run again instead of returning
                        // immediately.
                        mCache_ = null;
                        aCache_ = null;
                        initialize_();
                        return;
                    }
                }

            }

        }

    }

    private synchronized void initialize_()
    {
        if (mCache_ != null) return;
        this.timeWhenCachePrimed_  = new Timestamp(System.currentTimeMillis());

        // The whole table is loaded with Criteria.ANY; filtering happens per query.
        FederalTaxInformationTransactionTypeHistory[] array = factory_.obtain(Criteria.ANY);

        Map m = new TreeMap();
        // Backwards walk, so when keys repeat, the row at the lowest index is the one left in the
        // map.
        for (int i = array.length; --i >= 0;)
        {
            FederalTaxInformationTransactionTypeHistory item = array[i];
            m.put(item.getKey(), item);
        }
        // Set only after every row is mapped; if the delegate throws, mCache_ stays null and the
        // next lookup retries the load.
        mCache_ = m;
        aCache_ = array;
    }

    public int count()
    {
        // Uses Criteria.ANY, the same criteria used to load the cache, rather than an isActive
        // filter.
        Criteria criteria = Criteria.ANY;
        return this.count(criteria);
    }

    public FederalTaxInformationTransactionTypeHistory[] obtain()
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public FederalTaxInformationTransactionTypeHistory[] obtain(int startingAt, int maxRecords)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public FederalTaxInformationTransactionTypeHistory[] obtain(int startingAt, int maxRecords, String orderBy)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria, startingAt, maxRecords, orderBy);
    }

    public int count(Criteria criteria)
    {
        // Builds the full filtered array just to read its length.
        FederalTaxInformationTransactionTypeHistory[] array = obtain(criteria, 0, Integer.MAX_VALUE, null);
        return array.length;
    }

    public FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria, int startingAt, int maxRecords)
    {
        return obtain(criteria, startingAt, maxRecords, null);
    }

    public synchronized FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria, int startingAt, int maxRecords, String orderBy)
    {
        checkCache_();
        FederalTaxInformationTransactionTypeHistory[] array;
        synchronized (aCache_)
        {
            // A clone keeps the sort below from reordering the shared array.
            array = aCache_.clone();

            if (orderBy != null)
            {
                ObjectOrderByComparator comparator = new ObjectOrderByComparator(FederalTaxInformationTransactionTypeHistory.class, orderBy);
                Arrays.sort(array, comparator);
            }

            Vector filtered = new Vector();
            filtered.addAll(Arrays.asList(ObjectMatcher.filter(criteria, array)));
            array = new ReadonlyFederalTaxInformationTransactionTypeHistory[0];
            // A start at or past the filtered size returns the zero-length array; a negative
            // start, or an end below the start, makes subList throw.
            if (startingAt < filtered.size())
            {
                // The sum is computed in long to avoid overflow. Example: startingAt 10,
                // maxRecords 20 and 25 matches give end min(25, 30) = 25, so rows 10 to 24 are
                // returned.
                int end = (int) Math.min(filtered.size(), (long) startingAt + maxRecords);
                array = (FederalTaxInformationTransactionTypeHistory[])
                        filtered.subList(startingAt, end).toArray(array);
            }

        }
        return array;
    }

    public synchronized FederalTaxInformationTransactionTypeHistory obtain(FederalTaxInformationTransactionTypeHistory.Key key)
    {
        checkCache_();
        FederalTaxInformationTransactionTypeHistory item;
        // Returns null when no row has this key.
        synchronized (mCache_)
        {
            item = (FederalTaxInformationTransactionTypeHistory)
                   mCache_.get(key);
        }
        return item;
    }

    public FederalTaxInformationTransactionTypeHistory obtainFromKeyString(String keyString)
    {
        return obtain(ReadonlyFederalTaxInformationTransactionTypeHistory.Key.valueOf(keyString));
    }

    public FederalTaxInformationTransactionTypeHistory obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyFederalTaxInformationTransactionTypeHistory.Key(keyValue));
    }

    /**
     * Returns history rows whose owner key equals owner.getId(), in load order. Later calls for
     * the same owner return the same cached array instance until a reload, and an owner with no
     * rows caches a zero-length array, so it is not rescanned. A null owner, or a null getId,
     * throws NullPointerException.
     */
    public synchronized FederalTaxInformationTransactionTypeHistory[] obtain(FederalTaxInformationTransactionType owner)
    {
        checkCache_();

        FederalTaxInformationTransactionTypeHistory[] array;
        synchronized (ownerOwnerCache_)
        {
            // The cache is keyed by the owner's Key, while the match below compares its id.
            Object key = owner.getKey();

            array = (FederalTaxInformationTransactionTypeHistory[])
                    ownerOwnerCache_.get(key);
            if (array == null)
            {
                // Doesn't look at validTime or isActive. 
                Long id = owner.getId();

                Vector filtered = new Vector();

                int i = -1;
                for (int ii = aCache_.length; ++i < ii;)
                {
                    ReadonlyFederalTaxInformationTransactionTypeHistory item = (ReadonlyFederalTaxInformationTransactionTypeHistory) aCache_[i];
                    Long ownerId = item.getOwnerKey();

                    // Long.equals returns false for a null owner key, so such rows are skipped
                    // rather than causing an error.
                    if (id.equals(ownerId))
                        filtered.addElement(item);
                }

                array = new FederalTaxInformationTransactionTypeHistory[filtered.size()];
                filtered.copyInto(array);
                ownerOwnerCache_.put(key, array);
            }

        }

        return array;

    }
}
