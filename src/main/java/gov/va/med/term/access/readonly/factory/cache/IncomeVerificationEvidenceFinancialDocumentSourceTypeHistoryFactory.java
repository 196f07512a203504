/*
 * Serves read-only lookups of document source type history records from an in-memory snapshot that
 * is loaded in one pass from a delegate factory and reloaded when the table manager reports it
 * stale. Each method that reads the caches calls checkCache_ first. On first use that loads
 * through initialize_; otherwise it compares the stored prime time with the manager's view of the
 * table. Criteria queries sort, filter and page a copy of the loaded array, and key lookups use a
 * map built at load time. Per-owner lookups scan the array once per owner and keep the result in a
 * map that a reload discards. The cache-touching methods are synchronized on the instance.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentSourceType;
import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 *
 * <p>Description: Caching factory for IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory objects.</p>
 */
public class IncomeVerificationEvidenceFinancialDocumentSourceTypeHistoryFactory implements ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory
{
	private Timestamp timeWhenCachePrimed_;
	/**
	 * Looked up once per class by table name; if it is null, the snapshot loaded first is kept for
	 * the life of the instance.
	 */
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_DocumentSourceTypeHistory");
	private ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory factory_;
	private Map keyCache_ = null;
	private IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] arrayCache_ = null;
	/**
	 * Filled lazily by obtain(owner), one history array per owner key; initialize_ does not build
	 * it.
	 */
	private Map ownerOwnerCache_ = new TreeMap();
	protected ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory factory()
	{
		return factory_;
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistoryFactory()
	{
		factory_ = (ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory)ImplementorRegistry.instance()
			.implementorFor( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory.class );
	}

	protected IncomeVerificationEvidenceFinancialDocumentSourceTypeHistoryFactory( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory factory )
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
		else if ( manager_.isCacheCurrent("STD_DocumentSourceTypeHistory", timeWhenCachePrimed_) ) return;
		else
		{
			// Nobody else can read or write the naming caches during this critical section...
			synchronized ( ownerOwnerCache_ )
			{
				// Emptied before the reload so no per-owner array from the old snapshot survives;
				// entries are rebuilt on demand from the new array.
				ownerOwnerCache_ = new TreeMap();

				// We're going to wipe out this cache, so we have to
				// once again block anyone else from reading it ...
				synchronized ( arrayCache_ )
				{
					// For good measure, include the primary cache view...
					synchronized ( keyCache_ )
					{
						keyCache_ = null;
						arrayCache_ = null;
						initialize_();
					}
				}
			}
		}

	}

	private synchronized void initialize_()
	{
		// Runs its load only while the key map is null, which is why checkCache_ clears that map
		// before calling.
		if ( keyCache_ != null ) return; // Somebody else beat us...
		timeWhenCachePrimed_ = new Timestamp( System.currentTimeMillis() );
		IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] dbInstances = factory_.obtain(Criteria.ANY);

		Map key = new TreeMap();

		IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory instance;
		int cursor = dbInstances.length;
		// The reverse walk means that, of rows sharing a key, the one nearest the start of the
		// array is put last and stays in the map.
		while ( --cursor >= 0 )
		{
			instance = dbInstances[cursor];
			key.put(instance.getKey(),instance);
		}

		keyCache_ = key;
		arrayCache_ = dbInstances;
	}

	public int count()
	{
		// These defaults match every row and apply no active filter, so count() equals the number
		// of loaded rows.
		Criteria criteria = Criteria.ANY;
		return count( criteria );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain()
	{
		Criteria criteria = Criteria.ANY;
		return obtain( criteria, 0 , Integer.MAX_VALUE, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int start, int max)
	{
		Criteria criteria = Criteria.ANY;
		return obtain( criteria, start, max, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int start, int max, String sortPropertyName )
	{
		Criteria criteria = Criteria.ANY;
		return obtain( criteria, start, max, sortPropertyName );
	}

	public int count( Criteria criteria )
	{
		return obtain( criteria, 0, Integer.MAX_VALUE, null ).length;
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria)
	{
		return obtain( criteria, 0, Integer.MAX_VALUE, null );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria, int start, int max)
	{
		return obtain( criteria, start, max, null );
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain( Criteria criteria, int start, int max, String sortPropertyName )
	{
		checkCache_();
		synchronized ( arrayCache_ )
		{
			// A shallow copy: sorting reorders only this copy, leaving the cached array, and so
			// the per-owner scans, in load order.
			IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] candidates = arrayCache_.clone();
			if ( sortPropertyName != null )
			{
				ObjectOrderByComparator comparator =
					new ObjectOrderByComparator( IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.class, sortPropertyName );
				Arrays.sort( candidates, comparator );
			}
			Vector result = new Vector();
			result.addAll( Arrays.asList( ObjectMatcher.filter(criteria,candidates) ) );
			IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] array = new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[0];
			// Gives an empty array when start is at or past the match count; otherwise at most max
			// entries from start. For example, 3 matches with start 1 and max 10 give entries 1
			// and 2.
			if ( start < result.size() )
				array = (IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[])result.subList(start,
			    start + Math.min(result.size() - start, max) ).toArray(array);
			return array;
		}
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtain(IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key key)
	{
		checkCache_();
		// synchronizing here so we never capture a priming cache...
		synchronized ( keyCache_ )
		{
			// Returns null when no loaded row has this key.
			return (IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory)keyCache_.get(key);
		}
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyString(String keyString)
	{
		return obtain( ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key.valueOf(keyString) );
	}

	public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyValue(Long keyValue)
	{
		return obtain( new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key(keyValue) );
	}

	public synchronized IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain( IncomeVerificationEvidenceFinancialDocumentSourceType owner )
	{
		checkCache_();
		synchronized ( ownerOwnerCache_ )
		{
			// On a cache hit the stored array itself is returned, so every caller for one owner
			// shares the same array instance.
			IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] result = (IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[])ownerOwnerCache_.get(owner.getKey());
			if ( result != null )
				return result;
			else
			{
				// collect the history entries belonging to this owner
				Long ownerKey = owner.getId();

				Vector results = new Vector();
				ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory instance;
				Long instanceOwnerKey;
				// Scans in load order, so the result keeps the order in which rows came from the
				// delegate factory.
				for ( int cursor = 0, length = arrayCache_.length; cursor < length; cursor++ )
				{
					instance = (ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory)arrayCache_[cursor];
					instanceOwnerKey = instance.getOwnerKey();

					if ( ownerKey.equals(instanceOwnerKey) )
					{
						results.addElement(instance);
					}
				}
				// An owner with no rows gets a zero-length array, which is cached too, so later
				// calls skip the scan.
				result = new IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[results.size()];
				results.copyInto(result);
				// Stays cached under the owner's key until the next reload empties the map.
				ownerOwnerCache_.put(owner.getKey(),result);
				return result;
			}
		}
	}
}
