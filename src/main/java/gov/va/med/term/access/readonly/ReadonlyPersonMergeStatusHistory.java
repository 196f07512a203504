/*
 * Represents one dated entry in a PersonMergeStatus's history: owner key, active flag and an
 * effective/expiration date pair. ReadonlyPersonMergeStatus reads these entries through the nested
 * Factory's obtain(owner) and takes the flag of the first one whose range covers the time asked
 * about. getOwner goes the other way, turning ownerKey_ into a PersonMergeStatus through that
 * type's factory on every call. Static obtain lists all entries through factory_, which
 * ImplementorRegistry supplies at class initialization. getKey returns null until setId has run.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.PersonMergeStatus;
import gov.va.med.term.access.PersonMergeStatusHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete PersonMergeStatusHistory implementor.
 *
 */
public class ReadonlyPersonMergeStatusHistory
   implements PersonMergeStatusHistory
{
	// Class members
	protected static final ReadonlyPersonMergeStatusHistory.Factory factory_ = (ReadonlyPersonMergeStatusHistory.Factory)ImplementorRegistry.instance()
		 .implementorFor(PersonMergeStatusHistory.Factory.class);
	/**
	 * The logger is named after the PersonMergeStatusHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(PersonMergeStatusHistory.class);

	// Instance members
    private ReadonlyPersonMergeStatusHistory.Key key_;

    /**
     * Written only by setId, together with key_.
     */
    protected Long id_;
    /**
     * Id of the owning PersonMergeStatus, kept as a number so the owner is looked up only when
     * getOwner is called.
     */
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    /**
     * Inclusive start of the range; the owner's isActive(Date) calls before and equals on it, so a
     * null here throws NullPointerException there.
     */
    protected Date effectiveDate_;
    /**
     * Exclusive end: an entry expiring at 200 ms no longer covers when = 200. A null value throws
     * NullPointerException in the owner's check whenever the start lies at or before the time.
     */
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return PersonMergeStatusHistory.Key
    **/
    public PersonMergeStatusHistory.Key getKey()
    {
            // Null until setId has run.
            return key_;
    }

    /**
     * Gets the id for this object.
     *
     * @return Long.
    **/
    public Long getId()
    {
            return id_;
    }

    /**
     * Sets the id for this object.
     *
     * @param value Long 
    **/
    public void setId(Long value)
    {
        id_ = value;
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException.
        key_ = new ReadonlyPersonMergeStatusHistory.Key(value);
    }

    /**
     * Sets the associated Owner key for this object.
     *
     * @param value Long 
    **/
    public void setOwnerKey(Long value)
    {
        ownerKey_ = value;
    }

    /**
     * Gets the associated Owner key for this object.
     *
     * @return Long
    **/
    public Long getOwnerKey()
    {
        return ownerKey_;
    }

    /**
     * Gets the associated Owner for this object.
     *
     * @return Owner.
    **/
    public PersonMergeStatus getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            // The guard skips the string concatenation when debug is off.
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling PersonMergeStatus.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // Not cached: each call performs a new lookup by key.
            return PersonMergeStatus.factory.obtainFromKeyValue(ownerKey_);
        }
        return null;
    }

    /**
     * Gets the isActive for this object.
     *
     * @return boolean.
    **/
    public boolean isActive()
    {
            // This is the stored flag. The owner's isActive(Date) returns it only for the entry
            // whose date range covers the given time.
            return isActive_;
    }

    /**
     * Sets the isActive for this object.
     *
     * @param value boolean 
    **/
    public void setActive(boolean value)
    {
        isActive_ = value;
    }

    /**
     * Gets the effectiveDate for this object.
     *
     * @return Date.
    **/
    public Date getEffectiveDate()
    {
            return effectiveDate_;
    }

    /**
     * Sets the effectiveDate for this object.
     *
     * @param value Date 
    **/
    public void setEffectiveDate(Date value)
    {
        effectiveDate_ = value;
    }

    /**
     * Gets the expirationDate for this object.
     *
     * @return Date.
    **/
    public Date getExpirationDate()
    {
            return expirationDate_;
    }

    /**
     * Sets the expirationDate for this object.
     *
     * @param value Date 
    **/
    public void setExpirationDate(Date value)
    {
        expirationDate_ = value;
    }


    // Factory interface
    public interface Factory
       extends PersonMergeStatusHistory.Factory
    {

        /**
         * Returns an array of all PersonMergeStatusHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public PersonMergeStatusHistory[] obtain( PersonMergeStatus owner );
     }
    /**
     * The cast needs the factory's array to have the runtime type
     * ReadonlyPersonMergeStatusHistory[]; otherwise it throws ClassCastException.
     */
    public static ReadonlyPersonMergeStatusHistory[] obtain()
    {
        return (ReadonlyPersonMergeStatusHistory[])factory_.obtain();
     }


    /**
     * Immutable wrapper of a non-null Long; equals, hashCode and compareTo all use that number,
     * and the string form is cached.
     */
    public static class Key
       implements PersonMergeStatusHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;

        /**
         * Construct a Key for class PersonMergeStatusHistory with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            if (value == null)
            {
                throw new NullPointerException();
            }
            value_ = value;
            sValue_ = String.valueOf(value);
        }

        /**
         * Returns the hashCode for the Key.
         *
         * @return hashCode for the Key
        **/
        public int hashCode()
        {
            // Matches equals because both use value_ alone.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Exact class match, so a Key of another class with the same number, such as a
            // ReadonlyPersonMergeStatus.Key, is never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyPersonMergeStatusHistory.Key)other).value_.equals(value_);
         }

         /**
         * Returns the value of the Key as a <code>Long</code>.
         *
         * @return the value of the Key as a <code>Long</code>.
         **/
        public Long value()
        {
            return value_;
        }

        /**
         * Returns an instance of ReadonlyPersonMergeStatusHistory.Key corresponding to the
         * specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyPersonMergeStatusHistory.Key valueOf(String keyString)
        {
              // keyString must be a decimal long; anything else, including null, throws
              // NumberFormatException.
              return new ReadonlyPersonMergeStatusHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Keys sort in numeric order, not string order.
            return value_.compareTo(((ReadonlyPersonMergeStatusHistory.Key)obj).value_);
        }

        public String toString()
        {
            // Returns the string cached by the constructor, e.g. "15" for Key(15L).
            return sValue_;
        }

    }
}
