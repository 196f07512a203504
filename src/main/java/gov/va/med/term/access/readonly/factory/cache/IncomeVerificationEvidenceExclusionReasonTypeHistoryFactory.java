package gov.va.med.term.access.readonly.factory.cache;

import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonTypeHistory;
import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.ObjectMatcher;
import gov.va.med.term.access.criteria.ObjectOrderByComparator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;

/**
 * Read-only factory for history rows, served from an in-memory snapshot of every row. The queries
 * without criteria return all rows, active or not.
 */
public class IncomeVerificationEvidenceExclusionReasonTypeHistoryFactory implements ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory {
		
//////////////////// Constants ////////////////////////////

	private static final TableManager manager_ = TableManager.factory.obtainByTableName("STD_ExclusionRsnTypeHistory");

//////////////////// State Variables ////////////////////////////

	private java.sql.Timestamp timeWhenCachePrimed_;
	private ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory factory_;

	
//////////////////// Common Getters/Setters ////////////////////

	protected ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory factory() {
		return this.factory_;
	}

	public IncomeVerificationEvidenceExclusionReasonTypeHistoryFactory () {
		
		this.factory_ = (ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory.class);
		
	}
			
	/**
	 * Lets a caller supply the backing factory instead of taking it from the registry.
	 */
	protected IncomeVerificationEvidenceExclusionReasonTypeHistoryFactory ( ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory factory ) {

		this.factory_ = factory;
		
	}
	
//////////////////// Caching ////////////////////
	
	private java.util.Map mCache_ = null;
	private IncomeVerificationEvidenceExclusionReasonTypeHistory[] aCache_ = null;
	
