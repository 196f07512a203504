/*
 * Serves HL724RaceMap rows from an in-memory copy of the whole table. The copy is loaded through a
 * delegate factory and reloaded when the table manager reports it stale. Every lookup first calls
 * checkCache_, then reads the key map, the hl7value map, the name map or the full array. List
 * queries copy the array, optionally sort it, filter it by criteria and cut out a page. The forms
 * without criteria keep only rows whose isActive equals true, wrapped in a ValidTime criterion.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724RaceMap;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724RaceMap;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724RaceMapFactory
implements ReadonlyHL724RaceMap.Factory
{
    /**
     * Resolved once per class from the table name. If it is null, checkCache_ never reloads, so a
     * primed cache lasts for the life of the instance.
     */
    private static final TableManager manager_ =
        TableManager.factory.obtainByTableName ("STD_HL724RaceMap");
    /**
     * Kept per instance, like the maps it dates.
     */
    private Timestamp timeWhenCachePrimed_;

    /**
     * Gives subclasses the delegate that supplies the rows.
     */
    protected ReadonlyHL724RaceMap.Factory factory () {
        return _factory;
    }

    private ReadonlyHL724RaceMap.Factory _factory;
    /**
     * Null means not yet primed; checkCache_ loads when it sees null here.
     */
    private Map _mCache = null;
    /**
     * Shared by list queries, which clone it before sorting so its order never changes.
     */
    private gov.va.med.term.access.HL724RaceMap[] _aCache = null;
    /**
     * Filled only in initialize_, and a row with a null value is left out. Because the load loop
     * runs backward, the row at the lower array index wins when two rows share a value.
     */
    private Map _hl7valueCache = new TreeMap ();
    private Map _nameCache = new TreeMap ();

    /**
     * Takes whatever implementation the registry holds for the read-only factory interface.
     */
    public HL724RaceMapFactory () {
        _factory = (ReadonlyHL724RaceMap.Factory) ImplementorRegistry.instance ().implementorFor (ReadonlyHL724RaceMap.Factory.class);
    }

    protected HL724RaceMapFactory (ReadonlyHL724RaceMap.Factory factory) {
        _factory = factory;
    }

    /**
     * On first use it loads. With no manager, or a cache the manager calls current, it returns.
     * Otherwise it swaps in empty index maps, drops the map and array, and reloads. The index maps
     * must be replaced here because initialize_ only adds to them.
     */
    private synchronized void checkCache_ () {
        if (_mCache == null) initialize_ ();
        else if (manager_ == null) return;
        else if (manager_.isCacheCurrent ("STD_HL724RaceMap", timeWhenCachePrimed_)) return;
        else synchronized (_hl7valueCache) {
            _hl7valueCache = new TreeMap ();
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
        // A repeat call after priming does nothing.
        if (_mCache != null) return;
        // Taken before the rows are read; isCacheCurrent is later asked about this moment.
        timeWhenCachePrimed_ = new Timestamp (System.currentTimeMillis ());

        // Loads every row regardless of the active flag; each query filters afterwards.
        HL724RaceMap[] a = _factory.obtain (Criteria.ANY);
        Map m = new TreeMap ();
        int n = a.length;
        HL724RaceMap o;
        while (--n >= 0) {
            o = a[n];
            m.put (o.getKey (), o);
            if (o.getHl7value () != null) _hl7valueCache.put (String.valueOf (o.getHl7value ()), o);
            if (o.getName () != null) _nameCache.put (String.valueOf (o.getName ()), o);
        }
        // The map is assigned only after it is fully built.
        _mCache = m;
        _aCache = a;
    }

  public  int count () {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      count ( criteria );

  }

  /**
   * Builds the whole filtered result to count it, so it costs as much as a query.
   */
  public  int count ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null ).length;
  }

  public  gov.va.med.term.access.HL724RaceMap [] obtain () {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  /**
   * first is a zero-based offset into the filtered list and max its largest length.
   */
  public  gov.va.med.term.access.HL724RaceMap [] obtain ( int first , int max ) {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria , first , max ,null );

  }

  public  gov.va.med.term.access.HL724RaceMap [] obtain ( int first , int max , String order ) {
    Criteria criteria = new Criteria.ValidTime (new Criteria.Equal (
             "isActive", Boolean.TRUE));
    return
      obtain ( criteria , first , max , order );

  }

  public  gov.va.med.term.access.HL724RaceMap [] obtain ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  public  gov.va.med.term.access.HL724RaceMap [] obtain ( Criteria criteria , int first , int max ) {
    return
      obtain ( criteria , first , max ,null );

  }

  public  synchronized gov.va.med.term.access.HL724RaceMap [] obtain ( Criteria criteria , int first , int max , String order ) {
    try {
      checkCache_ ();
      synchronized (_aCache) {
        gov.va.med.term.access.HL724RaceMap[] allObjects = _aCache.clone ();
        // Sorting comes before filtering, so the page is cut from the ordered list.
        if (order != null)
          Arrays.sort (allObjects, new ObjectOrderByComparator (HL724RaceMap.class, order));
        Vector v = new Vector ();
        v.addAll (Arrays.asList (ObjectMatcher.filter (criteria, allObjects)));
        gov.va.med.term.access.HL724RaceMap[] result = new ReadonlyHL724RaceMap[0];
        // Example: with 10 matches, first 8 and max 5, the page holds matches 8 and 9. A first of
        // 10 or more keeps the empty array. The sum is widened to long so a max of
        // Integer.MAX_VALUE cannot overflow.
        if (first < v.size ()) result = (gov.va.med.term.access.HL724RaceMap[]) v.subList (first, (int) Math.min (v.size (), (long) first + max)).toArray (result);
        return result;
      }
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves unchanged.
      throw rethrow (undeclared);
    }

  }

  /**
   * Returns null when no row has that key.
   */
  public  synchronized gov.va.med.term.access.HL724RaceMap obtain ( HL724RaceMap.Key key ) {
    checkCache_ ();
    synchronized (_mCache) {
      return (gov.va.med.term.access.HL724RaceMap) _mCache.get (key);
    }
  }

  public  HL724RaceMap obtainFromKeyString ( String keyString ) {
    return
      obtain ( ReadonlyHL724RaceMap.Key.valueOf (keyString) );
  }

  public  HL724RaceMap obtainFromKeyValue ( java.lang.Long id ) {
    return
      obtain ( new ReadonlyHL724RaceMap.Key (id) );
  }

  /**
   * Exact, case-sensitive String match; returns null when absent. A null argument makes
   * TreeMap.get throw NullPointerException.
   */
  public  synchronized gov.va.med.term.access.HL724RaceMap obtainByHl7value ( String hl7value ) {
    checkCache_ ();
    synchronized (_hl7valueCache) {
      return (gov.va.med.term.access.HL724RaceMap) _hl7valueCache.get (hl7valueCacheKey (hl7value));
    }
  }

  private static Object hl7valueCacheKey (String hl7value) {
    return hl7value;
  }

  public  synchronized gov.va.med.term.access.HL724RaceMap obtainByName ( String name ) {
    checkCache_ ();
    synchronized (_nameCache) {
      return (gov.va.med.term.access.HL724RaceMap) _nameCache.get (nameCacheKey (name));
    }
  }

  private static Object nameCacheKey (String name) {
    return name;
  }

  // Rethrows any throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
    // The cast is erased, so the original throwable is thrown as is. The RuntimeException return
    // type lets callers write throw rethrow(...).
    throw (T) thrown;
  }

}
