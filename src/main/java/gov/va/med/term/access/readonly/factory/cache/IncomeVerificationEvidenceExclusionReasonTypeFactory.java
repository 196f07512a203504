package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;

/**
 * Read-only factory that answers every query from an in-memory snapshot of all rows, loaded
 * through the backing factory and reloaded only when the table manager reports it stale.
 */
public class IncomeVerificationEvidenceExclusionReasonTypeFactory implements ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory {
		
//////////////////// Constants ////////////////////////////

	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_ExclusionRsnType");

//////////////////// State Variables ////////////////////////////

	private java.sql.Timestamp timeWhenCachePrimed_;
	private ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory factory_;

	
//////////////////// Common Getters/Setters ////////////////////

	protected ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory factory() {
		return this.factory_;
	}

	public IncomeVerificationEvidenceExclusionReasonTypeFactory () {
		
		this.factory_ = (ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory.class);
		
	}
			
	/**
	 * Lets a caller supply the backing factory instead of taking it from the registry.
	 */
	protected IncomeVerificationEvidenceExclusionReasonTypeFactory ( ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory factory ) {

		this.factory_ = factory;
		
	}
	
//////////////////// Caching ////////////////////
	
	private java.util.Map mCache_ = null;
	private IncomeVerificationEvidenceExclusionReasonType[] aCache_ = null;
	
	/**
	 * Loads the snapshot on first use and reloads it when it is no longer current; every lookup
	 * calls this first.
	 */
	private synchronized void checkCache_() {
	
		if ( this.mCache_ == null ) {
				
			this.initialize_();
			
		} else if ( manager_ == null ) {
		
			return;
			
		} else if ( ! manager_.isCacheCurrent("STD_ExclusionRsnType", timeWhenCachePrimed_) ) {

			synchronized ( this.codeCache_ ) {
			
				// The lookup maps are replaced before reloading because initialize_ only adds
				// entries, so the codes and names of removed rows would otherwise stay.
				this.codeCache_ = new java.util.TreeMap();
			
				synchronized ( this.nameCache_ ) {
				
					this.nameCache_ = new java.util.TreeMap();
				
					synchronized ( this.aCache_ ) { synchronized ( this.mCache_ ) {    	
					
						// Both must be cleared before initialize_, which returns at once while
						// mCache_ is set.
						this.mCache_ = null;
						this.aCache_ = null;
						this.initialize_();
						
					}}
			
				}
			
			}
			
		}
			
	}
	
	private synchronized void initialize_() {
	
		if ( this.mCache_ != null ) {
		
			return;
			
		}
					
		// Stamped before the rows are read, so the stamp is never later than the data it
		// describes.
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
				
		IncomeVerificationEvidenceExclusionReasonType[] all = this.factory_.obtain(Criteria.ANY);
		
		java.util.Map map = new java.util.TreeMap();
		
		// Walks the array from last to first, so when two records share a key, code or name, the
		// one earlier in the array is stored last and wins.
		for ( int i = all.length; --i >= 0;) {
		
			IncomeVerificationEvidenceExclusionReasonType target = all[i];
			
			map.put(target.getKey(), target);
			
			// A null code or name is left out, since a TreeMap with natural ordering cannot hold a
			// null key.
			if (target.getCode() != null) {
				this.codeCache_.put(String.valueOf(target.getCode()), target);
			}
			if (target.getName() != null) {
				this.nameCache_.put(String.valueOf(target.getName()), target);
			}
		}
		
		this.mCache_ = map;
		this.aCache_ = all;
		
	}

//////////////////// Action Implementions ////////////////////

	// //////////// CALLS THAT TARGET ACTIVE RECORDS ONLY /////////
	
	/**
	 * Return the count of all active instances.
	 */
	public int count() {
		// Only active records are counted here; the criteria-taking methods add no such filter.
		Criteria summaryCriteria = new Criteria.ValidTime(new Criteria.Equal("isActive", java.lang.Boolean.TRUE));
	    return count(summaryCriteria);
	}

	/**
	 * Returns an array of all active instances.
	 */
	public IncomeVerificationEvidenceExclusionReasonType[] obtain() {
		Criteria summaryCriteria = new Criteria.ValidTime(new Criteria.Equal("isActive", java.lang.Boolean.TRUE));
	    return obtain(summaryCriteria, 0, Integer.MAX_VALUE, null);
	}

	/**
	 * Returns a result set of all active instances.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 */
	public IncomeVerificationEvidenceExclusionReasonType[] obtain(int index, int length) {
		Criteria summaryCriteria = new Criteria.ValidTime(new Criteria.Equal("isActive", java.lang.Boolean.TRUE));
	    return obtain(summaryCriteria, index, length, null);
	}
		
