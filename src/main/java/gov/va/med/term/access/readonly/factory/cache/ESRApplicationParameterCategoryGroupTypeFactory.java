/*
 * Serves ESRApplicationParameterCategoryGroupType records from in-memory copies of everything a
 * delegate factory returns, so key, code and name lookups and filtered, sorted, paged queries
 * never go back to the delegate. Every public lookup first calls checkCache_, which loads on first
 * use. When the table manager's isCacheCurrent check fails for the load time, checkCache_ discards
 * the array, key map, code map and name map and reloads them together. The array answers criteria
 * queries and counts, while the three maps answer single-record lookups.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ESRApplicationParameterCategoryGroupType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyESRApplicationParameterCategoryGroupType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ESRApplicationParameterCategoryGroupTypeFactory
   implements ReadonlyESRApplicationParameterCategoryGroupType.Factory
{
   /**
    * Resolved once for the class; if this yields null, checkCache_ skips the staleness test, so
    * data loaded at first use is kept for the life of the instance.
    */
   private final static TableManager manager_ = TableManager.factory.obtainByTableName("STD_AppParamGrpType");
   private ReadonlyESRApplicationParameterCategoryGroupType.Factory factory_;
   
   protected ReadonlyESRApplicationParameterCategoryGroupType.Factory factory()
   {
      return factory_;
   }
   
   public ESRApplicationParameterCategoryGroupTypeFactory()
   {
      super();
    
      ImplementorRegistry registry = ImplementorRegistry.instance();
      factory_ = 
         (ReadonlyESRApplicationParameterCategoryGroupType.Factory) registry.implementorFor(ReadonlyESRApplicationParameterCategoryGroupType.Factory.class);
   }
   
   protected ESRApplicationParameterCategoryGroupTypeFactory(ReadonlyESRApplicationParameterCategoryGroupType.Factory factory)
   {
      super();
    
      factory_ = factory;
   }
   
   private synchronized void checkCache_()
   {
      // A null key map means nothing is loaded yet; after loading here there is nothing stale to
      // test, so the method returns.
      if (mCache_ == null) { initialize_(); return; }

      if (manager_ == null) return;

      if (manager_.isCacheCurrent("STD_AppParamGrpType", timeWhenCachePrimed_)) return;

      synchronized(codeCache_) {
      // The code and name maps get fresh instances because initialize_ only adds to them, so
      // reused maps would keep entries for records that have since gone. mCache_ must be nulled
      // before initialize_, whose guard would otherwise return without reloading.
      codeCache_ = new TreeMap();
      synchronized(nameCache_) {
      nameCache_ = new TreeMap();
      synchronized(aCache_) {
      synchronized(mCache_) {
         mCache_ = null;
         aCache_ = null;
         initialize_(); } } } }
   }

   private synchronized void initialize_()
   {
      if (mCache_ != null) { return; }

      // Stamped before the delegate query runs; this is the time later handed to isCacheCurrent.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

      ESRApplicationParameterCategoryGroupType[] p = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      // Walks from the end to the start, so when two records share a key, code or name, the one at
      // the lower index is put last and wins: with records at 0 and 3 both coded "A", index 3 goes
      // in first and index 0 replaces it.
      for(int i = p.length; --i >= 0; )
      {
         ESRApplicationParameterCategoryGroupType esrApplicationParameterCategoryGroupType = p[i];
         m.put(esrApplicationParameterCategoryGroupType.getKey(), esrApplicationParameterCategoryGroupType);
   
         if (esrApplicationParameterCategoryGroupType.getCode() != null)
            codeCache_.put(String.valueOf(esrApplicationParameterCategoryGroupType.getCode()), esrApplicationParameterCategoryGroupType);
            
         if (esrApplicationParameterCategoryGroupType.getName() != null)
            nameCache_.put(String.valueOf(esrApplicationParameterCategoryGroupType.getName()), esrApplicationParameterCategoryGroupType);
            
      }
      // The key map is built in a local and assigned only after the loop, so a non-null mCache_
      // marks a finished load.
      mCache_ = m;
      aCache_ = p;

   }

   /**
    * Kept per instance, like the caches it dates.
    */
   private Timestamp timeWhenCachePrimed_ = null;
   private Map mCache_ = null;

   private ESRApplicationParameterCategoryGroupType[] aCache_ = null;

   private Map codeCache_ = new TreeMap();

   private Map nameCache_ = new TreeMap();

   public int count()
   {
      // With no criteria given, only records whose isActive equals TRUE, wrapped in
      // Criteria.ValidTime, are counted or returned; the Criteria overloads use whatever the
      // caller passes.
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return count(criteria);
   }

   public ESRApplicationParameterCategoryGroupType[] obtain()
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }
   
   public ESRApplicationParameterCategoryGroupType[] obtain(int start, int limit)
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
            
      return obtain(criteria, start, limit, null);
   }
   
   public ESRApplicationParameterCategoryGroupType[] obtain(int start, int limit, String orderBy)
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
            
      return obtain(criteria, start, limit, orderBy);
   }
   
   public int count(Criteria criteria)
   {
      // Builds the whole matching array just to take its length.
      return obtain(criteria).length;
   }

   public ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria)
   {
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }

   public ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria, int start, int limit)
   {
      return obtain(criteria, start, limit, null);
   }

   public synchronized ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria, int start, int limit, String orderBy)
   {
      checkCache_();
      synchronized(aCache_)
      {
         // Sorting a clone keeps the cached array in load order for later calls.
         ESRApplicationParameterCategoryGroupType[] aCache = aCache_.clone();
         if (orderBy != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(ESRApplicationParameterCategoryGroupType.class, orderBy);
            Arrays.sort(aCache, comparator);
         }
         Vector vec = new Vector();
         aCache = ObjectMatcher.filter(criteria, aCache);
         vec.addAll(java.util.Arrays.asList(aCache));
         // toArray copies this seed's runtime type,
         // ReadonlyESRApplicationParameterCategoryGroupType[], so every matching record must be an
         // instance of it.
         ESRApplicationParameterCategoryGroupType[] result = new ReadonlyESRApplicationParameterCategoryGroupType[0];
         int vecsize = vec.size(); 
         // A start at or past the number of matches yields an empty array. The sum is taken as
         // long because the default limit is Integer.MAX_VALUE: start 5 gives 2147483652, which
         // would wrap negative as an int, and Math.min then clamps it to the size. A negative
         // start or limit reaches subList, which throws.
         if (start < vecsize)
         {
            int ndx = (int)Math.min(vec.size(), (long)start+limit);
            result = (ESRApplicationParameterCategoryGroupType[])vec.subList(start, ndx).toArray(result);
         }
         return result;
      }
   }

   public synchronized ESRApplicationParameterCategoryGroupType obtain(ESRApplicationParameterCategoryGroupType.Key key)
   {
      checkCache_();
      synchronized(mCache_)
      {
         return (ESRApplicationParameterCategoryGroupType)mCache_.get(key);
      }
   }
   
   public ESRApplicationParameterCategoryGroupType obtainFromKeyString(String keyString)
   {
      return obtain(
         ReadonlyESRApplicationParameterCategoryGroupType.Key.valueOf(keyString));
   }
   
   public ESRApplicationParameterCategoryGroupType obtainFromKeyValue(
      Long id)
   {
      return obtain(
         new ReadonlyESRApplicationParameterCategoryGroupType.Key(
            id));
   }
   
   public synchronized ESRApplicationParameterCategoryGroupType obtainByCode(
      String code)
   {
      checkCache_();
      synchronized(codeCache_)
      {
         return (ESRApplicationParameterCategoryGroupType)
            codeCache_.get( codeCacheKey( code) );
      }
   }

   private static Object codeCacheKey(String code)
   {
      return code;
   }

   public synchronized ESRApplicationParameterCategoryGroupType obtainByName(
      String name)
   {
      checkCache_();
      synchronized(nameCache_)
      {
         return (ESRApplicationParameterCategoryGroupType)
            nameCache_.get( nameCacheKey( name) );
      }
   }

   private static Object nameCacheKey(String name)
   {
      return name;
   }
}
