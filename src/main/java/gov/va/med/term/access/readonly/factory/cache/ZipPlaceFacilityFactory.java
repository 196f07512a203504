package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceFacility;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Serves ZipPlaceFacility reads from memory. Every row is loaded once from the backing factory,
 * then filtered, sorted and paged locally. The data is reloaded only when the STD_ZipPlaceFacility
 * table manager reports a change.
 */
public class ZipPlaceFacilityFactory
implements ReadonlyZipPlaceFacility.Factory
{
protected ReadonlyZipPlaceFacility.Factory factory()
{
 return factory_;
}

public ZipPlaceFacilityFactory()
{
 factory_ = (ReadonlyZipPlaceFacility.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyZipPlaceFacility.Factory.class);
}

protected ZipPlaceFacilityFactory(ReadonlyZipPlaceFacility.Factory factory)
{
 factory_ = factory;
}

/**
 * Runs before every read. The first call fills the cache. Later calls reload only when
 * STD_ZipPlaceFacility changed after timeWhenCachePrimed_.
 */
private synchronized void checkCache_()
{
 // If we're not initialized, do so, and we're finished
 if (mCache_ == null) {
  initialize_();
  return;
 }

 // If we have no table manager, then we have no synchronization
 if (manager_ == null) return;

 // If the cache is current, do not clear.
 if (manager_.isCacheCurrent("STD_ZipPlaceFacility",timeWhenCachePrimed_)) return;

 synchronized (codeCache_) {
 // The code map is replaced rather than refilled, so codes of removed rows do not survive the
 // reload.
 codeCache_ = new TreeMap();
 synchronized (aCache_) {
 synchronized (mCache_) {
  // Both must be null, or the guard in initialize_ returns without reloading.
  mCache_ = null;
  aCache_ = null;

  initialize_();
 }
 }
 }
}

private synchronized void initialize_()
{
 // Check to make sure it's not initialized yet.
 // This should only be called by methods that already have
 // synchronized over this type.  By doing so, we ensure that
 // there's only one possible initializer to the mCache_ etc arrays.
 if (mCache_ != null) return;
 // The priming time is taken before the fetch, so it is never later than the data it stamps.
 timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());

 // Get the data from the backing factory
 ZipPlaceFacility[] elements = factory_.obtain(Criteria.ANY);

 // Push into backing cache maps.
 Map mCache = new TreeMap();
 // The loop walks the array from last to first. If two rows share a key or a code, the one earlier
 // in the array is put last and wins.
 for( int i=elements.length; --i>=0; ) {
  ZipPlaceFacility element = elements[i];
  // Rows with a null code are still found by key and in obtain results, but never by obtainByCode.
  mCache.put(element.getKey(),element);

  // Ensure we add to the unique natural keys cache
if (null != element.getCode() ) codeCache_.put(String.valueOf(element.getCode()),element);
 }

  // The fields are set only after the maps are fully built. aCache_ keeps the backing order, which
  // results follow when orderBy is null.
  mCache_ = mCache;
  aCache_ = elements;

}

/**
 * Count all ZipPlaceFacility instances that are active and current.
 * @return count of active instances.
 */

public int count()
{
 // Counts only active rows valid now, not every cached row.
 Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
 return count(criteria);
}
/**
 * Get all ZipPlaceFacility instances that are active and current.
 * @return an array of active instance references.
 */
public ZipPlaceFacility[] obtain()
{
 // Create the criteria for applicability.
 Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
 return obtain(criteria,0,Integer.MAX_VALUE,null);
}
/**
 * Get a subset array of ZipPlaceFacility instances that are active and current.
 * @param first the inclusive starting index.
 * @param max the maximum number of elements to return.
 * @return an array of active instance references.
 */
public ZipPlaceFacility[] obtain(int first, int max)
{
 // Create the criteria for applicability.
 Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
 return obtain(criteria,first,max,null);
}
/**
 * Get a subset array of ZipPlaceFacility instances that are active and current.
 * @param first the inclusive starting index.
 * @param max the maximum number of elements to return.
 * @param orderBy a comma separated list of properties the return array should be sorted by.
 * @return an array of active instance references.
 */

public ZipPlaceFacility[] obtain(int first, int max, String orderBy)
{
 // Create the criteria for applicability.
 Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
 return obtain(criteria,first,max,orderBy);
}
/**
 * Count all ZipPlaceFacility instances matching the criteria.
 * @param criteria the criteria to filter the objects to count.
 * @return the count of objects matching the criteria.
 */


public int count(Criteria criteria)
{
 // Builds the whole matching array just to read its length.
 return obtain(criteria,0,Integer.MAX_VALUE,null).length;
}
/**
 * Get an array of ZipPlaceFacility instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @return an array of all instances matching the criteria.
 */

