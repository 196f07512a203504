/*
 * Holds one dated entry in a zip place facility's history: an active flag, an effective date, an
 * expiration date and the id of the facility that owns it. ReadonlyZipPlaceFacility.isActive(Date)
 * reads the two dates and returns the flag of the first entry whose range covers the time asked
 * about. The owning facility is kept only as a Long key and is looked up through
 * ZipPlaceFacility.factory on each getOwner call. The nested Factory adds obtain(owner), which
 * ReadonlyZipPlaceFacility casts to and calls to fetch all entries of one facility. The nested Key
 * wraps the entry's own non-null id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.ZipPlaceFacilityHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete ZipPlaceFacilityHistory implementor.
 *
 */
public class ReadonlyZipPlaceFacilityHistory
   implements ZipPlaceFacilityHistory
{
	// Class members
	/**
	 * The logger is named after the ZipPlaceFacilityHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(ZipPlaceFacilityHistory.class);

	// Instance members
    private ReadonlyZipPlaceFacilityHistory.Key key_;

    protected Long id_;
    /**
     * Starts as null, so an entry whose owner key is never set reports no owner.
     */
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    /**
     * ReadonlyZipPlaceFacility.isActive(Date) treats effectiveDate_ as the inclusive start of the
     * range and expirationDate_ as the exclusive end. It calls before and equals on them, so both
     * must be set on any entry it examines.
     */
    protected Date effectiveDate_;
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return ZipPlaceFacilityHistory.Key
    **/
    public ZipPlaceFacilityHistory.Key getKey()
    {
            // Returns null until setId has been called.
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
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException after id_
        // has already been assigned.
        key_ = new ReadonlyZipPlaceFacilityHistory.Key(value);
    }

    /**
     * Sets the associated Owner key for this object.
     *
     * @param value Long 
    **/
    public void setOwnerKey(Long value)
    {
        // Only the number is stored. Nothing checks that a facility with this id exists until
        // getOwner asks the factory.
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
     * Gets the associated Owner for this objec.
     *
     * @return Owner.
    **/
    public ZipPlaceFacility getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling ZipPlaceFacility.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // The factory is asked again on every call and the result isn't kept here, so repeated
            // calls repeat the lookup.
            return ZipPlaceFacility.factory.obtainFromKeyValue(ownerKey_);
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
            // This is the stored flag. ReadonlyZipPlaceFacility.isActive(Date) returns it only for
            // the entry whose date range covers the given time.
            return isActive_;
    }

    /**
     * Sets the isActive for this object.
     *
     * @param value boolean 
    **/
    public void setActive(boolean value)
    {
        // A new object's flag is false by Java's default, so an entry never given setActive(true)
        // counts as inactive even when its dates cover the time.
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
        // The Date reference is stored as given, and java.sql.Date is mutable, so later changes
        // the caller makes to that object show up here.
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
       extends ZipPlaceFacilityHistory.Factory
    {

        /**
         * Returns an array of all ZipPlaceFacilityHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public ZipPlaceFacilityHistory[] obtain( ZipPlaceFacility owner );
     }


    /**
     * Wraps this entry's own id for use in maps, sorting and string round trips; its value never
     * changes after construction.
     */
    public static class Key
       implements ZipPlaceFacilityHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class ZipPlaceFacilityHistory with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            // A null id is rejected here, so every Key holds a value and hashCode, equals and
            // compareTo never meet a null value_.
            if (value == null)
            {
                throw new NullPointerException();
            }
            value_ = value;
            // The string form is built once here, so toString doesn't allocate a new string each
            // time it is called.
            sValue_ = String.valueOf(value);
        }

        /**
         * Returns the hashCode for the Key.
         *
         * @return hashCode for the Key
        **/
        public int hashCode()
        {
            // Uses the same Long as equals, so two keys that are equal always hash alike.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Requires exactly the same class, so a key of another type holding the same number is
            // never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyZipPlaceFacilityHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyZipPlaceFacilityHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyZipPlaceFacilityHistory.Key valueOf(String keyString)
        {
              // keyString must be a decimal long: "42" gives key 42. Anything else, including
              // null, throws NumberFormatException.
              return new ReadonlyZipPlaceFacilityHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Keys sort in numeric order: key 9 sorts before key 10, unlike their string forms.
            return value_.compareTo(((ReadonlyZipPlaceFacilityHistory.Key)obj).value_);
        }

        /**
         * Returns the plain decimal form, which valueOf parses back: valueOf(k.toString()) equals
         * k for any key k.
         */
        public String toString()
        {
            return sValue_;
        }

    }
}
