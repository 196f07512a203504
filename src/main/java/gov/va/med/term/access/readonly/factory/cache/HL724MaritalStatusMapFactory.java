/*
 * Serves marital-status map records from an in-memory cache over another Factory, which comes from
 * the ImplementorRegistry or from a subclass. Each lookup first runs checkCache_, which loads the
 * rows the wrapped factory returns for Criteria.ANY once, and reloads them when the static
 * TableManager reports the table stale for the prime time. One load fills four views: the row
 * array for filtered, sorted and paged listings, a key map, and maps from hl7value text and from
 * name to a record. The no-argument listing and count apply an active-row criterion, while the
 * single-record lookups search all loaded rows.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724MaritalStatusMap;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724MaritalStatusMap;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724MaritalStatusMapFactory
   implements ReadonlyHL724MaritalStatusMap.Factory
{
   /**
    * Returns this instance's underlying Factory.
    */
   protected ReadonlyHL724MaritalStatusMap.Factory factory() {
      return factory_;
   }

   /**
    * Set at the start of each load and passed to isCacheCurrent to judge whether that load is
    * stale.
    */
   private Timestamp timeWhenCachePrimed_;

   private static final TableManager manager_ =
         TableManager.factory.obtainByTableName("STD_HL724MaritalStaMap");

   private ReadonlyHL724MaritalStatusMap.Factory factory_;

   private Map keyCache_ = null;

   private HL724MaritalStatusMap[] arrayCache_ = null;

   /**
    * Filled only by initialize_; it starts empty so the first load can put into it directly.
    */
   private Map hl7valueCache_ = new TreeMap();

   private Map nameCache_ = new TreeMap();

   /**
    * Creates a new HL724MaritalStatusMapFactory.
    */
   public HL724MaritalStatusMapFactory() {
      factory_ = (ReadonlyHL724MaritalStatusMap.Factory)
            ImplementorRegistry.instance().implementorFor(ReadonlyHL724MaritalStatusMap.Factory.class);
   }

   /**
    * Creates a new HL724MaritalStatusMapFactory.
    */
   protected HL724MaritalStatusMapFactory(ReadonlyHL724MaritalStatusMap.Factory factory) {
      // Lets a subclass wrap a factory of its choice instead of the registry's binding; it is
      // first used when initialize_ loads rows.
      factory_ = factory;
   }

   // Primes the cache, or reloads it when the table changed since it was primed.
   private synchronized void checkCache_() {
      // First use loads without consulting the manager; a null manager then leaves that first load
      // in place for good.
      if (keyCache_ == null) {
         initialize_();
         return;
      }
   
      if (HL724MaritalStatusMapFactory.manager_ == null) {
         return;
      }
   
      if (HL724MaritalStatusMapFactory.manager_.isCacheCurrent("STD_HL724MaritalStaMap", timeWhenCachePrimed_)) {
         return;
      }
   
      // Both secondary maps are swapped for empty ones because initialize_ adds into the existing
      // maps rather than building new ones, so keeping them would leave entries for rows that
      // changed or disappeared.
      synchronized(hl7valueCache_) {
            hl7valueCache_ = new TreeMap();
   
         synchronized(nameCache_) {
               nameCache_ = new TreeMap();
   
            synchronized(arrayCache_) {
               synchronized(keyCache_) {
                  // Clearing keyCache_ lets initialize_ pass its early return; arrayCache_ was
                  // non-null for the lock above because both are always assigned together.
                  keyCache_ = null;
                  arrayCache_ = null;
   
                  initialize_();
               }
            }
         }
      }
   }

   private synchronized void initialize_() {
      if (keyCache_ != null) {
         return;
      }
   
      // Taken before reading rows, this is the time later compared through isCacheCurrent.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
   
      HL724MaritalStatusMap[] all = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      int i = all.length;
      // Iterating from the end, a later put overwrites an earlier one, so for a duplicate hl7value
      // or name the lowest-index row is kept: rows A at index 1 and B at index 3, both named X,
      // leave A under X.
      while (--i >= 0) {
         HL724MaritalStatusMap object = all[i];
         m.put(object.getKey(), object);
         // Rows whose hl7value or name is null are left out of that map and can be found only by
         // key or through a listing.
         if (object.getHl7value() != null) {
            hl7valueCache_.put(String.valueOf(object.getHl7value()), object);
   
         }
         if (object.getName() != null) {
            nameCache_.put(String.valueOf(object.getName()), object);
   
         }
      }
      keyCache_ = m;
      arrayCache_ = all;
   }

