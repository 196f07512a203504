/*
 * Serves ReportEligibilityFactorHistory records from memory: the whole table is read once from a
 * delegate factory and every lookup is answered from that copy. Priming builds the array in
 * delegate order and a key-to-record TreeMap. A map from owner key to that owner's records fills
 * as obtain(owner) asks for owners. checkCache_ runs first on each lookup; when the table's
 * TableManager reports the copy out of date, all three structures are dropped and rebuilt.
 * Criteria, ordering and paging are applied to a clone of the array, never to the shared array
 * itself.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ReportEligibilityFactor;
import gov.va.med.term.access.ReportEligibilityFactorHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyReportEligibilityFactorHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ReportEligibilityFactorHistoryFactory
   implements ReadonlyReportEligibilityFactorHistory.Factory
{
    protected ReadonlyReportEligibilityFactorHistory.Factory factory() {
        return factory_;
    }
   
    public ReportEligibilityFactorHistoryFactory() 
    {
        // Takes the delegate from the implementor registry; a returned object of another type
        // makes the cast throw ClassCastException.
        factory_ = (ReadonlyReportEligibilityFactorHistory.Factory)
            ImplementorRegistry.instance().implementorFor(
               ReadonlyReportEligibilityFactorHistory.Factory.class
            );
    }
    
    protected ReportEligibilityFactorHistoryFactory(
        ReadonlyReportEligibilityFactorHistory.Factory factory
    )
    {
        factory_ = factory;
    }
    
    private synchronized void checkCache_() 
   {
      if (mCache_ == null)
      {
         // Primes on first use; the staleness check is skipped because the copy was just read.
         initialize_(); // Set initial cache
         return;
      }
      
      // With no table manager, the first copy is kept and never refreshed.
      if (manager_ == null) return;
      if (manager_.isCacheCurrent("STD_ReportEligFactorHistory", timeWhenCachePrimed_)) return;
         
      // Out of date: the owner map is replaced first, then the array and key map are set to null
      // under their locks so initialize_ reads again. Without setting mCache_ to null, initialize_
      // would return at once.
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
   
   private synchronized void initialize_() {
      if (mCache_ != null) return;
      // Recorded before the delegate read and later compared by isCacheCurrent.
      timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
      ReportEligibilityFactorHistory[] a = factory_.obtain(Criteria.ANY);
      
      Map map = new TreeMap();

      // Walks from the end, so of two records with the same key the lower-indexed one is put last
      // and kept. For keys equal at indexes 1 and 4, index 1 wins.
      int i = a.length;
      while (--i >= 0)
      {
         ReportEligibilityFactorHistory d = a[i];
         map.put(d.getKey(), d);
      }
      
      mCache_ = map;
      aCache_ = a;
   }    
   
    public int count() {
      // Criteria.ANY, so this counts every cached record.
      Criteria criteria = Criteria.ANY;
      return count(criteria);
   }
   
    public ReportEligibilityFactorHistory[] obtain() {
      Criteria criteria = Criteria.ANY;  
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    
    public ReportEligibilityFactorHistory[] obtain(int startIndex, int numberResults)  {
      Criteria criteria = Criteria.ANY;  
      return obtain(criteria, startIndex, numberResults, null);
    }
    
    public ReportEligibilityFactorHistory[] obtain(
        int startIndex, int numberResults, 
        String orderByClause
    )  {
      Criteria criteria = Criteria.ANY;
      return obtain(criteria, startIndex, numberResults, orderByClause);
    }
   
    public int count(Criteria crit) {
      // Counting runs the complete filter and takes the length of the result.
      return obtain(crit, 0, Integer.MAX_VALUE, null).length;
   }
   
    public ReportEligibilityFactorHistory[] obtain(Criteria crit) {
      return obtain(crit, 0, Integer.MAX_VALUE, null);
    }
    
    public ReportEligibilityFactorHistory[] obtain(
        Criteria crit, int startIndex, int numberResults
    )  {
      return obtain(crit, startIndex, numberResults, null);
    }
    
    public synchronized ReportEligibilityFactorHistory[] obtain(
        Criteria crit, int startIndex, int numberResults, 
        String orderByClause
    )  {
      checkCache_();
      
      synchronized (aCache_)
      {
         // The clone keeps Arrays.sort from reordering the shared array that the owner lookup also
         // scans.
         ReportEligibilityFactorHistory[] a = aCache_.clone();
         
         // Apply orderByClause (if any)
         
         if (orderByClause != null) 
         {
            ObjectOrderByComparator comp = new 
               ObjectOrderByComparator(
                  ReportEligibilityFactorHistory.class,
                  orderByClause);
            Arrays.sort(a, comp);
         }
         
         Vector v = new Vector ();
         // Filtering after sorting keeps matches in the requested order.
         v.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
               
         // Gives the result its runtime element type, and is returned when startIndex is at or
         // past the last match.
         ReportEligibilityFactorHistory[] b = new ReadonlyReportEligibilityFactorHistory[0];
         
         // Adding as a long keeps the end index from overflowing. For example, start 2 and count
         // Integer.MAX_VALUE over 6 matches gives end 6, which returns matches 2 to 5.
         if (startIndex < v.size())
            b = (ReportEligibilityFactorHistory[])v.subList(startIndex,
               (int)Math.min(v.size(), (long)startIndex + numberResults)).toArray(b);
            
         return b;
      }
   }
   
    public synchronized ReportEligibilityFactorHistory obtain(ReportEligibilityFactorHistory.Key key)
   {
      checkCache_();
      
      synchronized (mCache_)
      {
         // A missing key gives null.
         return (ReportEligibilityFactorHistory)(mCache_.get(key));
      }
   }
   
    public ReportEligibilityFactorHistory obtainFromKeyString(String key)
    {
      // Parses the string into a key, then looks it up in the key map.
      return obtain(ReadonlyReportEligibilityFactorHistory.Key.valueOf(key));
   }
   
    public ReportEligibilityFactorHistory obtainFromKeyValue(Long key)
    {
      return obtain(new ReadonlyReportEligibilityFactorHistory.Key(key));
   }
   
    public synchronized ReportEligibilityFactorHistory[] obtain(ReportEligibilityFactor owner)
   {
      checkCache_();

      synchronized (ownerOwnerCache_)
      {
         // Memoized per owner key; an empty result is stored as well, so an owner is scanned once
         // per refresh.
         ReportEligibilityFactorHistory[] value = (ReportEligibilityFactorHistory[])
            ownerOwnerCache_.get(owner.getKey());
         
         if (value == null)
         {        
            Long ownerID = owner.getId();
      
            Vector v = new Vector ();

            int it = -1;
            int lim = aCache_.length;
            while (++it < lim)
            {
               // A record belongs to the owner when its owner key equals the owner's id. Each
               // record is read through the read-only interface, and matches keep the array's
               // order.
               ReadonlyReportEligibilityFactorHistory rovo = ((ReadonlyReportEligibilityFactorHistory)(aCache_[it]));
               Long crit = rovo.getOwnerKey();
                  
               if (ownerID.equals(crit)) v.addElement(rovo);
            }

            value = new ReportEligibilityFactorHistory[v.size()];
            v.copyInto(value);            
            ownerOwnerCache_.put(owner.getKey(), value);
         }
         
         return value;
      }
   }

   private ReadonlyReportEligibilityFactorHistory.Factory  factory_;

   /**
    * Key-to-record map; null until primed and while being primed again.
    */
   private Map mCache_ = null;
   private ReportEligibilityFactorHistory[] aCache_ = null;
         
   /**
    * Filled by obtain(owner) and replaced with an empty map on each refresh.
    */
   private Map ownerOwnerCache_ = new TreeMap();

   private java.sql.Timestamp timeWhenCachePrimed_;
   /**
    * Looked up once per class and shared by all instances; a null value turns off refresh.
    */
   private static final TableManager manager_
      = TableManager.factory.obtainByTableName("STD_ReportEligFactorHistory");
}
