package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.DataCollectionJobInterfaceType;
import gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 *  Immutable instance factory for DataCollectionJobInterfaceTypeHistory instances using a cache
 *  scheme. A single immutable instance factory for DataCollectionJobInterfaceTypeHistory instances that uses an
 *  internal cache for storage of DataCollectionJobInterfaceTypeHistory instances against the underlying
 *  repository.  The purpose of this extension is to provide an implementation
 *  that does not require a network connection to repeatedly access the same instances.
 *  Even with a small number of DataCollectionJobInterfaceTypeHistory instances, this class should provide
 *  better performance and responsiveness to client implementations.
 *
 *  @see ReadonlyDataCollectionJobInterfaceTypeHistory
 */
public class DataCollectionJobInterfaceTypeHistoryFactory implements ReadonlyDataCollectionJobInterfaceTypeHistory.Factory {

    //--Static members--------------------------------------------------------------------------------------------------
    /**
     * Looked up once when the class loads and shared by every instance. The table name must match
     * the one passed to isCacheCurrent in checkCache_.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DataCollectJobTypeHistory");
    
    //--Instance members------------------------------------------------------------------------------------------------
    private Timestamp timeWhenCachePrimed_;
    /** The implementation factory to use to populate the cache when instances are needed but not already present. */
    private ReadonlyDataCollectionJobInterfaceTypeHistory.Factory factory_;

    /** An internal cache of the DataCollectionJobInterfaceTypeHistory instances using primary key for indexing.*/
    private Map mCache_ = null;

    /** An internal cache of the DataCollectionJobInterfaceTypeHistory instances as an array.
        This cache is maintained to avoid creating the array for each access request. */
    private DataCollectionJobInterfaceTypeHistory[] aCache_ = null;

    /** An internal cache of the DataCollectionJobInterfaceTypeHistory instances per owner, keyed by the owner's key. */
    private Map ownerOwnerCache_ = new TreeMap();


    //--Public constructor(s) and accessor------------------------------------------------------------------------------
    protected ReadonlyDataCollectionJobInterfaceTypeHistory.Factory factory() {
        // Returns the backing factory that loads the cache, not this caching factory.
        return this.factory_;
    }

    /**
     *  Creates a new instance of DataCollectionJobInterfaceTypeHistoryFactory.
     */
    public DataCollectionJobInterfaceTypeHistoryFactory() {
        this.factory_ = (ReadonlyDataCollectionJobInterfaceTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ReadonlyDataCollectionJobInterfaceTypeHistory.Factory.class);
    }

    /**
     *  Creates a new instance of DataCollectionJobInterfaceTypeHistoryFactory backed by the given factory.
     */
    protected DataCollectionJobInterfaceTypeHistoryFactory(final ReadonlyDataCollectionJobInterfaceTypeHistory.Factory factory) {
        // No registry lookup is done here. A null factory fails only when the cache first loads.
        this.factory_ = factory;
    }

    //--Private helper methods------------------------------------------------------------------------------------------
    private synchronized void checkCache_() {
        // First use loads the cache, a missing manager keeps what was loaded, and a stale table
        // rebuilds every index.
        if (this.mCache_==null) {
            this.initialize_();
        } else if (manager_==null) {
            // no table manager: the cache is never refreshed
        } else if (manager_.isCacheCurrent("STD_DataCollectJobTypeHistory", timeWhenCachePrimed_)) {
            // cache is current
        } else {
            //Cache is stale set caches to null.
            synchronized (this.ownerOwnerCache_) {
                // The per-owner results are dropped with the other caches, so no owner list
                // outlives the rows it was built from. Each lock is taken on the current object
                // before that field is replaced.
                this.ownerOwnerCache_ = new TreeMap();
                // aCache_ is not null here, because initialize_ sets it with mCache_ and this
                // branch runs only when mCache_ is set.
                synchronized (this.aCache_) {
                    synchronized (this.mCache_) {
                        this.mCache_ = null;
                        this.aCache_ = null;
                        // mCache_ must be null before this call, or the guard in initialize_
                        // returns without reloading.
                        this.initialize_();
                    }
                }
            }
        }
    } //end checkCache_()

