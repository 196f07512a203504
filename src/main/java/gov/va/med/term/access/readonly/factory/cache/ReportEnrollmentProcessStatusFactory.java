/*
 * Serves records of the status table from memory: the first lookup loads every record through a
 * delegate factory and indexes them by key, code and name. Every lookup first calls checkCache_,
 * which reloads all indexes when the table manager reports the cache as out of date. List queries
 * work on a clone of the loaded array: they optionally sort it, filter it by a Criteria and then
 * cut out a page. The no-criteria overloads and count() apply an isActive-equals-true criterion
 * wrapped in ValidTime, while the Criteria overloads apply only what the caller passes.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ReportEnrollmentProcessStatus;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyReportEnrollmentProcessStatus;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ReportEnrollmentProcessStatusFactory
    implements ReadonlyReportEnrollmentProcessStatus.Factory
{
    private Timestamp timeWhenCachePrimed_;
    /**
     * Looked up once per class by table name; when it is null the cache is loaded on first use and
     * never refreshed.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName( "STD_ReportEnrollPrStat" );

	protected ReadonlyReportEnrollmentProcessStatus.Factory factory()
	{
		return factory_;
	}

    /**
     * Gets the delegate that supplies the raw records from ImplementorRegistry, using the Factory
     * interface as the lookup key; the protected constructor below takes the delegate directly
     * instead.
     */
    public ReportEnrollmentProcessStatusFactory()
    {
        super();

        this.factory_ = (ReadonlyReportEnrollmentProcessStatus.Factory) ImplementorRegistry
                .instance()
                .implementorFor(ReadonlyReportEnrollmentProcessStatus.Factory.class);
    }

    protected ReportEnrollmentProcessStatusFactory(
            ReadonlyReportEnrollmentProcessStatus.Factory factory)
    {
        super();

        this.factory_ = factory;
    }

    /**
     * A null keyCache_ means nothing is loaded yet, so the method loads and skips the freshness
     * check.
     */
    private synchronized void checkCache_()
    {
        if( this.keyCache_ == null )
        {
            initialize_();
            return;
        }

        if( manager_ == null )
        {
            return;
        }

        // timeWhenCachePrimed_ marks when the last load began, and the manager judges freshness
        // against it.
        if( manager_.isCacheCurrent("STD_ReportEnrollPrStat", timeWhenCachePrimed_))
        {
            return;
        }

        //Clear and re-initialize
        synchronized(this.codeCache_)
        {
            // The code and name maps are swapped for empty ones because initialize_ only adds to
            // them and would otherwise keep entries for records that no longer exist.
            this.codeCache_ = new TreeMap();
            synchronized(this.nameCache_)
            {
                this.nameCache_ = new TreeMap();
                synchronized(this.allCache_)
                {
                    synchronized(this.keyCache_)
                    {
                        // keyCache_ must be null before initialize_ runs, since initialize_
                        // returns at once while it is set.
                        this.keyCache_ = null;
                        this.allCache_ = null;
                        this.initialize_();
                    }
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

        // Stamped before the fetch, so the next freshness check measures from the start of this
        // load.
        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        ReportEnrollmentProcessStatus[] tempArray = this.factory_.obtain(Criteria.ANY);
        Map keyMap = new TreeMap();

        // Walks backwards, so when two records share a key, code or name, the lower index is put
        // last and wins; e.g. code "A" at indexes 0 and 2 maps to the record at index 0.
        for (int i = tempArray.length;--i >= 0;)
        {
            ReportEnrollmentProcessStatus tempValue = tempArray[i];
            keyMap.put(tempValue.getKey(), tempValue);

            // if a user wishes to obtain objects by code
            // they must be certain this code is unique in the overall context
            if( tempValue.getCode() != null )
            {
                // Stored under String.valueOf(code), while lookups use the caller's string
                // unchanged, so both must have the same text.
                this.codeCache_.put(String.valueOf(tempValue.getCode()), tempValue);
            }

            if( tempValue.getName() != null )
            {
                this.nameCache_.put(String.valueOf(tempValue.getName()), tempValue);
            }
        }

        // allCache_ keeps the delegate's order, which is the order of unsorted results and of ties
        // under a sort.
        this.keyCache_ = keyMap;
        this.allCache_ = tempArray;
    }

	public int count()
	{
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.count(criteria);
	}

    public ReportEnrollmentProcessStatus[] obtain()
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public ReportEnrollmentProcessStatus[] obtain(int fromIndex, int maxCount)
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, fromIndex, maxCount, null);
    }

    public ReportEnrollmentProcessStatus[] obtain(int fromIndex, int maxCount, String orderBy)
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, fromIndex, maxCount, orderBy);
    }

	/**
	 * Counts by running the full query and taking the array length.
	 */
	public int count(Criteria criteria)
	{
		ReportEnrollmentProcessStatus[] dataObjects = this.obtain(criteria, 0, Integer.MAX_VALUE, null);
		return dataObjects.length;
	}

	public ReportEnrollmentProcessStatus[] obtain(Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null );
	}

	public ReportEnrollmentProcessStatus[] obtain(Criteria criteria, int fromIndex, int maxCount)
	{
		return this.obtain(criteria, fromIndex, maxCount, null );
	}

    public synchronized ReportEnrollmentProcessStatus[] obtain(Criteria criteria, int fromIndex, int maxCount, String orderBy)
    {
        this.checkCache_();

        ReportEnrollmentProcessStatus[] dataArray;

        synchronized (this.allCache_)
        {
            // note instead of using the cache array, we clone and then use the
            // array
            // this means that two calls to this method could have different
            // sorting specified independently of each other
            dataArray = allCache_.clone();

            if (orderBy != null)
            {
                Comparator comparator = new ObjectOrderByComparator(ReportEnrollmentProcessStatus.class,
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

            // This empty typed array is the result when fromIndex is at or past the end, and the
            // template for toArray, which then allocates an array of the same runtime type.
            dataArray = new ReadonlyReportEnrollmentProcessStatus[0];

            if( fromIndex < v.size() )
            {
                // The sum is computed as a long so an unbounded maxCount cannot overflow:
                // fromIndex 5 plus Integer.MAX_VALUE gives 2147483652, and min with a size of 10
                // yields 10. With size 10, fromIndex 3 and maxCount 4 the end is 7 and elements 3
                // to 6 are returned. A negative fromIndex, or a negative maxCount that puts the
                // end below fromIndex, makes subList throw.
                maxCount = (int)Math.min( v.size(), (long)fromIndex+maxCount);
                dataArray = (ReportEnrollmentProcessStatus[]) v.subList( fromIndex, maxCount ).toArray(dataArray);
            }
        }

        return dataArray;
    }

	/**
	 * Returns null when no loaded record has this key; a null key makes TreeMap.get throw
	 * NullPointerException.
	 */
	public synchronized ReportEnrollmentProcessStatus obtain( ReportEnrollmentProcessStatus.Key key )
	{
        this.checkCache_();

		ReportEnrollmentProcessStatus result;

		synchronized( keyCache_ )
		{
			result = (ReportEnrollmentProcessStatus) this.keyCache_.get(key);
		}

		return result;
	}

	public ReportEnrollmentProcessStatus obtainFromKeyString(String key)
	{
		ReportEnrollmentProcessStatus.Key realKey = ReadonlyReportEnrollmentProcessStatus.Key.valueOf(key);
		return this.obtain(realKey);
	}

    public ReportEnrollmentProcessStatus obtainFromKeyValue( Long id )
    {
		ReportEnrollmentProcessStatus.Key key = new ReadonlyReportEnrollmentProcessStatus.Key(id);
		return this.obtain(key);
    }

	/*
	 * attributes
	 */
	public synchronized ReportEnrollmentProcessStatus obtainByCode( String code )
	{
		// Returns the record whose code text equals code, or null; of several records sharing a
		// code only one is reachable, and a null code makes TreeMap.get throw.
		this.checkCache_();

		synchronized( this.codeCache_ )
		{
			return (ReportEnrollmentProcessStatus) this.codeCache_.get(codeCacheKey(code));
		}
	}

    /**
     * Identity mapping that must stay in step with the String.valueOf form used when the map is
     * filled.
     */
    private static Object codeCacheKey( String code )
    {
        return code;
    }
	/**
	 * Same lookup as obtainByCode but against names, with the same rule for duplicates and null.
	 */
	public synchronized ReportEnrollmentProcessStatus obtainByName( String name )
	{
		this.checkCache_();

		ReportEnrollmentProcessStatus result;

		synchronized( this.nameCache_ )
		{
			result = (ReportEnrollmentProcessStatus) this.nameCache_.get(nameCacheKey(name));
		}

		return result;
	}

	private static Object nameCacheKey( String name )
	{
		return name;
	}

    /**
     * Null until the first load and again briefly during a reload; checkCache_ and initialize_
     * both use it as the loaded flag.
     */
    private Map keyCache_ = null;
    /**
     * Filled together with keyCache_; queries read only clones of it.
     */
    private ReportEnrollmentProcessStatus[] allCache_ = null;
	private Map codeCache_ = new TreeMap();
	private Map nameCache_ = new TreeMap();
    /**
     * Consulted only while loading; every other lookup is answered from the maps above.
     */
    private ReadonlyReportEnrollmentProcessStatus.Factory factory_;

}
