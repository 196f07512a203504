/*
 * Serves marital-status map history records from a per-instance cache over another Factory,
 * supplied by the ImplementorRegistry or a subclass. Each public lookup calls checkCache_ first;
 * it loads all rows once from the wrapped factory and reloads them when the TableManager reports
 * the table stale for the prime time. Paged and sorted listings filter a copy of the cached array,
 * key lookups read a key map, and history lists per owner are memoized in a map. A reload empties
 * the owner map and rebuilds the other two.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724MaritalStatusMap;
import gov.va.med.term.access.HL724MaritalStatusMapHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724MaritalStatusMapHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724MaritalStatusMapHistoryFactory
   implements ReadonlyHL724MaritalStatusMapHistory.Factory
{
   /**
    * Returns this instance's underlying Factory.
    */
   protected ReadonlyHL724MaritalStatusMapHistory.Factory factory() {
      return factory_;
   }

   /**
    * Kept per instance, like the cache it dates.
    */
   private Timestamp timeWhenCachePrimed_;

   /**
    * Shared by all instances; if this lookup finds no manager, each instance loads its cache once
    * and keeps it.
    */
   private static final TableManager manager_ =
         TableManager.factory.obtainByTableName("STD_HL724MaritalStaMapHistory");

   private ReadonlyHL724MaritalStatusMapHistory.Factory factory_;

   private Map keyCache_ = null;

   private HL724MaritalStatusMapHistory[] arrayCache_ = null;

   /**
    * Holds one history array per owner key, computed on first request and dropped at each reload.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   /**
    * Creates a new HL724MaritalStatusMapHistoryFactory.
    */
   public HL724MaritalStatusMapHistoryFactory() {
      // Uses the implementation the registry binds to the Factory interface.
      factory_ = (ReadonlyHL724MaritalStatusMapHistory.Factory)
            ImplementorRegistry.instance().implementorFor(ReadonlyHL724MaritalStatusMapHistory.Factory.class);
   }

   /**
    * Creates a new HL724MaritalStatusMapHistoryFactory.
    */
   protected HL724MaritalStatusMapHistoryFactory(ReadonlyHL724MaritalStatusMapHistory.Factory factory) {
      // Lets a subclass supply the wrapped factory; it is not checked here and is first used by
      // initialize_.
      factory_ = factory;
   }

   // Primes the cache, or reloads it when the table changed since it was primed.
   private synchronized void checkCache_() {
      // The first call primes before any staleness check, so the manager is needed only for
      // reloads.
      if (keyCache_ == null) {
         initialize_();
         return;
      }
   
      if (HL724MaritalStatusMapHistoryFactory.manager_ == null) {
         return;
      }
   
      if (HL724MaritalStatusMapHistoryFactory.manager_.isCacheCurrent("STD_HL724MaritalStaMapHistory", timeWhenCachePrimed_)) {
         return;
      }
   
      // arrayCache_ must be non-null for the inner lock, which holds since initialize_ sets it in
      // the same step as keyCache_.
      synchronized(ownerOwnerCache_) {
            ownerOwnerCache_ = new TreeMap();
   
         synchronized(arrayCache_) {
            synchronized(keyCache_) {
               // Clearing keyCache_ is what makes initialize_ reload instead of returning early.
               keyCache_ = null;
               arrayCache_ = null;
   
               initialize_();
            }
         }
      }
   }

   private synchronized void initialize_() {
      if (keyCache_ != null) {
         return;
      }
   
      // Recorded before the rows are read; later checks hand it to isCacheCurrent.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
   
      HL724MaritalStatusMapHistory[] all = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      int i = all.length;
      // Walking backwards leaves the lowest-index row in the map when keys repeat, because its put
      // comes last.
      while (--i >= 0) {
         HL724MaritalStatusMapHistory object = all[i];
         // The TreeMap relies on natural ordering, so keys must be comparable with each other.
         m.put(object.getKey(), object);
      }
      keyCache_ = m;
      // Kept in load order, which listings return when no order string is given.
      arrayCache_ = all;
   }

