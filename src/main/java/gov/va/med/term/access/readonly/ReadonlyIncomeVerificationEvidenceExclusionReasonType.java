/*
 * Represents one exclusion reason type as a reference entry with a numeric id, code, name and
 * description, whose active state comes from dated history entries rather than a stored flag.
 * getHistory fetches this type's entries from the history factory on each call and returns a copy
 * of the array; isActive(Date) walks that array and returns the flag of the first entry whose
 * range covers the requested moment, or false when none does. isActive() applies the same test to
 * the current time. compareTo orders by name, and the nested Key gives each instance an id-based
 * identity.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonTypeHistory;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete IncomeVerificationEvidenceExclusionReasonType implementor.
 *
 */
public class ReadonlyIncomeVerificationEvidenceExclusionReasonType
   implements IncomeVerificationEvidenceExclusionReasonType
{
	// Class members
	/**
	 * The logger is named after the IncomeVerificationEvidenceExclusionReasonType interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(IncomeVerificationEvidenceExclusionReasonType.class);

	// Instance members
    private ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key key_;

    /**
     * Changed only through setId, which rebuilds key_ at the same time.
     */
    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return IncomeVerificationEvidenceExclusionReasonType.Key
    **/
    public IncomeVerificationEvidenceExclusionReasonType.Key getKey()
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
        // Passing null throws NullPointerException from Key after id_ is already null, and key_
        // keeps its old value.
        key_ = new ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key(value);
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
       // The current time goes in with full millisecond precision; it is not rounded to the start
       // of the day.
       return isActive(new Date(System.currentTimeMillis()));
    }

    /**
     * Every call repeats the factory lookup; a null from the factory would make clone throw
     * NullPointerException.
     */
    public IncomeVerificationEvidenceExclusionReasonTypeHistory[] getHistory()
    {
        // The caller gets a copy of the array; the history entries themselves are shared.
        return history_().clone();
    }
    private IncomeVerificationEvidenceExclusionReasonTypeHistory[] history_()
    {
        IncomeVerificationEvidenceExclusionReasonTypeHistory[] $result;
        // Locks only this instance, and only around the factory call, so history fetches on the
        // same object are serialised.
        synchronized (this)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling IncomeVerificationEvidenceExclusionReasonTypeHistory.factory.obtain(this)");
            }
            // The shared history factory has to implement the readonly Factory interface that
            // declares obtain(owner); otherwise this cast throws ClassCastException.
            $result = ((ReadonlyIncomeVerificationEvidenceExclusionReasonTypeHistory.Factory)IncomeVerificationEvidenceExclusionReasonTypeHistory.factory).obtain(this);
        }
        return $result;
    }
     // End method getHistory
    public boolean isActive(Date when)
    {
        // One factory call per check; with an empty history the loop does nothing and false is
        // returned.
        IncomeVerificationEvidenceExclusionReasonTypeHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            IncomeVerificationEvidenceExclusionReasonTypeHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            // A null effective or expiration date on any entry reached by the loop throws
            // NullPointerException in the test below.
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open: an entry covers when if effective <= when < expiration. The
            // first covering entry in array order decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // Example: effective 500 and expiration 900 cover when values 500 through 899 but
                // not 900; the first covering entry's flag is returned even if it is false and a
                // later entry is true.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first. obj must be a ReadonlyIncomeVerificationEvidenceExclusionReasonType, otherwise
     * ClassCastException is thrown.
     */
    public int compareTo(Object obj)
    {
        // Comparison uses the name only, so instances with equal names compare as 0 whatever their
        // ids.
        String $value = getName();
        String $otherValue = ((ReadonlyIncomeVerificationEvidenceExclusionReasonType)obj).getName();
        if ( $value == null )
        {
            return $otherValue == null ? 0 : -1;
        }
        // Case-sensitive order by character code, so "Beta" precedes "alpha"; a null name on the
        // other side gives 1.
        return $otherValue == null ? 1 : $value.compareTo($otherValue);
    }


    // Factory interface
    public interface Factory
       extends IncomeVerificationEvidenceExclusionReasonType.Factory
    {
    }


    /**
     * Immutable, non-null id wrapper serving as the instance's identity.
     */
    public static class Key
       implements IncomeVerificationEvidenceExclusionReasonType.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class IncomeVerificationEvidenceExclusionReasonType with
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
            // Computed once so that toString needs no formatting.
            sValue_ = String.valueOf(value);
        }

        /**
         * Returns the hashCode for the Key.
         *
         * @return hashCode for the Key
        **/
        public int hashCode()
        {
            // Uses value_ alone, in line with equals.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Equal only to a key of exactly this class holding an equal Long.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key valueOf(String keyString)
        {
              // Anything but a decimal long, including null, throws NumberFormatException.
              return new ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Numeric order of ids, for example Key(2) before Key(20); a key of another class
            // throws ClassCastException.
            return value_.compareTo(((ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key)obj).value_);
        }

        public String toString()
        {
            // Returns the decimal id, which valueOf turns back into an equal key.
            return sValue_;
        }

    }
}
