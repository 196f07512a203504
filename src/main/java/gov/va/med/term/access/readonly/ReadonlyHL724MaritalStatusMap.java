/*
 * Represents one HL7 marital status mapping row: a Key built from the id, an HL7 value, a name, a
 * description and the key of a marital status record. Whether the row is active is not stored
 * here. isActive looks it up in history rows that history_ fetches through the shared
 * HL724MaritalStatusMapHistory.factory, and that factory must be a
 * ReadonlyHL724MaritalStatusMapHistory.Factory. getHistory hands out a fresh copy of that array,
 * and isActive(Date) scans it for the first row whose date range covers the given time. compareTo
 * sorts maps by name, and the nested Key carries identity with equality, hashing, ordering and a
 * cached string form.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.HL724MaritalStatusMap;
import gov.va.med.term.access.HL724MaritalStatusMapHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete HL724MaritalStatusMap implementor.
 *
 */
public class ReadonlyHL724MaritalStatusMap
   implements HL724MaritalStatusMap
{
	// Class members
	/**
	 * The logger is named after the HL724MaritalStatusMap interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(HL724MaritalStatusMap.class);

	// Instance members
    private ReadonlyHL724MaritalStatusMap.Key key_;

    /**
     * Assign it through setId so that key_ follows; setting the field alone does not update the
     * key.
     */
    protected Long id_;
    protected String hl7value_;
    protected String name_;
    /**
     * Stored and returned as is; nothing in this class resolves it to an object.
     */
    protected Long maritalstatusKey_ = null;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return HL724MaritalStatusMap.Key
    **/
    public HL724MaritalStatusMap.Key getKey()
    {
            // Null until setId has been called.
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
        // Key rejects null, so setId(null) throws NullPointerException after id_ has already
        // become null, and key_ keeps its previous value.
        key_ = new ReadonlyHL724MaritalStatusMap.Key(value);
    }

    /**
     * Gets the hl7value for this object.
     *
     * @return String.
    **/
    public String getHl7value()
    {
            return hl7value_;
    }

    /**
     * Sets the hl7value for this object.
     *
     * @param value String 
    **/
    public void setHl7value(String value)
    {
        hl7value_ = value;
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
     * Sets the associated Maritalstatus key for this object.
     *
     * @param value Long 
    **/
    public void setMaritalstatusKey(Long value)
    {
        maritalstatusKey_ = value;
    }

    /**
     * Gets the associated Maritalstatus key for this object.
     *
     * @return Long
    **/
    public Long getMaritalstatusKey()
    {
        return maritalstatusKey_;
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

    public boolean isActive()
    {
       // The current time in milliseconds is wrapped as a java.sql.Date and tested with the same
       // range rule as isActive(Date).
       return isActive(new Date(System.currentTimeMillis()));
    }

    public HL724MaritalStatusMapHistory[] getHistory()
    {
        // The caller gets a copy of the array; the history entries themselves are shared.
        return history_().clone();
    }
    /**
     * Makes a fresh factory call every time; nothing is cached on this object.
     */
    private HL724MaritalStatusMapHistory[] history_()
    {
        HL724MaritalStatusMapHistory[] $result;
        // The lock is on this map, so concurrent history fetches for the same map run one at a
        // time, while different maps do not block each other; the lock is released before the
        // array is returned.
        synchronized (this)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling HL724MaritalStatusMapHistory.factory.obtain(this)");
            }
            // The cast throws ClassCastException unless the installed history factory implements
            // ReadonlyHL724MaritalStatusMapHistory.Factory, the type that declares obtain(owner).
            $result = ((ReadonlyHL724MaritalStatusMapHistory.Factory)HL724MaritalStatusMapHistory.factory).obtain(this);
        }
        return $result;
    }
     // End method getHistory
    public boolean isActive(Date when)
    {
        // Each call fetches and copies the history again, so every isActive check costs one
        // factory lookup.
        HL724MaritalStatusMapHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            HL724MaritalStatusMapHistory $element = history[i];
            // A null effective date, expiration date or when raises NullPointerException once the
            // test below calls before on it.
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open, effective <= when < expiration; the first covering entry decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // Example: a row whose effective date equals when and whose expiration is one day
                // later matches, and its flag is returned; when equal to the expiration does not
                // match. With overlapping rows, array order picks the winner, and an empty history
                // gives false.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        // The do/while(false) runs exactly once; the break only leaves the block.
        do
        {
            // An argument of any other type throws ClassCastException here.
            ReadonlyHL724MaritalStatusMap other = (ReadonlyHL724MaritalStatusMap)obj;
            String $value = getName();
            String $otherValue = other.getName();
            if ( $value == null )
            {
                if ( $otherValue == null )
                    $result = 0;
                else
                    $result = -1;
            }
            else if ( $otherValue == null )
            {
                $result = 1;
            }
            else
            {
                // Case-sensitive String ordering: "Married" sorts before "married" because 'M' is
                // 77 and 'm' is 109.
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends HL724MaritalStatusMap.Factory
    {
    }


    /**
     * Identity of a map row; its value never changes after construction.
     */
    public static class Key
       implements HL724MaritalStatusMap.Key, Comparable
    {
        private final Long value_;
        /**
         * Computed once in the constructor, so toString returns the same String object every time.
         */
        private final String sValue_;


        /**
         * Construct a Key for class HL724MaritalStatusMap with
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
            // Needs the exact same class, so a Key holding 7 for another map type is not equal to
            // this one.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyHL724MaritalStatusMap.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyHL724MaritalStatusMap.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyHL724MaritalStatusMap.Key valueOf(String keyString)
        {
              // Long.valueOf rejects null and non-numeric text such as "12a" with
              // NumberFormatException; "12" yields a Key equal to new Key(12L).
              return new ReadonlyHL724MaritalStatusMap.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Numeric, not textual, order: 9 sorts before 10 here, though "10" sorts before "9" as
            // strings.
            return value_.compareTo(((ReadonlyHL724MaritalStatusMap.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
