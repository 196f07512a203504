/*
 * Holds a zip classification's numeric id and name. A Key is built from the id whenever setId is
 * called, so getKey returns null until then.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipClassification;

/**
 * This class represents a readonly concrete ZipClassification implementor.
 *
 */
public class ReadonlyZipClassification
   implements ZipClassification
{
	// Instance members
    private ReadonlyZipClassification.Key key_;

    /**
     * Direct assignment bypasses setId and leaves key_ unchanged.
     */
    protected Long id_;
    protected String name_;

    /**
     * Gets the key for this object.
     *
     * @return ZipClassification.Key
    **/
    public ZipClassification.Key getKey()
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
        id_ = value;
        key_ = new ReadonlyZipClassification.Key(value);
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
     * Key wraps a non-null Long but overrides neither equals nor hashCode, so it uses Object
     * identity: two keys for id 5 are different objects and are not equal.
     */
    public static class Key
       implements ZipClassification.Key
    {
        private final Long value_;

        public Key(Long value)
        {
            // Refusing null keeps value() from ever returning null.
            if (value == null)
            {
                throw new NullPointerException();
            }
            value_ = value;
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
         * The string is rebuilt from value_ on each call and gives the decimal form, for example
         * "42" for 42.
         */
        public String toString()
        {
            return String.valueOf(value_);
        }
    }
}