	/**
	 * Returns a result set of all active instances.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 * @param orderBy   An order by clause to be applied to the result set.  Null leaves the result unordered.
	 */
	public IncomeVerificationEvidenceExclusionReasonType[] obtain(int index, int length, String orderBy) {
		Criteria summaryCriteria = new Criteria.ValidTime(new Criteria.Equal("isActive", java.lang.Boolean.TRUE));
	    return obtain(summaryCriteria, index, length, orderBy);
	}

	// //////////// CALLS THAT USE GENERIC CRITERIA INSTANCES /////////
	
	/**
	 * Return the count of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 */
	public int count(Criteria criteria) {
	    return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}
	
	/**
	 * Returns an array of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 */
	public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria) {
	    return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	/**
	 * Returns a result set of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 */
	public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int index, int length) {
	    return obtain(criteria, index, length, null);
	}
	
	/**
	 * Returns a result set of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 * @param orderBy   An order by clause to be applied to the result set.  Null leaves the result unordered.
	 */
	public synchronized IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int index, int length, String orderBy) {
	
		this.checkCache_();	
	
		synchronized ( this.aCache_ ) {
		
			// Sorting works on a copy so the cached array keeps its load order.
			IncomeVerificationEvidenceExclusionReasonType[] result = this.aCache_.clone();
			
			if ( orderBy != null ) {
			
				java.util.Comparator c = new ObjectOrderByComparator(IncomeVerificationEvidenceExclusionReasonType.class, orderBy);
			
				java.util.Arrays.sort(result, c);
				
			}

			java.util.Vector l = new java.util.Vector();

			l.addAll(java.util.Arrays.asList(ObjectMatcher.filter(criteria, result)));

			result = new ReadonlyIncomeVerificationEvidenceExclusionReasonType[0];
			
			if ( index < l.size() ) {
			
				// The end is computed in long so index plus length cannot overflow. With 10
				// matches, index 4 and length 3 give items 4 to 6, and index 4 with length
				// Integer.MAX_VALUE gives items 4 to 9. An index of 10 or more gives an empty
				// array, and a negative index makes subList throw.
				result = (IncomeVerificationEvidenceExclusionReasonType[])l.subList(index, (int) Math.min(l.size(), (long) index+length)).toArray(result);
				
			}
			
			return result;
			
		}
		
	}

	// //////////// CALLS THAT GET AN INSTANCE OF THIS INTERFACE BY PRIME KEY /////////
	
	private java.util.Map codeCache_ = new java.util.TreeMap();
	private java.util.Map nameCache_ = new java.util.TreeMap();

	
	/**
	 * Obtain an instance from the source by prime key.
	 * @param key a prime key used for searching for the desired instance
	 * @return the instance found or null if none
	 */
	public synchronized IncomeVerificationEvidenceExclusionReasonType obtain(IncomeVerificationEvidenceExclusionReasonType.Key key) {
		
		this.checkCache_();
	
		synchronized ( this.mCache_ ) { return (IncomeVerificationEvidenceExclusionReasonType)this.mCache_.get(key); }
		
	}

	/**
	 *  Obtain an instance from the source by prime key string.
	 * 	@param keyString  a string containing a key string from which a prime key would be derived
	 *  @return  the instance found or null if none
	 */
	public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyString(String keyString) {
	
		return this.obtain(ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key.valueOf(keyString));
		
	}

	/**
	 *  Obtain an instance from the source by prime key value.
	 * 	@param keyValue  a value used for searching for the desired instance
	 *  @return  the instance found or null if none
	 */
	public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyValue(java.lang.Long keyValue ) {
	
		return this.obtain(new  ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key(keyValue));
		
	}
	
	private static Object codeCacheKey(java.lang.String code){
			return code;
	}
	
	public synchronized IncomeVerificationEvidenceExclusionReasonType obtainByCode(java.lang.String code) {
			this.checkCache_();
			// A null code throws NullPointerException from the TreeMap, and an unknown code
			// returns null. Codes match exactly, including case.
			synchronized (this.codeCache_) { return (IncomeVerificationEvidenceExclusionReasonType) this.codeCache_.get(codeCacheKey(code)); }
	}
	
	private static Object nameCacheKey(java.lang.String name){
			return name;
	}
	
	public synchronized IncomeVerificationEvidenceExclusionReasonType obtainByName(java.lang.String name) {
			this.checkCache_();
			synchronized (this.nameCache_) { return (IncomeVerificationEvidenceExclusionReasonType) this.nameCache_.get(nameCacheKey(name)); }
	}

}
