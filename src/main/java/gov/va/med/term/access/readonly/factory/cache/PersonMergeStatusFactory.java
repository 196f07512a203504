/*
 * Keeps an in-memory copy of every person merge status row, loaded through a delegate factory, and
 * answers all queries from it. The first query primes the caches: initialize_ makes one
 * obtain(Criteria.ANY) call on the delegate, fills a key map, a code map, a name map and the full
 * array from it, and records the time. Each later query first calls checkCache_, which asks the
 * table manager whether the table changed since that time and, if so, replaces every cache and
 * primes again. List queries sort, filter and page a copy of the array, while single lookups read
 * one of the maps.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.PersonMergeStatus;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyPersonMergeStatus;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Caching implementation of the ReadonlyPersonMergeStatus.Factory interface, loading its data
 * through the implementor registered for that interface.
 */
public class PersonMergeStatusFactory implements ReadonlyPersonMergeStatus.Factory
{
  /**
   * Kept per instance, like the caches it dates.
   */
  private Timestamp timeWhenCachePrimed_;

  //// Static fields

  private static final TableManager manager_ = 
                                      TableManager.factory.obtainByTableName("STD_PersonMergeStatus");

  //// Instance fields

  private ReadonlyPersonMergeStatus.Factory factory_;
  /**
   * Key-to-row map. Null means the caches are not yet primed, which both checkCache_ and
   * initialize_ test, so it also serves as the primed flag.
   */
  private Map mCache_ = null;
  private PersonMergeStatus[] aCache_ = null;
  /**
   * Code string to row. initialize_ only adds to this map, so it must be a fresh map whenever
   * priming runs.
   */
  private Map codeCache_ = new TreeMap();
  private Map nameCache_ = new TreeMap();

  protected ReadonlyPersonMergeStatus.Factory factory()
  {
    return factory_;
  }

  /**
   * The cast throws ClassCastException if the registered object does not implement this factory
   * interface.
   */
  public PersonMergeStatusFactory()
  {
     factory_ = (ReadonlyPersonMergeStatus.Factory)ImplementorRegistry.instance().
         implementorFor(ReadonlyPersonMergeStatus.Factory.class);
  }

  protected PersonMergeStatusFactory(ReadonlyPersonMergeStatus.Factory impl)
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
      // Without a table manager no change can be detected, so once primed the caches are never
      // reloaded.
      if (manager_ == null) return;

      if (manager_.isCacheCurrent("STD_PersonMergeStatus", timeWhenCachePrimed_)) return;

      synchronized (codeCache_)
      {
        // The code and name maps are replaced before initialize_ runs because it only adds
        // entries; reusing them would keep rows that are gone from the table.
        codeCache_ = new TreeMap();
        synchronized (nameCache_)
        {
          nameCache_ = new TreeMap();
          synchronized (aCache_)
          {
            synchronized (mCache_)
            {
              // Nulling mCache_ is required, since initialize_ returns at once while it is set.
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
    if (mCache_ != null) return;

    timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

    PersonMergeStatus[] array = factory_.obtain(Criteria.ANY);
    Map map = new TreeMap();
    int i = array.length;

    // Walks the array from last to first, so when two rows share a key, code or name, the map
    // keeps the one with the lower index because it is put last. Rows with a null code or name
    // stay out of that map but remain in the key map and the array.
    while (--i>= 0)
    {
      PersonMergeStatus instance = array[i];

      map.put(instance.getKey(), instance);

      if (instance.getCode() != null)
        codeCache_.put(String.valueOf(instance.getCode()), instance);

      if (instance.getName() != null)
        nameCache_.put(String.valueOf(instance.getName()), instance);
    }

    mCache_ = map;
    aCache_ = array;
  }

  /**
   * Counts only active rows under the valid-time criterion, not every cached row.
   */
  public int count()
  {
    return count(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)));
  }

  public PersonMergeStatus[] obtain()
  {
    // Integer.MAX_VALUE means no limit on results.
    return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 
      0, Integer.MAX_VALUE, null);
  }

