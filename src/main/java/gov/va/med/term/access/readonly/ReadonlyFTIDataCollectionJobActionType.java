/*
 * Represents an action type for data collection jobs as an id, code, name and description set
 * through setters, and decides whether it is active from a list of history entries. The history
 * comes from the static factory on FTIDataCollectionJobActionTypeHistory. That factory must be the
 * readonly one, so that getHistory can ask it for this owner's entries. isActive with no argument
 * passes the current instant to isActive(Date), which walks the history and returns the flag of
 * the first entry whose range covers that instant. setId must run before getKey returns anything
 * but null.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.FTIDataCollectionJobActionType;
import gov.va.med.term.access.FTIDataCollectionJobActionTypeHistory;

import java.sql.Date;

/**
 * This class represents a readonly concrete FTIDataCollectionJobActionType implementor.
 *
 */
public class ReadonlyFTIDataCollectionJobActionType
   implements FTIDataCollectionJobActionType
{
	// Instance members
    private ReadonlyFTIDataCollectionJobActionType.Key key_;

    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return FTIDataCollectionJobActionType.Key
    **/
    public FTIDataCollectionJobActionType.Key getKey()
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
        // A null value is stored in id_ before the Key constructor throws, so id_ can end up null
        // while key_ keeps its previous key.
        id_ = value;
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException.
        key_ = new ReadonlyFTIDataCollectionJobActionType.Key(value);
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
       // Uses the current instant, so the result can change between calls as history ranges begin
       // and end.
       return isActive(new Date(System.currentTimeMillis()));
    }

    public FTIDataCollectionJobActionTypeHistory[] getHistory()
    {
        // The history factory must be a ReadonlyFTIDataCollectionJobActionTypeHistory.Factory, the type that declares
        // obtain(FTIDataCollectionJobActionType). The caller gets a copy of the array; the entries themselves are shared.
        return ((ReadonlyFTIDataCollectionJobActionTypeHistory.Factory)FTIDataCollectionJobActionTypeHistory.factory).obtain(this).clone();
    }

    public boolean isActive(Date when)
    {
        // The history is fetched from the factory once per call. An empty array falls through to
        // false.
        FTIDataCollectionJobActionTypeHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            FTIDataCollectionJobActionTypeHistory $element = history[i];
            // A null effective or expiration date on an entry, or a null when, throws
            // NullPointerException in the test below.
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open, effective <= when < expiration; the first covering entry decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // For an entry effective at 100 and expiring at 200 milliseconds, a when of 100 or
                // 199 matches and returns this entry's flag. A when of 200 does not match, and the
                // loop moves on to the next entry.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first. obj must be a ReadonlyFTIDataCollectionJobActionType.
     */
    public int compareTo(Object obj)
    {
        String $value = getName();
        String $otherValue = ((ReadonlyFTIDataCollectionJobActionType)obj).getName();
        if ( $value == null )
        {
            return $otherValue == null ? 0 : -1;
        }
        // For example, "Add" against null gives 1. Two non-null names use String.compareTo, which
        // is case-sensitive, so "add" sorts after "Zap".
        return $otherValue == null ? 1 : $value.compareTo($otherValue);
    }


    // Factory interface
    public interface Factory
       extends FTIDataCollectionJobActionType.Factory
    {
    }


    public static class Key
       implements FTIDataCollectionJobActionType.Key, Comparable
    {
        private final Long value_;

        /**
         * Construct a Key for class FTIDataCollectionJobActionType with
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
        }

        public int hashCode()
        {
            // Hashes the id alone, which keeps it consistent with equals.
            return value_.hashCode();
        }

        public boolean equals( Object other )
        {
            // Only keys of exactly the same class match, so two keys with equal ids but different
            // key classes are unequal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyFTIDataCollectionJobActionType.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyFTIDataCollectionJobActionType.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyFTIDataCollectionJobActionType.Key valueOf(String keyString)
        {
              // Anything but a decimal long, including null, throws NumberFormatException.
              return new ReadonlyFTIDataCollectionJobActionType.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Orders numerically by id. A key of another class throws ClassCastException, and null
            // throws NullPointerException.
            return value_.compareTo(((ReadonlyFTIDataCollectionJobActionType.Key)obj).value_);
        }

        public String toString()
        {
            return String.valueOf(value_);
        }

    }
}
