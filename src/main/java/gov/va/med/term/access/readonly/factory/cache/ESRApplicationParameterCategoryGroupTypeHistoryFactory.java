/*
 * Caches ESRApplicationParameterCategoryGroupTypeHistory records as one array and one key map
 * loaded from a delegate factory, and adds lists of records per owning group type. checkCache_
 * runs before every public lookup and, when the table manager's isCacheCurrent check fails for the
 * load time, drops the owner lists, array and key map and reloads. Owner lists are built from the
 * cached array the first time an owner is asked for, then reused until the next reload.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ESRApplicationParameterCategoryGroupTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyESRApplicationParameterCategoryGroupTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ESRApplicationParameterCategoryGroupTypeHistoryFactory
   implements ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory
{
   /**
    * Looked up once per class; if null, no staleness test runs and the first load is kept.
    */
   private final static TableManager manager_ = TableManager.factory.obtainByTableName("STD_AppParamGrpTypeHistory");
   private ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory factory_;
   
   protected ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory factory()
   {
      return factory_;
   }
   
   public ESRApplicationParameterCategoryGroupTypeHistoryFactory()
   {
      super();
    
      ImplementorRegistry registry = ImplementorRegistry.instance();
      factory_ = 
         (ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory) registry.implementorFor(ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory.class);
   }
   
   protected ESRApplicationParameterCategoryGroupTypeHistoryFactory(ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Factory factory)
   {
      super();
    
      factory_ = factory;
   }
   
   private synchronized void checkCache_()
   {
      if (mCache_ == null) { initialize_(); return; }

      if (manager_ == null) return;

      if (manager_.isCacheCurrent("STD_AppParamGrpTypeHistory", timeWhenCachePrimed_)) return;

      synchronized(ownerOwnerCache_) {
      // Owner lists are derived from aCache_, so they are thrown away with it; otherwise a reload
      // would leave lists holding old records.
      ownerOwnerCache_ = new TreeMap();
      synchronized(aCache_) {
      synchronized(mCache_) {
         // Nulling mCache_ is what lets initialize_ get past its early return.
         mCache_ = null;
         aCache_ = null;
         initialize_(); } } }
   }

   private synchronized void initialize_()
   {
      if (mCache_ != null) { return; }

      // Taken before the delegate query; later passed to isCacheCurrent.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

      // Every record is fetched with Criteria.ANY; all filtering happens afterwards on the cached
      // copy.
      ESRApplicationParameterCategoryGroupTypeHistory[] p = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      for(int i = p.length; --i >= 0; )
      {
         ESRApplicationParameterCategoryGroupTypeHistory esrApplicationParameterCategoryGroupTypeHistory = p[i];
         m.put(esrApplicationParameterCategoryGroupTypeHistory.getKey(), esrApplicationParameterCategoryGroupTypeHistory);
   
      }
      mCache_ = m;
      aCache_ = p;

   }

   private Timestamp timeWhenCachePrimed_ = null;
   private Map mCache_ = null;

   private ESRApplicationParameterCategoryGroupTypeHistory[] aCache_ = null;

   private Map ownerOwnerCache_ = new TreeMap();

   public int count()
   {
      // The no-criteria overloads here use Criteria.ANY, so they cover every history record rather
      // than only active ones.
      Criteria criteria =
         Criteria.ANY;

      return count(criteria);
   }

   public ESRApplicationParameterCategoryGroupTypeHistory[] obtain()
   {
      Criteria criteria =
         Criteria.ANY;

      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }
   
   public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(int start, int limit)
   {
      Criteria criteria =
         Criteria.ANY;
            
      return obtain(criteria, start, limit, null);
   }
   
   public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(int start, int limit, String orderBy)
   {
      Criteria criteria =
         Criteria.ANY;
      return obtain(criteria, start, limit, orderBy);
   }
   
   public int count(Criteria criteria)
   {
      return obtain(criteria).length;
   }

   public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria)
   {
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }

   public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria, int start, int limit)
   {
      return obtain(criteria, start, limit, null);
   }

   public synchronized ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria, int start, int limit, String orderBy)
   {
      checkCache_();
      synchronized(aCache_)
      {
         // Sorting is done on a clone, leaving the cached array in load order, which the owner
         // scan relies on for the order of its lists.
         ESRApplicationParameterCategoryGroupTypeHistory[] aCache = aCache_.clone();
         if (orderBy != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(ESRApplicationParameterCategoryGroupTypeHistory.class, orderBy);
            Arrays.sort(aCache, comparator);
         }
         Vector vec = new Vector();
         aCache = ObjectMatcher.filter(criteria, aCache);
         vec.addAll(java.util.Arrays.asList(aCache));
         ESRApplicationParameterCategoryGroupTypeHistory[] result = new ReadonlyESRApplicationParameterCategoryGroupTypeHistory[0];
         int vecsize = vec.size(); 
         // A start at or past the number of matches gives an empty array. The long sum keeps start
         // plus the default Integer.MAX_VALUE limit from overflowing: start 10 gives 2147483657
         // before Math.min clamps it to the size.
         if (start < vecsize)
         {
            int ndx = (int)Math.min(vec.size(), (long)start+limit);
            result = (ESRApplicationParameterCategoryGroupTypeHistory[])vec.subList(start, ndx).toArray(result);
         }
         return result;
      }
   }

   public synchronized ESRApplicationParameterCategoryGroupTypeHistory obtain(ESRApplicationParameterCategoryGroupTypeHistory.Key key)
   {
      checkCache_();
      synchronized(mCache_)
      {
         return (ESRApplicationParameterCategoryGroupTypeHistory)mCache_.get(key);
      }
   }
   
   public ESRApplicationParameterCategoryGroupTypeHistory obtainFromKeyString(String keyString)
   {
      return obtain(
         ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Key.valueOf(keyString));
   }
   
   public ESRApplicationParameterCategoryGroupTypeHistory obtainFromKeyValue(
      Long id)
   {
      return obtain(
         new ReadonlyESRApplicationParameterCategoryGroupTypeHistory.Key(
            id));
   }
   
   public synchronized ESRApplicationParameterCategoryGroupTypeHistory[] obtain(
      gov.va.med.term.access.ESRApplicationParameterCategoryGroupType owner)
   {
      checkCache_();
      // Lists are keyed by owner.getKey() but matched on owner.getId(); a null owner throws
      // NullPointerException, as does an owner with a null id once the scan meets a record.
      synchronized(ownerOwnerCache_)
      {
         gov.va.med.term.access.ESRApplicationParameterCategoryGroupTypeHistory[] list = (gov.va.med.term.access.ESRApplicationParameterCategoryGroupTypeHistory[])ownerOwnerCache_.get(owner.getKey());
         if (list == null)
         {
            Long ownerId = owner.getId();
            Vector v = new Vector();
            // Scans in ascending order, so each list keeps records in cached-array order.
            for (int i=-1, lim=aCache_.length; ++i < lim; )
            {
               // The cast is needed to read getOwnerKey, so each cached record must be a
               // ReadonlyESRApplicationParameterCategoryGroupTypeHistory.
               ReadonlyESRApplicationParameterCategoryGroupTypeHistory anInstance = (ReadonlyESRApplicationParameterCategoryGroupTypeHistory)aCache_[i];
               Long otherOwner = anInstance.getOwnerKey();
               // equals compares the Long values, where == would compare object identity.
               if (ownerId.equals(otherOwner))
               {
                  v.addElement(anInstance);
               }
            }
            list = new gov.va.med.term.access.ESRApplicationParameterCategoryGroupTypeHistory[v.size()];
            v.copyInto(list);
            // An owner with no history is stored as a zero-length array, not null, so later calls
            // skip the scan too; each call returns this same array instance until the next reload.
            ownerOwnerCache_.put(owner.getKey(), list);
         }
         return list;
      }
   }
}
