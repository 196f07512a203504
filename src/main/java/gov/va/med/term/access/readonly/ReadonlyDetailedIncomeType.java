/*
 * Holds a detailed income type's id and name as plain fields filled by setters, and derives its
 * key from the id. setId is the only place the key is built, so getKey returns null until setId
 * has been called. Key wraps a non-null Long and prints it in decimal.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.DetailedIncomeType;

/**
 * This class represents a readonly concrete DetailedIncomeType implementor.
 *
 */
public class ReadonlyDetailedIncomeType
   implements DetailedIncomeType
{
	// Instance members
    private ReadonlyDetailedIncomeType.Key key_;

    protected Long id_;
    protected String name_;

    /**
     * Gets the key for this object.
     *
     * @return DetailedIncomeType.Key
    **/
    public DetailedIncomeType.Key getKey()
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
        // Replacing key_ on every setId keeps it matching id_. A null value throws
        // NullPointerException from Key after id_ has already been set to null.
        key_ = new ReadonlyDetailedIncomeType.Key(value);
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
     * Key overrides neither equals nor hashCode, so two keys holding the same value count as
     * different entries in maps and sets.
     */
    public static class Key
       implements DetailedIncomeType.Key
    {
        private final Long value_;

        public Key(Long value)
        {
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

        public String toString()
        {
            return String.valueOf(value_);
        }
    }
}
