/*
 * Models one dated entry in a case preliminary decision type's history: an active flag valid from
 * an effective date up to an expiration date, plus the Long key of the owning type. getOwner
 * resolves that key through the owning type's static factory on demand. compareTo relies on it to
 * order entries by owner name and then by effective date. The nested Factory declares
 * obtain(owner), which the owning type casts to when it builds its history. The nested Key wraps
 * this entry's own id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IVMCasePreliminaryDecisionType;
import gov.va.med.term.access.IVMCasePreliminaryDecisionTypeHistory;

import java.sql.Date;

/**
 * This class represents a readonly concrete IVMCasePreliminaryDecisionTypeHistory implementor.
 *
 */
public class ReadonlyIVMCasePreliminaryDecisionTypeHistory
   implements IVMCasePreliminaryDecisionTypeHistory
{
	// Instance members
    private ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key key_;

    /**
     * Protected; a direct write skips setId, so key_ would no longer match.
     */
    protected Long id_;
    /**
     * Null until setOwnerKey runs. An entry with no owner key sorts ahead of every owned entry.
     */
    protected Long ownerKey_ = null;
    /**
     * Defaults to false, so an entry never marked active makes its owner inactive over its range.
     */
    protected boolean isActive_;
    /**
     * Inclusive start used by the owner's isActive(Date). A null value there throws
     * NullPointerException.
     */
    protected Date effectiveDate_;
    /**
     * Exclusive end: an entry expiring at the same instant it takes effect never covers any time.
     */
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return IVMCasePreliminaryDecisionTypeHistory.Key
    **/
    public IVMCasePreliminaryDecisionTypeHistory.Key getKey()
    {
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
        // Assigned first, so a null value still lands in id_ before the Key constructor throws.
        id_ = value;
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException.
        key_ = new ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key(value);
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
    public IVMCasePreliminaryDecisionType getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            // Looked up afresh each call and not stored here. The result for an unknown key is
            // whatever that factory returns.
            return IVMCasePreliminaryDecisionType.factory.obtainFromKeyValue(ownerKey_);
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
     * Orders by owner, then by effective date, nulls first in both. obj must be a
     * ReadonlyIVMCasePreliminaryDecisionTypeHistory.
     */
    public int compareTo(Object obj)
    {
        ReadonlyIVMCasePreliminaryDecisionTypeHistory other = (ReadonlyIVMCasePreliminaryDecisionTypeHistory)obj;
        // Two factory lookups happen on every comparison, one for each side.
        IVMCasePreliminaryDecisionType $value = getOwner();
        IVMCasePreliminaryDecisionType $otherValue = other.getOwner();
        if ( $value == null || $otherValue == null )
        {
            // At least one owner is null here. The == test holds only when both are null and gives
            // 0; otherwise the null owner sorts first.
            return $value == $otherValue ? 0 : ($value == null ? -1 : 1);
        }
        // Owners compare by name, so two distinct types with one name tie here, and their entries
        // are then ordered by date alone.
        int $result = $value.compareTo($otherValue);
        if ( $result != 0 )
        {
            return $result;
        }
        Date $value1 = getEffectiveDate();
        Date $otherValue1 = other.getEffectiveDate();
        if ( $value1 == null )
        {
            return $otherValue1 == null ? 0 : -1;
        }
        // Millisecond order: under one owner, effective 100 sorts before effective 200. Equal
        // dates give 0 whatever the flag or expiration.
        return $otherValue1 == null ? 1 : $value1.compareTo($otherValue1);
    }


    // Factory interface
    public interface Factory
       extends IVMCasePreliminaryDecisionTypeHistory.Factory
    {

        /**
         * Returns an array of all IVMCasePreliminaryDecisionTypeHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public IVMCasePreliminaryDecisionTypeHistory[] obtain( IVMCasePreliminaryDecisionType owner );
     }


    /**
     * Identifies this entry, not its owner; the owner's key is held separately as a bare Long.
     */
    public static class Key
       implements IVMCasePreliminaryDecisionTypeHistory.Key, Comparable
    {
        private final Long value_;

        /**
         * Construct a Key for class IVMCasePreliminaryDecisionTypeHistory with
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
        }

        public int hashCode()
        {
            return value_.hashCode();
        }

        public boolean equals( Object other )
        {
            // Needs an exact class match, so subclass keys never compare equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key valueOf(String keyString)
        {
              // Anything but a decimal long, including null, throws NumberFormatException.
              return new ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Numeric order on the Long; any other argument type throws ClassCastException from
            // the cast.
            return value_.compareTo(((ReadonlyIVMCasePreliminaryDecisionTypeHistory.Key)obj).value_);
        }

        public String toString()
        {
            return String.valueOf(value_);
        }

    }
}