	/**
	 * Loads the snapshot on first use and reloads it, together with the per-owner results, when
	 * the table manager reports it stale.
	 */
	private synchronized void checkCache_() {
	
		if ( this.mCache_ == null ) {
				
			this.initialize_();
			
		} else if ( manager_ == null ) {
		
			// With no table manager there is no staleness check, and the first snapshot is kept
			// for the life of this instance.
			return;
			
		} else if ( ! manager_.isCacheCurrent("STD_ExclusionRsnTypeHistory", timeWhenCachePrimed_) ) {

			// Per-owner results are dropped before reloading so they are rebuilt from the new rows
			// instead of the old snapshot.
			synchronized ( this.ownerOwnerCache_ ) {
			
				this.ownerOwnerCache_ = new java.util.TreeMap();
			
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
	
	private synchronized void initialize_() {
	
		if ( this.mCache_ != null ) {
		
			return;
			
		}
					
		// Stamped before the rows are read, so the stamp is never later than the data it
		// describes.
		timeWhenCachePrimed_ = new Timestamp(System.currentTimeMillis());
				
		IncomeVerificationEvidenceExclusionReasonTypeHistory[] all = this.factory_.obtain(Criteria.ANY);
		
		java.util.Map map = new java.util.TreeMap();
		
		// Walks from last to first, so when two rows share a key the one earlier in the array
		// wins.
		for ( int i = all.length; --i >= 0;) {
		
			IncomeVerificationEvidenceExclusionReasonTypeHistory target = all[i];
			
			map.put(target.getKey(), target);
			
		}
		
		this.mCache_ = map;
		this.aCache_ = all;
		
	}

//////////////////// Action Implementions ////////////////////

	// //////////// CALLS THAT TARGET ALL RECORDS /////////
	
	/**
	 * Return the count of all instances.
	 */
	public int count() {
        Criteria summaryCriteria = Criteria.ANY;
	    return count(summaryCriteria);
	}

	/**
	 * Returns an array of all instances.
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain() {
        Criteria summaryCriteria = Criteria.ANY;	    
        return obtain(summaryCriteria, 0, Integer.MAX_VALUE, null);
	}

	/**
	 * Returns a result set of all instances.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(int index, int length) {
        Criteria summaryCriteria = Criteria.ANY;	    
		return obtain(summaryCriteria, index, length, null);
	}
		
	/**
	 * Returns a result set of all instances.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 * @param orderBy   An order by clause to be applied to the result set.  Null leaves the result unordered.
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(int index, int length, String orderBy) {
		Criteria summaryCriteria = Criteria.ANY;
	    return obtain(summaryCriteria, index, length, orderBy);
	}

	// //////////// CALLS THAT USE GENERIC CRITERIA INSTANCES /////////
	
	/**
	 * Return the count of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 */
	public int count(Criteria criteria) {
	    // Counts by building the full filtered array.
	    return obtain(criteria, 0, Integer.MAX_VALUE, null).length;
	}
	
	/**
	 * Returns an array of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria) {
	    return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	/**
	 * Returns a result set of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria, int index, int length) {
	    return obtain(criteria, index, length, null);
	}
	
	/**
	 * Returns a result set of instances that match the query criteria.
	 * @param criteria  A Criteria instance to be evaluated.
	 * @param index   The first instance to return.
	 * @param length   The number of instances, beginning with the first, to return.
	 * @param orderBy   An order by clause to be applied to the result set.  Null leaves the result unordered.
	 */
	public synchronized IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria, int index, int length, String orderBy) {
	
		this.checkCache_();	
	
		synchronized ( this.aCache_ ) {
		
			// Sorting a copy leaves the cached array in load order.
			IncomeVerificationEvidenceExclusionReasonTypeHistory[] result = this.aCache_.clone();
			
			if ( orderBy != null ) {
			
				java.util.Comparator c = new ObjectOrderByComparator(IncomeVerificationEvidenceExclusionReasonTypeHistory.class, orderBy);
			
				java.util.Arrays.sort(result, c);
				
			}

			java.util.Vector l = new java.util.Vector();

			l.addAll(java.util.Arrays.asList(ObjectMatcher.filter(criteria, result)));

			result = new ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory[0];
			
			if ( index < l.size() ) {
			
				// The end is computed in long so index plus length cannot overflow. With 8
				// matches, index 6 and length Integer.MAX_VALUE give items 6 and 7. An index of 8
				// or more gives an empty array, and a negative index makes subList throw.
				result = (IncomeVerificationEvidenceExclusionReasonTypeHistory[])l.subList(index, (int) Math.min(l.size(), (long) index+length)).toArray(result);
				
			}
			
			return result;
			
		}
		
	}

	// //////////// CALLS THAT TARGET OTHER ACCESSOR INTERFACES /////////
	
	private java.util.Map ownerOwnerCache_ = new java.util.TreeMap();

	
	// //////////// CALLS THAT GET AN INSTANCE OF THIS INTERFACE BY PRIME KEY /////////
	
	/**
	 * Obtain an instance from the source by prime key.
	 * @param key a prime key used for searching for the desired instance
	 * @return the instance found or null if none
	 */
	public synchronized IncomeVerificationEvidenceExclusionReasonTypeHistory obtain(IncomeVerificationEvidenceExclusionReasonTypeHistory.Key key) {
		
		this.checkCache_();
	
		synchronized ( this.mCache_ ) { return (IncomeVerificationEvidenceExclusionReasonTypeHistory)this.mCache_.get(key); }
		
	}

	/**
	 *  Obtain an instance from the source by prime key string.
	 * 	@param keyString  a string containing a key string from which a prime key would be derived
	 *  @return  the instance found or null if none
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory obtainFromKeyString(String keyString) {
	
		return this.obtain(ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Key.valueOf(keyString));
		
	}

	/**
	 *  Obtain an instance from the source by prime key value.
	 * 	@param keyValue  a value used for searching for the desired instance
	 *  @return  the instance found or null if none
	 */
	public IncomeVerificationEvidenceExclusionReasonTypeHistory obtainFromKeyValue(java.lang.Long keyValue ) {
	
		return this.obtain(new  ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Key(keyValue));
		
	}

	/**
	 * Returns a result set of instances related by owner.
	 * @param owner  the owner
	 * @precondition owner  
	 * != null
	 */
	public synchronized IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(IncomeVerificationEvidenceExclusionReasonType owner) {
	
		this.checkCache_();
	
		synchronized ( this.ownerOwnerCache_ ) {
		
			// Results are memoized per owner key. An owner with no history gets an empty array,
			// which is cached too, so the scan runs at most once per owner until the snapshot is
			// reloaded.
			IncomeVerificationEvidenceExclusionReasonTypeHistory[] result = (IncomeVerificationEvidenceExclusionReasonTypeHistory[])this.ownerOwnerCache_.get(owner.getKey());
	
			if ( result== null ) {
			
				// Matching compares the owner's id with each row's owner key. A null owner, or an
				// owner with a null id, throws NullPointerException.
				java.lang.Long index  = owner.getId();
				java.util.Vector list = new java.util.Vector();
				
				for (int i = 0, l = this.aCache_.length; i < l; i++ ) {
				
					// Every cached row must implement the read-only history interface to expose
					// getOwnerKey, or this cast fails.
					ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory  item = (ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory )this.aCache_[i];
					java.lang.Long currentIndex  = item.getOwnerKey();
					if ( index.equals(currentIndex) ) {
					
						list.addElement(item);
								
					}
					
				}
				
				result = new IncomeVerificationEvidenceExclusionReasonTypeHistory[list.size()];
	
				list.copyInto(result);
					
				this.ownerOwnerCache_.put(owner.getKey(), result);
				
			}
			
			// The cached array itself is returned, so every caller asking for the same owner
			// shares one instance.
			return result;
				
		}
				
	}

}
