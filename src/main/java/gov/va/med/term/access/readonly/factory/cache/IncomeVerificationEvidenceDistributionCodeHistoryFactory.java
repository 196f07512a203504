/*
 * Serves distribution code history records from in-memory caches built from one full query of a
 * delegate factory, which comes from the implementor registry or is handed in by a subclass. Each
 * public lookup ends in a synchronized method that calls checkCache_. That call primes the caches
 * on first use and rebuilds them when a registered table manager reports them stale. The full
 * array answers criteria queries with sorting and paging, a key map answers single-record lookups,
 * and a per-owner map remembers the history records found for each owner until the next rebuild.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionCodeHistory;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory;

public class IncomeVerificationEvidenceDistributionCodeHistoryFactory implements gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory {
      /**
       * Exposes the delegate factory that the caches are loaded from.
       */
      protected gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory factory() { return factory_ ; }
      
      /**
       * The caches stay unprimed until the first lookup, so construction does not query the
       * delegate.
       */
      public IncomeVerificationEvidenceDistributionCodeHistoryFactory() {
         // The implementor comes from the registry entry for the Factory interface.
         factory_ = (gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory)
            gov.va.med.term.access.util.ImplementorRegistry
            .instance()
            .implementorFor(ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory.class);
		}
		/**
		 * Lets a subclass supply its own delegate instead of the registry lookup.
		 */
		protected IncomeVerificationEvidenceDistributionCodeHistoryFactory(gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory factory) {
			super();
			this.factory_ = factory;
			}
		
   /**
    * Runs before every cached read; a null mCache_ marks a cache that is not primed yet or is
    * being rebuilt.
    */
   private synchronized void checkCache_() {
		
		// Prime the cache on first use.
      if (mCache_ == null) {
	      initialize_();
	      return;
      }
		
		// If the table manager is not registered, then there is no notion of cache expiration.
      if (manager_ == null) return;
		
		// With a registered table manager, we ask it to check the cache for us.
      boolean cacheIsCurrent = manager_.isCacheCurrent("STD_DistributionCodeHistory",timeWhenCachePrimed_);
      if (cacheIsCurrent) return;
      
		// On expiry the per-owner results are discarded before the main caches are cleared and
		// reloaded, so no owner lookup keeps returning records from the old load.
		synchronized (ownerOwnerCache_) {
         ownerOwnerCache_ = new java.util.TreeMap();
      synchronized (aCache_) {
         synchronized (mCache_) {
            mCache_ = null;
            aCache_ = null;
            initialize_();
         }
      }
   }
		}
		
   /**
    * Builds only the key map; per-owner results are worked out lazily by obtain(owner) from the
    * array stored here.
    */
   private synchronized void initialize_() {
		
		// Occasionally another thread will update the cache before this thread can lock the object.
		// Therefore, before proceeding, see if the cache has already been updated.
      if (mCache_ != null) return;
      
      // Recorded before the delegate query runs, so the priming time is never later than the load
      // it describes.
      timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
      IncomeVerificationEvidenceDistributionCodeHistory[] all = factory_.obtain(gov.va.med.term.access.criteria.Criteria.ANY);
		java.util.Map map = new java.util.TreeMap();
		
      int index = all.length;
      // Walks from the end to the start, so when records share a key the lower index is stored
      // last and wins.
      while (--index >= 0) {
         IncomeVerificationEvidenceDistributionCodeHistory object = all[index];
   		map.put(object.getKey(), object);
      }
      
      // Both fields are set only after the map is filled, since a non-null mCache_ tells later
      // calls the cache is ready.
      mCache_ = map;
      aCache_ = all;
		}
		
   /*===============================================
    * ARQ methods
    *===============================================*/
   public int count() { 
      // Without explicit criteria every cached record matches; no active-record filter is applied
      // here.
      gov.va.med.term.access.criteria.Criteria criteria = gov.va.med.term.access.criteria.Criteria.ANY;
      return count(criteria);
   }
   public IncomeVerificationEvidenceDistributionCodeHistory[] obtain() {
      gov.va.med.term.access.criteria.Criteria criteria = gov.va.med.term.access.criteria.Criteria.ANY;
      return obtain(criteria,0,Integer.MAX_VALUE,null);
   }
   public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(int first, int count) {
      gov.va.med.term.access.criteria.Criteria criteria = gov.va.med.term.access.criteria.Criteria.ANY;
      return obtain(criteria,first,count,null);
   }
   public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(int first, int count, String orderBy) {
      gov.va.med.term.access.criteria.Criteria criteria = gov.va.med.term.access.criteria.Criteria.ANY;
      return obtain(criteria,first,count,orderBy);
   }

   
	/*===============================================
	 * CRUD methods
	 *===============================================*/
	public int count(gov.va.med.term.access.criteria.Criteria criteria) { 
		// Counts by running the full unpaged query and taking its length, so it costs as much as
		// obtain.
		IncomeVerificationEvidenceDistributionCodeHistory[] array = obtain(criteria,0,Integer.MAX_VALUE,null);
		return array.length;
	    }
	
	public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria) { 
		return obtain(criteria,0,Integer.MAX_VALUE,null);
	    }
	
	public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int first, int count) { 
	   return obtain(criteria,first,count,null);
	   }
	   
	/**
	 * Works on a copy of the cached array so sorting never reorders aCache_; it sorts, then
	 * filters, then cuts out the page.
	 */
	public synchronized IncomeVerificationEvidenceDistributionCodeHistory[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int first, int count, String orderBy) {
 		
 		checkCache_();
 		
 		IncomeVerificationEvidenceDistributionCodeHistory[] result;
 		synchronized (aCache_) {
 			IncomeVerificationEvidenceDistributionCodeHistory[] clone = aCache_.clone();
 			if (orderBy != null) {
 			   gov.va.med.term.access.criteria.ObjectOrderByComparator comparator = new gov.va.med.term.access.criteria.ObjectOrderByComparator(IncomeVerificationEvidenceDistributionCodeHistory.class,orderBy);
   			java.util.Arrays.sort(clone,comparator);
				}
			java.util.Vector vector = new java.util.Vector();
			vector.addAll(java.util.Arrays.asList(gov.va.med.term.access.criteria.ObjectMatcher.filter(criteria,clone)));

 			// With 10 matches, first 8 and count 5 give subList(8, 10), two records; first 10 or
 			// more returns this empty template.
 			result = new ReadonlyIncomeVerificationEvidenceDistributionCodeHistory[]{};
 			// computed in long so that first + count cannot overflow
 			if (first < vector.size()) result = (IncomeVerificationEvidenceDistributionCodeHistory[])vector.subList(first,(int)Math.min((long)vector.size(),(long)first+count)).toArray(result);
			
			}
			
		   return result;
 		}
	
   /**
    * Returns the record stored under exactly this key, or null when none is cached.
    */
   public synchronized IncomeVerificationEvidenceDistributionCodeHistory obtain(gov.va.med.term.access.IncomeVerificationEvidenceDistributionCodeHistory.Key key) {
		checkCache_();
      synchronized (mCache_) {
         return (IncomeVerificationEvidenceDistributionCodeHistory)mCache_.get(key);
      }
   }

   public IncomeVerificationEvidenceDistributionCodeHistory obtainFromKeyString(String keyString) {
      // Parses the string with the read-only Key type and looks the result up through obtain(key).
      return obtain(gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Key.valueOf(keyString));
   }
   
   public IncomeVerificationEvidenceDistributionCodeHistory obtainFromKeyValue(Long keyValue) {
      return obtain(new gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Key(keyValue));
   }


	
	 /**
	  * Maps an owner's key to the array of history records whose owner key equals that owner's id;
	  * replaced by an empty map on each refresh.
	  */
	 private java.util.Map ownerOwnerCache_ = new java.util.TreeMap();
	 
	 /**
	  * Scans the full cached array once per owner and stores the result, so later calls for the
	  * same owner return the same array instance until a refresh.
	  */
	 public synchronized IncomeVerificationEvidenceDistributionCodeHistory[] obtain( gov.va.med.term.access.IncomeVerificationEvidenceDistributionCode owner) {
		checkCache_();
	    java.util.Vector list = null;
	    Long ownerKey = null;
	    ReadonlyIncomeVerificationEvidenceDistributionCodeHistory role = null;
	    
	    synchronized (ownerOwnerCache_) {
	       // The cache is keyed by owner.getKey() while matching uses owner.getId(); an owner with
	       // no matches gets an empty array, which is cached too.
	       Object cacheKey = owner.getKey();
	       IncomeVerificationEvidenceDistributionCodeHistory[] result = (IncomeVerificationEvidenceDistributionCodeHistory[]) ownerOwnerCache_.get(cacheKey);
	    if (result == null) {
    	       // The id must not be null, because equals is called on it for every record.
    	       ownerKey = owner.getId();
    	       list = new java.util.Vector();
    	       int index = -1;
    	       int max = aCache_.length;
    	       while (++index < max) {
    	          // Every cached record must be a
    	          // ReadonlyIncomeVerificationEvidenceDistributionCodeHistory, or this cast throws
    	          // ClassCastException.
    	          role = (ReadonlyIncomeVerificationEvidenceDistributionCodeHistory)aCache_[index];
                  Long roleOwnerKey = role.getOwnerKey();
    	          if (ownerKey.equals(roleOwnerKey)) {
    	             list.addElement(role);
    	          }
    	       }
    	       // Matches keep their order from aCache_; records at indices 1 and 4 come back in
    	       // that order.
    	       result = new IncomeVerificationEvidenceDistributionCodeHistory[list.size()];
    	       list.copyInto(result);
    	       ownerOwnerCache_.put(cacheKey,result);
    	    }
    	    
    	    return result;
    	 }
    }
    

   
   /**
    * Kept per instance; this instance's latest priming is the time passed to the manager.
    */
   private java.sql.Timestamp timeWhenCachePrimed_ = null;
   /**
    * Looked up once per class by table name and shared by all instances; when it is null, a primed
    * cache is never refreshed.
    */
   private static final gov.va.med.term.access.TableManager manager_ = 
      gov.va.med.term.access.TableManager.factory.obtainByTableName("STD_DistributionCodeHistory");
   
   /**
    * Source of every record the caches hold.
    */
   private gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCodeHistory.Factory factory_ = null;   
	/**
	 * Key-to-record map built by initialize_; null means not primed yet or being rebuilt.
	 */
	private java.util.Map mCache_ = null;
	/**
	 * Full record array as the delegate returned it; list queries clone it, and owner lookups scan
	 * it.
	 */
	private IncomeVerificationEvidenceDistributionCodeHistory[] aCache_ = null;

   }