    /**
     * Fetches every row once and indexes it by key. Owner lists are built later, on demand, from
     * the same array.
     */
    private synchronized void initialize_() {
        // Makes a repeated call do nothing, so there is never a second fetch while the cache is
        // loaded.
        if (this.mCache_!=null) {
            return;
        }
        
        // The stamp is taken before the fetch, so it is never later than the data it describes.
        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        //--obtain all instances-------------------------------------------------------------------
        DataCollectionJobInterfaceTypeHistory[] all = this.factory_.obtain(Criteria.ANY);
        // The TreeMap needs keys that compare with each other. On a duplicate key it keeps the
        // value put last.
        final Map map = new TreeMap();

        // The loop runs backwards, so when two rows share a key, the one with the lower index
        // stays in the map.
        int i = all.length;
        while (--i >= 0) {
            final DataCollectionJobInterfaceTypeHistory object = all[i];
            map.put(object.getKey(), object);
        }
        
        // Set only after the index is built, so a non-null mCache_ means the load finished. If the
        // fetch throws, mCache_ stays null and the next call retries.
        mCache_ = map;
        aCache_ = all;
    } //end initialize_()

    
    //--Public access methods-------------------------------------------------------------------------------------------
    /**
     *  Number of all immutable DataCollectionJobInterfaceTypeHistory instances.
     *
     *  @return    number of all immutable DataCollectionJobInterfaceTypeHistory instances.
     */
    public int count() {
        // Unlike the type factory, the default here is every row, with no active or valid-time
        // filter.
        final Criteria criteria = Criteria.ANY;
        return this.count(criteria);
    } //end count()

