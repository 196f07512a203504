/*
 * Models one potential case prioritization criteria type as an id and a name, with a Key built
 * from the id. History entries resolve their owner to this type through its factory and order
 * themselves by this compareTo, which compares names. The nested Key orders and prints by its Long
 * value.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IVMPotentialCasePrioritizationCriteriaType;

/**
 * This class represents a readonly concrete IVMPotentialCasePrioritizationCriteriaType implementor.
 *
 */
public class ReadonlyIVMPotentialCasePrioritizationCriteriaType
   implements IVMPotentialCasePrioritizationCriteriaType
{
	// Instance members
    private ReadonlyIVMPotentialCasePrioritizationCriteriaType.Key key_;

    /**
     * Protected; writing it directly skips setId, leaving key_ stale. getKey returns null until
     * setId runs.
     */
    protected Long id_;
    protected String name_;

    /**
     * Gets the key for this object.
     *
     * @return IVMPotentialCasePrioritizationCriteriaType.Key
    **/
    public IVMPotentialCasePrioritizationCriteriaType.Key getKey()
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
        // Rebuilt on each call. A null value makes the constructor throw after id_ has already
        // been set to null.
        key_ = new ReadonlyIVMPotentialCasePrioritizationCriteriaType.Key(value);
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
     * Orders by name alone, with nulls first, as its history entries need for their own order.
     */
    public int compareTo(Object obj)
    {
        String $value = getName();
        String $otherValue = ((ReadonlyIVMPotentialCasePrioritizationCriteriaType)obj).getName();
        if ( $value == null )
        {
            return $otherValue == null ? 0 : -1;
        }
        // Non-null names use case-sensitive String.compareTo, so "Z" sorts before "a". Equal names
        // give 0 even when the ids differ.
        return $otherValue == null ? 1 : $value.compareTo($otherValue);
    }

    /**
     * Keys sort in numeric order, since the history cache holds each owner's entries in a TreeMap
     * under the owner's key.
     */
    public static class Key
       implements IVMPotentialCasePrioritizationCriteriaType.Key, Comparable
    {
        private final Long value_;

        /**
         * Rejects null at once, so value_ is never null and the methods below cannot fail on it.
         */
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

        public int compareTo(Object obj)
        {
            // Numeric order, so 9 before 10. The cast throws ClassCastException for any other
            // type.
            return value_.compareTo(((ReadonlyIVMPotentialCasePrioritizationCriteriaType.Key)obj).value_);
        }

        public String toString()
        {
            // Prints the plain decimal value, so Key(5) gives "5".
            return String.valueOf(value_);
        }
    }
}
