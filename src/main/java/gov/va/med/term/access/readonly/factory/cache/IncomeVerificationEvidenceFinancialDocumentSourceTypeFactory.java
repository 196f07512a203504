/*
 * Serves read-only lookups of document source type records from an in-memory snapshot that is
 * loaded in one pass from a delegate factory and reloaded when the table manager reports it stale.
 * Each method that reads the caches calls checkCache_ first. On first use that loads through
 * initialize_; after that it asks the manager whether the table changed since the stored prime
 * time. The snapshot is held as the loaded array for sorted, filtered and paged queries, and as
 * maps by key, code and name for single lookups. The cache-touching methods are synchronized on
 * the instance.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentSourceType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 *
 * <p>Description: Caching factory for IncomeVerificationEvidenceFinancialDocumentSourceType objects.</p>
 */
public class IncomeVerificationEvidenceFinancialDocumentSourceTypeFactory implements ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory
{
	/**
	 * Kept per instance, and each reload of this instance overwrites it.
	 */
	private Timestamp timeWhenCachePrimed_;
	/**
	 * Resolved once per class from the table name; when it is null, the first load is never
	 * refreshed.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DocumentSourceType");
	/**
	 * Source of the full record set: every load asks it for all rows with Criteria.ANY, and the
	 * public constructor takes it from ImplementorRegistry.
	 */
	private ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory factory_;
	private Map keyCache_ = null;
	private IncomeVerificationEvidenceFinancialDocumentSourceType[] arrayCache_ = null;
	/**
	 * The code and name maps are filled during initialize_, keyed by String.valueOf of each
	 * record's value; records whose code or name is null are left out.
	 */
	private Map codeCache_ = new TreeMap();
	private Map nameCache_ = new TreeMap();
	protected ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory factory()
	{
		return factory_;
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeFactory()
	{
		factory_ = (ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory)ImplementorRegistry.instance()
			.implementorFor( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory.class );
	}

	protected IncomeVerificationEvidenceFinancialDocumentSourceTypeFactory( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory factory )
	{
		factory_ = factory;
	}

	private synchronized void checkCache_()
	{
		if ( keyCache_ == null )
		{
			initialize_();
		}
		else if ( manager_ == null )
			return;
		else if ( manager_.isCacheCurrent("STD_DocumentSourceType", timeWhenCachePrimed_) ) return;
		else
		{
			// Nobody else can read or write the naming caches during this critical section...
			synchronized ( codeCache_ )
			{
				// Fresh maps go in before initialize_, which adds to whatever code and name maps
				// are current, so entries from the old snapshot do not carry over.
				codeCache_ = new TreeMap();
				synchronized ( nameCache_ )
				{
					nameCache_ = new TreeMap();

					// We're going to wipe out this cache, so we have to
					// once again block anyone else from reading it ...
					synchronized ( arrayCache_ )
					{
						// For good measure, include the primary cache view...
						synchronized ( keyCache_ )
						{
							// Clearing the key map is required, since initialize_ returns at once
							// while it is non-null.
							keyCache_ = null;
							arrayCache_ = null;
							initialize_();
						}
					}
				}
			}
		}

	}

	private synchronized void initialize_()
	{
		if ( keyCache_ != null ) return; // Somebody else beat us...
		// Stamped before the fetch; checkCache_ later passes this time to the manager to test
		// staleness.
		timeWhenCachePrimed_ = new Timestamp( System.currentTimeMillis() );
		IncomeVerificationEvidenceFinancialDocumentSourceType[] dbInstances = factory_.obtain(Criteria.ANY);

		Map key = new TreeMap();

		IncomeVerificationEvidenceFinancialDocumentSourceType instance;
		int cursor = dbInstances.length;
		// Walks from the last row to the first, so when two rows share a key, code or name, the
		// one earlier in the array is stored last and wins. For example, rows are visited as
		// indexes 2, 1, 0; if indexes 2 and 0 share code "A", index 0 stays in the code map.
		while ( --cursor >= 0 )
		{
			instance = dbInstances[cursor];
			key.put(instance.getKey(),instance);

			if ( instance.getCode() != null )
				codeCache_.put(String.valueOf(instance.getCode()),instance);
			if ( instance.getName() != null )
				nameCache_.put(String.valueOf(instance.getName()),instance);
		}

		keyCache_ = key;
		arrayCache_ = dbInstances;
	}

	public int count()
	{
		// Default criteria, isActive equal to TRUE wrapped in Criteria.ValidTime, are shared by
		// the no-argument and paging overloads; the Criteria overloads apply only what the caller
		// passes.
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal("isActive",Boolean.TRUE) );
		return count( criteria );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain()
	{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal("isActive",Boolean.TRUE) );
		return obtain( criteria, 0 , Integer.MAX_VALUE, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(int start, int max)
	{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal("isActive",Boolean.TRUE) );
		return obtain( criteria, start, max, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(int start, int max, String sortPropertyName )
	{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal("isActive",Boolean.TRUE) );
		return obtain( criteria, start, max, sortPropertyName );
	}

	public int count( Criteria criteria )
	{
		// Builds the full filtered result and takes its length, so counting costs as much as a
		// full query.
		return obtain( criteria, 0, Integer.MAX_VALUE, null ).length;
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(Criteria criteria)
	{
		return obtain( criteria, 0, Integer.MAX_VALUE, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(Criteria criteria, int start, int max)
	{
		return obtain( criteria, start, max, null );
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain( Criteria criteria, int start, int max, String sortPropertyName )
	{
		checkCache_();
		synchronized ( arrayCache_ )
		{
			// A shallow copy, so the sort below reorders only the copy and the cached array keeps
			// its load order.
			IncomeVerificationEvidenceFinancialDocumentSourceType[] candidates = arrayCache_.clone();
			if ( sortPropertyName != null )
			{
				ObjectOrderByComparator comparator =
					new ObjectOrderByComparator( IncomeVerificationEvidenceFinancialDocumentSourceType.class, sortPropertyName );
				Arrays.sort( candidates, comparator );
			}
			Vector result = new Vector();
			result.addAll( Arrays.asList( ObjectMatcher.filter(criteria,candidates) ) );
			IncomeVerificationEvidenceFinancialDocumentSourceType[] array = new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType[0];
			// When start is at or beyond the match count, the result is an empty array; otherwise
			// the end is clamped to the size. For example, 4 matches with start 2 and max 5 give
			// subList(2, 2 + min(2, 5)), which holds elements 2 and 3.
			if ( start < result.size() )
				array = (IncomeVerificationEvidenceFinancialDocumentSourceType[])result.subList(start,
			    start + Math.min(result.size() - start, max) ).toArray(array);
			return array;
		}
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceType obtain(IncomeVerificationEvidenceFinancialDocumentSourceType.Key key)
	{
		checkCache_();
		// synchronizing here so we never capture a priming cache...
		synchronized ( keyCache_ )
		{
			return (IncomeVerificationEvidenceFinancialDocumentSourceType)keyCache_.get(key);
		}
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType obtainFromKeyString(String keyString)
	{
		return obtain( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Key.valueOf(keyString) );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceType obtainFromKeyValue(Long keyValue)
	{
		return obtain( new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Key(keyValue) );
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceType obtainByCode(String code)
	{
		checkCache_();
		synchronized ( codeCache_ )
		{
			// codeCacheKey returns the code unchanged, so the lookup is an exact, case-sensitive
			// match in the TreeMap; a null code makes TreeMap.get throw NullPointerException.
			return (IncomeVerificationEvidenceFinancialDocumentSourceType)codeCache_.get(codeCacheKey(code));
		}
	}

	private static Object codeCacheKey( String code )
	{
		return code;
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceType obtainByName(String name)
	{
		checkCache_();
		synchronized ( nameCache_ )
		{
			return (IncomeVerificationEvidenceFinancialDocumentSourceType)nameCache_.get(nameCacheKey(name));
		}
	}

	private static Object nameCacheKey( String name )
	{
		return name;
	}
}
