/*
 * Serves history records of one table from memory, loading them all through a delegate factory on
 * first use and indexing them by key. Before each lookup checkCache_ asks the table manager
 * whether the load is still current and rebuilds everything if not. List queries clone the loaded
 * array, optionally sort it, filter it by a Criteria and return a page; the no-criteria overloads
 * and count() use Criteria.ANY. Histories of one owner are gathered lazily by scanning the loaded
 * array, and each owner's result is kept in ownerOwnerCache_ until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ReportEnrollmentProcessStatus;
import gov.va.med.term.access.ReportEnrollmentProcessStatusHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyReportEnrollmentProcessStatusHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ReportEnrollmentProcessStatusHistoryFactory
    implements ReadonlyReportEnrollmentProcessStatusHistory.Factory
{
    private Timestamp timeWhenCachePrimed_;
    /**
     * Looked up once per class by table name; when it is null the data is loaded on first use and
     * never refreshed.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName( "STD_ReportEnrollPrStatHistory" );

	protected ReadonlyReportEnrollmentProcessStatusHistory.Factory factory()
	{
		return factory_;
	}

    /**
     * Takes the record-supplying delegate from ImplementorRegistry, keyed by the Factory
     * interface; the protected constructor takes it directly.
     */
    public ReportEnrollmentProcessStatusHistoryFactory()
    {
        super();

        this.factory_ = (ReadonlyReportEnrollmentProcessStatusHistory.Factory) ImplementorRegistry
                .instance()
                .implementorFor(ReadonlyReportEnrollmentProcessStatusHistory.Factory.class);
    }

    protected ReportEnrollmentProcessStatusHistoryFactory(
            ReadonlyReportEnrollmentProcessStatusHistory.Factory factory)
    {
        super();

        this.factory_ = factory;
    }

    private synchronized void checkCache_()
    {
        // Nothing loaded yet, so load and skip the freshness check.
        if( this.keyCache_ == null )
        {
            initialize_();
            return;
        }

        if( manager_ == null )
        {
            return;
        }

        // Compares the table's state with the moment the last load began.
        if( manager_.isCacheCurrent("STD_ReportEnrollPrStatHistory", timeWhenCachePrimed_))
        {
            return;
        }

        //Clear and re-initialize
        synchronized(this.ownerOwnerCache_)
        {
            // Owner subsets are built from allCache_, so they are dropped here; otherwise they
            // would return arrays from the previous load.
            this.ownerOwnerCache_ = new TreeMap();
            synchronized(this.allCache_)
            {
                synchronized(this.keyCache_)
                {
                    // keyCache_ must be null before initialize_, which returns at once while it is
                    // set.
                    this.keyCache_ = null;
                    this.allCache_ = null;
                    this.initialize_();
                }
            }
        }
    }

    private synchronized void initialize_()
    {
        if( this.keyCache_ != null )
        {
            return;
        }

        // Stamped before the fetch, so later freshness checks measure from the start of this load.
        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        ReportEnrollmentProcessStatusHistory[] tempArray = this.factory_.obtain(Criteria.ANY);
        Map keyMap = new TreeMap();

        // Iterates backwards, so for a duplicate key the record with the lower index is put last
        // and wins; e.g. key K at indexes 1 and 4 maps to the record at index 1.
        for (int i = tempArray.length;--i >= 0;)
        {
            ReportEnrollmentProcessStatusHistory tempValue = tempArray[i];
            keyMap.put(tempValue.getKey(), tempValue);
        }

        this.keyCache_ = keyMap;
        // allCache_ keeps the delegate's order, which fixes the order of unsorted results, of ties
        // under a sort and of owner subsets.
        this.allCache_ = tempArray;
    }

	public int count()
	{
		// Criteria.ANY lets every loaded record count, with no activity or validity filter.
		Criteria criteria = Criteria.ANY;
		return this.count(criteria);
	}

    public ReportEnrollmentProcessStatusHistory[] obtain()
    {
		Criteria criteria = Criteria.ANY;
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public ReportEnrollmentProcessStatusHistory[] obtain(int fromIndex, int maxCount)
    {
		Criteria criteria = Criteria.ANY;
		return this.obtain(criteria, fromIndex, maxCount, null);
    }

    public ReportEnrollmentProcessStatusHistory[] obtain(int fromIndex, int maxCount, String orderBy)
    {
		Criteria criteria = Criteria.ANY;
		return this.obtain(criteria, fromIndex, maxCount, orderBy);
    }

	public int count(Criteria criteria)
	{
		// Counts by running the full query and taking the array length.
		ReportEnrollmentProcessStatusHistory[] dataObjects = this.obtain(criteria, 0, Integer.MAX_VALUE, null);
		return dataObjects.length;
	}

	public ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null );
	}

	public ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria, int fromIndex, int maxCount)
	{
		return this.obtain(criteria, fromIndex, maxCount, null );
	}

    public synchronized ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria, int fromIndex, int maxCount, String orderBy)
    {
        this.checkCache_();

        ReportEnrollmentProcessStatusHistory[] dataArray;

        synchronized (this.allCache_)
        {
            // note instead of using the cache array, we clone and then use the
            // array
            // this means that two calls to this method could have different
            // sorting specified independently of each other
            dataArray = allCache_.clone();

            if (orderBy != null)
            {
                Comparator comparator = new ObjectOrderByComparator(ReportEnrollmentProcessStatusHistory.class,
                        orderBy);

                // Arrays.sort guarantees stable ordering.
                // This means if the comparator returns "0" for two items because
                // it considers them of equal ordering that
                // the original initial ordering of those two items in the
                // original array will remain
                // undisturbed
                Arrays.sort(dataArray, comparator);
            }

            // dataArray now is sorted as specified
            // now extract from this array all objects that match the criteria
            // specified by the user
            Vector v = new Vector();
            // Filtering after the sort keeps the matched records in sorted order.
            v.addAll(Arrays.asList(ObjectMatcher.filter(criteria, dataArray)));

            // Empty typed array: the result when fromIndex is at or past the end, and the template
            // that lets toArray allocate an array of the same runtime type.
            dataArray = new ReadonlyReportEnrollmentProcessStatusHistory[0];

            if( fromIndex < v.size() )
            {
                // Summed as a long so an unbounded maxCount cannot overflow: with 8 matches,
                // fromIndex 2 and maxCount Integer.MAX_VALUE the end is min(8, 2147483649) = 8,
                // returning elements 2 to 7. A negative fromIndex, or an end below fromIndex,
                // makes subList throw.
                maxCount = (int)Math.min( v.size(), (long)fromIndex+maxCount);
                dataArray = (ReportEnrollmentProcessStatusHistory[]) v.subList( fromIndex, maxCount ).toArray(dataArray);
            }
        }

        return dataArray;
    }

	/**
	 * Returns null for a key no loaded record has; a null key makes TreeMap.get throw
	 * NullPointerException.
	 */
	public synchronized ReportEnrollmentProcessStatusHistory obtain( ReportEnrollmentProcessStatusHistory.Key key )
	{
        this.checkCache_();

		ReportEnrollmentProcessStatusHistory result;

		synchronized( keyCache_ )
		{
			result = (ReportEnrollmentProcessStatusHistory) this.keyCache_.get(key);
		}

		return result;
	}

	public ReportEnrollmentProcessStatusHistory obtainFromKeyString(String key)
	{
		ReportEnrollmentProcessStatusHistory.Key realKey = ReadonlyReportEnrollmentProcessStatusHistory.Key.valueOf(key);
		return this.obtain(realKey);
	}

    public ReportEnrollmentProcessStatusHistory obtainFromKeyValue( Long id )
    {
		ReportEnrollmentProcessStatusHistory.Key key = new ReadonlyReportEnrollmentProcessStatusHistory.Key(id);
		return this.obtain(key);
    }

	/*
	 * associations
	 */
	public synchronized ReportEnrollmentProcessStatusHistory[] obtain(ReportEnrollmentProcessStatus owner)
	{
		ReportEnrollmentProcessStatusHistory[] result;

		// Must run before the owner map is read, because a reload replaces that map.
		this.checkCache_();

		synchronized( ownerOwnerCache_ )
		{
			// Subsets are cached under owner.getKey() but matched on owner.getId(), so both must
			// identify the same owner.
			result = (ReportEnrollmentProcessStatusHistory[]) this.ownerOwnerCache_.get(owner.getKey());
			// if we haven't created a cached subset, we will have to create it.
			if( result == null )
			{
				// this scans every element of the entire set
				Vector v = new Vector();
				Long parentKey = owner.getId();
				// Scans in index order, so the subset keeps the delegate's order; each element
				// must be a ReadonlyReportEnrollmentProcessStatusHistory or the cast throws, and a
				// null owner id makes equals throw.
				for (int i = -1, imax = allCache_.length; ++i < imax;)
				{
					ReadonlyReportEnrollmentProcessStatusHistory obj = (ReadonlyReportEnrollmentProcessStatusHistory) allCache_[i];
					if( parentKey.equals(obj.getOwnerKey()) )
					{
						v.addElement(obj);
					}
				}
				// An empty array is cached too, so an owner with no history is not rescanned on
				// the next call.
				result = new ReportEnrollmentProcessStatusHistory[v.size()];
				v.copyInto(result);
				// Every caller for this owner gets this same array until the next reload, so
				// callers must not modify it.
				this.ownerOwnerCache_.put(owner.getKey(), result);
			}
		}

		return result;
	}

    /**
     * Null until loaded; checkCache_ and initialize_ both treat it as the loaded flag.
     */
    private Map keyCache_ = null;
    private ReportEnrollmentProcessStatusHistory[] allCache_ = null;
	private Map ownerOwnerCache_ = new TreeMap();
    /**
     * Consulted only while loading; lookups are answered from the caches above.
     */
    private ReadonlyReportEnrollmentProcessStatusHistory.Factory factory_;

}
