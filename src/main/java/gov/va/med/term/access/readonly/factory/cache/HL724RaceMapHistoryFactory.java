/*
 * Serves HL724RaceMapHistory rows from an in-memory copy of the table. The copy is loaded through
 * a delegate factory and reloaded when the table manager reports it stale. Lookups call
 * checkCache_ first, then read the key map or the array. The forms without criteria pass
 * Criteria.ANY instead of an active-only filter. Lookups by owning HL724RaceMap scan the array
 * once per owner and keep the result in a per-owner map, which a reload empties.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724RaceMap;
import gov.va.med.term.access.HL724RaceMapHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724RaceMapHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724RaceMapHistoryFactory
implements ReadonlyHL724RaceMapHistory.Factory
{
    /**
     * If no manager is found for the table name, checkCache_ never reloads after the first load.
     */
    private static final TableManager manager_ =
        TableManager.factory.obtainByTableName ("STD_HL724RaceMapHistory");
    /**
     * Kept per instance, like the caches it dates.
     */
    private Timestamp timeWhenCachePrimed_;

    protected ReadonlyHL724RaceMapHistory.Factory factory () {
        return _factory;
    }

    private ReadonlyHL724RaceMapHistory.Factory _factory;
    /**
     * Null means not yet primed, which makes checkCache_ load.
     */
    private Map _mCache = null;
    /**
     * Holds the rows in delegate order; list queries clone it and the owner scan walks it.
     */
    private gov.va.med.term.access.HL724RaceMapHistory[] _aCache = null;
    /**
     * Keyed by the owner's key and filled lazily by obtain(owner). An owner with no history is
     * stored with an empty array.
     */
    private Map _ownerOwnerCache = new TreeMap ();

    /**
     * Takes the implementation registered for the read-only factory interface.
     */
    public HL724RaceMapHistoryFactory () {
        _factory = (ReadonlyHL724RaceMapHistory.Factory) ImplementorRegistry.instance ().implementorFor (ReadonlyHL724RaceMapHistory.Factory.class);
    }

    protected HL724RaceMapHistoryFactory (ReadonlyHL724RaceMapHistory.Factory factory) {
        _factory = factory;
    }

    /**
     * On first use it loads. With no manager, or a current cache, it returns. Otherwise it
     * discards the owner results, the map and the array and reloads, so no owner list can outlive
     * the rows it came from.
     */
    private synchronized void checkCache_ () {
        if (_mCache == null) initialize_ ();
        else if (manager_ == null) return;
        else if (manager_.isCacheCurrent ("STD_HL724RaceMapHistory", timeWhenCachePrimed_)) return;
        else synchronized (_ownerOwnerCache) {
            _ownerOwnerCache = new TreeMap ();
            synchronized (_aCache) {
                synchronized (_mCache) {
                    _mCache = null;
                    _aCache = null;
                    initialize_ ();
                }
            }
        }
    }

    /**
     * Builds only the key map; owner lists are computed on demand.
     */
    private synchronized void initialize_ () {
        if (_mCache != null) return;
        // Recorded before the read and later passed to isCacheCurrent.
        timeWhenCachePrimed_ = new Timestamp (System.currentTimeMillis ());

        // Every row is fetched once; queries then work only on memory.
        HL724RaceMapHistory[] a = _factory.obtain (Criteria.ANY);
        Map m = new TreeMap ();
        int n = a.length;
        HL724RaceMapHistory o;
        while (--n >= 0) {
            o = a[n];
            m.put (o.getKey (), o);
        }
        _mCache = m;
        _aCache = a;
    }

  /**
   * Counts with Criteria.ANY, unlike the active-only default used for the mapped records.
   */
  public  int count () {
    Criteria criteria = Criteria.ANY;
    return
      count ( criteria );

  }

  /**
   * Counting materialises the filtered page, so it costs as much as a query.
   */
  public  int count ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null ).length;
  }

  public  gov.va.med.term.access.HL724RaceMapHistory [] obtain () {
    Criteria criteria = Criteria.ANY;
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  public  gov.va.med.term.access.HL724RaceMapHistory [] obtain ( int first , int max ) {
    Criteria criteria = Criteria.ANY;
    return
      obtain ( criteria , first , max ,null );

  }

  public  gov.va.med.term.access.HL724RaceMapHistory [] obtain ( int first , int max , String order ) {
    Criteria criteria = Criteria.ANY;
    return
      obtain ( criteria , first , max , order );

  }

  public  gov.va.med.term.access.HL724RaceMapHistory [] obtain ( Criteria criteria ) {
    return
      obtain ( criteria ,0 , Integer.MAX_VALUE ,null );

  }

  public  gov.va.med.term.access.HL724RaceMapHistory [] obtain ( Criteria criteria , int first , int max ) {
    return
      obtain ( criteria , first , max ,null );

  }

  public  synchronized gov.va.med.term.access.HL724RaceMapHistory [] obtain ( Criteria criteria , int first , int max , String order ) {
    try {
      checkCache_ ();
      synchronized (_aCache) {
        // The clone keeps sorting from reordering the shared array.
        gov.va.med.term.access.HL724RaceMapHistory[] allObjects = _aCache.clone ();
        if (order != null)
          Arrays.sort (allObjects, new ObjectOrderByComparator (HL724RaceMapHistory.class, order));
        Vector v = new Vector ();
        v.addAll (Arrays.asList (ObjectMatcher.filter (criteria, allObjects)));
        gov.va.med.term.access.HL724RaceMapHistory[] result = new ReadonlyHL724RaceMapHistory[0];
        // The offset and length select a slice of the filtered list. For example, with 4 matches,
        // first 3 and max 10, the page holds only match 3. The sum is taken as long so
        // Integer.MAX_VALUE is allowed.
        if (first < v.size ()) result = (gov.va.med.term.access.HL724RaceMapHistory[]) v.subList (first, (int) Math.min (v.size (), (long) first + max)).toArray (result);
        return result;
      }
    } catch (Throwable undeclared) {
      // Passes checked and unchecked throwables through unchanged.
      throw rethrow (undeclared);
    }

  }

  /**
   * Returns null for an unknown key.
   */
  public  synchronized gov.va.med.term.access.HL724RaceMapHistory obtain ( HL724RaceMapHistory.Key key ) {
    checkCache_ ();
    synchronized (_mCache) {
      return (gov.va.med.term.access.HL724RaceMapHistory) _mCache.get (key);
    }
  }

  public  HL724RaceMapHistory obtainFromKeyString ( String keyString ) {
    return
      obtain ( ReadonlyHL724RaceMapHistory.Key.valueOf (keyString) );
  }

  public  HL724RaceMapHistory obtainFromKeyValue ( java.lang.Long id ) {
    return
      obtain ( new ReadonlyHL724RaceMapHistory.Key (id) );
  }

  /**
   * On a miss it scans the whole array once and caches the hits. For example, owner id 7 with
   * matching rows at indexes 2 and 5 yields those two rows, in array order.
   */
  public  synchronized gov.va.med.term.access.HL724RaceMapHistory [] obtain ( gov.va.med.term.access.HL724RaceMap owner ) {
    checkCache_ ();
    synchronized (_ownerOwnerCache) {
      gov.va.med.term.access.HL724RaceMapHistory[] result = (gov.va.med.term.access.HL724RaceMapHistory[]) _ownerOwnerCache.get (owner.getKey ());
      if (result == null) {
        // id.equals is called on the owner's id, so a null id throws NullPointerException.
        java.lang.Long id = owner.getId ();
        Vector hits = new Vector ();
        int i, n = _aCache.length;
        gov.va.med.term.access.readonly.ReadonlyHL724RaceMapHistory o;
        java.lang.Long oid;
        for (i = -1; ++i < n; ) {
          // getOwnerKey comes from the read-only type, so every cached row must be a
          // ReadonlyHL724RaceMapHistory or the cast fails.
          o = (gov.va.med.term.access.readonly.ReadonlyHL724RaceMapHistory) _aCache[i];
          oid = o.getOwnerKey ();
          if (id.equals (oid)) {
            hits.addElement (o);
          }
        }
        result = new gov.va.med.term.access.HL724RaceMapHistory[hits.size ()];
        hits.copyInto (result);
        _ownerOwnerCache.put (owner.getKey (), result);
      }
      return result;
    }
  }

  // Rethrows any throwable unchanged without declaring it
  private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
    // The erased cast rethrows the original throwable; the return type only lets callers write
    // throw.
    throw (T) thrown;
  }

}
