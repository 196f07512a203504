/*
 * Serves user absence types from memory: the first lookup loads all of them through a delegate
 * factory and indexes them by key, code and name. Every lookup runs checkCache_, which asks the
 * table manager whether the data is still current and rebuilds all indexes if it is not. List
 * queries clone the loaded array, optionally sort it, filter it by a Criteria and return a page.
 * The no-criteria overloads and count() filter on isActive equal to true inside ValidTime, while
 * the Criteria overloads use only the caller's criterion.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.UserAbsenceType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyUserAbsenceType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class UserAbsenceTypeFactory
    implements ReadonlyUserAbsenceType.Factory
{
    private Timestamp timeWhenCachePrimed_;
    /**
     * Looked up once per class by table name; when null the data is loaded on first use and never
     * refreshed.
     */
    private static final TableManager manager_ = TableManager.factory.obtainByTableName( "STD_UserAbsenceType" );

	protected ReadonlyUserAbsenceType.Factory factory()
	{
		return factory_;
	}

    /**
     * Obtains the delegate from ImplementorRegistry, keyed by the Factory interface; the protected
     * constructor receives it directly.
     */
    public UserAbsenceTypeFactory()
    {
        super();

        this.factory_ = (ReadonlyUserAbsenceType.Factory) ImplementorRegistry
                .instance()
                .implementorFor(ReadonlyUserAbsenceType.Factory.class);
    }

    protected UserAbsenceTypeFactory(
            ReadonlyUserAbsenceType.Factory factory)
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

        // The manager judges freshness against the moment the last load began.
        if( manager_.isCacheCurrent("STD_UserAbsenceType", timeWhenCachePrimed_))
        {
            return;
        }

        //Clear and re-initialize
        synchronized(this.codeCache_)
        {
            // initialize_ only adds entries, so the code and name maps are replaced with empty
            // ones first or removed types would stay reachable.
            this.codeCache_ = new TreeMap();
            synchronized(this.nameCache_)
            {
                this.nameCache_ = new TreeMap();
                synchronized(this.allCache_)
                {
                    synchronized(this.keyCache_)
                    {
                        // Cleared first because initialize_ returns immediately while keyCache_ is
                        // set.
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

        // Taken before the fetch, so later freshness checks measure from the start of this load.
        timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

        UserAbsenceType[] tempArray = this.factory_.obtain(Criteria.ANY);
        Map keyMap = new TreeMap();

        // Backwards iteration means the lower index wins on a duplicate key, code or name; e.g.
        // name "Leave" at indexes 0 and 3 resolves to index 0.
        for (int i = tempArray.length;--i >= 0;)
        {
            UserAbsenceType tempValue = tempArray[i];
            keyMap.put(tempValue.getKey(), tempValue);

            // if a user wishes to obtain objects by code
            // they must be certain this code is unique in the overall context
            if( tempValue.getCode() != null )
            {
                // Keyed by String.valueOf(code), while lookups pass the caller's string unchanged,
                // so the texts must match exactly.
                this.codeCache_.put(String.valueOf(tempValue.getCode()), tempValue);
            }

            if( tempValue.getName() != null )
            {
                this.nameCache_.put(String.valueOf(tempValue.getName()), tempValue);
            }
        }

        this.keyCache_ = keyMap;
        // allCache_ keeps the delegate's order, which sets the order of unsorted results and of
        // ties under a sort.
        this.allCache_ = tempArray;
    }

	public int count()
	{
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.count(criteria);
	}

    public UserAbsenceType[] obtain()
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public UserAbsenceType[] obtain(int fromIndex, int maxCount)
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, fromIndex, maxCount, null);
    }

    public UserAbsenceType[] obtain(int fromIndex, int maxCount, String orderBy)
    {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return this.obtain(criteria, fromIndex, maxCount, orderBy);
    }

	public int count(Criteria criteria)
	{
		// Counts by running the full query and taking the array length.
		UserAbsenceType[] dataObjects = this.obtain(criteria, 0, Integer.MAX_VALUE, null);
		return dataObjects.length;
	}

	public UserAbsenceType[] obtain(Criteria criteria)
	{
		return this.obtain(criteria, 0, Integer.MAX_VALUE, null );
	}

	public UserAbsenceType[] obtain(Criteria criteria, int fromIndex, int maxCount)
	{
		return this.obtain(criteria, fromIndex, maxCount, null );
	}

    public synchronized UserAbsenceType[] obtain(Criteria criteria, int fromIndex, int maxCount, String orderBy)
    {
        this.checkCache_();

        UserAbsenceType[] dataArray;

        synchronized (this.allCache_)
        {
            // note instead of using the cache array, we clone and then use the
            // array
            // this means that two calls to this method could have different
            // sorting specified independently of each other
            dataArray = allCache_.clone();

            if (orderBy != null)
            {
                Comparator comparator = new ObjectOrderByComparator(UserAbsenceType.class,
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
            // Filtering after the sort preserves the sorted order among matches.
            v.addAll(Arrays.asList(ObjectMatcher.filter(criteria, dataArray)));

            // Empty typed array returned when fromIndex is at or past the end, and used as the
            // template for toArray.
            dataArray = new ReadonlyUserAbsenceType[0];

            if( fromIndex < v.size() )
            {
                // A long sum keeps a maxCount of Integer.MAX_VALUE from overflowing: with 6
                // matches and fromIndex 4 the end is 6, returning elements 4 and 5. A negative
                // fromIndex, or an end below fromIndex, makes subList throw.
                maxCount = (int)Math.min( v.size(), (long)fromIndex+maxCount);
                dataArray = (UserAbsenceType[]) v.subList( fromIndex, maxCount ).toArray(dataArray);
            }
        }

        return dataArray;
    }

	/**
	 * Returns null for a key no loaded type has; a null key makes TreeMap.get throw
	 * NullPointerException.
	 */
	public synchronized UserAbsenceType obtain( UserAbsenceType.Key key )
	{
        this.checkCache_();

		UserAbsenceType result;

		synchronized( keyCache_ )
		{
			result = (UserAbsenceType) this.keyCache_.get(key);
		}

		return result;
	}

	public UserAbsenceType obtainFromKeyString(String key)
	{
		UserAbsenceType.Key realKey = ReadonlyUserAbsenceType.Key.valueOf(key);
		return this.obtain(realKey);
	}

    public UserAbsenceType obtainFromKeyValue( Long id )
    {
		UserAbsenceType.Key key = new ReadonlyUserAbsenceType.Key(id);
		return this.obtain(key);
    }

	/*
	 * attributes
	 */
	public synchronized UserAbsenceType obtainByCode( String code )
	{
		// Returns the type whose code text equals code, or null; among duplicates only one is
		// reachable, and a null code makes TreeMap.get throw.
		this.checkCache_();

		synchronized( this.codeCache_ )
		{
			return (UserAbsenceType) this.codeCache_.get(codeCacheKey(code));
		}
	}

    /**
     * Identity mapping that must match the String.valueOf form used when filling the map.
     */
    private static Object codeCacheKey( String code )
    {
        return code;
    }
	/**
	 * Same lookup against names, with the same duplicate and null rules.
	 */
	public synchronized UserAbsenceType obtainByName( String name )
	{
		this.checkCache_();

		UserAbsenceType result;

		synchronized( this.nameCache_ )
		{
			result = (UserAbsenceType) this.nameCache_.get(nameCacheKey(name));
		}

		return result;
	}

	private static Object nameCacheKey( String name )
	{
		return name;
	}

    /**
     * Null until loaded; also serves as the loaded flag for checkCache_ and initialize_.
     */
    private Map keyCache_ = null;
    private UserAbsenceType[] allCache_ = null;
	private Map codeCache_ = new TreeMap();
	private Map nameCache_ = new TreeMap();
    /**
     * Consulted only while loading; all lookups are answered from the caches above.
     */
    private ReadonlyUserAbsenceType.Factory factory_;

}
