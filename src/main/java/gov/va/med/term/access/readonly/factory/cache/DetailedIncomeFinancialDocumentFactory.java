package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.DetailedIncomeFinancialDocument;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyDetailedIncomeFinancialDocument;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 *  Immutable instance factory for DetailedIncomeFinancialDocument instances using a cache
 *  scheme. A single immutable instance factory for DetailedIncomeFinancialDocument instances that uses an
 *  internal cache for storage of DetailedIncomeFinancialDocument instances against the underlying
 *  repository.  The purpose of this extension is to provide an implementation
 *  that does not require a network connection to repeatedly access the same instances.
 *  Even with a small number of DetailedIncomeFinancialDocument instances, this class should provide
 *  better performance and responsiveness to client implementations.
 *
 *  @see ReadonlyDetailedIncomeFinancialDocument
 */
public class DetailedIncomeFinancialDocumentFactory implements ReadonlyDetailedIncomeFinancialDocument.Factory {

    //--Static members--------------------------------------------------------------------------------------------------
    /**
     * Looked up once when the class loads and shared by every instance. The table name must match
     * the one passed to isCacheCurrent in checkCache_.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DetailedIncFinDoc");


    //--Instance members------------------------------------------------------------------------------------------------
    private Timestamp timeWhenCachePrimed_;
    /** The implementation factory to use to populate the cache when instances are needed but not already present. */
    private ReadonlyDetailedIncomeFinancialDocument.Factory factory_;

    /** An internal cache of the DetailedIncomeFinancialDocument instances using primary key for indexing.*/
    private Map mCache_ = null;

    /** An internal cache of the DetailedIncomeFinancialDocument instances as an array.
        This cache is maintained to avoid creating the array for each access request. */
    private DetailedIncomeFinancialDocument[] aCache_ = null;


    //--Public constructor(s)-------------------------------------------------------------------------------------------
    protected ReadonlyDetailedIncomeFinancialDocument.Factory factory() {
        // Returns the backing factory that loads the cache, not this caching factory.
        return this.factory_;
    }

    /**
     *  Creates a new instance of DetailedIncomeFinancialDocumentFactory.
     */
    public DetailedIncomeFinancialDocumentFactory() {
        this.factory_ = (ReadonlyDetailedIncomeFinancialDocument.Factory)ImplementorRegistry.instance()
        .implementorFor(ReadonlyDetailedIncomeFinancialDocument.Factory.class);
    }

    /**
     *  Creates a new instance of DetailedIncomeFinancialDocumentFactory backed by the given factory.
     */
    protected DetailedIncomeFinancialDocumentFactory(final ReadonlyDetailedIncomeFinancialDocument.Factory factory) {
        // No registry lookup is done here. A null factory fails only when the cache first loads.
        this.factory_ = factory;
    }


    //--Private helper methods------------------------------------------------------------------------------------------
    private synchronized void checkCache_() {
        // First use loads the cache, a missing manager keeps what was loaded, and a stale table
        // rebuilds both caches.
        if (this.mCache_==null) {
            this.initialize_();
        } else if (manager_==null) {
            // no table manager: the cache is never refreshed
        } else if (manager_.isCacheCurrent("STD_DetailedIncFinDoc", timeWhenCachePrimed_)) {
            // cache is current
        } else {
            //Cache is stale set caches to null.
            synchronized (this.aCache_) {
                // Each lock is taken on the current object before the field is replaced. A reader
                // already synchronized on it finishes first. aCache_ is not null here, because it
                // is set together with mCache_.
                synchronized (this.mCache_) {
                    this.mCache_ = null;
                    this.aCache_ = null;
                    // mCache_ must be null before this call, or the guard in initialize_ returns
                    // without reloading.
                    this.initialize_();
                }
            }
        }
    } //end checkCache_()

    /**
     * Fetches every row once and indexes it by key.
     */
    private synchronized void initialize_() {
        // Makes a repeated call do nothing, so there is never a second fetch while the cache is
        // loaded.
        if (this.mCache_!=null) return;

        // The stamp is taken before the fetch, so it is never later than the data it describes.
        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        //--obtain all instances-------------------------------------------------------------------
        DetailedIncomeFinancialDocument[] all = this.factory_.obtain(Criteria.ANY);
        final Map map = new TreeMap();

        // The loop runs backwards, so when two rows share a key, the one with the lower index
        // stays in the map.
        int i = all.length;
        while (--i >= 0) {
            final DetailedIncomeFinancialDocument object = all[i];
            map.put(object.getKey(), object);
        }
        // Set only after the index is built, so a non-null mCache_ means the load finished. A
        // failed fetch leaves it null, and the next call retries.
        this.mCache_ = map;
        this.aCache_ = all;
    } //end initialize_()


