/*
 * Serves ethnicity-map history records from an in-memory cache layered over another Factory, which
 * comes from the ImplementorRegistry or from a subclass constructor. Every public lookup first
 * calls checkCache_. That call loads all rows once through the wrapped factory's
 * obtain(Criteria.ANY), and reloads them when the shared TableManager reports the table stale for
 * the recorded prime time. The loaded array backs filtered, sorted and paged listings, and a key
 * map backs single-record lookups. A per-owner map memoizes history lists by owner, and a reload
 * discards all three together.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.HL724EthnicityMap;
import gov.va.med.term.access.HL724EthnicityMapHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyHL724EthnicityMapHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class HL724EthnicityMapHistoryFactory
   implements ReadonlyHL724EthnicityMapHistory.Factory
{
   /**
    * Returns this instance's underlying Factory.
    */
   protected ReadonlyHL724EthnicityMapHistory.Factory factory() {
      return factory_;
   }

   /**
    * Kept per instance, like the cache it dates.
    */
   private Timestamp timeWhenCachePrimed_;

   /**
    * Static, so every instance consults the same manager. When this lookup yields null, each
    * instance loads its cache once and never refreshes it.
    */
   private static final TableManager manager_ =
         TableManager.factory.obtainByTableName("STD_HL724EthnicityMapHistory");

   private ReadonlyHL724EthnicityMapHistory.Factory factory_;

   private Map keyCache_ = null;

   private HL724EthnicityMapHistory[] arrayCache_ = null;

   /**
    * Maps an owner's key to the history array found for it; entries stay until a reload replaces
    * the whole map.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   /**
    * Creates a new HL724EthnicityMapHistoryFactory.
    */
   public HL724EthnicityMapHistoryFactory() {
      // Uses whatever implementation the registry binds to the Factory interface.
      factory_ = (ReadonlyHL724EthnicityMapHistory.Factory)
            ImplementorRegistry.instance().implementorFor(ReadonlyHL724EthnicityMapHistory.Factory.class);
   }

   /**
    * Creates a new HL724EthnicityMapHistoryFactory.
    */
   protected HL724EthnicityMapHistoryFactory(ReadonlyHL724EthnicityMapHistory.Factory factory) {
      // Lets a subclass supply the wrapped factory instead of the registry's binding; nothing
      // checks it here, and it is first used by initialize_.
      factory_ = factory;
   }

   // Primes the cache, or reloads it when the table changed since it was primed.
   private synchronized void checkCache_() {
      // First use primes without consulting the manager, so a missing manager never prevents the
      // initial load.
      if (keyCache_ == null) {
         initialize_();
         return;
      }
   
      if (HL724EthnicityMapHistoryFactory.manager_ == null) {
         return;
      }
   
      if (HL724EthnicityMapHistoryFactory.manager_.isCacheCurrent("STD_HL724EthnicityMapHistory", timeWhenCachePrimed_)) {
         return;
      }
   
      // The array lock below needs arrayCache_ to be non-null, which holds because initialize_
      // assigns it together with keyCache_ and this branch is reached only with keyCache_ set.
      synchronized(ownerOwnerCache_) {
            ownerOwnerCache_ = new TreeMap();
   
         synchronized(arrayCache_) {
            synchronized(keyCache_) {
               // Nulling keyCache_ is what gets initialize_ past its early return so it really
               // reloads.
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
   
      // This time is taken before the rows are read and is passed to isCacheCurrent on later
      // checks.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
   
      HL724EthnicityMapHistory[] all = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      int i = all.length;
      // Walking from the end means a row with a lower index is put later, so for duplicate keys it
      // wins: rows A at index 0 and B at index 1 sharing key k leave A under k.
      while (--i >= 0) {
         HL724EthnicityMapHistory object = all[i];
         // TreeMap uses natural ordering here, so every key must be comparable with the others.
         m.put(object.getKey(), object);
      }
      keyCache_ = m;
      // The array keeps the wrapped factory's order, which listings return when no order string is
      // given.
      arrayCache_ = all;
   }

/*=========================================
 * Collection methods
 *=========================================*/

   public int count() {
      Criteria criteria = Criteria.ANY;

      return count(criteria);
   }

   public HL724EthnicityMapHistory[] obtain() {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724EthnicityMapHistory[] obtain(int first, int max) {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, first, max, (String) null);
   }

   public HL724EthnicityMapHistory[] obtain(int first, int max, String order) {
      Criteria criteria = Criteria.ANY;

      return obtain(criteria, first, max, order);
   }

   public int count(Criteria criteria) {
      // Counting builds the full matching array and takes its length, so it costs as much as an
      // unpaged listing.
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null).length;
   }

   public HL724EthnicityMapHistory[] obtain(Criteria criteria) {
      return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
   }

   public HL724EthnicityMapHistory[] obtain(Criteria criteria, int first, int max) {
      return obtain(criteria, first, max, (String) null);
   }

   public synchronized HL724EthnicityMapHistory[] obtain(Criteria criteria, int first, int max, String order) {
      checkCache_();
   
      synchronized(arrayCache_) {
         // Sorting works on a copy so the shared cache array keeps its load order for later
         // callers.
         HL724EthnicityMapHistory[] instances = arrayCache_.clone();
   
         if (order != null) {
            java.util.Comparator comparator = new ObjectOrderByComparator(HL724EthnicityMapHistory.class, order);
            // Sorting comes before filtering, so the matches, and therefore the paging, follow the
            // requested order.
            java.util.Arrays.sort(instances, comparator);
         }
   
         Vector matchingInstances = new Vector();
   
         matchingInstances.addAll(java.util.Arrays.asList(
               ObjectMatcher.filter(criteria, instances)));
   
         // This empty array of the read-only type is returned when first is at or past the match
         // count, and it also sets toArray's runtime element type.
         HL724EthnicityMapHistory[] result = new ReadonlyHL724EthnicityMapHistory[0];
         if (first < matchingInstances.size()) {
            // The end index is computed in long because max is often Integer.MAX_VALUE: with first
            // 5 the int sum would go negative, while the long sum 2147483652 loses to the size in
            // Math.min. With 12 matches, first 10 and max 5, the page is subList(10, 12), two
            // records.
            result = (HL724EthnicityMapHistory[])
                  matchingInstances.subList(first,
                                            (int) Math.min(matchingInstances.size(), (long) first + max)).
                  toArray(result);
         }
         return result;
      }
   }


   public synchronized HL724EthnicityMapHistory obtain(HL724EthnicityMapHistory.Key key) {
      checkCache_();
   
      synchronized(keyCache_) {
         // Returns null when no loaded row has this key.
         return (HL724EthnicityMapHistory) keyCache_.get(key);
      }
   }

   public HL724EthnicityMapHistory obtainFromKeyString(String s) {
      // Parses the key text and goes through the cached key lookup, so a miss also yields null.
      return obtain(ReadonlyHL724EthnicityMapHistory.Key.valueOf(s));
   }

   public HL724EthnicityMapHistory obtainFromKeyValue(Long keyValue) {
      return obtain(new ReadonlyHL724EthnicityMapHistory.Key(keyValue));
   }

   // obtain HL724EthnicityMapHistory by ref

   public synchronized HL724EthnicityMapHistory[] obtain(HL724EthnicityMap owner) {
      checkCache_();
   
      synchronized(ownerOwnerCache_) {
         // Memoized by the owner's key, while the matching below compares the owner's id with each
         // row's owner key value.
         HL724EthnicityMapHistory[] result = (HL724EthnicityMapHistory[])
                     ownerOwnerCache_.get(owner.getKey());
         if (result == null) {
            Long ownerId = owner.getId();
            Vector v = new Vector();
            // A miss scans the whole cached array, so the result keeps load order.
            for (int i = 0, lim = arrayCache_.length; i < lim; i++) {
               // Each cached row must be the read-only implementation, or this cast throws
               // ClassCastException.
               ReadonlyHL724EthnicityMapHistory current = (ReadonlyHL724EthnicityMapHistory) arrayCache_[i];
               Long currentId = current.getOwnerKey();
               if (ownerId.equals(currentId)) {
                  v.addElement(current);
               }
            }
   
            result = new HL724EthnicityMapHistory[v.size()];
            v.copyInto(result);
   
            // Empty results are stored too, so a later call for an owner without history skips the
            // scan until the next reload.
            ownerOwnerCache_.put(owner.getKey(), result);
         }
         return result;
      }
   }
}
