package gov.va.med.term.access.readonly;

import gov.va.med.term.access.EmailDomain;
import gov.va.med.term.access.EmailDomainHistory;
import gov.va.med.term.access.Institution;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete EmailDomain implementor.
 *
 */
public class ReadonlyEmailDomain
   implements EmailDomain
{
	// Class members
	protected static final ReadonlyEmailDomain.Factory factory_ = (ReadonlyEmailDomain.Factory)ImplementorRegistry.instance()
		 .implementorFor(EmailDomain.Factory.class);
	/**
	 * The logger is named after the EmailDomain interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(EmailDomain.class);

	// Instance members
    private ReadonlyEmailDomain.Key key_;

    protected Integer version_;
    protected Long id_;
    protected Long institutionKey_ = null;
    protected String email_domain_name_;

    protected EmailDomainHistory[] history_ = null;

    /**
     * Sets the key for this object.
     *
     * @param value ReadonlyEmailDomain.Key
    **/
    public void setKey(ReadonlyEmailDomain.Key value)
    {
        key_ = value;
    }

    /**
     * Gets the key for this object.
     *
     * @return EmailDomain.Key
    **/
    public EmailDomain.Key getKey()
    {
            return key_;
    }

    /**
     * Gets a String representation of the key.
     *
     * @return The key as a String.
    **/
    public String getKeyString()
    {
            // Throws NullPointerException until setId or setKey has supplied a key.
            return getKey().toString();
    }

    /**
     * Gets the optimistic locking version of this object.
     *
     * @return Object as an Integer
    **/
    public Integer getVersion()
    {
            return version_;
    }

    /**
     * Gets the name for this object.
     *
     * @return String.
    **/
    public String getName()
    {
            // Throws NullPointerException while no domain name is set.
            return getEmail_domain_name().toString();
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
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException, and by
        // then id_ has already been assigned.
        key_ = new ReadonlyEmailDomain.Key(value);
    }

    /**
     * Sets the associated Institution key for this object.
     *
     * @param value Long 
    **/
    public void setInstitutionKey(Long value)
    {
        institutionKey_ = value;
    }

    /**
     * Gets the associated Institution key for this object.
     *
     * @return Long
    **/
    public Long getInstitutionKey()
    {
        return institutionKey_;
    }

    /**
     * Gets the associated Institution for this objec.
     *
     * @return Institution.
    **/
    public Institution getInstitution()
    {
        // A null institution key means there is no institution, and no lookup is made.
        if (institutionKey_ != null)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling Institution.factory.obtainFromKeyValue(" + institutionKey_ + ")");
            }
            return Institution.factory.obtainFromKeyValue(institutionKey_);
        }
        return null;
    }

    /**
     * Gets the email_domain_name for this object.
     *
     * @return String.
    **/
    public String getEmail_domain_name()
    {
            return email_domain_name_;
    }

    /**
     * Sets the email_domain_name for this object.
     *
     * @param value String 
    **/
    public void setEmail_domain_name(String value)
    {
        email_domain_name_ = value;
    }

    public boolean isActive()
    {
       // Evaluated against the current time, so the answer can change between calls on an object
       // that has not changed.
       return isActive(new Date(System.currentTimeMillis()));
    }

    public EmailDomainHistory[] getHistory()
    {
        try
        {
            // The caller gets a copy of the array, so reordering or replacing its slots leaves the
            // factory's array untouched. The history entries themselves are shared.
            return history_().clone();
        }
        catch (Throwable $ex)
        {
            // Failures from the factory, checked or unchecked, propagate unchanged and unwrapped
            // even though no throws clause is declared.
            throw rethrow($ex);
        }
    }
    private EmailDomainHistory[] history_()
    {
        EmailDomainHistory[] $result;
        synchronized (this)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling EmailDomainHistory.factory.obtain(this)");
            }
            // The history factory must be a ReadonlyEmailDomainHistory.Factory, because only that
            // subinterface declares obtain(EmailDomain). Any other implementor fails here with
            // ClassCastException.
            $result = ((ReadonlyEmailDomainHistory.Factory)EmailDomainHistory.factory).obtain(this);
        }
        return $result;
    }
     // End method getHistory
    public boolean isActive(Date when)
    {
        // Every call goes back to the history factory, since no history is held on this instance.
        EmailDomainHistory[] history = getHistory();
        for (int i=0; i<history.length; i++)
        {
            EmailDomainHistory $element = history[i];
            Date effective = $element.getEffectiveDate();
            Date expiration = $element.getExpirationDate();
            // Ranges are half-open: an entry covers when if effective <= when < expiration. An
            // entry starting on day D and expiring on day E therefore matches D but not E. The
            // first covering entry in array order decides. Both dates of every entry must be
            // non-null.
            if ((effective.before(when) || effective.equals(when)) && when.before(expiration))
            {
                return $element.isActive();
            }
        }
        // if we get here, we did not find a match, so we are inactive
        return false;
    } // End method isActive

    public boolean equals( Object o )
    {
       boolean $result = true;
       do
       {
           if ( this == o )
               break;
           if ( o == null || getClass() != o.getClass() )
           {
               $result = false;
               break;
           }
           ReadonlyEmailDomain other = (ReadonlyEmailDomain)o;
            if (!Is.equal(getKey(), other.getKey()))
            {
               $result = false;
               break;
            }
            if (!Is.equal(getId(), other.getId()))
            {
               $result = false;
               break;
            }
            if (!Is.equal(institutionKey_, other.institutionKey_))
            {
               $result = false;
               break;
            }
            if (!Is.equal(getEmail_domain_name(), other.getEmail_domain_name()))
            {
               $result = false;
               break;
            }
            // Reaching this point costs two factory queries, one for each side.
            EmailDomainHistory[] thisHistory = getHistory();
            EmailDomainHistory[] otherHistory = other.getHistory();
            if (thisHistory.length != otherHistory.length)
            {
               $result = false;
               break;
            }
            // History is compared entry key by entry key, position by position, so the same
            // entries in a different order are unequal.
            for (int i=thisHistory.length; --i >= 0; )
            {
                if (!Is.equal(thisHistory[i].getKey(), otherHistory[i].getKey()))
                {
                    $result = false;
                    break;
                }
            }
       }
       while ( false );
       return $result;
    }

    public int hashCode()
    {
       // Uses only the key, which equals also compares, so equal objects share a hash. An object
       // without a key hashes to 0.
       return key_ == null
               ? 0
               : key_.hashCode();
    }
    
    public Object clone()
    {
        try
        {
            // Object.clone copies fields by reference, so the copy shares key_ with this instance.
            ReadonlyEmailDomain result = (ReadonlyEmailDomain)super.clone();
            return result;
        }
        catch (CloneNotSupportedException $x)
        {
            throw new RuntimeException("Unexpected error in clone: ", $x);
        }
    }
    /**
     * Returns an instance of ReadonlyEmailDomain corresponding to the specified keyString.
     *
     * @param s The keyString.
    **/
    public static ReadonlyEmailDomain valueOf(String s)
    {
        return obtainFromKeyString(s);
    }
    /**
     * Orders by domain name alone, with nulls first, so two different domains with the same name
     * compare as 0. obj must be a ReadonlyEmailDomain, otherwise ClassCastException is thrown.
     */
    public int compareTo(Object obj)
    {
        int $result = 0;
        do
        {
            ReadonlyEmailDomain other = (ReadonlyEmailDomain)obj;
            String $value = getEmail_domain_name();
            String $otherValue = other.getEmail_domain_name();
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
                $result = $value.compareTo($otherValue);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends EmailDomain.Factory
    {
    }
    public static ReadonlyEmailDomain[] obtain()
    {
        return (ReadonlyEmailDomain[])factory_.obtain();
     }

    public static ReadonlyEmailDomain[] obtain(int offset, int limit)
    {
        return (ReadonlyEmailDomain[])factory_.obtain(offset, limit);
     }

    public static ReadonlyEmailDomain[] obtain(int offset, int limit, String orderBy)
    {
        return (ReadonlyEmailDomain[])factory_.obtain(offset, limit, orderBy);
     }

    public static ReadonlyEmailDomain obtain( EmailDomain.Key key )
    {
        return (ReadonlyEmailDomain)factory_.obtain(key);
     }

    public static ReadonlyEmailDomain obtainFromKeyString(String keyString)
    {
        return (ReadonlyEmailDomain)factory_.obtainFromKeyString(keyString);
     }

    public static ReadonlyEmailDomain obtainFromKeyValue(Long pkValue)
    {
        return (ReadonlyEmailDomain)factory_.obtainFromKeyValue(pkValue);
     }

    public static ReadonlyEmailDomain[] obtain(Criteria criteria)
    {
        return (ReadonlyEmailDomain[])factory_.obtain(criteria);
     }

    public static ReadonlyEmailDomain[] obtain(Criteria criteria, int offset, int limit)
    {
        return (ReadonlyEmailDomain[])factory_.obtain(criteria, offset, limit);
     }

    public static ReadonlyEmailDomain[] obtain(Criteria criteria, int offset, int limit, String orderBy)
    {
        return (ReadonlyEmailDomain[])factory_.obtain(criteria, offset, limit, orderBy);
     }


    public static class Key
       implements EmailDomain.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class EmailDomain with
         * the specified value.
         *
        **/
        public Key(int value)
        {
            // The int is widened, so Key(5) equals Key(Long.valueOf(5)) and both print "5".
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }


        /**
         * Construct a Key for class EmailDomain with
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
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyEmailDomain.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyEmailDomain.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyEmailDomain.Key valueOf(String keyString)
        {
              // keyString must be a decimal long: "42" gives key 42, which prints as "42".
              // Anything else, including null, throws NumberFormatException.
              return new ReadonlyEmailDomain.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Keys sort in numeric order, not string order: key 9 sorts before key 10, although
            // "10" sorts before "9" as strings.
            return value_.compareTo(((ReadonlyEmailDomain.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
	public String toString()
	{
		StringBuffer $buf = new StringBuffer();
		$buf.append("ReadonlyEmailDomain@")
			.append(System.identityHashCode(this))
			.append("[");
		$buf.append("key=")
			.append(key_);
		$buf.append(',')
			.append("id=")
			.append(String.valueOf(getId()));
		$buf.append(',')
			.append("institution=");
		// Building this string performs an institution lookup, then one history fetch for isActive
		// and another for the element list.
		Institution $thisInstitution = getInstitution();
		if ($thisInstitution == null)
		{
			$buf.append("null");
		}
		else
		{
			$buf.append($thisInstitution.getKey());
			$buf.append('(')
				.append($thisInstitution.getName())
				.append(')');
		}
		$buf.append(',')
			.append("email_domain_name=")
			.append(String.valueOf(getEmail_domain_name()));
		$buf.append(',')
			.append("isActive=")
			.append(String.valueOf(isActive()));
		$buf.append(',')
			.append("history=");
		$buf.append('{');
		EmailDomainHistory[] $elements = getHistory();
		for (int $i = -1; ++$i < $elements.length; )
		{
			if ($i > 0)
			{
				$buf.append(',');
			}
			$buf.append($elements[$i].getKey())
				.append('(')
				.append($elements[$i].getName())
				.append(')');
		}
		$buf.append('}');
		$buf.append(']');
		return $buf.toString();
	}

    //
    // Helper methods
    //

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow( Throwable t )
        throws T
    {
        // The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as
        // is. The RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T)t;
    } // End method rethrow
}
