/*
 * Holds one history row of a confidential address category: its id, its owner's key, an active
 * flag and effective and expiration dates. The owner object is not stored; getOwner resolves
 * ownerKey_ through ConfidentialAddressCategory.factory on every call. compareTo relies on
 * getOwner, so sorting these rows performs owner lookups. setId also builds the key, and getKey
 * and getKeyString need that call first.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ConfidentialAddressCategory;
import gov.va.med.term.access.ConfidentialAddressCategoryHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete ConfidentialAddressCategoryHistory implementor.
 *
 */
public class ReadonlyConfidentialAddressCategoryHistory
   implements ConfidentialAddressCategoryHistory
{
	// Class members
	/**
	 * The logger is named after the ConfidentialAddressCategoryHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(ConfidentialAddressCategoryHistory.class);

	// Instance members
    private ReadonlyConfidentialAddressCategoryHistory.Key key_;

    protected Integer version_;
    protected Long id_;
    /**
     * Stays null until setOwnerKey is called, and getOwner then returns null.
     */
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    protected Date effectiveDate_;
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return ConfidentialAddressCategoryHistory.Key
    **/
    public ConfidentialAddressCategoryHistory.Key getKey()
    {
            return key_;
    }

    /**
     * Gets a String representation of the key.
     *
     * @return The key as a String.
    **/
    public String getKeyString()
    {
            // Throws NullPointerException if setId has never been called, since key_ is still
            // null.
            return getKey().toString();
    }

    /**
     * Gets the optimistic locking version of this object.
     *
     * @return Object as an Integer
    **/
    public Integer getVersion()
    {
            return version_;
    }

    /**
     * Gets the name for this object.
     *
     * @return String.
    **/
    public String getName()
    {
            // The name is the id in decimal.
            return getId().toString();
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
        // Keeps key_ in step with id_.
        key_ = new ReadonlyConfidentialAddressCategoryHistory.Key(value);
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
    public ConfidentialAddressCategory getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            // The guard keeps the message string from being built when debug logging is off.
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling ConfidentialAddressCategory.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // Each call asks the factory again, because no owner is cached on this object.
            return ConfidentialAddressCategory.factory.obtainFromKeyValue(ownerKey_);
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

    public int compareTo(Object obj)
    {
        int $result = 0;
        // The do/while(false) runs exactly once. It serves only as a block that break can leave
        // early, carrying $result to the single return.
        do
        {
            ReadonlyConfidentialAddressCategoryHistory other = (ReadonlyConfidentialAddressCategoryHistory)obj;
            // Orders first by owner, with nulls first, then by effective date, again with nulls
            // first.
            ConfidentialAddressCategory $value = getOwner();
            ConfidentialAddressCategory $otherValue = other.getOwner();
            // When both owners are null the result is 0 at once, and effective dates are never
            // compared; one null owner sorts that row first.
            if ( $value == null )
            {
                if ( $otherValue == null )
                    $result = 0;
                else
                    $result = -1;
                break;
            }
            else if ( $otherValue == null )
            {
                $result = 1;
                break;
            }
            else
            {
                // Only a tie on owner falls through to the effective date; any other result ends
                // the comparison.
                $result = $value.compareTo($otherValue);
                if ( $result != 0 )
                    break;
            }
            // Example: with equal owners, this row's date null and the other's set gives -1, and
            // two set dates follow java.sql.Date ordering.
            Date $value1 = getEffectiveDate();
            Date $otherValue1 = other.getEffectiveDate();
            if ( $value1 == null )
            {
                if ( $otherValue1 == null )
                    $result = 0;
                else
                    $result = -1;
            }
            else if ( $otherValue1 == null )
            {
                $result = 1;
            }
            else
            {
                $result = $value1.compareTo($otherValue1);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends ConfidentialAddressCategoryHistory.Factory
    {

        /**
         * Returns an array of all ConfidentialAddressCategoryHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public ConfidentialAddressCategoryHistory[] obtain( ConfidentialAddressCategory owner );
     }


    /**
     * Hashed, equated and ordered by the Long value alone, so equals agrees with hashCode. equals
     * also requires the exact same class, so a key of a subclass never equals a key of this class.
     */
    public static class Key
       implements ConfidentialAddressCategoryHistory.Key, Comparable
    {
        private final Long value_;
        /**
         * The text form is computed once in each constructor and returned unchanged by toString.
         */
        private final String sValue_;


        /**
         * Construct a Key for class ConfidentialAddressCategoryHistory with
         * the specified value.
         *
        **/
        public Key(int value)
        {
            // The int is widened to a Long, so this constructor never sees null and needs no
            // check.
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }


        /**
         * Construct a Key for class ConfidentialAddressCategoryHistory with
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
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyConfidentialAddressCategoryHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyConfidentialAddressCategoryHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyConfidentialAddressCategoryHistory.Key valueOf(String keyString)
        {
              // keyString must be a decimal long; anything else throws NumberFormatException.
              return new ReadonlyConfidentialAddressCategoryHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Throws ClassCastException for an argument of any other type and NullPointerException
            // for null.
            return value_.compareTo(((ReadonlyConfidentialAddressCategoryHistory.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
