package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.DataCollectionJobInterfaceType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 *  Immutable instance factory for DataCollectionJobInterfaceType instances using a cache
 *  scheme. A single immutable instance factory for DataCollectionJobInterfaceType instances that uses an
 *  internal cache for storage of DataCollectionJobInterfaceType instances against the underlying
 *  repository.  The purpose of this extension is to provide an implementation
 *  that does not require a network connection to repeatedly access the same instances.
 *  Even with a small number of DataCollectionJobInterfaceType instances, this class should provide
 *  better performance and responsiveness to client implementations.
 *
 *  @see ReadonlyDataCollectionJobInterfaceType
 */
public class DataCollectionJobInterfaceTypeFactory implements ReadonlyDataCollectionJobInterfaceType.Factory {

    //--Static members--------------------------------------------------------------------------------------------------
    /**
     * Looked up once when the class loads and shared by every instance. The table name must match
     * the one passed to isCacheCurrent in checkCache_.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DataCollectJobType");


    //--Instance members------------------------------------------------------------------------------------------------
    private Timestamp timeWhenCachePrimed_;
    /** The implementation factory to use to populate the cache when instances are needed but not already present. */
    private ReadonlyDataCollectionJobInterfaceType.Factory factory_;

    /** An internal cache of the DataCollectionJobInterfaceType instances using primary key for indexing.*/
    private Map mCache_ = null;

    /** An internal cache of the DataCollectionJobInterfaceType instances as an array.
        This cache is maintained to avoid creating the array for each access request. */
    private DataCollectionJobInterfaceType[] aCache_ = null;

    /** An internal cache of the DataCollectionJobInterfaceType instances using code as the index key. */
    private Map codeCache_ = new TreeMap();

    /** An internal cache of the DataCollectionJobInterfaceType instances using name as the index key. */
    private Map nameCache_ = new TreeMap();


    //--Public constructor(s)-------------------------------------------------------------------------------------------
    protected ReadonlyDataCollectionJobInterfaceType.Factory factory() {
        // Returns the backing factory that loads the cache, not this caching factory.
        return this.factory_;
    }

    /**
     *  Creates a new instance of DataCollectionJobInterfaceTypeFactory.
     */
    public DataCollectionJobInterfaceTypeFactory() {
        this.factory_ = (ReadonlyDataCollectionJobInterfaceType.Factory)ImplementorRegistry.instance()
        .implementorFor(ReadonlyDataCollectionJobInterfaceType.Factory.class);
    }

    /**
     *  Creates a new instance of DataCollectionJobInterfaceTypeFactory backed by the given factory.
     */
    protected DataCollectionJobInterfaceTypeFactory(final ReadonlyDataCollectionJobInterfaceType.Factory factory) {
        // No registry lookup is done here. A null factory is accepted and fails only when the
        // cache first loads.
        this.factory_ = factory;
    }


    //--Private helper methods------------------------------------------------------------------------------------------
    private synchronized void checkCache_() {
        // There are three outcomes. First use loads the cache, a missing manager keeps what was
        // loaded, and a stale table rebuilds every index.
        if (this.mCache_==null) {
            this.initialize_();
        } else if (manager_==null) {
            // no table manager: the cache is never refreshed
        } else if (manager_.isCacheCurrent("STD_DataCollectJobType", timeWhenCachePrimed_)) {
            // cache is current
        } else {
            //Cache is stale set caches to null.
            synchronized (this.codeCache_) {
                // Each lock is taken on the current map or array before that field is replaced. A
                // reader already synchronized on one of these objects therefore finishes before
                // the rebuild goes on.
                this.codeCache_ = new TreeMap();
                synchronized (this.nameCache_) {
                    this.nameCache_ = new TreeMap();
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
        }
    } //end checkCache_()

    /**
     * Fetches every row once through the backing factory and builds the key, code and name indexes
     * from that one array.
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
        DataCollectionJobInterfaceType[] all = this.factory_.obtain(Criteria.ANY);
        // The TreeMap needs keys that compare with each other. On a duplicate key it keeps the
        // value put last.
        final Map map = new TreeMap();

        // The loop runs backwards, so when rows share a key, code or name, the lowest index wins.
        // For example, if rows 0 and 3 both have code "A", row 3 goes in first and row 0
        // overwrites it.
        int i = all.length;
        while (--i >= 0) {
            final DataCollectionJobInterfaceType object = all[i];
            map.put(object.getKey(), object);
            // Rows with a null code or name are left out of those indexes. Codes and names are
            // stored in their String.valueOf form, and lookups must use the same form.
            if (object.getCode() != null) this.codeCache_.put(String.valueOf(object.getCode()), object);
            if (object.getName() != null) this.nameCache_.put(String.valueOf(object.getName()), object);
        }
        // Set only after all indexes are built, so a non-null mCache_ means the load finished. If
        // the fetch throws, mCache_ stays null and the next call retries.
        this.mCache_ = map;
        // The fetched array is kept in its original order. obtain sorts a clone, never this array.
        this.aCache_ = all;
    } //end initialize_()

    
    //--Public access methods-------------------------------------------------------------------------------------------
    /**
     *  Number of immutable DataCollectionJobInterfaceType instances valid right now.
     *
     *  @return    number of immutable DataCollectionJobInterfaceType instances valid right now.
     */
    public int count() {
        // By default only rows with isActive true that pass the ValidTime criterion are counted.
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.count(criteria);
    } //end count()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances valid right now.
     *
     *  @return    array of immutable DataCollectionJobInterfaceType instances valid right now.
     */
    public DataCollectionJobInterfaceType[] obtain() {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances valid right now.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DataCollectionJobInterfaceType instances valid right now.
     */
    public DataCollectionJobInterfaceType[] obtain(final int start, final int max) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances valid right now.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceType instances valid right now.
     */
    public DataCollectionJobInterfaceType[] obtain(final int start, final int max, final String orderConstraints) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, start, max, orderConstraints);
    } //end obtain()

    /**
     *  Number of immutable DataCollectionJobInterfaceType instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    number of immutable DataCollectionJobInterfaceType instances matching the criteria.
     */
    public int count(final Criteria criteria) {
        // Builds the full matching array just to read its length.
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    } //end count()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     */
    public DataCollectionJobInterfaceType[] obtain(final Criteria criteria) {
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     */
    public DataCollectionJobInterfaceType[] obtain(final Criteria criteria, final int start, final int max) {
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DataCollectionJobInterfaceType instances matching the criteria.
     */
    @SuppressWarnings("unchecked")
    public synchronized DataCollectionJobInterfaceType[] obtain(final Criteria criteria, final int start, final int max
    	, final String orderConstraints) {
        // Must run before aCache_ is read, because a refresh replaces the array.
        this.checkCache_();
        synchronized (this.aCache_) {
            // Sorting works on a copy so the shared cache keeps its order for other callers.
            DataCollectionJobInterfaceType[] instances = this.aCache_.clone();
            // With null constraints the result keeps the cached order.
            if (orderConstraints!=null) {
                final ObjectOrderByComparator comparator = new ObjectOrderByComparator(
                    DataCollectionJobInterfaceType.class, orderConstraints);
                // Arrays.sort on objects is stable, so rows that are equal under the constraints
                // keep their cached order.
                Arrays.sort(instances, comparator);
            }
            Vector matchingInstances = new Vector();
            // Filtering after the sort keeps the sorted order.
            matchingInstances.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instances)));
            // The zero-length typed array makes toArray return the right element type. It is
            // returned as is when start is at or past the match count. For example, 10 matches
            // with start 8 and max 5 give subList(8, min(10, 13)), which is 2 items. A negative
            // start or max makes subList throw.
            DataCollectionJobInterfaceType[] result = new ReadonlyDataCollectionJobInterfaceType[0];
            // long arithmetic keeps start+max from overflowing when max is Integer.MAX_VALUE
            if (start<matchingInstances.size()) result = (DataCollectionJobInterfaceType[])
                matchingInstances.subList(start, (int)Math.min((long)matchingInstances.size(), (long)start+max)).toArray(result);
            return result;
        }
    }

