/*
 * Serves distribution code records from in-memory caches built from one full query of a delegate
 * factory, which comes from the implementor registry or is handed in by a subclass. Each public
 * lookup ends in a synchronized method that first runs checkCache_. That call primes the caches on
 * first use and, when a table manager is registered for the table, rebuilds them once the manager
 * reports them stale. The cached full array answers criteria queries with sorting and paging,
 * while key, code and name maps answer single-record lookups.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionCode;

public class IncomeVerificationEvidenceDistributionCodeFactory implements gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory {
      /**
       * Exposes the delegate factory that the caches are loaded from.
       */
      protected gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory factory() { return factory_ ; }
      
      /**
       * The caches stay unprimed until the first lookup, so construction does not query the
       * delegate.
       */
      public IncomeVerificationEvidenceDistributionCodeFactory() {
         // The implementor comes from the registry entry for the Factory interface.
         factory_ = (gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory)
            gov.va.med.term.access.util.ImplementorRegistry
            .instance()
            .implementorFor(gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory.class);
		}
		/**
		 * Lets a subclass supply its own delegate instead of the registry lookup.
		 */
		protected IncomeVerificationEvidenceDistributionCodeFactory(gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory factory) {
			super();
			this.factory_ = factory;
			}
		
   /**
    * Runs before every cached read; a null mCache_ is the marker for a cache that is not primed
    * yet or is being rebuilt.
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
      boolean cacheIsCurrent = manager_.isCacheCurrent("STD_DistributionCode",timeWhenCachePrimed_);
      if (cacheIsCurrent) return;
      
		// On expiry the code and name maps are replaced with empty ones and both main caches are
		// cleared, because initialize_ only adds to the derived maps and returns early while
		// mCache_ is non-null.
		synchronized (codeCache_) {
         codeCache_ = new java.util.TreeMap();
   		synchronized (nameCache_) {
            nameCache_ = new java.util.TreeMap();
      		synchronized (aCache_) {
               synchronized (mCache_) {
                  mCache_ = null;
                  aCache_ = null;
                  initialize_();
               }
            }
         }
      }
		}
		
   /**
    * Loads every record with Criteria.ANY and builds the key, code and name lookups from that
    * single array.
    */
   private synchronized void initialize_() {
		
		// Occasionally another thread will update the cache before this thread can lock the object.
		// Therefore, before proceeding, see if the cache has already been updated.
      if (mCache_ != null) return;
      
      // Recorded before the delegate query runs, so the priming time passed to the manager is
      // never later than the load it describes.
      timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
      IncomeVerificationEvidenceDistributionCode[] all = factory_.obtain(gov.va.med.term.access.criteria.Criteria.ANY);
		java.util.Map map = new java.util.TreeMap();
		
      int index = all.length;
      // Walks the array from the end to the start, so when records share a key, code or name, the
      // lower index is stored last and wins; with equal codes at indices 2 and 5, index 5 is
      // stored and then replaced by index 2.
      while (--index >= 0) {
         IncomeVerificationEvidenceDistributionCode object = all[index];
   		map.put(object.getKey(), object);
         // Records with a null code or name stay out of those maps, so obtainByCode and
         // obtainByName cannot find them, though key lookups and list queries still can.
         if (object.getCode() != null) codeCache_.put(String.valueOf(object.getCode()), object);
         if (object.getName() != null) nameCache_.put(String.valueOf(object.getName()), object);
      }
      
      // Both fields are set only after every map is filled, since a non-null mCache_ tells later
      // calls the cache is ready.
      mCache_ = map;
      aCache_ = all;
		}
		
   /*===============================================
    * ARQ methods
    *===============================================*/
   public int count() { 
      // Without explicit criteria, only records whose isActive equals TRUE are matched, wrapped in
      // Criteria.ValidTime; the no-argument list queries below use the same default.
      gov.va.med.term.access.criteria.Criteria criteria = new gov.va.med.term.access.criteria.Criteria.ValidTime(new gov.va.med.term.access.criteria.Criteria.Equal("isActive",java.lang.Boolean.TRUE));
      return count(criteria);
   }
   public IncomeVerificationEvidenceDistributionCode[] obtain() {
      gov.va.med.term.access.criteria.Criteria criteria = new gov.va.med.term.access.criteria.Criteria.ValidTime(new gov.va.med.term.access.criteria.Criteria.Equal("isActive",java.lang.Boolean.TRUE));
      return obtain(criteria,0,Integer.MAX_VALUE,null);
   }
   public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int count) {
      gov.va.med.term.access.criteria.Criteria criteria = new gov.va.med.term.access.criteria.Criteria.ValidTime(new gov.va.med.term.access.criteria.Criteria.Equal("isActive",java.lang.Boolean.TRUE));
      return obtain(criteria,first,count,null);
   }
   public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int count, String orderBy) {
      gov.va.med.term.access.criteria.Criteria criteria = new gov.va.med.term.access.criteria.Criteria.ValidTime(new gov.va.med.term.access.criteria.Criteria.Equal("isActive",java.lang.Boolean.TRUE));
      return obtain(criteria,first,count,orderBy);
   }

   
	/*===============================================
	 * CRUD methods
	 *===============================================*/
	public int count(gov.va.med.term.access.criteria.Criteria criteria) { 
		// Counts by running the full unpaged, unsorted query and taking its length, so it costs as
		// much as obtain.
		IncomeVerificationEvidenceDistributionCode[] array = obtain(criteria,0,Integer.MAX_VALUE,null);
		return array.length;
	    }
	
	public IncomeVerificationEvidenceDistributionCode[] obtain(gov.va.med.term.access.criteria.Criteria criteria) { 
		return obtain(criteria,0,Integer.MAX_VALUE,null);
	    }
	
	public IncomeVerificationEvidenceDistributionCode[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int first, int count) { 
	   return obtain(criteria,first,count,null);
	   }
	   
	/**
	 * Works on a copy of the cached array so sorting never reorders aCache_; it sorts first, then
	 * filters, then cuts out the requested page.
	 */
	public synchronized IncomeVerificationEvidenceDistributionCode[] obtain(gov.va.med.term.access.criteria.Criteria criteria, int first, int count, String orderBy) {
 		
 		checkCache_();
 		
 		IncomeVerificationEvidenceDistributionCode[] result;
 		synchronized (aCache_) {
 			IncomeVerificationEvidenceDistributionCode[] clone = aCache_.clone();
 			if (orderBy != null) {
 			   gov.va.med.term.access.criteria.ObjectOrderByComparator comparator = new gov.va.med.term.access.criteria.ObjectOrderByComparator(IncomeVerificationEvidenceDistributionCode.class,orderBy);
   			java.util.Arrays.sort(clone,comparator);
				}
			java.util.Vector vector = new java.util.Vector();
			vector.addAll(java.util.Arrays.asList(gov.va.med.term.access.criteria.ObjectMatcher.filter(criteria,clone)));

 			// The empty template fixes the runtime element type of the returned array, and it is
 			// returned as is when first is at or past the number of matches; with 10 matches,
 			// first 8 and count 5 give subList(8, 10), two records, while first 10 gives the empty
 			// array.
 			result = new gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode[]{};
 			// computed in long so that first + count cannot overflow
 			if (first < vector.size()) result = (IncomeVerificationEvidenceDistributionCode[])vector.subList(first,(int)Math.min((long)vector.size(),(long)first+count)).toArray(result);
			
			}
			
		   return result;
 		}
	
   /**
    * Returns the record stored under exactly this key, or null when none is cached.
    */
   public synchronized IncomeVerificationEvidenceDistributionCode obtain(gov.va.med.term.access.IncomeVerificationEvidenceDistributionCode.Key key) {
		checkCache_();
      synchronized (mCache_) {
         return (IncomeVerificationEvidenceDistributionCode)mCache_.get(key);
      }
   }

   public IncomeVerificationEvidenceDistributionCode obtainFromKeyString(String keyString) {
      // Parses the string with the read-only Key type and looks the result up through obtain(key).
      return obtain(gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Key.valueOf(keyString));
   }
   
   public IncomeVerificationEvidenceDistributionCode obtainFromKeyValue(Long keyValue) {
      return obtain(new gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Key(keyValue));
   }

	/**
	 * Maps String.valueOf(code) to its record; filled by initialize_ and replaced by an empty map
	 * on each refresh.
	 */
	private java.util.Map codeCache_ = new java.util.TreeMap();
	
	/**
	 * An unknown code returns null, and a null code makes TreeMap.get throw NullPointerException.
	 */
	public synchronized IncomeVerificationEvidenceDistributionCode obtainByCode(String code) {
      checkCache_();
		IncomeVerificationEvidenceDistributionCode result;
		synchronized (codeCache_) {
			result = (IncomeVerificationEvidenceDistributionCode)codeCache_.get(codeCacheKey(code));
		}
		return result;
		}
	
   /**
    * Uses the code string unchanged as the map key.
    */
   private static Object codeCacheKey(String code) {   
      Object key = code;
      return key;
	}
	
	/**
	 * Same role as codeCache_, keyed by String.valueOf(name).
	 */
	private java.util.Map nameCache_ = new java.util.TreeMap();
	
	/**
	 * Same lookup as obtainByCode, made against nameCache_.
	 */
	public synchronized IncomeVerificationEvidenceDistributionCode obtainByName(String name) {
      checkCache_();
		IncomeVerificationEvidenceDistributionCode result;
		synchronized (nameCache_) {
			result = (IncomeVerificationEvidenceDistributionCode)nameCache_.get(nameCacheKey(name));
		}
		return result;
		}
	
   private static Object nameCacheKey(String name) {   
      Object key = name;
      return key;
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
      gov.va.med.term.access.TableManager.factory.obtainByTableName("STD_DistributionCode");
   
   /**
    * Source of every record the caches hold.
    */
   private gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode.Factory factory_ = null;   
	/**
	 * Key-to-record map built by initialize_; null means not primed yet or being rebuilt.
	 */
	private java.util.Map mCache_ = null;
	/**
	 * Full record array as the delegate returned it; list queries clone it instead of handing it
	 * out.
	 */
	private IncomeVerificationEvidenceDistributionCode[] aCache_ = null;

   }
