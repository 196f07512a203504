package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.ZipPlaceHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Read-only factory that serves ZipPlaceHistory rows from an in-memory copy of the whole table. It
 * reloads the copy when the table manager reports it stale.
 */
public class ZipPlaceHistoryFactory implements ReadonlyZipPlaceHistory.Factory {

   /**
    * The class that is the factory for this Factory.
    */
   protected ReadonlyZipPlaceHistory.Factory factory() {
      return factory_;
   }
   
   /**
    * The instance of the class that is the factory for this Factory.
    */
   private ReadonlyZipPlaceHistory.Factory factory_;

   public ZipPlaceHistoryFactory() {
   //Get the factory from the registry.
      factory_ = (ReadonlyZipPlaceHistory.Factory)ImplementorRegistry.instance().implementorFor(
   ReadonlyZipPlaceHistory.Factory.class);
   }

   /**
    * Uses the given factory directly instead of looking one up in the registry.
    */
   protected ZipPlaceHistoryFactory(final ReadonlyZipPlaceHistory.Factory factory) {
   //Assign the factory.
      factory_ = factory;
   }

   /**
    * Loads on first use. Afterwards it reloads only if a table manager exists and says the cache
    * is out of date; with no manager the first load is kept.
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
      else if (manager_.isCacheCurrent("STD_ZipPlaceHistory", timeWhenCachePrimed_)) {
            //We are up-to-date.
         return;
            }

      // Dropping the owner arrays first ensures none built from old rows outlive the reload.
      synchronized (ownerOwnerCache_) {
      //Invalidate the caches that reference actual instances.
         ownerOwnerCache_ = new TreeMap();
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
  
   /**
    * Synchronized and rechecked so a caller that waited does not load the table a second time.
    */
   private synchronized void initialize_() {
      if (mCache_ != null) {
      //Another thread already did the job while this one was waiting.
         return;
         }

      //Set the timestamp of the cache update.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
      // The timestamp is set before this fetch, so it never postdates the loaded rows.
      ZipPlaceHistory[] a = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      // Iterates in reverse, so for duplicate keys the earliest array entry is the one kept. Keys
      // must be mutually comparable for the TreeMap.
      for (int i = a.length; --i >= 0;) {
         final ZipPlaceHistory instance = a[i];
      //Key the main cache by the PK.
         m.put(instance.getKey(), instance);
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
   private ZipPlaceHistory[] aCache_ = null;

   /**
    * The cache timestamp.
    */
   private Timestamp timeWhenCachePrimed_;//set at initialize_
  
   /**
    * Private local of the table manager that oversees this class.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_ZipPlaceHistory");

   
   public  int count() { return count(Criteria.ANY); }

   public  ZipPlaceHistory[] obtain() { return obtain(Criteria.ANY, 0, Integer.MAX_VALUE, null); }

   public  ZipPlaceHistory[] obtain(int first, int max) { return obtain(Criteria.ANY, first, max, null); }

   public  ZipPlaceHistory[] obtain(int first, int max, String order) { return obtain(Criteria.ANY, first, max, order); }

   /**
    * Materializes every match only to count them.
    */
   public  int count(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null).length; }

   public  ZipPlaceHistory[] obtain(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null); }

   public  ZipPlaceHistory[] obtain(Criteria crit, int first, int max) { return obtain(crit, first, max, null); }

   /**
    * first and max must not be negative, or subList throws. A first beyond the last match returns
    * an empty array.
    */
   public synchronized ZipPlaceHistory[] obtain(Criteria crit, int first, int max, String order) {
      checkCache_();
      synchronized (aCache_) {
      //Clone the array to prevent external changes that might harm this cache.
               //Also, to insure that order remains consistent for the paging API (first-last).
         ZipPlaceHistory[] a = aCache_.clone();
         if (order != null) {
         //Sort by the order criteria.
            ObjectOrderByComparator comp = new ObjectOrderByComparator(ZipPlaceHistory.class, order);
            // Sorting touches only the copy, and the object sort is stable, so equal entries keep
            // cache order across paged calls.
            Arrays.sort(a, comp);
            }
         //Filter the ordered set.
         //Copied into a list so subList can be used below.
         Vector ds = new Vector();
         ds.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
         //Slice the sub-set and return it.
         ZipPlaceHistory[] h = new ReadonlyZipPlaceHistory[0];
         if (first < ds.size()) {
            // Adding as longs avoids overflow: first 5 with max Integer.MAX_VALUE is 2147483652,
            // capped to a size of 8, returning entries 5 to 7.
            h = (ZipPlaceHistory[])ds.subList(first, (int)Math.min(ds.size(), (long)first + max)).toArray(h);
            }
         return h;
      }
   }

   /**
    * Returns null when no cached row has this key.
    */
   public  synchronized ZipPlaceHistory obtain(ZipPlaceHistory.Key key) {
      checkCache_();
      synchronized (mCache_) {
         return (ZipPlaceHistory)mCache_.get(key);
   }
   }

   public  ZipPlaceHistory obtainFromKeyString(String keyExternalForm) {
      return obtain(ReadonlyZipPlaceHistory.Key.valueOf(keyExternalForm));
   }

   public  ZipPlaceHistory obtainFromKeyValue(Long id) {
      return obtain(new ReadonlyZipPlaceHistory.Key(id));
   }

  /**
    * The cache map, keyed by owner key.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   /**
    * owner and its id must not be null. The array is built once per owner key and the same one is
    * returned later, so callers must not modify it.
    */
   public synchronized ZipPlaceHistory[] obtain(ZipPlace owner) {
      checkCache_();
      
      ZipPlaceHistory[] instances;
      
      synchronized (ownerOwnerCache_) {
         instances = (ZipPlaceHistory[])ownerOwnerCache_.get(owner.getKey());
         
         if (instances == null) {
            Long ownerId = owner.getId();
            
            Vector matches = new Vector();
            
            ZipPlaceHistory[] objs = aCache_;
            int lim = objs.length;
            ReadonlyZipPlaceHistory current;
            Long currentId;
            
            for (int i = -1; ++i < lim;) {
               current = (ReadonlyZipPlaceHistory)objs[i];
               
               currentId = current.getOwnerKey();
               // Rows whose owner key is null never match.
               if (ownerId.equals(currentId)) {
                  matches.addElement(current);
               }
            }
            instances = new ZipPlaceHistory[matches.size()];
            matches.copyInto(instances);
            
            // Empty results are cached too, so owners without history are not scanned again.
            ownerOwnerCache_.put(owner.getKey(), instances);
         
         }
      }
      return instances;
   }

}