/*=========================================
 * Collection methods
 *=========================================*/

   public int count() {
      Criteria criteria = Criteria.ANY;

      return count(criteria);
   }

   public HL724MaritalStatusMapHistory[] obtain() {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724MaritalStatusMapHistory[] obtain(int first, int max) {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, first, max, (String) null);
   }

   public HL724MaritalStatusMapHistory[] obtain(int first, int max, String order) {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, first, max, order);
   }

   public int count(Criteria criteria) {
      // Counts by building the full matching array, so it costs a complete filter pass.
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null).length;
   }

   public HL724MaritalStatusMapHistory[] obtain(Criteria criteria) {
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724MaritalStatusMapHistory[] obtain(Criteria criteria, int first, int max) {
      return obtain(criteria, first, max, (String) null);
   }

   public synchronized HL724MaritalStatusMapHistory[] obtain(Criteria criteria, int first, int max, String order) {
      checkCache_();
   
      synchronized(arrayCache_) {
         // Works on a clone so sorting never reorders the shared array.
         HL724MaritalStatusMapHistory[] instances = arrayCache_.clone();
   
         if (order != null) {
            java.util.Comparator comparator = new ObjectOrderByComparator(HL724MaritalStatusMapHistory.class, order);
            // Sorting happens before filtering, so paging follows the requested order.
            java.util.Arrays.sort(instances, comparator);
         }
   
         Vector matchingInstances = new Vector();
   
         matchingInstances.addAll(java.util.Arrays.asList(
               ObjectMatcher.filter(criteria, instances)));
   
         // Returned unchanged when first is at or past the match count, and gives toArray its
         // read-only element type.
         HL724MaritalStatusMapHistory[] result = new ReadonlyHL724MaritalStatusMapHistory[0];
         if (first < matchingInstances.size()) {
            // Long arithmetic keeps first plus max from overflowing: with first 2 and max
            // Integer.MAX_VALUE the bound 2147483649 loses to the size in Math.min; with 9
            // matches, first 6 and max 5, the page holds three records.
            result = (HL724MaritalStatusMapHistory[])
                  matchingInstances.subList(first,
                                            (int) Math.min(matchingInstances.size(), (long) first + max)).
                  toArray(result);
         }
         return result;
      }
   }


   public synchronized HL724MaritalStatusMapHistory obtain(HL724MaritalStatusMapHistory.Key key) {
      checkCache_();
   
      synchronized(keyCache_) {
         // Null means no loaded row has this key.
         return (HL724MaritalStatusMapHistory) keyCache_.get(key);
      }
   }

   public HL724MaritalStatusMapHistory obtainFromKeyString(String s) {
      // Parses the key text and goes through the cached key lookup above.
      return obtain(ReadonlyHL724MaritalStatusMapHistory.Key.valueOf(s));
   }

   public HL724MaritalStatusMapHistory obtainFromKeyValue(Long keyValue) {
      return obtain(new ReadonlyHL724MaritalStatusMapHistory.Key(keyValue));
   }

   // obtain HL724MaritalStatusMapHistory by ref

   public synchronized HL724MaritalStatusMapHistory[] obtain(HL724MaritalStatusMap owner) {
      checkCache_();
   
      synchronized(ownerOwnerCache_) {
         // The memo is keyed by the owner's key, while matching compares the owner's id with each
         // row's owner key value.
         HL724MaritalStatusMapHistory[] result = (HL724MaritalStatusMapHistory[])
                     ownerOwnerCache_.get(owner.getKey());
         if (result == null) {
            Long ownerId = owner.getId();
            Vector v = new Vector();
            // On a miss every cached row is checked, and matches keep load order.
            for (int i = 0, lim = arrayCache_.length; i < lim; i++) {
               // The cast requires every cached row to be the read-only implementation, or it
               // throws ClassCastException.
               ReadonlyHL724MaritalStatusMapHistory current = (ReadonlyHL724MaritalStatusMapHistory) arrayCache_[i];
               Long currentId = current.getOwnerKey();
               if (ownerId.equals(currentId)) {
                  v.addElement(current);
               }
            }
   
            result = new HL724MaritalStatusMapHistory[v.size()];
            v.copyInto(result);
   
            // Stored even when empty, so repeat calls for an owner with no history avoid the scan
            // until the next reload.
            ownerOwnerCache_.put(owner.getKey(), result);
         }
         return result;
      }
   }
}
