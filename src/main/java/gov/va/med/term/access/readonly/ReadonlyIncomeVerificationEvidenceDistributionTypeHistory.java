/*
 * Holds one dated history entry for a distribution type: an id with its derived key, the owning
 * type's id, an active flag and an effective and expiration date. The owning type fetches its
 * entries through Factory.obtain(owner) and tests each entry's dates and flag in isActive(Date),
 * so these fields drive whether the type counts as active at a given moment. getOwner resolves the
 * owner id through the type factory on every call, and compareTo uses it, so sorting entries
 * repeats owner lookups. The nested Key gives each entry an id-based identity.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionType;
import gov.va.med.term.access.IncomeVerificationEvidenceDistributionTypeHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete IncomeVerificationEvidenceDistributionTypeHistory implementor.
 *
 */
public class ReadonlyIncomeVerificationEvidenceDistributionTypeHistory
   implements IncomeVerificationEvidenceDistributionTypeHistory
{
	// Class members
	/**
	 * The logger is named after the IncomeVerificationEvidenceDistributionTypeHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(IncomeVerificationEvidenceDistributionTypeHistory.class);

	// Instance members
    private ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key key_;

    /**
     * Assigned only through setId, which keeps key_ in step with it.
     */
    protected Long id_;
    /**
     * Stores the owner's id only; getOwner rebuilds the owner object on each call.
     */
    protected Long ownerKey_ = null;
    /**
     * The owning type's isActive(Date) returns this flag when this entry is the first whose range
     * covers the requested moment.
     */
    protected boolean isActive_;
    /**
     * Must be non-null when the owner runs isActive(Date), which calls before on it and would
     * otherwise throw NullPointerException.
     */
    protected Date effectiveDate_;
    /**
     * Exclusive upper bound of the range: a moment equal to it is no longer covered; it also must
     * be non-null for the owner's check.
     */
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return IncomeVerificationEvidenceDistributionTypeHistory.Key
    **/
    public IncomeVerificationEvidenceDistributionTypeHistory.Key getKey()
    {
            // Stays null until setId is first called.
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
        // A null value makes the Key constructor throw after id_ has already been set to null,
        // leaving key_ at its previous value.
        key_ = new ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key(value);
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
    public IncomeVerificationEvidenceDistributionType getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            if (logger_.isDebugEnabled())
            {
                // The debug message is only assembled when debug output is on.
                logger_.debug("Calling IncomeVerificationEvidenceDistributionType.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // Fresh lookup every call; the returned owner is not stored here.
            return IncomeVerificationEvidenceDistributionType.factory.obtainFromKeyValue(ownerKey_);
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

    /**
     * Orders by owner, then by effective date, each with nulls first. Two entries without owners
     * compare as 0.
     */
    public int compareTo(Object obj)
    {
        // A non-matching argument throws ClassCastException; null throws NullPointerException at
        // other.getOwner().
        ReadonlyIncomeVerificationEvidenceDistributionTypeHistory other = (ReadonlyIncomeVerificationEvidenceDistributionTypeHistory)obj;
        IncomeVerificationEvidenceDistributionType $value = getOwner();
        IncomeVerificationEvidenceDistributionType $otherValue = other.getOwner();
        if ( $value == null || $otherValue == null )
        {
            // Example: no owner here but one on the other side gives -1; both without owners give
            // 0 and the dates are not compared.
            return $value == $otherValue ? 0 : ($value == null ? -1 : 1);
        }
        // Owners are types, which compare by name, so entries of two types with the same name fall
        // through to the date comparison.
        int $result = $value.compareTo($otherValue);
        if ( $result != 0 )
        {
            return $result;
        }
        // Dates only break ties between equal owners; equal owner and equal effective date give 0
        // regardless of id.
        Date $value1 = getEffectiveDate();
        Date $otherValue1 = other.getEffectiveDate();
        if ( $value1 == null )
        {
            return $otherValue1 == null ? 0 : -1;
        }
        // Example: effective 300 against 100 gives a positive result; a null date on the other
        // side gives 1.
        return $otherValue1 == null ? 1 : $value1.compareTo($otherValue1);
    }


    // Factory interface
    public interface Factory
       extends IncomeVerificationEvidenceDistributionTypeHistory.Factory
    {

        /**
         * Returns an array of all IncomeVerificationEvidenceDistributionTypeHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain( IncomeVerificationEvidenceDistributionType owner );
     }


    /**
     * Immutable wrapper of a non-null id, used for equality, hashing and ordering of entries.
     */
    public static class Key
       implements IncomeVerificationEvidenceDistributionTypeHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class IncomeVerificationEvidenceDistributionTypeHistory with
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
            // Formatted once so toString is a field read.
            sValue_ = String.valueOf(value);
        }

        /**
         * Returns the hashCode for the Key.
         *
         * @return hashCode for the Key
        **/
        public int hashCode()
        {
            // Derived from value_ only, consistent with equals.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Exact class match is required, so a key of another entity with the same number is
            // never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key valueOf(String keyString)
        {
              // Anything but a decimal long, including null, throws NumberFormatException.
              return new ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Orders by numeric id, for example Key(7) before Key(70); a key of another class
            // throws ClassCastException.
            return value_.compareTo(((ReadonlyIncomeVerificationEvidenceDistributionTypeHistory.Key)obj).value_);
        }

        public String toString()
        {
            // Returns the decimal id, which valueOf parses back into an equal key.
            return sValue_;
        }

    }
}
