/*
 * Represents a user absence type with a code, a name and a description, whose active state is not
 * stored but derived from its dated history entries. getHistory asks the history factory for the
 * entries owned by this object and returns a copy of the array. isActive(Date) scans that copy for
 * the first entry whose range covers the time and returns that entry's flag, and isActive() does
 * the same for now. compareTo orders types by name. The static obtain lists all types through a
 * factory resolved from ImplementorRegistry at class initialisation, and the nested Key wraps the
 * numeric id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.UserAbsenceType;
import gov.va.med.term.access.UserAbsenceTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete UserAbsenceType implementor.
 *
 */
public class ReadonlyUserAbsenceType
   implements UserAbsenceType
{
	// Class members
	protected static final ReadonlyUserAbsenceType.Factory factory_ = (ReadonlyUserAbsenceType.Factory)ImplementorRegistry.instance()
		 .implementorFor(UserAbsenceType.Factory.class);
	/**
	 * The logger is named after the UserAbsenceType interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(UserAbsenceType.class);

	// Instance members
    private ReadonlyUserAbsenceType.Key key_;

    /**
     * Assigning id_ directly instead of through setId leaves key_ unchanged, and getKey returns
     * null until setId has run.
     */
    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return UserAbsenceType.Key
    **/
    public UserAbsenceType.Key getKey()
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
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException.
        key_ = new ReadonlyUserAbsenceType.Key(value);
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
       // Evaluated against the current time, so the answer can change between calls.
       return isActive(new Date(System.currentTimeMillis()));
    }

    /**
     * Each call goes to the factory afresh and nothing is cached here, so every isActive call
     * repeats the lookup.
     */
    public UserAbsenceTypeHistory[] getHistory()
    {
        if (logger_.isDebugEnabled())
        {
            logger_.debug("Calling UserAbsenceTypeHistory.factory.obtain(this)");
        }
        // The history factory must be a ReadonlyUserAbsenceTypeHistory.Factory, because only that
        // subinterface declares obtain(UserAbsenceType). The caller gets a copy of the array.
        return ((ReadonlyUserAbsenceTypeHistory.Factory)UserAbsenceTypeHistory.factory).obtain(this).clone();
    } // End method getHistory

    /**
     * Every entry needs non-null effective and expiration dates, since both are dereferenced.
     * Example: entries [day 1, day 10) active and [day 10, day 20) inactive. For day 10 the first
     * entry fails because day 10 is not before its expiration, the second matches, and the result
     * is false. Where ranges overlap, the array order from the factory decides.
     */
    public boolean isActive(Date when)
    {
        UserAbsenceTypeHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            UserAbsenceTypeHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open, effective <= when < expiration, and the first covering entry
            // in array order decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // The entry's stored flag is returned as it is, so a covering entry marked
                // inactive gives false even if a later entry also covers the time.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first, so two different rows with the same name compare as
     * 0. obj must be a ReadonlyUserAbsenceType, otherwise ClassCastException is thrown.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        // The do-while(false) loop runs its body exactly once; break only leaves it.
        do
        {
            ReadonlyUserAbsenceType other = (ReadonlyUserAbsenceType)obj;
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
                // String.compareTo compares UTF-16 code units, so the order is case-sensitive:
                // "Sick" sorts before "annual" because uppercase letters have lower code units.
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends UserAbsenceType.Factory
    {
    }
    /**
     * Returns all types through factory_, which is resolved once when the class is initialised.
     * The registered implementor must implement this class's Factory, or the static cast fails
     * during initialisation.
     */
    public static ReadonlyUserAbsenceType[] obtain()
    {
        return (ReadonlyUserAbsenceType[])factory_.obtain();
     }


    /**
     * Immutable id wrapper. equals, hashCode and compareTo all use the Long value, which keeps
     * them consistent for hash and sorted collections.
     */
    public static class Key
       implements UserAbsenceType.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;

        /**
         * Construct a Key for class UserAbsenceType with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            // Null is refused so that value_ is never null for the methods below, which use it
            // without checks.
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
            // Only a key of exactly this class with an equal Long matches; a ReadonlyZipCode.Key
            // holding the same number is not equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyUserAbsenceType.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyUserAbsenceType.Key corresponding to the specified
         * keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyUserAbsenceType.Key valueOf(String keyString)
        {
              // keyString must be a decimal long; anything else, including null, throws
              // NumberFormatException.
              return new ReadonlyUserAbsenceType.Key(Long.valueOf(keyString));
        }

        /**
         * A non-Key argument throws ClassCastException, and null throws NullPointerException.
         */
        public int compareTo(Object obj)
        {
            // Keys sort in numeric order, not string order.
            return value_.compareTo(((ReadonlyUserAbsenceType.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
