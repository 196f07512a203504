/*
 * Holds every person merge status history row in memory, loaded through a delegate factory, and
 * serves queries from that copy. initialize_ fills a key map and the full array from one
 * obtain(Criteria.ANY) call and records the priming time. checkCache_, run at the start of each
 * query, reloads everything when the table manager says the table changed since then. Rows can
 * also be fetched per owning person merge status; those per-owner lists are computed on first
 * request and kept in a third map until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.PersonMergeStatus;
import gov.va.med.term.access.PersonMergeStatusHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyPersonMergeStatusHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Caching implementation of the ReadonlyPersonMergeStatusHistory.Factory interface, loading its data
 * through the implementor registered for that interface.
 */
public class PersonMergeStatusHistoryFactory implements ReadonlyPersonMergeStatusHistory.Factory
{
  /**
   * Kept per instance, like the caches it dates.
   */
  private Timestamp timeWhenCachePrimed_;

  //// Static fields

  private static final TableManager manager_ = 
                                      TableManager.factory.obtainByTableName("STD_PersonMergeStatusHistory");

  //// Instance fields

  private ReadonlyPersonMergeStatusHistory.Factory factory_;
  /**
   * Key-to-row map whose null value marks the caches as unprimed; initialize_ returns early while
   * it is set.
   */
  private Map mCache_ = null;
  private PersonMergeStatusHistory[] aCache_ = null;
  /**
   * Maps an owner key to the array of that owner's history rows. obtain(PersonMergeStatus) fills
   * it lazily; initialize_ never touches it.
   */
  private Map ownerOwnerCache_ = new TreeMap();

  protected ReadonlyPersonMergeStatusHistory.Factory factory()
  {
    return factory_;
  }

  public PersonMergeStatusHistoryFactory()
  {
     factory_ = (ReadonlyPersonMergeStatusHistory.Factory)ImplementorRegistry.instance().
         implementorFor(ReadonlyPersonMergeStatusHistory.Factory.class);
  }

  protected PersonMergeStatusHistoryFactory(ReadonlyPersonMergeStatusHistory.Factory impl)
  {
    factory_ = impl;
  }