    /**
     *  Provides an array of all immutable DataCollectionJobInterfaceTypeHistory instances.
     *
     *  @return    array of all immutable DataCollectionJobInterfaceTypeHistory instances.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain() {
        final Criteria criteria = Criteria.ANY;
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of all immutable DataCollectionJobInterfaceTypeHistory instances.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DataCollectionJobInterfaceTypeHistory instances.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain(final int start, final int max) {
        final Criteria criteria = Criteria.ANY;
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of all immutable DataCollectionJobInterfaceTypeHistory instances.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceTypeHistory instances.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain(final int start, final int max, final String orderConstraints) {
        final Criteria criteria = Criteria.ANY;
        return this.obtain(criteria, start, max, orderConstraints);
    } //end obtain()

    /**
     *  Number of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    number of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     */
    public int count(final Criteria criteria) {
        // Builds the full matching array just to read its length.
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    } //end count()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain(final Criteria criteria) {
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain(final Criteria criteria, final int start, final int max) {
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceTypeHistory instances matching the criteria.
     */
    @SuppressWarnings("unchecked")
    public synchronized DataCollectionJobInterfaceTypeHistory[] obtain(final Criteria criteria, final int start, final int max
    	, final String orderConstraints) {
        // Must run before aCache_ is read, because a refresh replaces the array.
        this.checkCache_();
        synchronized (this.aCache_) {
            // Sorting works on a copy so the shared cache keeps its order for other callers.
            DataCollectionJobInterfaceTypeHistory[] instances = this.aCache_.clone();
            if (orderConstraints!=null) {
                final ObjectOrderByComparator comparator = new ObjectOrderByComparator(
                    DataCollectionJobInterfaceTypeHistory.class, orderConstraints);
                // Arrays.sort on objects is stable, so rows that are equal under the constraints
                // keep their cached order.
                Arrays.sort(instances, comparator);
            }
            Vector matchingInstances = new Vector();
            // Filtering after the sort keeps the sorted order.
            matchingInstances.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instances)));
            // The zero-length typed array fixes the element type, and it is returned when start is
            // at or past the match count. For example, 10 matches with start 8 and max 5 give 2
            // items. A negative start or max makes subList throw.
            DataCollectionJobInterfaceTypeHistory[] result = new ReadonlyDataCollectionJobInterfaceTypeHistory[0];
            // long arithmetic keeps start+max from overflowing when max is Integer.MAX_VALUE
            if (start<matchingInstances.size()) result = (DataCollectionJobInterfaceTypeHistory[])
                matchingInstances.subList(start, (int)Math.min((long)matchingInstances.size(), (long)start+max)).toArray(result);
            return result;
        }
    }

    /**
     *  Obtain an immutable DataCollectionJobInterfaceTypeHistory instance from a key.
     *
     *  @param key the instance that is identified by the key.
     *  @return    the immutable instance.
     */
    public synchronized DataCollectionJobInterfaceTypeHistory obtain(final DataCollectionJobInterfaceTypeHistory.Key key) {
        // Returns null when no row has this key. A null key throws from the TreeMap.
        this.checkCache_();
        synchronized (this.mCache_) {
            return (DataCollectionJobInterfaceTypeHistory)this.mCache_.get(key);
        }
    } //end obtain()

    /**
      *  Obtain an immutable DataCollectionJobInterfaceTypeHistory instance from a String formatted key.
      *  This provides for clients an easy way to configure keys for use by these immutable instances.
      * @see #obtain(DataCollectionJobInterfaceTypeHistory.Key)
      * @see ReadonlyDataCollectionJobInterfaceTypeHistory.Key#valueOf
      *
      *  @param keyString the key as a String that identifies the instance.
      *  @return    the immutable instance.
      */
    public DataCollectionJobInterfaceTypeHistory obtainFromKeyString(
        final String keyString
    ) {
        // Parsing is done by Key.valueOf, and any exception it throws propagates.
        return this.obtain(ReadonlyDataCollectionJobInterfaceTypeHistory.Key.valueOf(keyString));
    } //end obtainFromKeyString()

    /**
      *  Obtain an immutable DataCollectionJobInterfaceTypeHistory instance from a key value.
      * @see #obtain(DataCollectionJobInterfaceTypeHistory.Key)
      *
      *  @param keyValue - the key value that identifies the instance.
      *  @return    the immutable instance.
      */
    public DataCollectionJobInterfaceTypeHistory obtainFromKeyValue(
        final Long keyValue
    ) {
        return this.obtain(new ReadonlyDataCollectionJobInterfaceTypeHistory.Key(keyValue));
    } //end obtainFromKeyValue()

    /**
     *  Obtain the DataCollectionJobInterfaceTypeHistory instances belonging to an owner.
     *  Results are cached per owner key.
     *
     *  @param  owner the owning DataCollectionJobInterfaceType.
     *  @return    the history instances whose owner key matches the owner's id.
     */
    public synchronized DataCollectionJobInterfaceTypeHistory[] obtain(final DataCollectionJobInterfaceType owner) {
        // The refresh check comes first, so a stale table also clears the per-owner results.
        this.checkCache_();
        synchronized (this.ownerOwnerCache_) {
            // Results are cached under the owner's key, but rows are matched against
            // owner.getId(). A null owner throws here.
            DataCollectionJobInterfaceTypeHistory[] result = (DataCollectionJobInterfaceTypeHistory[])this.ownerOwnerCache_.get(owner.getKey());
            // Null means this owner has not been scanned yet. An owner with no history gets an
            // empty array stored, so it is not scanned again.
            if (result==null) {
                // A null id throws NullPointerException at the comparison below, unless aCache_ is
                // empty.
                final Long ownerId = owner.getId();
                final Vector matches = new Vector();
                int i = -1, lim = this.aCache_.length;
                while (++i < lim) {
                    // The cast gives access to getOwnerKey. A cached row of any other type throws
                    // ClassCastException.
                    final ReadonlyDataCollectionJobInterfaceTypeHistory current = (ReadonlyDataCollectionJobInterfaceTypeHistory)this.aCache_[i];
                    final Long currentId = current.getOwnerKey();
                    // Long.equals compares values, so separate Long objects holding the same
                    // number match. Rows with a null owner key never match.
                    if (ownerId.equals(currentId)) matches.addElement(current);
                }
                // The result keeps the order of aCache_, not any sort order requested elsewhere.
                result = new DataCollectionJobInterfaceTypeHistory[matches.size()];
                matches.copyInto(result);
                this.ownerOwnerCache_.put(owner.getKey(), result);
            }
            // The cached array itself is returned, so changing its elements changes what later
            // callers for this owner see.
            return result;
        }
    }
}
