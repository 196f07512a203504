/*
 * Holds one history row for an HL724MaritalStatusMap: a Key built from the id, the owning map's
 * key, an active flag and an effective and expiration date. ReadonlyHL724MaritalStatusMap fetches
 * arrays of these rows through Factory.obtain(owner) and reads their dates and flag to answer
 * isActive, treating each range as effective <= time < expiration. getOwner goes the other way,
 * turning ownerKey_ back into a map through HL724MaritalStatusMap.factory. The nested Key wraps a
 * non-null Long and provides equality, hashing, ordering and a cached string.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.HL724MaritalStatusMap;
import gov.va.med.term.access.HL724MaritalStatusMapHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete HL724MaritalStatusMapHistory implementor.
 *
 */
public class ReadonlyHL724MaritalStatusMapHistory
   implements HL724MaritalStatusMapHistory
{
	// Class members
	/**
	 * The logger is named after the HL724MaritalStatusMapHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(HL724MaritalStatusMapHistory.class);

	// Instance members
    private ReadonlyHL724MaritalStatusMapHistory.Key key_;

    /**
     * Change it only through setId, which rebuilds key_ from the same value.
     */
    protected Long id_;
    /**
     * Null means no owning map, and getOwner then returns null.
     */
    protected Long ownerKey_ = null;
    /**
     * Returned by isActive; the owning map uses it when this row's range covers the time it tests.
     */
    protected boolean isActive_;
    /**
     * The owning map's isActive calls before on both dates, so rows it scans need them non-null.
     */
    protected Date effectiveDate_;
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return HL724MaritalStatusMapHistory.Key
    **/
    public HL724MaritalStatusMapHistory.Key getKey()
    {
            // Null until setId runs.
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
        // A null value throws NullPointerException from Key after id_ has already been set to
        // null.
        key_ = new ReadonlyHL724MaritalStatusMapHistory.Key(value);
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
    public HL724MaritalStatusMap getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            // The guard keeps the message string, which concatenates ownerKey_, from being built
            // when debug logging is off.
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling HL724MaritalStatusMap.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // Looked up on every call and never stored here.
            return HL724MaritalStatusMap.factory.obtainFromKeyValue(ownerKey_);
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
       extends HL724MaritalStatusMapHistory.Factory
    {

        /**
         * Returns an array of all HL724MaritalStatusMapHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public HL724MaritalStatusMapHistory[] obtain( HL724MaritalStatusMap owner );
     }


    /**
     * Immutable identity for a history row.
     */
    public static class Key
       implements HL724MaritalStatusMapHistory.Key, Comparable
    {
        private final Long value_;
        /**
         * Built once, so toString never formats the number again.
         */
        private final String sValue_;


        /**
         * Construct a Key for class HL724MaritalStatusMapHistory with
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
            // Matches equals, because both use value_ alone.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Needs an exact class match; a Key for another type holding the same number is not
            // equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyHL724MaritalStatusMapHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyHL724MaritalStatusMapHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyHL724MaritalStatusMapHistory.Key valueOf(String keyString)
        {
              // Null or non-numeric text throws NumberFormatException before any Key is built.
              return new ReadonlyHL724MaritalStatusMapHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // The cast is unchecked, so keys of other classes throw ClassCastException.
            return value_.compareTo(((ReadonlyHL724MaritalStatusMapHistory.Key)obj).value_);
        }

        public String toString()
        {
            // Decimal text, e.g. "42" for 42, which valueOf turns back into an equal Key.
            return sValue_;
        }

    }
}
