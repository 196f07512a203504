/*
 * Represents a zip code whose active state is derived from its dated history rather than stored.
 * getHistory fetches this code's entries from the history factory while holding the object's
 * monitor and hands back a copy. isActive(Date) scans the copy for the first entry whose half-open
 * range covers the time and returns that entry's flag, and isActive() applies the same check to
 * now. compareTo orders by the zip code string, and the nested Key wraps the numeric id for
 * equality, hashing and numeric ordering.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipCodeHistory;
import gov.va.med.term.access.ZipPlace;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete ZipCode implementor.
 *
 */
public class ReadonlyZipCode
   implements ZipCode
{
	// Class members
	/**
	 * The logger is named after the ZipCode interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(ZipCode.class);

	// Instance members
    private ReadonlyZipCode.Key key_;

    /**
     * Assigning directly bypasses setId, so key_ stays as it was, and getKey is null until setId
     * runs.
     */
    protected Long id_;
    protected String zipCode_;

    /**
     * Gets the key for this object.
     *
     * @return ZipCode.Key
    **/
    public ZipCode.Key getKey()
    {
            return key_;
    }

    /**
     * Gets the name for this object, which is its zip code.
     *
     * @return String.
    **/
    public String getName()
    {
            return getZipCode();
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
        key_ = new ReadonlyZipCode.Key(value);
    }

    /**
     * Gets the zipCode for this object.
     *
     * @return String.
    **/
    public String getZipCode()
    {
            return zipCode_;
    }

    /**
     * Sets the zipCode for this object.
     *
     * @param value String 
    **/
    public void setZipCode(String value)
    {
        zipCode_ = value;
    }

    public boolean isActive()
    {
       return isActive(new Date(System.currentTimeMillis()));
    }

    public ZipCodeHistory[] getHistory()
    {
        // The array is cloned after the lock is released, so the lock covers only the factory call
        // and the caller gets its own array.
        return history_().clone();
    }
    /**
     * The history factory must be a ReadonlyZipCodeHistory.Factory, since that type supplies
     * obtain for a zip code; any other factory makes the cast throw ClassCastException.
     */
    private ZipCodeHistory[] history_()
    {
        ZipCodeHistory[] $result;
        // Synchronizing on this serializes history lookups for one zip code object; other code
        // that locks the same object waits while the call runs.
        synchronized (this)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling ZipCodeHistory.factory.obtain(this)");
            }
            $result = ((ReadonlyZipCodeHistory.Factory)ZipCodeHistory.factory).obtain(this);
        }
        return $result;
    }
     // End method getHistory
    public boolean isActive(Date when)
    {
        // Both dates on every scanned entry must be non-null, because both are dereferenced.
        // Example: entries [day 1, day 10) active and [day 10, day 20) inactive. On day 9 the
        // first entry matches and true is returned; on day 10 the second matches and false is
        // returned; on day 20 nothing matches and false is returned.
        ZipCodeHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            ZipCodeHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open: the first entry with effective <= when < expiration decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by zip code alone, with nulls first. obj must be a ReadonlyZipCode.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        do
        {
            ReadonlyZipCode other = (ReadonlyZipCode)obj;
            String $value = getZipCode();
            String $otherValue = other.getZipCode();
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
                // This is string order, not numeric order: "10001" sorts before "9001" because '1'
                // precedes '9'.
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends ZipCode.Factory
    {

        /**
         * Returns the zip places related to the specified zip code.
         *
         * @param code The zip code.
        **/
        public ZipPlace[] obtainZipPlaces( ZipCode code );
    }


    /**
     * Immutable id wrapper; equals, hashCode and compareTo all use the Long value.
     */
    public static class Key
       implements ZipCode.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class ZipCode with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            // Null is refused so that value_ stays non-null for the methods that use it without
            // checks.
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
            // Exact-class test: keys of other types with the same number are never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyZipCode.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyZipCode.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyZipCode.Key valueOf(String keyString)
        {
              // A null or non-numeric string throws NumberFormatException.
              return new ReadonlyZipCode.Key(Long.valueOf(keyString));
        }

        /**
         * Keys sort in numeric order, so key 9 precedes key 10. A non-Key argument throws
         * ClassCastException.
         */
        public int compareTo(Object obj)
        {
            return value_.compareTo(((ReadonlyZipCode.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
