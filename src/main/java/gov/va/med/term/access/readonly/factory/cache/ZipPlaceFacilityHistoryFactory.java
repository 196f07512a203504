package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.ZipPlaceFacilityHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceFacilityHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Read-only factory that serves ZipPlaceFacilityHistory rows from an in-memory copy of the whole
 * table. It loads the copy through the registry factory and reloads it when the table manager
 * reports it stale.
 */
public class ZipPlaceFacilityHistoryFactory implements ReadonlyZipPlaceFacilityHistory.Factory {

   /**
    * The class that is the factory for this Factory.
    */
   protected ReadonlyZipPlaceFacilityHistory.Factory factory() {
      return factory_;
   }
   
   /**
    * The instance of the class that is the factory for this Factory.
    */
   private ReadonlyZipPlaceFacilityHistory.Factory factory_;

   public ZipPlaceFacilityHistoryFactory() {
   //Get the factory from the registry.
      factory_ = (ReadonlyZipPlaceFacilityHistory.Factory)ImplementorRegistry.instance().implementorFor(
   ReadonlyZipPlaceFacilityHistory.Factory.class);
   }

   /**
    * Uses the given factory directly instead of looking one up in the registry.
    */
   protected ZipPlaceFacilityHistoryFactory(final ReadonlyZipPlaceFacilityHistory.Factory factory) {
   //Assign the factory.
      factory_ = factory;
   }

   /**
    * Loads the cache on first use. Later it reloads only when a table manager exists and says the
    * cache is out of date. With no manager, the first load is kept for good.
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
      else if (manager_.isCacheCurrent("STD_ZipPlaceFacilityHistory", timeWhenCachePrimed_)) {
            //We are up-to-date.
         return;
            }

      // The owner cache is replaced first, so no owner array built from the old rows survives the
      // reload.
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
    * Synchronized and rechecked so that concurrent callers load the table only once.
    */
   private synchronized void initialize_() {
      if (mCache_ != null) {
      //Another thread already did the job while this one was waiting.
         return;
         }

      //Set the timestamp of the cache update.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
      // The timestamp above is taken before this load, so it never postdates the rows it
      // describes.
      ZipPlaceFacilityHistory[] a = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      // Runs from the last index down, so with duplicate keys the entry nearest the start of the
      // array ends up in the map. Keys must be mutually comparable for the TreeMap.
      for (int i = a.length; --i >= 0;) {
         final ZipPlaceFacilityHistory instance = a[i];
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
   private ZipPlaceFacilityHistory[] aCache_ = null;

   /**
    * The cache timestamp.
    */
   private Timestamp timeWhenCachePrimed_;//set at initialize_
  
   /**
    * Private local of the table manager that oversees this class.
    */
   private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_ZipPlaceFacilityHistory");

   
   public  int count() { return count(Criteria.ANY); }

   public  ZipPlaceFacilityHistory[] obtain() { return obtain(Criteria.ANY, 0, Integer.MAX_VALUE, null); }

   public  ZipPlaceFacilityHistory[] obtain(int first, int max) { return obtain(Criteria.ANY, first, max, null); }

   public  ZipPlaceFacilityHistory[] obtain(int first, int max, String order) { return obtain(Criteria.ANY, first, max, order); }

   /**
    * Builds the full matching array just to take its length.
    */
   public  int count(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null).length; }

   public  ZipPlaceFacilityHistory[] obtain(Criteria crit) { return obtain(crit, 0, Integer.MAX_VALUE, null); }

   public  ZipPlaceFacilityHistory[] obtain(Criteria crit, int first, int max) { return obtain(crit, first, max, null); }

   /**
    * first and max must not be negative, or subList throws. A first at or past the number of
    * matches gives an empty array.
    */
   public synchronized ZipPlaceFacilityHistory[] obtain(Criteria crit, int first, int max, String order) {
      checkCache_();
      synchronized (aCache_) {
      //Clone the array to prevent external changes that might harm this cache.
               //Also, to insure that order remains consistent for the paging API (first-last).
         ZipPlaceFacilityHistory[] a = aCache_.clone();
         if (order != null) {
         //Sort by the order criteria.
            ObjectOrderByComparator comp = new ObjectOrderByComparator(
            ZipPlaceFacilityHistory.class, order);
            // Only the copy is sorted, and Arrays.sort on objects is stable, so entries that
            // compare equal keep their cache order from call to call.
            Arrays.sort(a, comp);
            }
         //Filter the ordered set.
         //Copied into a list so subList can be used below.
         Vector ds = new Vector();
         ds.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
         //Slice the sub-set and return it.
         ZipPlaceFacilityHistory[] h = new ReadonlyZipPlaceFacilityHistory[0];
         if (first < ds.size()) {
            // The sum is taken as a long so that a max of Integer.MAX_VALUE cannot overflow. With
            // first 10 and max Integer.MAX_VALUE it is 2147483657; capped to a size of 25, entries
            // 10 to 24 are returned.
            h = (ZipPlaceFacilityHistory[])ds.subList(first, (int)Math.min(ds.size(), (long)first + max)).toArray(h);
            }
         return h;
      }
   }

   /**
    * Returns null when no cached row has this key.
    */
   public  synchronized ZipPlaceFacilityHistory obtain(ZipPlaceFacilityHistory.Key key) {
      checkCache_();
      synchronized (mCache_) {
         return (ZipPlaceFacilityHistory)mCache_.get(key);
   }
   }

   public  ZipPlaceFacilityHistory obtainFromKeyString(String keyExternalForm) {
      return obtain(ReadonlyZipPlaceFacilityHistory.Key.valueOf(keyExternalForm));
   }

   public  ZipPlaceFacilityHistory obtainFromKeyValue(Long id) {
      return obtain(new ReadonlyZipPlaceFacilityHistory.Key(id));
   }

  /**
    * The cache map, keyed by owner key.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   /**
    * owner must not be null, and neither may its id. The result is built once per owner key and
    * the same array is returned on later calls, so callers must not modify it.
    */
   public synchronized ZipPlaceFacilityHistory[] obtain(ZipPlaceFacility owner) {
      checkCache_();
      
      ZipPlaceFacilityHistory[] instances;
      
      synchronized (ownerOwnerCache_) {
         instances = (ZipPlaceFacilityHistory[])ownerOwnerCache_.get(owner.getKey());
         
         if (instances == null) {
            Long ownerId = owner.getId();
            
            Vector matches = new Vector();
            
            ZipPlaceFacilityHistory[] objs = aCache_;
            int lim = objs.length;
            ReadonlyZipPlaceFacilityHistory current;
            Long currentId;
            
            for (int i = -1; ++i < lim;) {
               current = (ReadonlyZipPlaceFacilityHistory)objs[i];
               
               currentId = current.getOwnerKey();
               // Rows with a null owner key never match.
               if (ownerId.equals(currentId)) {
                  matches.addElement(current);
               }
            }
            instances = new ZipPlaceFacilityHistory[matches.size()];
            matches.copyInto(instances);
            
            // An empty array is stored as well, so an owner without history is not rescanned.
            ownerOwnerCache_.put(owner.getKey(), instances);
         
         }
      }
      return instances;
   }

}
