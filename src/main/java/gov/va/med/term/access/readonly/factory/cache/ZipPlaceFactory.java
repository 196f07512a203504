package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyZipPlace;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Read-only factory that serves ZipPlace rows from an in-memory copy of the whole table. It also
 * keeps an index by zip place key, and reloads both when the table manager reports them stale.
 */
public class ZipPlaceFactory implements ReadonlyZipPlace.Factory {

   /**
    * The class that is the factory for this Factory.
    */
   protected ReadonlyZipPlace.Factory factory() {
      return factory_;
   }
   
    /**
    * Private local of the table manager that oversees this class.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_ZipPlace");

    /**
    * The instance of the class that is the factory for this Factory.
    */
   private ReadonlyZipPlace.Factory factory_;

   public ZipPlaceFactory() {
   //Get the factory from the registry.
      factory_ = (ReadonlyZipPlace.Factory)ImplementorRegistry.instance().implementorFor(
   ReadonlyZipPlace.Factory.class);
   }

   protected ZipPlaceFactory(final ReadonlyZipPlace.Factory factory) {
   //Assign the factory.
      factory_ = factory;
   }

   /**
    * Loads on first use and reloads only when a table manager exists and reports the cache out of
    * date.
    */
   private synchronized void checkCache_() {
      if (mCache_ == null) {
         initialize_();
         return;
            }
      else if (manager_ == null) {
            //Nothing can be done to check for updates.
         return;
            }
      else if (manager_.isCacheCurrent("STD_ZipPlace", timeWhenCachePrimed_)) {
            //We are up-to-date.
         return;
            }

      // The key index is swapped for an empty map before reloading, because initialize_ adds to
      // whichever map the field holds at that moment.
      synchronized (zipPlaceKeyCache_) {
      //Invalidate the caches that reference actual instances.
         zipPlaceKeyCache_ = new TreeMap();
         synchronized (aCache_) {
            synchronized (mCache_) {
            //Delete the main cache collections.
               mCache_ = null;
               aCache_ = null;
               initialize_();//Recreate the collections.
           
      }
   }
   }
   }
  
   private synchronized void initialize_() {
      if (mCache_ != null) {
      //Another thread already did the job while this one was waiting.
         return;
         }

      //Set the timestamp of the cache update.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
      ZipPlace[] a = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      // Runs from the last index down, so for duplicate keys the entry nearest the start of the
      // array wins in both maps.
      for (int i = a.length; --i >= 0;) {
         final ZipPlace instance = a[i];
      //Key the main cache by the PK.
         m.put(instance.getKey(), instance);
         // Rows without a zip place key are left out of the index and can only be found by primary
         // key or criteria.
         if (instance.getZipPlaceKey() != null) {
               // Stored under the string form, which matches the String argument of
               // obtainByZipPlaceKey.
               zipPlaceKeyCache_.put(String.valueOf(instance.getZipPlaceKey()), instance);
               }

         }
      //Set new caches.
      mCache_ = m;
      aCache_ = a;
   }
  
   /**
    * The cache map, keyed by instance key.
    */
   private Map mCache_ = null;
   
   /**
    * The cache array.
    */
   private ZipPlace[] aCache_ = null;

   /**
    * The cache timestamp.
    */
   private Timestamp timeWhenCachePrimed_;//set at initialize_

   
   /**
    * Unlike the overloads that take criteria, the no-argument forms return only active rows within
    * their valid time.
    */
   public  int count() { return count(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE))); }

   public  ZipPlace[] obtain() { return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), 0, Integer.MAX_VALUE, null); }

   public  ZipPlace[] obtain(int first, int max) { return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, null); }

   public  ZipPlace[] obtain(int first, int max, String order) { return obtain(new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE)), first, max, order); }

   public  int count(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null).length; }

   public  ZipPlace[] obtain(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null); }

   public  ZipPlace[] obtain(Criteria crit, int first, int max) { return obtain(crit, first, max, null); }

   public synchronized ZipPlace[] obtain(Criteria crit, int first, int max, String order) {
      checkCache_();
      synchronized (aCache_) {
      //Clone the array to prevent external changes that might harm this cache.
               //Also, to insure that order remains consistent for the paging API (first-last).
         ZipPlace[] a = aCache_.clone();
         if (order != null) {
         //Sort by the order criteria.
            ObjectOrderByComparator comp = new ObjectOrderByComparator(ZipPlace.class, order);
            // Only the copy is sorted, and the sort is stable, so paging over equal entries stays
            // consistent between calls.
            Arrays.sort(a, comp);
            }
         //Filter the ordered set.
         //Copied into a list so subList can be used below.
         Vector ds = new Vector();
         ds.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
         //Slice the sub-set and return it.
         ZipPlace[] h = new ReadonlyZipPlace[0];
         if (first < ds.size()) {
            // The long sum keeps a max of Integer.MAX_VALUE from overflowing. first and max must
            // not be negative.
            h = (ZipPlace[])ds.subList(first, (int)Math.min(ds.size(), (long)first + max)).toArray(h);
            }
         return h;
      }
   }

   /**
    * Returns null when no cached row has this key.
    */
   public  synchronized ZipPlace obtain(ZipPlace.Key key) {
      checkCache_();
      synchronized (mCache_) {
         return (ZipPlace)mCache_.get(key);
   }
   }

   public  ZipPlace obtainFromKeyString(String keyExternalForm) {
      return obtain(ReadonlyZipPlace.Key.valueOf(keyExternalForm));
   }

   public  ZipPlace obtainFromKeyValue(Long id) {
      return obtain(new ReadonlyZipPlace.Key(id));
   }

   private Map zipPlaceKeyCache_ = new TreeMap();

   public synchronized ZipPlace obtainByZipPlaceKey(String value) {
      checkCache_();
   
      synchronized (zipPlaceKeyCache_) {
         // value must not be null, since a naturally ordered TreeMap throws on a null lookup.
         // Returns null when no row has that zip place key.
         return (ZipPlace)zipPlaceKeyCache_.get(zipPlaceKeyCacheKey(value));
         }
   }

   private static Object zipPlaceKeyCacheKey(String value) {
      return value;
   }

   /**
    * Not cached; every call goes to the underlying factory.
    */
   public ZipCode[] obtainZipCodes(ZipPlace referrer) {
      return factory_.obtainZipCodes(referrer);
   }

}