    /**
     *  Obtain an immutable DataCollectionJobInterfaceType instance from a key.
     *
     *  @param key the instance that is identified by the key.
     *  @return    the immutable instance.
     */
    public synchronized DataCollectionJobInterfaceType obtain(final DataCollectionJobInterfaceType.Key key) {
        // Returns null when no row has this key. A null key throws from the TreeMap.
        this.checkCache_();
        synchronized (this.mCache_) {
            return (DataCollectionJobInterfaceType)this.mCache_.get(key);
        }
    } //end obtain()

    /**
      *  Obtain an immutable DataCollectionJobInterfaceType instance from a String formatted key.
      *  This provides for clients an easy way to configure keys for use by these immutable instances.
      * @see #obtain(DataCollectionJobInterfaceType.Key)
      * @see ReadonlyDataCollectionJobInterfaceType.Key#valueOf
      *
      *  @param keyString the key as a String that identifies the instance.
      *  @return    the immutable instance.
      */
    public DataCollectionJobInterfaceType obtainFromKeyString(
        final String keyString
    ) {
        // Parsing is done by Key.valueOf, and any exception it throws propagates.
        return this.obtain(ReadonlyDataCollectionJobInterfaceType.Key.valueOf(keyString));
    } //end obtainFromKeyString()

    /**
      *  Obtain an immutable DataCollectionJobInterfaceType instance from a key value.
      * @see #obtain(DataCollectionJobInterfaceType.Key)
      *
      *  @param keyValue - the key value that identifies the instance.
      *  @return    the immutable instance.
      */
    public DataCollectionJobInterfaceType obtainFromKeyValue(
        final Long keyValue
    ) {
        // Wraps the raw value in a Key and uses the same cached lookup as obtain(Key).
        return this.obtain(new ReadonlyDataCollectionJobInterfaceType.Key(keyValue));
    } //end obtainFromKeyValue()

    /**
     *  Obtain an immutable DataCollectionJobInterfaceType instance from a code.
     *
     *  @param  code the code to look up.
     *  @return    the instance found.
     */
    public synchronized DataCollectionJobInterfaceType obtainByCode(
        final String code
    ) {
        this.checkCache_();
        synchronized (this.codeCache_) {
            // Exact, case-sensitive match against the stored String.valueOf form. Returns null
            // when absent, and a null code throws from the TreeMap.
            return (DataCollectionJobInterfaceType)this.codeCache_.get(codeCacheKey(code));
        }
    }

    /**
     * Returns the code unchanged. Any normalisation added here must also be applied where codes
     * are stored in initialize_.
     */
    private static Object codeCacheKey(final String code) { return code; }

    /**
     *  Obtain an immutable DataCollectionJobInterfaceType instance from a name.
     *
     *  @param  name the name to look up.
     *  @return    the instance found.
     */
    public synchronized DataCollectionJobInterfaceType obtainByName(
        final String name
    ) {
        this.checkCache_();
        synchronized (this.nameCache_) {
            // Same rules as obtainByCode: exact, case-sensitive, null when absent, and a null name
            // throws.
            return (DataCollectionJobInterfaceType)this.nameCache_.get(nameCacheKey(name));
        }
    }

    /**
     * Returns the name unchanged. Any normalisation added here must match how names are stored in
     * initialize_.
     */
    private static Object nameCacheKey(final String name) { return name; }
}
