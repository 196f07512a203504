/*
 * Serves IVMBillingTransactionType rows from an in-memory copy of the table. The copy is read
 * through a delegate factory and rebuilt when the table manager reports it stale. Each lookup
 * first calls checkCache_, then uses the key map, the code map, the name map or the full array.
 * List queries copy the array, sort it when an order is given, filter it by criteria and return a
 * page. The forms without criteria restrict to rows whose isActive equals true, wrapped in a
 * ValidTime criterion.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IVMBillingTransactionType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIVMBillingTransactionType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class IVMBillingTransactionTypeFactory
implements ReadonlyIVMBillingTransactionType.Factory
{
    /**
     * A null manager means the first load is never refreshed.
     */
    private static final TableManager manager_ =
        TableManager.factory.obtainByTableName ("STD_BillingTransType");
    /**
     * Kept per instance, like the maps it dates.
     */
    private Timestamp timeWhenCachePrimed_;

    protected ReadonlyIVMBillingTransactionType.Factory factory () {
        return _factory;
    }

    /**
     * Reads the whole table in initialize_; set by a constructor.
     */
    private ReadonlyIVMBillingTransactionType.Factory _factory;
    /**
     * Null until the first load; checkCache_ treats null as not primed.
     */
    private Map _mCache = null;
    /**
     * The shared row array, cloned by each list query before sorting.
     */
    private gov.va.med.term.access.IVMBillingTransactionType[] _aCache = null;
    /**
     * String-keyed indexes filled during the load. A row whose code or name is null is skipped.
     * When values repeat, the row at the lowest array index wins because the loop runs from the
     * end.
     */
    private Map _codeCache = new TreeMap ();
    private Map _nameCache = new TreeMap ();

    /**
     * Uses the implementation the registry holds for the read-only factory interface.
     */
    public IVMBillingTransactionTypeFactory () {
        _factory = (ReadonlyIVMBillingTransactionType.Factory) ImplementorRegistry.instance ().implementorFor (ReadonlyIVMBillingTransactionType.Factory.class);
    }

    protected IVMBillingTransactionTypeFactory (ReadonlyIVMBillingTransactionType.Factory factory) {
        _factory = factory;
    }

    /**
     * It primes on first use, returns while the manager reports the cache current, and otherwise
     * empties both indexes, clears the map and array, and reloads. The indexes must be emptied
     * because initialize_ only adds entries, so stale codes or names would remain.
     */
    private synchronized void checkCache_ () {
        if (_mCache == null) initialize_ ();
        else if (manager_ == null) return;
        else if (manager_.isCacheCurrent ("STD_BillingTransType", timeWhenCachePrimed_)) return;
        else synchronized (_codeCache) {
            _codeCache = new TreeMap ();
            synchronized (_nameCache) {
                _nameCache = new TreeMap ();
                synchronized (_aCache) {
                    synchronized (_mCache) {
                        _mCache = null;
                        _aCache = null;
                        initialize_ ();
                    }
                }
            }
        }
    }

    private synchronized void initialize_ () {
        // A second call after priming is a no-op.
        if (_mCache != null) return;
        // Stamped before the read; isCacheCurrent compares against it.
        timeWhenCachePrimed_ = new Timestamp (System.currentTimeMillis ());

        // Loads inactive rows too; the active filter is applied per query.
        IVMBillingTransactionType[] a = _factory.obtain (Criteria.ANY);
        Map m = new TreeMap ();
        int n = a.length;
        IVMBillingTransactionType o;
        while (--n >= 0) {
            o = a[n];
            m.put (o.getKey (), o);
            if (o.getCode () != null) _codeCache.put (String.valueOf (o.getCode ()), o);
            if (o.getName () != null) _nameCache.put (String.valueOf (o.getName ()), o);
        }
        // The map is assigned only after the loop finishes.
        _mCache = m;
        _aCache = a;
    }

  /**
   * Counts active rows through the same path as the default query.
   */
  public  int count () {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      count ( criteria );

  }

  /**
   * Builds the full filtered array just to count it.
   */
  public  int count ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null ).length;
  }

  public  gov.va.med.term.access.IVMBillingTransactionType [] obtain () {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  /**
   * first is a zero-based offset into the filtered list; max bounds the page length.
   */
  public  gov.va.med.term.access.IVMBillingTransactionType [] obtain ( int first , int max ) {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria , first , max ,null );

  }

  public  gov.va.med.term.access.IVMBillingTransactionType [] obtain ( int first , int max , String order ) {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria , first , max , order );

  }

  public  gov.va.med.term.access.IVMBillingTransactionType [] obtain ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  public  gov.va.med.term.access.IVMBillingTransactionType [] obtain ( Criteria criteria , int first , int max ) {
    return
      obtain ( criteria , first , max ,null );

  }

  public  synchronized gov.va.med.term.access.IVMBillingTransactionType [] obtain ( Criteria criteria , int first , int max , String order ) {
    try {
      checkCache_ ();
      synchronized (_aCache) {
        gov.va.med.term.access.IVMBillingTransactionType[] allObjects = _aCache.clone ();
        // Ordering is applied before filtering, so pages follow the requested order.
        if (order != null)
          Arrays.sort (allObjects, new ObjectOrderByComparator (IVMBillingTransactionType.class, order));
        Vector v = new Vector ();
        v.addAll (Arrays.asList (ObjectMatcher.filter (criteria, allObjects)));
        gov.va.med.term.access.IVMBillingTransactionType[] result = new ReadonlyIVMBillingTransactionType[0];
        // For example, with 6 matches, first 2 and max 3, the page holds matches 2, 3 and 4; a
        // first of 6 or more leaves the empty array. The long addition keeps first plus
        // Integer.MAX_VALUE from overflowing.
        if (first < v.size ()) result = (gov.va.med.term.access.IVMBillingTransactionType[]) v.subList (first, (int) Math.min (v.size (), (long) first + max)).toArray (result);
        return result;
      }
    } catch (Throwable undeclared) {
      // Any throwable propagates unchanged without being declared.
      throw rethrow (undeclared);
    }

  }

  /**
   * Returns null when no row has the key.
   */
  public  synchronized gov.va.med.term.access.IVMBillingTransactionType obtain ( IVMBillingTransactionType.Key key ) {
    checkCache_ ();
    synchronized (_mCache) {
      return (gov.va.med.term.access.IVMBillingTransactionType) _mCache.get (key);
    }
  }

  /**
   * Parses the text into a key, then looks it up in the key map.
   */
  public  IVMBillingTransactionType obtainFromKeyString ( String keyString ) {
    return
      obtain ( ReadonlyIVMBillingTransactionType.Key.valueOf (keyString) );
  }

  public  IVMBillingTransactionType obtainFromKeyValue ( java.lang.Long id ) {
    return
      obtain ( new ReadonlyIVMBillingTransactionType.Key (id) );
  }

  /**
   * Exact, case-sensitive match; returns null when no row has the code. A null code makes
   * TreeMap.get throw NullPointerException.
   */
  public  synchronized gov.va.med.term.access.IVMBillingTransactionType obtainByCode ( String code ) {
    checkCache_ ();
    synchronized (_codeCache) {
      return (gov.va.med.term.access.IVMBillingTransactionType) _codeCache.get (codeCacheKey (code));
    }
  }

  private static Object codeCacheKey (String code) {
    return code;
  }

  /**
   * Like the code lookup, but on name; with duplicate names only the lowest-indexed row is found.
   */
  public  synchronized gov.va.med.term.access.IVMBillingTransactionType obtainByName ( String name ) {
    checkCache_ ();
    synchronized (_nameCache) {
      return (gov.va.med.term.access.IVMBillingTransactionType) _nameCache.get (nameCacheKey (name));
    }
  }

  private static Object nameCacheKey (String name) {
    return name;
  }

  // Rethrows any throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
    // Erasure turns the cast into a plain throw of the original object; the return type only lets
    // callers write throw.
    throw (T) thrown;
  }

}