  // Primes the caches, or reloads them when the table changed since they were primed
  private synchronized void checkCache_()
  {
    if (mCache_ == null)
    {
      initialize_();
    }
    else
    {
      // With no table manager, a primed cache is never reloaded.
      if (manager_ == null) return;

      if (manager_.isCacheCurrent("STD_PersonMergeStatusHistory", timeWhenCachePrimed_)) return;

      synchronized (ownerOwnerCache_)
      {
        // Replacing the per-owner map drops lists computed from the old rows; keeping it would
        // hand out stale arrays after the reload.
        ownerOwnerCache_ = new TreeMap();
        synchronized (aCache_)
        {
          synchronized (mCache_)
          {
            // mCache_ must be null before initialize_ is called, or it returns without loading.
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
    if (mCache_ != null) return;

    timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

    PersonMergeStatusHistory[] array = factory_.obtain(Criteria.ANY);
    Map map = new TreeMap();
    int i = array.length;

    // Iterates from the end, so of rows sharing a key, the one at the lower index ends up in the
    // map.
    while (--i>= 0)
    {
      PersonMergeStatusHistory instance = array[i];

      map.put(instance.getKey(), instance);
    }

    mCache_ = map;
    aCache_ = array;
  }

  public int count()
  {
    // Default queries here match every row, with no active or valid-time filter.
    return count(Criteria.ANY);
  }

  public PersonMergeStatusHistory[] obtain()
  {
    return obtain(Criteria.ANY, 
      0, Integer.MAX_VALUE, null);
  }

  public PersonMergeStatusHistory[] obtain(int startIndex, int maxResults)
  {
    return obtain(Criteria.ANY, 
      startIndex, maxResults, null);
  }

  public PersonMergeStatusHistory[] obtain(int startIndex, int maxResults, String orderBy)
  {
    return obtain(Criteria.ANY, 
      startIndex, maxResults, orderBy);
  }

  public int count(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
  }

  public PersonMergeStatusHistory[] obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public PersonMergeStatusHistory[] obtain(Criteria criteria, int startIndex, int maxResults)
  {
    return obtain(criteria, startIndex, maxResults, null);
  }

  public synchronized PersonMergeStatusHistory[] obtain(Criteria criteria, int startIndex, int maxResults, String orderBy)
  {
    try
    {
      PersonMergeStatusHistory[] results = null;

      checkCache_();

      synchronized (aCache_)
      {
        // The clone keeps sorting from reordering the shared array that the per-owner scan and
        // other callers read.
        results = aCache_.clone();

        if (orderBy != null)
        {
          ObjectOrderByComparator comparator = new ObjectOrderByComparator(PersonMergeStatusHistory.class, orderBy);

          Arrays.sort(results, comparator);
        }

        Vector source = new Vector();
        source.addAll(Arrays.asList(ObjectMatcher.filter(criteria, results)));
        results = new ReadonlyPersonMergeStatusHistory[0];
        // A start at or beyond the match count gives an empty array; a negative start makes
        // subList throw IndexOutOfBoundsException.
        if (startIndex < source.size())
        {
          // The long arithmetic keeps startIndex + Integer.MAX_VALUE from overflowing. With 10
          // matches, start 8 and max 5, the end is min(10, 13) = 10, and two rows come back.
          results = (PersonMergeStatusHistory[])source.subList(startIndex, (int)Math.min((long)source.size(), (long)startIndex + maxResults)).toArray(results);
        }
      }

      return results;
    }
    catch (Throwable thrown)
    {
      // Every throwable is rethrown unchanged, checked ones included.
      throw sneakyThrow(thrown);
    }
  }

  public synchronized PersonMergeStatusHistory obtain(PersonMergeStatusHistory.Key key)
  {
    checkCache_();

    PersonMergeStatusHistory result = null;

    synchronized (mCache_)
    {
      result = (PersonMergeStatusHistory)mCache_.get(key);
    }

    return result;
  }

  public PersonMergeStatusHistory obtainFromKeyString(String stringValue)
  {
    return obtain(ReadonlyPersonMergeStatusHistory.Key.valueOf(stringValue));
  }

  public PersonMergeStatusHistory obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlyPersonMergeStatusHistory.Key(keyValue));
  }

  public synchronized PersonMergeStatusHistory[] obtain(PersonMergeStatus owner)
  {
    checkCache_();

    PersonMergeStatusHistory[] results = null;

    synchronized (ownerOwnerCache_)
    {
      // Lists are memoized by the owner's key. An owner with no history stores an empty, non-null
      // array, so the scan runs only once per owner per load.
      results = (PersonMergeStatusHistory[])ownerOwnerCache_.get(owner.getKey());

      if (results == null)
      {
        // Matches compare the owner's id with each row's owner key, so the owner and its id must
        // be non-null or this throws NullPointerException.
        Long id = owner.getId();
        Vector union = new Vector();
        int i = -1;
        int n = aCache_.length;

        while (++i < n)
        {
          ReadonlyPersonMergeStatusHistory item = (ReadonlyPersonMergeStatusHistory)aCache_[i];
          Long value = item.getOwnerKey();

          // Rows with a null owner key never match.
          if (id.equals(value))
          {
            union.addElement(item);
          }
        }

        results = new PersonMergeStatusHistory[union.size()];
        union.copyInto(results);
        // The same array is returned to every later caller for this owner, so changing its
        // elements changes the cache.
        ownerOwnerCache_.put(owner.getKey(), results);
      }
    }

    return results;
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // T is inferred as RuntimeException at the call site, letting checked throwables pass without
    // a throws clause; the return type only lets callers write throw.
    throw (T) thrown;
  }
}
