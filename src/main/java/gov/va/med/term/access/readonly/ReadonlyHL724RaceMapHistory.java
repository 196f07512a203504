/*
 * Holds one history row for an HL724RaceMap: a Key built from the id, the owning map's key, an
 * active flag and an effective and expiration date. ReadonlyHL724RaceMap gets arrays of these rows
 * through Factory.obtain(owner) and reads the dates and flag in isActive, so each row stands for
 * the range effective <= time < expiration. getOwner resolves ownerKey_ back to its map through
 * HL724RaceMap.factory. The nested Key wraps a non-null Long and provides equality, hashing,
 * ordering and a cached decimal string.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.HL724RaceMap;
import gov.va.med.term.access.HL724RaceMapHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete HL724RaceMapHistory implementor.
 *
 */
public class ReadonlyHL724RaceMapHistory
   implements HL724RaceMapHistory
{
	// Class members
	/**
	 * The logger is named after the HL724RaceMapHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(HL724RaceMapHistory.class);

	// Instance members
    private ReadonlyHL724RaceMapHistory.Key key_;

    /**
     * Set it only through setId, which derives key_ from the same value.
     */
    protected Long id_;
    /**
     * Null means no owning map; getOwner then returns null without a lookup.
     */
    protected Long ownerKey_ = null;
    /**
     * The owning map returns this flag when this row is the first whose range covers the time it
     * checks.
     */
    protected boolean isActive_;
    /**
     * The owning map calls before on both dates, so rows it scans need both set.
     */
    protected Date effectiveDate_;
    protected Date expirationDate_;

    /**
     * Gets the key for this object.
     *
     * @return HL724RaceMapHistory.Key
    **/
    public HL724RaceMapHistory.Key getKey()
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
        // A null value throws NullPointerException here, after id_ has already become null.
        key_ = new ReadonlyHL724RaceMapHistory.Key(value);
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
    public HL724RaceMap getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            // Skips building the concatenated message unless debug logging is on.
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling HL724RaceMap.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            // Each call asks the factory again; the result is not kept.
            return HL724RaceMap.factory.obtainFromKeyValue(ownerKey_);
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
       extends HL724RaceMapHistory.Factory
    {

        /**
         * Returns an array of all HL724RaceMapHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public HL724RaceMapHistory[] obtain( HL724RaceMap owner );
     }


    /**
     * Immutable identity of a history row.
     */
    public static class Key
       implements HL724RaceMapHistory.Key, Comparable
    {
        private final Long value_;
        /**
         * Cached at construction so toString does no formatting.
         */
        private final String sValue_;


        /**
         * Construct a Key for class HL724RaceMapHistory with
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
            // Agrees with equals, since both rely on value_ only.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Same class and same number are both required; keys of other types never match.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyHL724RaceMapHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyHL724RaceMapHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyHL724RaceMapHistory.Key valueOf(String keyString)
        {
              // Null or non-numeric text throws NumberFormatException before a Key exists.
              return new ReadonlyHL724RaceMapHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Unchecked cast: comparing with a Key of another class throws ClassCastException.
            return value_.compareTo(((ReadonlyHL724RaceMapHistory.Key)obj).value_);
        }

        public String toString()
        {
            // Plain decimal text, e.g. "42", which valueOf parses back into an equal Key.
            return sValue_;
        }

    }
}