/*=========================================
 * Collection methods
 *=========================================*/

   public int count() {
      // The default criterion keeps rows whose isActive equals TRUE, wrapped in
      // Criteria.ValidTime; callers must pass Criteria.ANY themselves to include other rows.
      Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return count(criteria);
   }

   public HL724MaritalStatusMap[] obtain() {
      Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724MaritalStatusMap[] obtain(int first, int max) {
      Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return obtain(criteria, first, max, (String) null);
   }

   public HL724MaritalStatusMap[] obtain(int first, int max, String order) {
      Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return obtain(criteria, first, max, order);
   }

   public int count(Criteria criteria) {
      // Builds the whole matching array just to take its length.
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null).length;
   }

   public HL724MaritalStatusMap[] obtain(Criteria criteria) {
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724MaritalStatusMap[] obtain(Criteria criteria, int first, int max) {
      return obtain(criteria, first, max, (String) null);
   }

   public synchronized HL724MaritalStatusMap[] obtain(Criteria criteria, int first, int max, String order) {
      checkCache_();
   
      synchronized(arrayCache_) {
         // Copying first keeps the sort below from reordering the shared cache.
         HL724MaritalStatusMap[] instances = arrayCache_.clone();
   
         if (order != null) {
            java.util.Comparator comparator = new ObjectOrderByComparator(HL724MaritalStatusMap.class, order);
            java.util.Arrays.sort(instances, comparator);
         }
   
         Vector matchingInstances = new Vector();
   
         matchingInstances.addAll(java.util.Arrays.asList(
               ObjectMatcher.filter(criteria, instances)));
   
         HL724MaritalStatusMap[] result = new ReadonlyHL724MaritalStatusMap[0];
         if (first < matchingInstances.size()) {
            // The end bound is computed in long so first plus Integer.MAX_VALUE cannot wrap; with
            // 7 matches, first 4 and max 10, the page is subList(4, 7), three records.
            result = (HL724MaritalStatusMap[])
                  matchingInstances.subList(first,
                                            (int) Math.min(matchingInstances.size(), (long) first + max)).
                  toArray(result);
         }
         return result;
      }
   }


   public synchronized HL724MaritalStatusMap obtain(HL724MaritalStatusMap.Key key) {
      checkCache_();
   
      synchronized(keyCache_) {
         // Returns null when the key is absent.
         return (HL724MaritalStatusMap) keyCache_.get(key);
      }
   }

   public HL724MaritalStatusMap obtainFromKeyString(String s) {
      return obtain(ReadonlyHL724MaritalStatusMap.Key.valueOf(s));
   }

   public HL724MaritalStatusMap obtainFromKeyValue(Long keyValue) {
      return obtain(new ReadonlyHL724MaritalStatusMap.Key(keyValue));
   }

   public synchronized HL724MaritalStatusMap obtainByHl7value(String hl7value) {
      checkCache_();
   
      synchronized(hl7valueCache_) {
         // No isActive filter applies here, so an inactive row can be returned; a null argument
         // makes TreeMap.get throw NullPointerException under natural ordering.
         return (HL724MaritalStatusMap) hl7valueCache_.get(hl7valueCacheKey(hl7value));
      }
   }

   private static Object hl7valueCacheKey(String hl7value) {
      // The key is used as given, so it must match the String.valueOf form initialize_ stores; a
      // transform added here needs the same change there.
      return hl7value;
   }

   public synchronized HL724MaritalStatusMap obtainByName(String name) {
      checkCache_();
   
      synchronized(nameCache_) {
         return (HL724MaritalStatusMap) nameCache_.get(nameCacheKey(name));
      }
   }

   private static Object nameCacheKey(String name) {
      return name;
   }
}
