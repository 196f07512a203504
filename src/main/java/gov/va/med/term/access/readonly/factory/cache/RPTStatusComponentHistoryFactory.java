/*
 * Serves RPTStatusComponentHistory records from memory: the whole table is read once from a
 * delegate factory and lookups are answered from that copy. Priming builds the array in delegate
 * order and a key-to-record TreeMap. A per-owner map is filled later, owner by owner, as
 * obtain(owner) asks for it. Before each lookup, checkCache_ asks the table's TableManager whether
 * the copy is still current; if it is not, all three structures are dropped and priming runs
 * again. Filtering, ordering and paging work on a clone of the array, so callers never reorder the
 * shared copy.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.RPTStatusComponent;
import gov.va.med.term.access.RPTStatusComponentHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyRPTStatusComponentHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class RPTStatusComponentHistoryFactory
   implements ReadonlyRPTStatusComponentHistory.Factory
{
   /**
    * Returns the underlying delegate factory.
    */
    protected ReadonlyRPTStatusComponentHistory.Factory factory() {
        return factory_;
    }
   
   /**
    * Constructor.
    */
    public RPTStatusComponentHistoryFactory() 
    {
        // Looks up the registered implementation of the read-only factory interface; the cast
        // throws ClassCastException if the registry hands back another type. This delegate is the
        // only source the cache is primed from.
        factory_ = (ReadonlyRPTStatusComponentHistory.Factory)
            ImplementorRegistry.instance().implementorFor(
               ReadonlyRPTStatusComponentHistory.Factory.class
            );
    }
    
   /**
    * Explicit constructor used by subclasses.
    */
    protected RPTStatusComponentHistoryFactory(
        ReadonlyRPTStatusComponentHistory.Factory factory
    )
    {
        // Lets a subclass supply the delegate directly instead of going through the registry.
        factory_ = factory;
    }
    
   /**
    * Confirms that the internal cache is current and initializes the
    * cache if necessary.
    */
    private synchronized void checkCache_() 
   {
      // First use: nothing has been primed yet, so the cache is primed and the staleness check is
      // skipped, since the copy was just read.
      if (mCache_ == null)
      {
         initialize_(); // Set initial cache
         return;
      }
      
      // With no table manager, the first copy is kept for the life of this object and is never
      // refreshed.
      if (manager_ == null) return;
      if (manager_.isCacheCurrent("STD_RPTStatusComponentHistory", timeWhenCachePrimed_)) return;
         
      // Stale copy: the owner map is emptied and both main caches are set to null before priming
      // again. Locks are taken in the order owner map, array, key map. Setting mCache_ to null is
      // required, because initialize_ returns at once while mCache_ is non-null.
      synchronized (ownerOwnerCache_)
      {
         ownerOwnerCache_ = new TreeMap ();       
         synchronized (aCache_)
         {
            synchronized (mCache_)
            {
               mCache_ = null;
               aCache_ = null;
               initialize_();
            }
         }
      }
   }
   
   /**
    * Primes the cache from the delegate factory.
    */
   private synchronized void initialize_() {
      if (mCache_ != null) return;
      // The prime time is taken before the delegate read, and it is the value later passed to
      // isCacheCurrent.
      timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
      RPTStatusComponentHistory[] a = factory_.obtain(Criteria.ANY);
      
      Map map = new TreeMap();

      // Walks the array from the end, so when two records share a key the one at the lower index
      // is put last and stays. With equal keys at indexes 0 and 3, the record at 3 is replaced by
      // the one at 0.
      int i = a.length;
      while (--i >= 0)
      {
         RPTStatusComponentHistory d = a[i];
         map.put(d.getKey(), d);
      }
      
      // mCache_ is set only after the map is complete, and its being non-null is what marks the
      // cache as primed.
      mCache_ = map;
      aCache_ = a;
   }    
   
   /**
    * Returns the count of all RPTStatusComponentHistory objects.
    */
    public int count() {
      Criteria criteria = Criteria.ANY;
      return count(criteria);
   }
   
   /**
    * Returns all RPTStatusComponentHistory objects.
    */
    public RPTStatusComponentHistory[] obtain() {
      Criteria criteria = Criteria.ANY;  
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    
    public RPTStatusComponentHistory[] obtain(int startIndex, int numberResults)  {
      Criteria criteria = Criteria.ANY;  
      return obtain(criteria, startIndex, numberResults, null);
    }
    
    public RPTStatusComponentHistory[] obtain(
        int startIndex, int numberResults, 
        String orderByClause
    )  {
      Criteria criteria = Criteria.ANY;
      return obtain(criteria, startIndex, numberResults, orderByClause);
    }
   
   /**
    * Returns the count of RPTStatusComponentHistory objects matching the
    * supplied criteria.
    */
    public int count(Criteria crit) {
      // Runs the full filter with no paging or ordering and returns the length, so each count
      // scans every cached record.
      return obtain(crit, 0, Integer.MAX_VALUE, null).length;
   }
   
   /**
    * Returns RPTStatusComponentHistory objects matching the supplied criteria.
    */
    public RPTStatusComponentHistory[] obtain(Criteria crit) {
      return obtain(crit, 0, Integer.MAX_VALUE, null);
    }
    
    public RPTStatusComponentHistory[] obtain(
        Criteria crit, int startIndex, int numberResults
    )  {
      return obtain(crit, startIndex, numberResults, null);
    }
    
    public synchronized RPTStatusComponentHistory[] obtain(
        Criteria crit, int startIndex, int numberResults, 
        String orderByClause
    )  {
      checkCache_();
      
      synchronized (aCache_)
      {
         // Works on a clone because Arrays.sort below reorders in place, and aCache_ is shared
         // with every other caller and with the owner lookup.
         RPTStatusComponentHistory[] a = aCache_.clone();
         
         // Apply orderByClause (if any)
         
         if (orderByClause != null) 
         {
            ObjectOrderByComparator comp = new 
               ObjectOrderByComparator(
                  RPTStatusComponentHistory.class,
                  orderByClause);
            Arrays.sort(a, comp);
         }
         
         Vector v = new Vector ();
         // Sorting happens before filtering, so the matches keep the requested order.
         v.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
               
         // The zero-length array sets the runtime element type of the result. It is also what is
         // returned when startIndex is at or past the number of matches.
         RPTStatusComponentHistory[] b = new ReadonlyRPTStatusComponentHistory[0];
         
         // The end index is summed as a long, so a count of Integer.MAX_VALUE cannot overflow. For
         // example, start 8 and count 5 over 10 matches gives 13, capped at 10, which returns
         // matches 8 and 9.
         if (startIndex < v.size())
            b = (RPTStatusComponentHistory[])v.subList(startIndex,
               (int)Math.min(v.size(), (long)startIndex + numberResults)).toArray(b);
            
         return b;
      }
   }
   
   /**
    * Returns the RPTStatusComponentHistory having the supplied key.
    */
    public synchronized RPTStatusComponentHistory obtain(RPTStatusComponentHistory.Key key)
    {
      checkCache_();
      
      synchronized (mCache_)
      {
         // Returns null when no record has the key.
         return (RPTStatusComponentHistory)(mCache_.get(key));
      }
   }
   
   /**
    * Returns an RPTStatusComponentHistory having the supplied key.
    */
    public RPTStatusComponentHistory obtainFromKeyString(String key)
    {
      return obtain(ReadonlyRPTStatusComponentHistory.Key.valueOf(key));
   }
   
   /**
    * Returns an RPTStatusComponentHistory having the supplied key.
    */
    public RPTStatusComponentHistory obtainFromKeyValue(Long key)
    {
      return obtain(new ReadonlyRPTStatusComponentHistory.Key(key));
   }
   
   /**
    * Accessor by owner.
    */
    public synchronized RPTStatusComponentHistory[] obtain(RPTStatusComponent owner)
   {
      checkCache_();

      synchronized (ownerOwnerCache_)
      {
         // Results are memoized per owner key. An empty array is stored too, so an owner with no
         // history is scanned only once until the next refresh.
         RPTStatusComponentHistory[] value = (RPTStatusComponentHistory[])
            ownerOwnerCache_.get(owner.getKey());
         
         if (value == null)
         {        
            Long ownerID = owner.getId();
      
            Vector v = new Vector ();

            int it = -1;
            int lim = aCache_.length;
            while (++it < lim)
            {
               // Each cached record is read through the read-only interface to get its owner key.
               // A record matches when that key equals the owner's id, and matches keep the
               // array's order.
               ReadonlyRPTStatusComponentHistory rovo = ((ReadonlyRPTStatusComponentHistory)(aCache_[it]));
               Long crit = rovo.getOwnerKey();
                  
               if (ownerID.equals(crit)) v.addElement(rovo);
            }

            value = new RPTStatusComponentHistory[v.size()];
            v.copyInto(value);            
            ownerOwnerCache_.put(owner.getKey(), value);
         }
         
         return value;
      }
   }

   private ReadonlyRPTStatusComponentHistory.Factory  factory_;

   /**
    * Key-to-record map; null means not yet primed or being primed again.
    */
   private Map mCache_ = null;
   private RPTStatusComponentHistory[] aCache_ = null;
         
   /**
    * Maps an owner key to that owner's history records; filled by obtain(owner) and replaced with
    * an empty map on each refresh.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   private java.sql.Timestamp timeWhenCachePrimed_;
   /**
    * Looked up once per class by table name and shared by all instances; when null, refresh is
    * turned off.
    */
   private static final TableManager manager_
      = TableManager.factory.obtainByTableName("STD_RPTStatusComponentHistory");
}
