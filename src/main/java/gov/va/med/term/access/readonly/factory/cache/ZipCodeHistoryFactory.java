package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipCodeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyZipCodeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Serves ZipCodeHistory reads from memory. Every row is loaded once from the backing factory and
 * reloaded when the STD_ZipCodeHistory table manager reports a change. Per-owner lists are built
 * lazily and memoized.
 */
public class ZipCodeHistoryFactory
implements ReadonlyZipCodeHistory.Factory
{
protected ReadonlyZipCodeHistory.Factory factory()
{
 return factory_;
}

public ZipCodeHistoryFactory()
{
 factory_ = (ReadonlyZipCodeHistory.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyZipCodeHistory.Factory.class);
}

protected ZipCodeHistoryFactory(ReadonlyZipCodeHistory.Factory factory)
{
 factory_ = factory;
}

/**
 * Runs before every read. The first call fills the cache. Later calls reload only when
 * STD_ZipCodeHistory changed after timeWhenCachePrimed_.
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
 if (manager_.isCacheCurrent("STD_ZipCodeHistory",timeWhenCachePrimed_)) return;

 synchronized (ownerOwnerCache_) {
 // Discarding the memoized owner lists makes obtain(ZipCode) rescan the reloaded rows.
 ownerOwnerCache_ = new TreeMap();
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
 ZipCodeHistory[] elements = factory_.obtain(Criteria.ANY);

 // Push into backing cache maps.
 Map mCache = new TreeMap();
 // The loop walks the array from last to first, so on a duplicate key the row earlier in the array
 // wins.
 for( int i=elements.length; --i>=0; ) {
  ZipCodeHistory element = elements[i];
  mCache.put(element.getKey(),element);
 }

  // The fields are set only after the map is fully built. aCache_ keeps the backing order, which
  // results follow when orderBy is null.
  mCache_ = mCache;
  aCache_ = elements;

}

/**
 * Count ZipCodeHistory instances.
 * @return count of instances.
 */

public int count()
{
 // History rows have no active or valid-time filter; every cached row counts.
 Criteria criteria = Criteria.ANY;
 return count(criteria);
}
/**
 * Get ZipCodeHistory instances.
 * @return an array of instance references.
 */
public ZipCodeHistory[] obtain()
{
 // Create the criteria for applicability.
 Criteria criteria = Criteria.ANY;
 return obtain(criteria,0,Integer.MAX_VALUE,null);
}
/**
 * Get a subset array of ZipCodeHistory instances.
 * @param first the inclusive starting index.
 * @param max the maximum number of elements to return.
 * @return an array of instance references.
 */
public ZipCodeHistory[] obtain(int first, int max)
{
 // Create the criteria for applicability.
 Criteria criteria = Criteria.ANY;
 return obtain(criteria,first,max,null);
}
/**
 * Get a subset array of ZipCodeHistory instances.
 * @param first the inclusive starting index.
 * @param max the maximum number of elements to return.
 * @param orderBy a comma separated list of properties the return array should be sorted by.
 * @return an array of instance references.
 */

public ZipCodeHistory[] obtain(int first, int max, String orderBy)
{
 // Create the criteria for applicability.
 Criteria criteria = Criteria.ANY;
 return obtain(criteria,first,max,orderBy);
}
/**
 * Count all ZipCodeHistory instances matching the criteria.
 * @param criteria the criteria to filter the objects to count.
 * @return the count of objects matching the criteria.
 */


public int count(Criteria criteria)
{
 // Builds the whole matching array just to read its length.
 return obtain(criteria,0,Integer.MAX_VALUE,null).length;
}
/**
 * Get an array of ZipCodeHistory instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @return an array of all instances matching the criteria.
 */

public ZipCodeHistory[] obtain(Criteria criteria)
{
 return obtain(criteria,0,Integer.MAX_VALUE,null);
}
/**
 * Get a subset array of ZipCodeHistory instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @param first the ordinal of the first item.
 * @param max the maximum number of items to return.
 * @return an array of instances matching the criteria and subset range.
 */

public ZipCodeHistory[] obtain(Criteria criteria, int first, int max)
{
 return obtain(criteria,first,max,null);
}
/**
 * Get a subset array of ZipCodeHistory instances matching the criteria.
 * @param criteria the criteria to filter the objects by.
 * @param first the ordinal of the first item.
 * @param max the maximum number of items to return.
 * @param orderBy a comma separated list of properties the return array should be sorted by.
 * @return an array of instances matching the criteria and subset range.
 */
public synchronized ZipCodeHistory[] obtain(Criteria criteria, int first, int max, String orderBy)
{
 try {
 // Get the cached set
 checkCache_();
 synchronized(aCache_) {
 // Clone and sort the array.  Make sure it's ordered if requested.
 ZipCodeHistory[] fetched = aCache_.clone();
 // Sorting works on the clone, so the cached array keeps its order. Filtering happens afterwards,
 // so matches keep the requested order.
 if (null != orderBy) {
  ObjectOrderByComparator cmp = new ObjectOrderByComparator(ZipCodeHistory.class,orderBy);
  Arrays.sort(fetched,cmp);
 }

//By pushing into a Vector and sub-setting the Vector,
// it still works if the requested hits end up larger than the set.

 Vector v = new Vector();
 v.addAll(Arrays.asList(ObjectMatcher.filter(criteria,fetched)));
 ZipCodeHistory[] result = new ReadonlyZipCodeHistory[0];
 // A first at or beyond the match count gives an empty array. The end is summed as long, so max =
 // Integer.MAX_VALUE cannot overflow. Example: first 10 with 25 matches gives 15 items.
 if (first < v.size())
    result = (ZipCodeHistory[])v.subList(first,(int)Math.min(v.size(),(long)first+max)).toArray(result);

 return result;
 }
 } catch (Throwable undeclared) {
  // Checked exceptions pass through as they are, unwrapped.
  throw rethrow(undeclared);
 }
}

/**
 * Obtain a ZipCodeHistory instance for it's Key object.
 * @param key the Key object.
 * @return the stored instance, or null if no instance was found.
 */
public synchronized ZipCodeHistory obtain(ZipCodeHistory.Key key)
{
checkCache_();
synchronized(mCache_) {
	 return (ZipCodeHistory)mCache_.get(key); }
}
/**
 * Obtain a ZipCodeHistory instance for a key represented by a String.
 * @param keyString the String form of the Key object.
 * @return the stored instance, or null if no instance was found.
 */
public ZipCodeHistory obtainFromKeyString(String keyString)
{
 return obtain(ReadonlyZipCodeHistory.Key.valueOf(keyString));
}
/**
 * Obtain a ZipCodeHistory instance for a key represented by a Long id.
 * @param idAsLong the Long representation of the id.
 * @return the stored instance, or null if no instance was found.
 */
public ZipCodeHistory obtainFromKeyValue(Long idAsLong)
{
 return obtain(new ReadonlyZipCodeHistory.Key(idAsLong));
}
/**
 * Get the ZipCodeHistory instances owned by the given ZipCode.
 * @param owner the owning ZipCode.
 * @return the instances.
 */
public synchronized ZipCodeHistory[] obtain(ZipCode owner)
{
 checkCache_();
 synchronized (ownerOwnerCache_) {
 // The first call per owner key scans and stores its result. Later calls return that same array
 // instance until the next reload.
 ZipCodeHistory[] result = (ZipCodeHistory[])ownerOwnerCache_.get(owner.getKey());
 if (null != result) return result;

 // The owner must have a non-null id, or equals throws NullPointerException. Rows with a null
 // owner key never match.
 Long ownerId = owner.getId();
 Vector vv = new Vector(); 
 // A linear scan over every row, so the result keeps the backing order.
 for( int i=-1, lim=aCache_.length; ++i<lim; ) {
  ReadonlyZipCodeHistory candidate = (ReadonlyZipCodeHistory)aCache_[i];
  Long candidateId = candidate.getOwnerKey();
  if (ownerId.equals(candidateId)) {
	  vv.addElement(candidate); } }
 result = new ZipCodeHistory[vv.size()];
 vv.copyInto(result);

 // The stored array is shared, so a caller changing its elements changes what later callers see.
 ownerOwnerCache_.put(owner.getKey(),result);
 return result;
 }
}

// Rethrows any throwable without requiring it to be declared.
private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
{
 // The cast is erased, so the original throwable is thrown unchanged. The return type only lets
 // callers write "throw rethrow(...)".
 throw (T)thrown;
}

private ReadonlyZipCodeHistory.Factory factory_;
/**
 * Kept per instance, like the maps it dates.
 */
private Timestamp timeWhenCachePrimed_;
private Map mCache_ = null;
private ZipCodeHistory[] aCache_ = null;
private Map ownerOwnerCache_ = new TreeMap();
/**
 * Looked up once when the class loads. If it is null, the first load is kept and never refreshed.
 */
private final static TableManager manager_ = TableManager.factory.obtainByTableName("STD_ZipCodeHistory");
}
