/*
 * Holds one zip place facility's id, code, name and description, and works out whether it is
 * active from its dated history entries. setId also builds the Key that getKey returns, so getKey
 * gives null until an id has been set. isActive() passes the current moment to isActive(Date).
 * That method fetches the history through the installed ZipPlaceFacilityHistory factory on every
 * call and returns the flag of the first entry whose range covers the time. compareTo orders
 * facilities by name, and the nested Key wraps the non-null Long id for equality, hashing and
 * ordering.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.ZipPlaceFacilityHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete ZipPlaceFacility implementor.
 *
 */
public class ReadonlyZipPlaceFacility
   implements ZipPlaceFacility
{
	// Class members
	/**
	 * The logger is named after the ZipPlaceFacility interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(ZipPlaceFacility.class);

	// Instance members
    private ReadonlyZipPlaceFacility.Key key_;

    /**
     * These fields are protected, so a subclass that assigns id_ directly leaves key_ unchanged;
     * the two hold the same number only when the id is set through setId.
     */
    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return ZipPlaceFacility.Key
    **/
    public ZipPlaceFacility.Key getKey()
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
        // A new Key is built on every call. A null value makes the Key constructor throw
        // NullPointerException, but only after id_ has already taken the null.
        key_ = new ReadonlyZipPlaceFacility.Key(value);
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

    public boolean isActive()
    {
       // Builds the comparison time from System.currentTimeMillis(), so the answer can change from
       // one call to the next as history ranges start or end.
       return isActive(new Date(System.currentTimeMillis()));
    }

    public ZipPlaceFacilityHistory[] getHistory()
    {
        // clone gives each caller a new array, so writing into it leaves the factory's array
        // untouched; the history entries inside are the same objects, not copies.
        return history_().clone();
    }
    private ZipPlaceFacilityHistory[] history_()
    {
        ZipPlaceFacilityHistory[] $result;
        // Holds this facility's monitor while asking the factory, so two threads calling on the
        // same facility fetch its history one after the other.
        synchronized (this)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling ZipPlaceFacilityHistory.factory.obtain(this)");
            }
            // The cast needs the installed ZipPlaceFacilityHistory.factory to be a
            // ReadonlyZipPlaceFacilityHistory.Factory; any other factory type throws
            // ClassCastException here.
            $result = ((ReadonlyZipPlaceFacilityHistory.Factory)ZipPlaceFacilityHistory.factory).obtain(this);
        }
        return $result;
    }
     // End method getHistory
    public boolean isActive(Date when)
    {
        // Each call fetches and clones the history anew. An empty history skips the loop and
        // returns false.
        ZipPlaceFacilityHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            ZipPlaceFacilityHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open: the first entry with effective <= when < expiration decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // For an entry running from effective E to expiration X, a time equal to E returns
                // this entry's flag, while a time equal to X skips it and goes on to later
                // entries. Where entries overlap, array order decides.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first. obj must be a ReadonlyZipPlaceFacility.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        do
        {
            // An argument of another class throws ClassCastException here, and a null argument
            // passes the cast but throws NullPointerException at other.getName().
            ReadonlyZipPlaceFacility other = (ReadonlyZipPlaceFacility)obj;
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
                // String.compareTo compares character values and is case-sensitive, so "Zeta"
                // sorts before "alpha". Two facilities with the same name compare as 0 whatever
                // their ids.
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends ZipPlaceFacility.Factory
    {
    }


    /**
     * Wraps a non-null Long id. sValue_ is computed once in the constructor, so toString hands
     * back the same string without rebuilding it.
     */
    public static class Key
       implements ZipPlaceFacility.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class ZipPlaceFacility with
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
            // Only another ReadonlyZipPlaceFacility.Key holding an equal Long matches. hashCode
            // uses the same Long, so equal keys also hash alike in maps and sets.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyZipPlaceFacility.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyZipPlaceFacility.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyZipPlaceFacility.Key valueOf(String keyString)
        {
              // A null or non-numeric string throws NumberFormatException.
              return new ReadonlyZipPlaceFacility.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Any argument that is not a ReadonlyZipPlaceFacility.Key throws ClassCastException.
            // Ordering follows the Long value, so key -1 sorts before key 2.
            return value_.compareTo(((ReadonlyZipPlaceFacility.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
