/*
 * Keeps every EmailDomain record from a delegate factory in memory, as an array for criteria
 * queries and counts and a key map for single lookups. Each public lookup calls checkCache_ first,
 * which loads on first use. When the table manager's isCacheCurrent check fails for the load time,
 * checkCache_ rebuilds both structures. The delegate comes from ImplementorRegistry unless a
 * subclass passes one to the protected constructor.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.EmailDomain;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyEmailDomain;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class EmailDomainFactory
   implements ReadonlyEmailDomain.Factory
{
   /**
    * Found once per class; if null, staleness is never checked and the first load is kept for the
    * life of the instance.
    */
   private final static TableManager manager_ = TableManager.factory.obtainByTableName("STD_Email_Domain");
   private ReadonlyEmailDomain.Factory factory_;
   
   protected ReadonlyEmailDomain.Factory factory()
   {
      return factory_;
   }
   
   public EmailDomainFactory()
   {
      super();
    
      ImplementorRegistry registry = ImplementorRegistry.instance();
      factory_ = 
         (ReadonlyEmailDomain.Factory) registry.implementorFor(ReadonlyEmailDomain.Factory.class);
   }
   
   protected EmailDomainFactory(ReadonlyEmailDomain.Factory factory)
   {
      super();
    
      factory_ = factory;
   }
   
   private synchronized void checkCache_()
   {
      if (mCache_ == null) { initialize_(); return; }

      if (manager_ == null) return;

      if (manager_.isCacheCurrent("STD_Email_Domain", timeWhenCachePrimed_)) return;

      synchronized(aCache_) {
      synchronized(mCache_) {
         // Both references are cleared before initialize_, whose early return would otherwise keep
         // the old key map.
         mCache_ = null;
         aCache_ = null;
         initialize_(); } }
   }

   private synchronized void initialize_()
   {
      if (mCache_ != null) { return; }

      // Stamped before the delegate query; this is the time isCacheCurrent receives on later
      // checks.
      timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

      EmailDomain[] p = factory_.obtain(Criteria.ANY);
      Map m = new TreeMap();
      // The direction only matters for duplicate keys: the record at the lowest index is put last
      // and stays in the map.
      for(int i = p.length; --i >= 0; )
      {
         EmailDomain emailDomain = p[i];
         m.put(emailDomain.getKey(), emailDomain);
   
      }
      mCache_ = m;
      aCache_ = p;

   }

   /**
    * Kept per instance, like the caches it dates.
    */
   private Timestamp timeWhenCachePrimed_ = null;
   private Map mCache_ = null;

   private EmailDomain[] aCache_ = null;

   public int count()
   {
      // Without explicit criteria, only records whose isActive equals TRUE, wrapped in
      // Criteria.ValidTime, are counted or returned; the Criteria overloads use the caller's
      // criteria as given.
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return count(criteria);
   }

   public EmailDomain[] obtain()
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));

      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }
   
   public EmailDomain[] obtain(int start, int limit)
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
            
      return obtain(criteria, start, limit, null);
   }
   
   public EmailDomain[] obtain(int start, int limit, String orderBy)
   {
      Criteria criteria =
         new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
            
      return obtain(criteria, start, limit, orderBy);
   }
   
   public int count(Criteria criteria)
   {
      // Runs the full query and takes its length, so counting costs as much as fetching.
      return obtain(criteria).length;
   }

   public EmailDomain[] obtain(Criteria criteria)
   {
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
   }

   public EmailDomain[] obtain(Criteria criteria, int start, int limit)
   {
      return obtain(criteria, start, limit, null);
   }

   public synchronized EmailDomain[] obtain(Criteria criteria, int start, int limit, String orderBy)
   {
      checkCache_();
      synchronized(aCache_)
      {
         // The clone is sorted so the cached array keeps its load order.
         EmailDomain[] aCache = aCache_.clone();
         if (orderBy != null)
         {
            ObjectOrderByComparator comparator = new ObjectOrderByComparator(EmailDomain.class, orderBy);
            Arrays.sort(aCache, comparator);
         }
         Vector vec = new Vector();
         aCache = ObjectMatcher.filter(criteria, aCache);
         vec.addAll(java.util.Arrays.asList(aCache));
         // toArray copies this seed's runtime type, ReadonlyEmailDomain[], so every match must be
         // an instance of it.
         EmailDomain[] result = new ReadonlyEmailDomain[0];
         int vecsize = vec.size(); 
         // A start at or past the match count returns an empty array. The long sum stops overflow:
         // with start 0, the default Integer.MAX_VALUE limit and 40 matches, Math.min gives 40. A
         // negative start or limit makes subList throw.
         if (start < vecsize)
         {
            int ndx = (int)Math.min(vec.size(), (long)start+limit);
            result = (EmailDomain[])vec.subList(start, ndx).toArray(result);
         }
         return result;
      }
   }

   public synchronized EmailDomain obtain(EmailDomain.Key key)
   {
      checkCache_();
      synchronized(mCache_)
      {
         return (EmailDomain)mCache_.get(key);
      }
   }
   
   public EmailDomain obtainFromKeyString(String keyString)
   {
      return obtain(
         ReadonlyEmailDomain.Key.valueOf(keyString));
   }
   
   public EmailDomain obtainFromKeyValue(
      Long id)
   {
      return obtain(
         new ReadonlyEmailDomain.Key(
            id));
   }
}
