/*
 * Serves preliminary decision type rows from an in-memory snapshot fetched in full from a delegate
 * factory, offering lookups by key, code and name and criteria queries over the cached array. Each
 * public read goes through checkCache_, which loads the snapshot on first use. If a table manager
 * exists and reports the snapshot stale, checkCache_ drops the code and name indexes and reloads
 * everything. Both indexes are filled while the key map is built, so all of them come from one
 * fetch. The no-argument query and count forms supply their own isActive filter, while the
 * Criteria overloads use the caller's criteria as given.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMCasePreliminaryDecisionType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMCasePreliminaryDecisionType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;

public class IVMCasePreliminaryDecisionTypeFactory implements ReadonlyIVMCasePreliminaryDecisionType.Factory
{
	// 
	// fields
	// 
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_IVMDecisionType");
	/**
	 * Kept per instance, so each instance's stamp dates its own rebuild.
	 */
	private Timestamp timeWhenCachePrimed_; 
	private ReadonlyIVMCasePreliminaryDecisionType.Factory factory_;

	// 
	// cache fields
	// 
	private java.util.Map mCache_ = null;
	private IVMCasePreliminaryDecisionType[] aCache_ = null;
	/**
	 * Index from the String.valueOf form of each row's code, skipping rows whose code is null. It
	 * is replaced rather than cleared on rebuild, and initialize_ adds to whichever map is
	 * current.
	 */
	private java.util.Map codeCache_ = new java.util.TreeMap();
	private java.util.Map nameCache_ = new java.util.TreeMap();

	// 
	// accessors
	// 
	protected ReadonlyIVMCasePreliminaryDecisionType.Factory factory()
	{
		return factory_;
	}

	// 
	// constructor
	// 
	public IVMCasePreliminaryDecisionTypeFactory()
	{
		this.factory_ = (ReadonlyIVMCasePreliminaryDecisionType.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyIVMCasePreliminaryDecisionType.Factory.class);
	}

	protected IVMCasePreliminaryDecisionTypeFactory(ReadonlyIVMCasePreliminaryDecisionType.Factory factory)
	{
		this.factory_ = factory;
	}

	// 
	// cache section
	// 

	private synchronized void checkCache_()
	{
		// Loads on first use; otherwise the table manager decides whether the snapshot stamped at
		// timeWhenCachePrimed_ is still usable.
		if (mCache_ == null)
		{
			initialize_();
		}
		else if (manager_ == null)
		{
			// no table manager, so the cache never expires
		}
		else if (manager_.isCacheCurrent("STD_IVMDecisionType", timeWhenCachePrimed_))
		{
			// cache is still current
		}
		else
		{
			// invalidate the whole cache and rebuild it
			synchronized (codeCache_)
			{
				// Both indexes are swapped for empty maps before reloading, since initialize_ only
				// adds entries and would leave behind codes and names of rows that no longer
				// exist.
				codeCache_ = new java.util.TreeMap();
				synchronized (nameCache_)
				{
					nameCache_ = new java.util.TreeMap();
					synchronized (aCache_)
					{
						synchronized (mCache_)
						{
							// Nulling the map is what lets initialize_ reload, because it returns
							// immediately while a map is present.
							mCache_ = null;
							aCache_ = null;
							initialize_();
						}
					}
				}
			}
		}
	}

	private synchronized void initialize_()
	{
		// could be called twice off a blocked thread...
		if (mCache_ != null)
		{
			return;
		}

		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IVMCasePreliminaryDecisionType[] instances = factory_.obtain(Criteria.ANY);
		java.util.Map localMap = new java.util.TreeMap();
		// Iterates from the last row down, so for a repeated key, code or name the lowest-index
		// row is written last and kept: rows 1 and 4 sharing a code leave row 1 in the code index.
		for (int i = instances.length ; --i >= 0 ; )
		{
			IVMCasePreliminaryDecisionType instance = instances[i];
			Object mapKey = instance.getKey();
			localMap.put(mapKey, instance);

			if (instance.getCode() != null)
			{
				codeCache_.put(String.valueOf(instance.getCode()), instance);
			}

			if (instance.getName() != null)
			{
				nameCache_.put(String.valueOf(instance.getName()), instance);
			}

		}

		// Assigned only after the loop, so a fetch that throws leaves mCache_ null and the next
		// read retries.
		mCache_ = localMap;
		aCache_ = instances;
	}

	// 
	// methods from interfaces
	// 

	// facaded collection methods
	public int count()
	{
		// The no-argument forms wrap an isActive equal to TRUE test in Criteria.ValidTime, so they
		// can return fewer rows than obtain(Criteria.ANY).
		Criteria crit = new Criteria.ValidTime( new Criteria.Equal("isActive", Boolean.TRUE) );
		return count(crit);
	}

	public IVMCasePreliminaryDecisionType[] obtain()
	{
		Criteria crit = new Criteria.ValidTime( new Criteria.Equal("isActive", Boolean.TRUE) );
		return obtain(crit, 0, Integer.MAX_VALUE, null);
	}

	public IVMCasePreliminaryDecisionType[] obtain(int firstPosition, int count)
	{
		Criteria crit = new Criteria.ValidTime( new Criteria.Equal("isActive", Boolean.TRUE) );
		return obtain(crit, firstPosition, count, null);
	}

	public IVMCasePreliminaryDecisionType[] obtain(int firstPosition, int count, String orderBy)
	{
		Criteria crit = new Criteria.ValidTime( new Criteria.Equal("isActive", Boolean.TRUE) );
		return obtain(crit, firstPosition, count, orderBy);
	}

	public int count(Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}

	public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int firstPosition, int count)
	{
		return obtain(criteria, firstPosition, count, null);
	}

	/**
	 * Filters a clone of the cached array, sorted first when orderBy is set, and returns at most
	 * count matches starting at firstPosition; a start at or past the match count yields an empty
	 * array.
	 */
	public synchronized IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int firstPosition, int count, String orderBy)
	{
		try
		{
			IVMCasePreliminaryDecisionType[] instances;

			checkCache_();

			IVMCasePreliminaryDecisionType[] instancesClone;
			IVMCasePreliminaryDecisionType[] results;
			synchronized (aCache_)
			{
				// sort and filter a shallow copy of the cache
				instances = aCache_;
				instancesClone = instances.clone();

				if (orderBy != null)
				{
					java.util.Comparator comparator = new ObjectOrderByComparator(IVMCasePreliminaryDecisionType.class, orderBy);
					java.util.Arrays.sort(instancesClone, comparator);
				}

				java.util.Vector vectorClone = new java.util.Vector();
				vectorClone.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instancesClone)));
				results = new ReadonlyIVMCasePreliminaryDecisionType[0];
				if (firstPosition < vectorClone.size())
				{
					// The long addition keeps the end from overflowing: with firstPosition 3,
					// count Integer.MAX_VALUE and 10 matches, min(10, 2147483650) is 10, so rows 3
					// through 9 are returned.
					java.util.List subList = vectorClone.subList(firstPosition, (int) Math.min(vectorClone.size(), (long) firstPosition + count));
					results = (IVMCasePreliminaryDecisionType[]) subList.toArray(results);
				}
			}
			return results;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public synchronized IVMCasePreliminaryDecisionType obtain(IVMCasePreliminaryDecisionType.Key key)
	{
		checkCache_();
		IVMCasePreliminaryDecisionType instance;
		synchronized(mCache_)
		{
			instance = (IVMCasePreliminaryDecisionType) mCache_.get(key);
		}
		return instance;
	}
	public IVMCasePreliminaryDecisionType obtainFromKeyString(String key)
	{
		return obtain(ReadonlyIVMCasePreliminaryDecisionType.Key.valueOf(key));
	}
	public IVMCasePreliminaryDecisionType obtainFromKeyValue(Long id)
	{
		return obtain(new ReadonlyIVMCasePreliminaryDecisionType.Key(id));
	}

	// obtains for uniquely-indexed fields
	public synchronized IVMCasePreliminaryDecisionType obtainByCode(String code)
	{
		// Looks the code up unchanged in the code index. A code with no row gives null, and a null
		// code makes the TreeMap throw NullPointerException.
		checkCache_();
		IVMCasePreliminaryDecisionType instance;
		synchronized(codeCache_)
		{
			instance = (IVMCasePreliminaryDecisionType) codeCache_.get(codeCacheKey(code));
		}
		return instance;
	}

	/**
	 * Identity mapping, so a lookup matches only a string equal to the stored String.valueOf form
	 * of the code.
	 */
	private static Object codeCacheKey(String code)
	{
		return code;
	}
	public synchronized IVMCasePreliminaryDecisionType obtainByName(String name)
	{
		checkCache_();
		IVMCasePreliminaryDecisionType instance;
		synchronized(nameCache_)
		{
			// Same lookup against the name index, with the same null behaviour.
			instance = (IVMCasePreliminaryDecisionType) nameCache_.get(nameCacheKey(name));
		}
		return instance;
	}

	private static Object nameCacheKey(String name)
	{
		return name;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast, with T inferred as RuntimeException, lets checked throwables pass
		// undeclared; the method always throws.
		throw (T) thrown;
	}
}