public ZipPlaceFacility[] obtain(Criteria criteria)
{
 return obtain(criteria,0,Integer.MAX_VALUE,null);
}
/**
 * Get a subset array of ZipPlaceFacility instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @param first the ordinal of the first item.
 * @param max the maximum number of items to return.
 * @return an array of instances matching the criteria and subset range.
 */

public ZipPlaceFacility[] obtain(Criteria criteria, int first, int max)
{
 return obtain(criteria,first,max,null);
}
/**
 * Get a subset array of ZipPlaceFacility instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @param first the ordinal of the first item.
 * @param max the maximum number of items to return.
 * @param orderBy a comma separated list of properties the return array should be sorted by.
 * @return an array of instances matching the criteria and subset range.
 */
public synchronized ZipPlaceFacility[] obtain(Criteria criteria, int first, int max, String orderBy)
{
 try {
 // Get the cached set
 checkCache_();
 synchronized(aCache_) {
 // Clone and sort the array.  Make sure it's ordered if requested.
 ZipPlaceFacility[] fetched = aCache_.clone();
 // Sorting works on the clone, so the cached array keeps its order. Filtering happens afterwards,
 // so matches keep the requested order.
 if (null != orderBy) {
  ObjectOrderByComparator cmp = new ObjectOrderByComparator(ZipPlaceFacility.class,orderBy);
  Arrays.sort(fetched,cmp);
 }

//By pushing into a Vector and sub-setting the Vector,
// it still works if the requested hits end up larger than the set.

 Vector v = new Vector();
 v.addAll(Arrays.asList(ObjectMatcher.filter(criteria,fetched)));
 ZipPlaceFacility[] result = new ReadonlyZipPlaceFacility[0];
 // A first at or beyond the match count gives an empty array. The end is summed as long, so max =
 // Integer.MAX_VALUE cannot overflow. Example: first 10 with 25 matches gives subList(10,25),
 // which is 15 items.
 if (first < v.size())
    result = (ZipPlaceFacility[])v.subList(first,(int)Math.min(v.size(),(long)first+max)).toArray(result);

 return result;
 }
 } catch (Throwable undeclared) {
  // Checked exceptions pass through as they are, unwrapped.
  throw rethrow(undeclared);
 }
}

/**
 * Obtain a ZipPlaceFacility instance for it's Key object.
 * @param key the Key object.
 * @return the stored instance, or null if no instance was found.
 */
public synchronized ZipPlaceFacility obtain(ZipPlaceFacility.Key key)
{
checkCache_();
synchronized(mCache_) {
	 return (ZipPlaceFacility)mCache_.get(key); }
}
/**
 * Obtain a ZipPlaceFacility instance for a key represented by a String.
 * @param keyString the String form of the Key object.
 * @return the stored instance, or null if no instance was found.
 */
public ZipPlaceFacility obtainFromKeyString(String keyString)
{
 return obtain(ReadonlyZipPlaceFacility.Key.valueOf(keyString));
}
/**
 * Obtain a ZipPlaceFacility instance for a key represented by a Long id.
 * @param idAsLong the Long representation of the id.
 * @return the stored instance, or null if no instance was found.
 */
public ZipPlaceFacility obtainFromKeyValue(Long idAsLong)
{
 return obtain(new ReadonlyZipPlaceFacility.Key(idAsLong));
}
/**
 * Get the ZipPlaceFacility instance matching the unique values of the instance.
 * @param code the code to look up.
 * @return the instance, or null if no such instance exists.
 */
public synchronized ZipPlaceFacility obtainByCode(String code)
{
 checkCache_();
 synchronized (codeCache_) {
 // The lookup must match String.valueOf(getCode()) exactly. A null argument makes TreeMap throw
 // NullPointerException.
 return (ZipPlaceFacility)codeCache_.get(codeCacheKey(code));
 }
}

/**
 * Returns the argument unchanged. The map is filled with String.valueOf(getCode()), not through
 * this method.
 */
private static Object codeCacheKey(String code)
{
 return code;
}

// Rethrows any throwable without requiring it to be declared.
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
{
 // The cast is erased, so the original throwable is thrown unchanged. The return type only lets
 // callers write "throw rethrow(...)".
 throw (T)thrown;
}

private ReadonlyZipPlaceFacility.Factory factory_;
/**
 * Kept per instance, like the maps it dates.
 */
private Timestamp timeWhenCachePrimed_;
private Map mCache_ = null;
private ZipPlaceFacility[] aCache_ = null;
private Map codeCache_ = new TreeMap();
/**
 * Looked up once when the class loads. If it is null, the first load is kept and never refreshed.
 */
private final static TableManager manager_ = TableManager.factory.obtainByTableName("STD_ZipPlaceFacility");
}
