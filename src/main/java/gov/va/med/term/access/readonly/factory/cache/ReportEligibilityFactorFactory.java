/*
 * Serves ReportEligibilityFactor records from memory: the whole table is read once from a delegate
 * factory, and lookups by key, code, name or criteria are answered from that copy. Priming fills
 * four structures together: the array in delegate order, a key map, and maps from the string form
 * of each non-null code and each non-null name to its record. checkCache_ runs before every lookup
 * and asks the table's TableManager whether the copy is still current; if not, all four are
 * cleared and priming runs again. The overloads without criteria return only records passing the
 * ValidTime-wrapped isActive test, while those taking a Criteria apply only the one given.
 */
package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.ReportEligibilityFactor;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyReportEligibilityFactor;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ReportEligibilityFactorFactory
   implements ReadonlyReportEligibilityFactor.Factory
{
    protected ReadonlyReportEligibilityFactor.Factory factory() {
        return factory_;
    }
   
    public ReportEligibilityFactorFactory() 
    {
        // Takes the delegate from the implementor registry; the cast throws ClassCastException if
        // the registry hands back another type.
        factory_ = (ReadonlyReportEligibilityFactor.Factory)
            ImplementorRegistry.instance().implementorFor(
               ReadonlyReportEligibilityFactor.Factory.class
            );
    }
    
    protected ReportEligibilityFactorFactory(
        ReadonlyReportEligibilityFactor.Factory factory
    )
    {
        factory_ = factory;
    }
    
    private synchronized void checkCache_() 
   {
      // First use primes the cache and skips the staleness check, since the copy is brand new.
      if (mCache_ == null)
      {
         initialize_(); // Set initial cache
         return;
      }
      
      // With no table manager, the cache is never refreshed after the first prime.
      if (manager_ == null) return;
      if (manager_.isCacheCurrent("STD_ReportEligFactor", timeWhenCachePrimed_)) return;
         
      // The code and name maps must be replaced with empty maps here, because initialize_ adds to
      // them rather than building new ones. Without this, entries for removed codes or names would
      // survive a refresh. mCache_ must be set to null, or initialize_ would return without
      // reading.
      synchronized (codeCache_)
      {
         codeCache_ = new TreeMap ();       
         synchronized (nameCache_)
         {
            nameCache_ = new TreeMap ();       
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
   }
   
   private synchronized void initialize_() {
      if (mCache_ != null) return;
      // Taken before the delegate read; this is the time later checked by isCacheCurrent.
      timeWhenCachePrimed_ = new java.sql.Timestamp(System.currentTimeMillis());
      ReportEligibilityFactor[] a = factory_.obtain(Criteria.ANY);
      
      Map map = new TreeMap();

      int i = a.length;
      // Walks the array from the end, so on a duplicate key, code or name the record at the lower
      // index is put last and wins in that map.
      while (--i >= 0)
      {
         ReportEligibilityFactor d = a[i];
         map.put(d.getKey(), d);
         // Code and name are keyed by their String.valueOf form. Records with a null code or name
         // stay out of those maps but are still found by key.
         if (d.getCode() != null) codeCache_.put(String.valueOf(d.getCode()), d);
         if (d.getName() != null) nameCache_.put(String.valueOf(d.getName()), d);
      }
      
      mCache_ = map;
      aCache_ = a;
   }    
   
    public int count() {
      // The no-criteria overloads all build this same ValidTime-wrapped isActive filter, so
      // count() can be lower than the number of cached records.
      Criteria criteria = new Criteria.ValidTime(
         new Criteria.Equal("isActive",Boolean.TRUE));
      return count(criteria);
   }
   
    public ReportEligibilityFactor[] obtain() {
      Criteria criteria = new Criteria.ValidTime(
         new Criteria.Equal("isActive",Boolean.TRUE));  
      return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    
    public ReportEligibilityFactor[] obtain(int startIndex, int numberResults)  {
      Criteria criteria = new Criteria.ValidTime(
         new Criteria.Equal("isActive",Boolean.TRUE));  
      return obtain(criteria, startIndex, numberResults, null);
    }
    
    public ReportEligibilityFactor[] obtain(
        int startIndex, int numberResults, 
        String orderByClause
    )  {
      Criteria criteria = new Criteria.ValidTime(
         new Criteria.Equal("isActive",Boolean.TRUE));
      return obtain(criteria, startIndex, numberResults, orderByClause);
    }
   
    public int count(Criteria crit) {
      // Filters the whole cache with no paging and returns the length.
      return obtain(crit, 0, Integer.MAX_VALUE, null).length;
   }
   
    public ReportEligibilityFactor[] obtain(Criteria crit) {
      return obtain(crit, 0, Integer.MAX_VALUE, null);
    }
    
    public ReportEligibilityFactor[] obtain(
        Criteria crit, int startIndex, int numberResults
    )  {
      return obtain(crit, startIndex, numberResults, null);
    }
    
    public synchronized ReportEligibilityFactor[] obtain(
        Criteria crit, int startIndex, int numberResults, 
        String orderByClause
    )  {
      checkCache_();
      
      synchronized (aCache_)
      {
         // Cloned because the sort below works in place on an array shared by all callers.
         ReportEligibilityFactor[] a = aCache_.clone();
         
         // Apply orderByClause (if any)
         
         if (orderByClause != null) 
         {
            ObjectOrderByComparator comp = new 
               ObjectOrderByComparator(
                  ReportEligibilityFactor.class,
                  orderByClause);
            Arrays.sort(a, comp);
         }
         
         Vector v = new Vector ();
         // The filter runs on the sorted clone, so the matches come out in the requested order.
         v.addAll(Arrays.asList(ObjectMatcher.filter(crit, a)));
               
         // Supplies the runtime element type for toArray and is the empty result when startIndex
         // is at or past the match count.
         ReportEligibilityFactor[] b = new ReadonlyReportEligibilityFactor[0];
         
         // The sum is taken as a long to avoid int overflow. For example, start 0 and count 3 over
         // 2 matches gives end min(2, 3) = 2, which returns both.
         if (startIndex < v.size())
            b = (ReportEligibilityFactor[])v.subList(startIndex,
               (int)Math.min(v.size(), (long)startIndex + numberResults)).toArray(b);
            
         return b;
      }
   }
   
    public synchronized ReportEligibilityFactor obtain(ReportEligibilityFactor.Key key)
   {
      checkCache_();
      
      synchronized (mCache_)
      {
         // Returns null when the key is absent.
         return (ReportEligibilityFactor)(mCache_.get(key));
      }
   }
   
    public ReportEligibilityFactor obtainFromKeyString(String key)
    {
      return obtain(ReadonlyReportEligibilityFactor.Key.valueOf(key));
   }
   
    public ReportEligibilityFactor obtainFromKeyValue(Long key)
    {
      return obtain(new ReadonlyReportEligibilityFactor.Key(key));
   }
   
   /**
    * Accessor by code.
    */
    public synchronized ReportEligibilityFactor obtainByCode(String code)
   {
      checkCache_();
      
      synchronized (codeCache_)
      {
         // Returns null when no record has this code. Only the exact string stored at priming will
         // match.
         return (ReportEligibilityFactor)(codeCache_.get(codeCacheKey(code)));
      }
   }
   
   private static Object codeCacheKey(String code)
   {
      // The code string is used as the map key unchanged.
      return code;
   }
   
   /**
    * Accessor by name.
    */
    public synchronized ReportEligibilityFactor obtainByName(String name)
   {
      checkCache_();
      
      synchronized (nameCache_)
      {
         return (ReportEligibilityFactor)(nameCache_.get(nameCacheKey(name)));
      }
   }
   
   private static Object nameCacheKey(String name)
   {
      // The name string is used as the map key unchanged.
      return name;
   }

   private ReadonlyReportEligibilityFactor.Factory  factory_;

   private Map mCache_ = null;
   private ReportEligibilityFactor[] aCache_ = null;
         
   /**
    * Maps the string form of a code to its record; replaced with an empty map on each refresh.
    */
   private Map codeCache_ = new TreeMap();

   private Map nameCache_ = new TreeMap();

   private java.sql.Timestamp timeWhenCachePrimed_;
   /**
    * Resolved once per class by table name; a null value turns off refresh.
    */
   private static final TableManager manager_
      = TableManager.factory.obtainByTableName("STD_ReportEligFactor");
}
