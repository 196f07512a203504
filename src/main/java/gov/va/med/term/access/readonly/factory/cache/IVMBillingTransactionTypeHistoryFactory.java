/*
 * Serves billing transaction type history rows from an in-memory snapshot that a delegate factory
 * supplies in full, so queries after the load read memory. Every public read first reaches
 * checkCache_, which loads the snapshot on first use and, when a table manager exists and reports
 * it stale, discards it and reloads. The snapshot is kept twice: as the delegate's array for
 * filtered, sorted, paged queries, and as a key-indexed map for single lookups. A per-owner memo
 * of child arrays sits beside them, and all reads and rebuilds pass through methods synchronized
 * on the factory instance.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMBillingTransactionType;
import gov.va.med.term.access.IVMBillingTransactionTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMBillingTransactionTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;

public class IVMBillingTransactionTypeHistoryFactory implements ReadonlyIVMBillingTransactionTypeHistory.Factory
{
	// 
	// fields
	// 
	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_BillingTransTypeHistory");
	/**
	 * Kept per instance, so each instance's stamp dates its own rebuild.
	 */
	private Timestamp timeWhenCachePrimed_; 
	/**
	 * Delegate used only to fetch the full row set when the cache is loaded.
	 */
	private ReadonlyIVMBillingTransactionTypeHistory.Factory factory_;

	// 
	// cache fields
	// 
	private java.util.Map mCache_ = null;
	private IVMBillingTransactionTypeHistory[] aCache_ = null;
	/**
	 * Memo from owner key to that owner's rows; it is replaced by an empty map on each rebuild, so
	 * no list from an old snapshot is served.
	 */
	private java.util.Map ownerOwnerCache_ = new java.util.TreeMap();

	// 
	// accessors
	// 
	protected ReadonlyIVMBillingTransactionTypeHistory.Factory factory()
	{
		return factory_;
	}

	// 
	// constructor
	// 
	public IVMBillingTransactionTypeHistoryFactory()
	{
		this.factory_ = (ReadonlyIVMBillingTransactionTypeHistory.Factory) ImplementorRegistry.instance().implementorFor(ReadonlyIVMBillingTransactionTypeHistory.Factory.class);
	}

	protected IVMBillingTransactionTypeHistoryFactory(ReadonlyIVMBillingTransactionTypeHistory.Factory factory)
	{
		this.factory_ = factory;
	}

	// 
	// cache section
	// 
	private synchronized void checkCache_()
	{
		// A null map means nothing is loaded yet; after that, the table manager judges the
		// snapshot stamped at timeWhenCachePrimed_.
		if (mCache_ == null)
		{
			initialize_();
		}
		else if (manager_ == null)
		{
			// no table manager, so the cache never expires
		}
		else if (manager_.isCacheCurrent("STD_BillingTransTypeHistory", timeWhenCachePrimed_))
		{
			// cache is still current
		}
		else
		{
			// invalidate the whole cache and rebuild it
			synchronized (ownerOwnerCache_)
			{
				ownerOwnerCache_ = new java.util.TreeMap();
				synchronized (aCache_)
				{
					synchronized (mCache_)
					{
						// Nulling the map first is required, since initialize_ returns at once
						// while a map exists and would keep the stale snapshot.
						mCache_ = null;
						aCache_ = null;
						initialize_();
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

		// Stamped before the fetch, so the time is no later than the moment the data is read.
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
		IVMBillingTransactionTypeHistory[] instances = factory_.obtain(Criteria.ANY);
		java.util.Map localMap = new java.util.TreeMap();
		// Walking from the end means that for a repeated key the lower-index row is put last and
		// kept: with rows 0 and 3 sharing a key, row 0 stays.
		for (int i = instances.length ; --i >= 0 ; )
		{
			IVMBillingTransactionTypeHistory instance = instances[i];
			Object mapKey = instance.getKey();
			localMap.put(mapKey, instance);
		}

		// Set only once the map is complete, so a fetch that throws leaves mCache_ null and the
		// next read retries the load.
		mCache_ = localMap;
		aCache_ = instances;
	}

	// 
	// methods from interfaces
	// 

	// facaded collection methods
	public int count()
	{
		Criteria crit = Criteria.ANY;
		return count(crit);
	}

	public IVMBillingTransactionTypeHistory[] obtain()
	{
		Criteria crit = Criteria.ANY;
		return obtain(crit, 0, Integer.MAX_VALUE, null);
	}

	public IVMBillingTransactionTypeHistory[] obtain(int firstPosition, int count)
	{
		Criteria crit = Criteria.ANY;
		return obtain(crit, firstPosition, count, null);
	}

	public IVMBillingTransactionTypeHistory[] obtain(int firstPosition, int count, String orderBy)
	{
		Criteria crit = Criteria.ANY;
		return obtain(crit, firstPosition, count, orderBy);
	}

	public int count(Criteria criteria)
	{
		// Counting runs the full query and takes the length of the result.
		return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}

	public IVMBillingTransactionTypeHistory[] obtain(Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public IVMBillingTransactionTypeHistory[] obtain(Criteria criteria, int firstPosition, int count)
	{
		return obtain(criteria, firstPosition, count, null);
	}

	public synchronized IVMBillingTransactionTypeHistory[] obtain(Criteria criteria, int firstPosition, int count, String orderBy)
	{
		try
		{
			IVMBillingTransactionTypeHistory[] instances;

			checkCache_();

			IVMBillingTransactionTypeHistory[] instancesClone;
			IVMBillingTransactionTypeHistory[] results;
			synchronized (aCache_)
			{
				// sort and filter a shallow copy of the cache
				instances = aCache_;
				instancesClone = instances.clone();

				if (orderBy != null)
				{
					java.util.Comparator comparator = new ObjectOrderByComparator(IVMBillingTransactionTypeHistory.class, orderBy);
					java.util.Arrays.sort(instancesClone, comparator);
				}

				java.util.Vector vectorClone = new java.util.Vector();
				vectorClone.addAll(Arrays.asList(ObjectMatcher.filter(criteria, instancesClone)));
				results = new ReadonlyIVMBillingTransactionTypeHistory[0];
				if (firstPosition < vectorClone.size())
				{
					// The end is computed in long so a count of Integer.MAX_VALUE cannot overflow:
					// with firstPosition 5 and 12 matches, min(12, 5 + 2147483647) is 12 and rows
					// 5 to 11 come back.
					java.util.List subList = vectorClone.subList(firstPosition, (int) Math.min(vectorClone.size(), (long) firstPosition + count));
					results = (IVMBillingTransactionTypeHistory[]) subList.toArray(results);
				}
			}
			return results;
		}
		catch (Throwable thrown)
		{
			throw rethrow(thrown);
		}
	}

	public synchronized IVMBillingTransactionTypeHistory obtain(IVMBillingTransactionTypeHistory.Key key)
	{
		checkCache_();
		IVMBillingTransactionTypeHistory instance;
		synchronized(mCache_)
		{
			instance = (IVMBillingTransactionTypeHistory) mCache_.get(key);
		}
		return instance;
	}
	public IVMBillingTransactionTypeHistory obtainFromKeyString(String key)
	{
		return obtain(ReadonlyIVMBillingTransactionTypeHistory.Key.valueOf(key));
	}
	public IVMBillingTransactionTypeHistory obtainFromKeyValue(Long id)
	{
		return obtain(new ReadonlyIVMBillingTransactionTypeHistory.Key(id));
	}

	// cached foreign collection method
	
	public synchronized IVMBillingTransactionTypeHistory[] obtain(IVMBillingTransactionType owner)
	{
		// The first request for an owner scans every cached row, comparing owner.getId() with each
		// row's owner key, and memoizes the result, even when it is empty, until the next rebuild.
		// Every caller gets that same stored array, so writing into it changes later results.
		checkCache_();
		IVMBillingTransactionTypeHistory[] ret;
		synchronized(ownerOwnerCache_)
		{
			ret = (IVMBillingTransactionTypeHistory[])ownerOwnerCache_.get(owner.getKey());
			if (ret == null)
			{
				Long ownerID = owner.getId();
				java.util.Vector results = new java.util.Vector();
				for (int partialSearchCount = aCache_.length, i = -1 ; ++i < partialSearchCount ; )
				{
					ReadonlyIVMBillingTransactionTypeHistory sourceBean = (ReadonlyIVMBillingTransactionTypeHistory) aCache_[i];
					Long targetOwnerID = sourceBean.getOwnerKey();
					// An owner whose getId() is null throws NullPointerException here; rows with a
					// null owner key never match.
					if (ownerID.equals(targetOwnerID))
					{
						results.addElement(sourceBean);
					}
				}
				ret = new IVMBillingTransactionTypeHistory[results.size()];
				results.copyInto(ret);
				ownerOwnerCache_.put(owner.getKey(), ret);
			}
		}
		return ret;
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// T is inferred as RuntimeException at the call site, so checked throwables leave
		// undeclared; the method never returns.
		throw (T) thrown;
	}
}