  public PersonMergeStatus[] obtain(int startIndex, int maxResults)
  {
    return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 
      startIndex, maxResults, null);
  }

  public PersonMergeStatus[] obtain(int startIndex, int maxResults, String orderBy)
  {
    return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 
      startIndex, maxResults, orderBy);
  }

  public int count(Criteria criteria)
  {
    // Counts by running the full filter with paging disabled and taking the length.
    return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
  }

  public PersonMergeStatus[] obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public PersonMergeStatus[] obtain(Criteria criteria, int startIndex, int maxResults)
  {
    return obtain(criteria, startIndex, maxResults, null);
  }

  public synchronized PersonMergeStatus[] obtain(Criteria criteria, int startIndex, int maxResults, String orderBy)
  {
    try
    {
      PersonMergeStatus[] results = null;

      checkCache_();

      synchronized (aCache_)
      {
        // Sorting works on a copy, so the shared cached array keeps its load order for other
        // callers.
        results = aCache_.clone();

        if (orderBy != null)
        {
          ObjectOrderByComparator comparator = new ObjectOrderByComparator(PersonMergeStatus.class, orderBy);

          Arrays.sort(results, comparator);
        }

        Vector source = new Vector();
        // Filtering runs after sorting, so matches keep the requested order.
        source.addAll(Arrays.asList(ObjectMatcher.filter(criteria, results)));
        results = new ReadonlyPersonMergeStatus[0];
        // A start at or past the number of matches yields an empty array rather than an exception;
        // a negative start makes subList throw IndexOutOfBoundsException.
        if (startIndex < source.size())
        {
          // The end is computed in long so that a start plus an unlimited maxResults of
          // Integer.MAX_VALUE cannot overflow. For 4 matches, start 2 and max 5, the end is min(4,
          // 7) = 4, giving the matches at indexes 2 and 3.
          results = (PersonMergeStatus[])source.subList(startIndex, (int)Math.min((long)source.size(), (long)startIndex + maxResults)).toArray(results);
        }
      }

      return results;
    }
    catch (Throwable thrown)
    {
      // Every throwable, checked ones included, leaves unchanged; the catch only routes it through
      // sneakyThrow.
      throw sneakyThrow(thrown);
    }
  }

  public synchronized PersonMergeStatus obtain(PersonMergeStatus.Key key)
  {
    checkCache_();

    PersonMergeStatus result = null;

    synchronized (mCache_)
    {
      // Returns null when no row has the key.
      result = (PersonMergeStatus)mCache_.get(key);
    }

    return result;
  }

  public PersonMergeStatus obtainFromKeyString(String stringValue)
  {
    return obtain(ReadonlyPersonMergeStatus.Key.valueOf(stringValue));
  }

  public PersonMergeStatus obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlyPersonMergeStatus.Key(keyValue));
  }

  public synchronized PersonMergeStatus obtainByCode(String code)
  {
    checkCache_();

    PersonMergeStatus result = null;

    synchronized (codeCache_)
    {
      // An unknown code yields null; a null code makes TreeMap.get throw NullPointerException.
      result = (PersonMergeStatus)codeCache_.get(codeCacheKey(code));
    }

    return result;
  }

  private static Object codeCacheKey(String code)
  {
    return code;
  }

  public synchronized PersonMergeStatus obtainByName(String name)
  {
    checkCache_();

    PersonMergeStatus result = null;

    synchronized (nameCache_)
    {
      result = (PersonMergeStatus)nameCache_.get(nameCacheKey(name));
    }

    return result;
  }

  private static Object nameCacheKey(String name)
  {
    return name;
  }

  // Rethrows any throwable unchanged without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // At the call site T is inferred as RuntimeException, so the unchecked cast lets the original
    // throwable propagate without a throws clause. The declared return type only lets callers
    // write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
