/*
 * Represents one enrollment process status with a code, a name and a description. Whether it is
 * active comes from its dated history entries, not from a stored field. isActive(Date) gets the
 * entries through ReportEnrollmentProcessStatusHistory.factory, which must be the readonly
 * Factory. It scans them in array order and returns the flag of the first entry whose range covers
 * the time, or false if none covers it. isActive() asks the same question for the current moment.
 * Every check refetches the history. compareTo sorts statuses by name; Key identifies them by id.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ReportEnrollmentProcessStatus;
import gov.va.med.term.access.ReportEnrollmentProcessStatusHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete ReportEnrollmentProcessStatus implementor.
 *
 */
public class ReadonlyReportEnrollmentProcessStatus
   implements ReportEnrollmentProcessStatus
{
	// Class members
	protected static final ReadonlyReportEnrollmentProcessStatus.Factory factory_ = (ReadonlyReportEnrollmentProcessStatus.Factory)ImplementorRegistry.instance()
		 .implementorFor(ReportEnrollmentProcessStatus.Factory.class);
	/**
	 * The logger is named after the ReportEnrollmentProcessStatus interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(ReportEnrollmentProcessStatus.class);

	// Instance members
    private ReadonlyReportEnrollmentProcessStatus.Key key_;

    /**
     * Only setId refreshes key_, so assigning id_ directly in a subclass leaves the key stale or
     * null.
     */
    protected Long id_;
    protected String code_;
    protected String name_;
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return ReportEnrollmentProcessStatus.Key
    **/
    public ReportEnrollmentProcessStatus.Key getKey()
    {
            // Returns null until setId has been called.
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
        key_ = new ReadonlyReportEnrollmentProcessStatus.Key(value);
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
     * Each call goes back to the history factory, so repeated calls are not guaranteed to return
     * the same entries.
     */
    public ReportEnrollmentProcessStatusHistory[] getHistory()
    {
        // The debug string is only built when debug logging is on.
        if (logger_.isDebugEnabled())
        {
            logger_.debug("Calling ReportEnrollmentProcessStatusHistory.factory.obtain(this)");
        }
        // The history factory must be a ReadonlyReportEnrollmentProcessStatusHistory.Factory,
        // because only that subinterface declares obtain(ReportEnrollmentProcessStatus). The caller
        // gets a copy of the array.
        return ((ReadonlyReportEnrollmentProcessStatusHistory.Factory)ReportEnrollmentProcessStatusHistory.factory).obtain(this).clone();
    } // End method getHistory

    /**
     * when must not be null, and each entry checked needs non-null effective and expiration dates,
     * or Date.before throws NullPointerException. For example, for an entry covering 500 to 900
     * millis, when=500 uses that entry's flag, but when=900 falls outside it.
     */
    public boolean isActive(Date when)
    {
        // With no history entries the loop body never runs, and the result is false.
        ReportEnrollmentProcessStatusHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            ReportEnrollmentProcessStatusHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open, effective <= when < expiration, and the first covering entry
            // in array order decides.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                // The first covering entry decides, even if its flag is false. With [0,400) true
                // followed by [100,600) false, when=200 returns true and the second entry is never
                // consulted.
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    /**
     * Orders by name alone, with nulls first, so two different rows with the same name compare as
     * 0. obj must be a ReadonlyReportEnrollmentProcessStatus, otherwise ClassCastException is
     * thrown.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        // The loop runs exactly once; break simply exits it.
        do
        {
            // The cast happens before any name is read, so a wrong type fails at once.
            ReadonlyReportEnrollmentProcessStatus other = (ReadonlyReportEnrollmentProcessStatus)obj;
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
                // String.compareTo is case-sensitive and compares UTF-16 code units, so "Pending"
                // sorts before "active".
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends ReportEnrollmentProcessStatus.Factory
    {
    }
    /**
     * The factory's array must have runtime type ReadonlyReportEnrollmentProcessStatus[], or the
     * cast throws ClassCastException. factory_'s own cast fails when the class is first
     * initialised if the registry supplies a different Factory.
     */
    public static ReadonlyReportEnrollmentProcessStatus[] obtain()
    {
        return (ReadonlyReportEnrollmentProcessStatus[])factory_.obtain();
     }


    /**
     * Immutable identity for a ReportEnrollmentProcessStatus, built from a non-null Long id, with
     * its text form computed once.
     */
    public static class Key
       implements ReportEnrollmentProcessStatus.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;

        /**
         * Construct a Key for class ReportEnrollmentProcessStatus with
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
            // Cached so toString returns a field. For example, 100L is stored as "100".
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
            // Only a key of exactly this class with an equal value matches. hashCode uses the same
            // value_, so equal keys hash alike.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyReportEnrollmentProcessStatus.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyReportEnrollmentProcessStatus.Key corresponding to the
         * specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyReportEnrollmentProcessStatus.Key valueOf(String keyString)
        {
              // keyString must be a decimal long; anything else, including null, throws
              // NumberFormatException.
              return new ReadonlyReportEnrollmentProcessStatus.Key(Long.valueOf(keyString));
        }

        /**
         * A non-Key argument throws ClassCastException and null throws NullPointerException. For
         * example, 5 sorts before 40, while the strings would put "40" first.
         */
        public int compareTo(Object obj)
        {
            // Keys sort in numeric order, not string order.
            return value_.compareTo(((ReadonlyReportEnrollmentProcessStatus.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
}