    //--Public access methods-------------------------------------------------------------------------------------------
    /**
     *  Number of immutable DetailedIncomeFinancialDocument instances valid right now.
     *
     *  @return    number of immutable DetailedIncomeFinancialDocument instances valid right now.
     */
    public int count() {
        // By default only rows with isActive true that pass the ValidTime criterion are counted.
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.count(criteria);
    } //end count()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances valid right now.
     *
     *  @return    array of immutable DetailedIncomeFinancialDocument instances valid right now.
     */
    public DetailedIncomeFinancialDocument[] obtain() {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances valid right now.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DetailedIncomeFinancialDocument instances valid right now.
     */
    public DetailedIncomeFinancialDocument[] obtain(final int start, final int max) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances valid right now.
     *
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DetailedIncomeFinancialDocument instances valid right now.
     */
    public DetailedIncomeFinancialDocument[] obtain(final int start, final int max, final String orderConstraints) {
        final Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return this.obtain(criteria, start, max, orderConstraints);
    } //end obtain()

    /**
     *  Number of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    number of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     */
    public int count(final Criteria criteria) {
        // Builds the full matching array just to read its length.
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null).length;
    } //end count()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @return    array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     */
    public DetailedIncomeFinancialDocument[] obtain(final Criteria criteria) {
        return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @return    array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     */
    public DetailedIncomeFinancialDocument[] obtain(final Criteria criteria, final int start, final int max) {
        return this.obtain(criteria, start, max, null);
    } //end obtain()

    /**
     *  Provides an array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     *
     *  @param  criteria filter.  @see "Criteria" description in the interface documentation.
     *  @param  start the initial item to include in the result array.
     *  @param  max the count of items to include in the result array.
     *  @param    orderConstraints constraint list. @see "Constraints" description in the interface documentation.
     *  @return    array of immutable DetailedIncomeFinancialDocument instances matching the criteria.
     */
    @SuppressWarnings("unchecked")
    public synchronized DetailedIncomeFinancialDocument[] obtain(final Criteria criteria, final int start, final int max
    	, final String orderConstraints) {
        // Must run before aCache_ is read, because a refresh replaces the array.
        this.checkCache_();
        synchronized (this.aCache_) {
            // Sorting works on a copy so the shared cache keeps its order for other callers.
            DetailedIncomeFinancialDocument[] instances = this.aCache_.clone();
            if (orderConstraints!=null) {
                final ObjectOrderByComparator comparator = new ObjectOrderByComparator(
                    DetailedIncomeFinancialDocument.class, orderConstraints);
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
            DetailedIncomeFinancialDocument[] result = new ReadonlyDetailedIncomeFinancialDocument[0];
            // long arithmetic keeps start+max from overflowing when max is Integer.MAX_VALUE
            if (start<matchingInstances.size()) result = (DetailedIncomeFinancialDocument[])
                matchingInstances.subList(start, (int)Math.min((long)matchingInstances.size(), (long)start+max)).toArray(result);
            return result;
        }
    }

    /**
     *  Obtain an immutable DetailedIncomeFinancialDocument instance from a key.
     *
     *  @param key the instance that is identified by the key.
     *  @return    the immutable instance.
     */
    public synchronized DetailedIncomeFinancialDocument obtain(final DetailedIncomeFinancialDocument.Key key) {
        this.checkCache_();
        synchronized (this.mCache_) {
            // Returns null when no row has this key. A null key throws from the TreeMap.
            return (DetailedIncomeFinancialDocument)this.mCache_.get(key);
        }
    } //end obtain()

    /**
      *  Obtain an immutable DetailedIncomeFinancialDocument instance from a String formatted key.
      *  This provides for clients an easy way to configure keys for use by these immutable instances.
      * @see #obtain(DetailedIncomeFinancialDocument.Key)
      * @see ReadonlyDetailedIncomeFinancialDocument.Key#valueOf
      *
      *  @param keyString the key as a String that identifies the instance.
      *  @return    the immutable instance.
      */
    public DetailedIncomeFinancialDocument obtainFromKeyString(
        final String keyString
    ) {
        // Parsing is done by Key.valueOf, and any exception it throws propagates.
        return this.obtain(ReadonlyDetailedIncomeFinancialDocument.Key.valueOf(keyString));
    } //end obtainFromKeyString()

    /**
      *  Obtain an immutable DetailedIncomeFinancialDocument instance from a key value.
      * @see #obtain(DetailedIncomeFinancialDocument.Key)
      *
      *  @param keyValue - the key value that identifies the instance.
      *  @return    the immutable instance.
      */
    public DetailedIncomeFinancialDocument obtainFromKeyValue(
        final Long keyValue
    ) {
        return this.obtain(new ReadonlyDetailedIncomeFinancialDocument.Key(keyValue));
    } //end obtainFromKeyValue()
}
