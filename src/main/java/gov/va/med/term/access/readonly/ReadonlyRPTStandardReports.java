/*
 * Holds one standard report entry as a plain value object: id, code, name, description and the raw
 * key of its type. The setters are the only way in. setId also builds the Key that getKey returns,
 * so getKey gives null before setId runs. The nested Key gives reports equality, hashing and
 * numeric ordering by id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.RPTStandardReports;

/**
 * This class represents a readonly concrete RPTStandardReports implementor.
 *
 */
public class ReadonlyRPTStandardReports
   implements RPTStandardReports
{
	// Instance members
    private ReadonlyRPTStandardReports.Key key_;

    /**
     * Written only by setId, together with key_.
     */
    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;
    /**
     * Null by default; setTypeKey stores any value, null included, since no Key object is built
     * from it.
     */
    protected Long typeKey_ = null;

    /**
     * Gets the key for this object.
     *
     * @return RPTStandardReports.Key
    **/
    public RPTStandardReports.Key getKey()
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
        key_ = new ReadonlyRPTStandardReports.Key(value);
    }

    /**
     * Gets the code for this object.
     *
     * @return String.
    **/
    public String getCode()
    {
            return code_;
    }

    /**
     * Sets the code for this object.
     *
     * @param value String 
    **/
    public void setCode(String value)
    {
        code_ = value;
    }

    /**
     * Gets the name for this object.
     *
     * @return String.
    **/
    public String getName()
    {
            return name_;
    }

    /**
     * Sets the name for this object.
     *
     * @param value String 
    **/
    public void setName(String value)
    {
        name_ = value;
    }

    /**
     * Gets the description for this object.
     *
     * @return String.
    **/
    public String getDescription()
    {
            return description_;
    }

    /**
     * Sets the description for this object.
     *
     * @param value String 
    **/
    public void setDescription(String value)
    {
        description_ = value;
    }

    /**
     * Sets the type_id column of this object. The type it names is looked up nowhere, so the key
     * is only kept.
     *
     * @param value Long 
    **/
    public void setTypeKey(Long value)
    {
        typeKey_ = value;
    }

    // Factory interface
    public interface Factory
       extends RPTStandardReports.Factory
    {
    }


    /**
     * Immutable wrapper of a non-null Long; equality, hash and order all come from the number, and
     * its decimal string is computed once.
     */
    public static class Key
       implements RPTStandardReports.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;

        /**
         * Construct a Key for class RPTStandardReports with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            // Null is refused here, which is also how setId(null) fails, after id_ has already
            // been assigned.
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
            // Consistent with equals, since both use only value_.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Needs the exact same class, so a Key of any other class holding the same number is
            // never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyRPTStandardReports.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyRPTStandardReports.Key corresponding to the specified
         * keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyRPTStandardReports.Key valueOf(String keyString)
        {
              // keyString must be a decimal long; anything else, including null, throws
              // NumberFormatException.
              return new ReadonlyRPTStandardReports.Key(Long.valueOf(keyString));
        }

        /**
         * An argument of another type throws ClassCastException, and a null one throws
         * NullPointerException when its value_ is read.
         */
        public int compareTo(Object obj)
        {
            // Keys sort in numeric order, not string order.
            return value_.compareTo(((ReadonlyRPTStandardReports.Key)obj).value_);
        }

        public String toString()
        {
            // Returns the cached string, e.g. "3" for Key(3L).
            return sValue_;
        }

    }
}
