package gov.va.med.term.access.readonly;

import gov.va.med.term.access.EmailDomain;
import gov.va.med.term.access.EmailDomainHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This class represents a readonly concrete EmailDomainHistory implementor.
 *
 */
public class ReadonlyEmailDomainHistory
   implements EmailDomainHistory
{
	// Class members
	protected static final ReadonlyEmailDomainHistory.Factory factory_ = (ReadonlyEmailDomainHistory.Factory)ImplementorRegistry.instance()
		 .implementorFor(EmailDomainHistory.Factory.class);
	/**
	 * The logger is named after the EmailDomainHistory interface, not after this class.
	 */
	private static Logger logger_ = Logger.getLogger(EmailDomainHistory.class);

	// Instance members
    private ReadonlyEmailDomainHistory.Key key_;

    protected Integer version_;
    protected Long id_;
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    protected Date effectiveDate_;
    protected Date expirationDate_;

    /**
     * Sets the key for this object.
     *
     * @param value ReadonlyEmailDomainHistory.Key
    **/
    public void setKey(ReadonlyEmailDomainHistory.Key value)
    {
        key_ = value;
    }

    /**
     * Gets the key for this object.
     *
     * @return EmailDomainHistory.Key
    **/
    public EmailDomainHistory.Key getKey()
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
            // The name is the id in decimal, so this throws NullPointerException before setId has
            // been called.
            return getId().toString();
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
        // Keeps key_ in step with id_. Key(Long) rejects null with NullPointerException after id_
        // has already been assigned.
        key_ = new ReadonlyEmailDomainHistory.Key(value);
    }

    /**
     * Sets the associated Owner key for this object.
     *
     * @param value Long 
    **/
    public void setOwnerKey(Long value)
    {
        ownerKey_ = value;
    }

    /**
     * Gets the associated Owner key for this object.
     *
     * @return Long
    **/
    public Long getOwnerKey()
    {
        return ownerKey_;
    }

    /**
     * Gets the associated Owner for this objec.
     *
     * @return Owner.
    **/
    public EmailDomain getOwner()
    {
        // A null owner key means there is no owner, and no lookup is made.
        if (ownerKey_ != null)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling EmailDomain.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            }
            return EmailDomain.factory.obtainFromKeyValue(ownerKey_);
        }
        return null;
    }

    /**
     * Gets the isActive for this object.
     *
     * @return boolean.
    **/
    public boolean isActive()
    {
            // This is the stored flag. ReadonlyEmailDomain.isActive(Date) returns it only for the
            // entry whose date range covers the given time.
            return isActive_;
    }

    /**
     * Sets the isActive for this object.
     *
     * @param value boolean 
    **/
    public void setActive(boolean value)
    {
        isActive_ = value;
    }

    /**
     * Gets the effectiveDate for this object.
     *
     * @return Date.
    **/
    public Date getEffectiveDate()
    {
            return effectiveDate_;
    }

    /**
     * Sets the effectiveDate for this object.
     *
     * @param value Date 
    **/
    public void setEffectiveDate(Date value)
    {
        effectiveDate_ = value;
    }

    /**
     * Gets the expirationDate for this object.
     *
     * @return Date.
    **/
    public Date getExpirationDate()
    {
            return expirationDate_;
    }

    /**
     * Sets the expirationDate for this object.
     *
     * @param value Date 
    **/
    public void setExpirationDate(Date value)
    {
        expirationDate_ = value;
    }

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
           ReadonlyEmailDomainHistory other = (ReadonlyEmailDomainHistory)o;
            // Every stored field takes part: dates are compared by value, and the active flag is
            // autoboxed to fit Is.equal.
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
            if (!Is.equal(ownerKey_, other.ownerKey_))
            {
               $result = false;
               break;
            }
            if (!Is.equal(isActive(), other.isActive()))
            {
               $result = false;
               break;
            }
            if (!Is.equal(getEffectiveDate(), other.getEffectiveDate()))
            {
               $result = false;
               break;
            }
            if (!Is.equal(getExpirationDate(), other.getExpirationDate()))
            {
               $result = false;
               break;
            }
       }
       while ( false );
       return $result;
    }

    public int hashCode()
    {
       // Uses only the key, which equals also compares, so equal entries share a hash. An entry
       // without a key hashes to 0.
       return key_ == null
               ? 0
               : key_.hashCode();
    }
    
    public Object clone()
    {
        try
        {
            // Object.clone copies fields by reference, so the copy shares key_ and both Date
            // objects, and java.sql.Date is mutable.
            ReadonlyEmailDomainHistory result = (ReadonlyEmailDomainHistory)super.clone();
            return result;
        }
        catch (CloneNotSupportedException $x)
        {
            throw new RuntimeException("Unexpected error in clone: ", $x);
        }
    }
    /**
     * Returns an instance of ReadonlyEmailDomainHistory corresponding to the specified keyString.
     *
     * @param s The keyString.
    **/
    public static ReadonlyEmailDomainHistory valueOf(String s)
    {
        return obtainFromKeyString(s);
    }
    public int compareTo(Object obj)
    {
        int $result = 0;
        do
        {
            ReadonlyEmailDomainHistory other = (ReadonlyEmailDomainHistory)obj;
            // Orders first by owner, with nulls first, and resolves each side through the
            // EmailDomain factory. Within one owner it orders by effective date, again with nulls
            // first. The expiration date and the active flag play no part.
            EmailDomain $value = getOwner();
            EmailDomain $otherValue = other.getOwner();
            if ( $value == null )
            {
                if ( $otherValue == null )
                    $result = 0;
                else
                    $result = -1;
                // When either owner is null the dates are never compared, so two entries without
                // owners always compare as 0.
                break;
            }
            else if ( $otherValue == null )
            {
                $result = 1;
                break;
            }
            else
            {
                $result = $value.compareTo($otherValue);
                if ( $result != 0 )
                    break;
            }
            Date $value1 = getEffectiveDate();
            Date $otherValue1 = other.getEffectiveDate();
            if ( $value1 == null )
            {
                if ( $otherValue1 == null )
                    $result = 0;
                else
                    $result = -1;
            }
            else if ( $otherValue1 == null )
            {
                $result = 1;
            }
            else
            {
                $result = $value1.compareTo($otherValue1);
            }
            break;
        }
        while ( false );
        return $result;
    }


    // Factory interface
    public interface Factory
       extends EmailDomainHistory.Factory
    {

        /**
         * Returns an array of all EmailDomainHistory objects owned by the specified Owner.
         *
         * @param owner The Owner owner.
        **/
        public EmailDomainHistory[] obtain( EmailDomain owner );
     }
    public static ReadonlyEmailDomainHistory[] obtain()
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain();
     }

    public static ReadonlyEmailDomainHistory[] obtain(int offset, int limit)
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain(offset, limit);
     }

    public static ReadonlyEmailDomainHistory[] obtain(int offset, int limit, String orderBy)
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain(offset, limit, orderBy);
     }

    public static ReadonlyEmailDomainHistory obtain( EmailDomainHistory.Key key )
    {
        return (ReadonlyEmailDomainHistory)factory_.obtain(key);
     }

    public static ReadonlyEmailDomainHistory obtainFromKeyString(String keyString)
    {
        return (ReadonlyEmailDomainHistory)factory_.obtainFromKeyString(keyString);
     }

    public static ReadonlyEmailDomainHistory obtainFromKeyValue(Long pkValue)
    {
        return (ReadonlyEmailDomainHistory)factory_.obtainFromKeyValue(pkValue);
     }

    public static ReadonlyEmailDomainHistory[] obtain(Criteria criteria)
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain(criteria);
     }

    public static ReadonlyEmailDomainHistory[] obtain(Criteria criteria, int offset, int limit)
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain(criteria, offset, limit);
     }

    public static ReadonlyEmailDomainHistory[] obtain(Criteria criteria, int offset, int limit, String orderBy)
    {
        return (ReadonlyEmailDomainHistory[])factory_.obtain(criteria, offset, limit, orderBy);
     }


    public static class Key
       implements EmailDomainHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;


        /**
         * Construct a Key for class EmailDomainHistory with
         * the specified value.
         *
        **/
        public Key(int value)
        {
            // The int is widened, so Key(7) equals Key(Long.valueOf(7)) and both print "7".
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }


        /**
         * Construct a Key for class EmailDomainHistory with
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
            // Requires exactly the same class, so a key of another type holding the same number is
            // never equal.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyEmailDomainHistory.Key)other).value_.equals(value_);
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
         * Returns an instance of ReadonlyEmailDomainHistory.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyEmailDomainHistory.Key valueOf(String keyString)
        {
              // keyString must be a decimal long: "42" gives key 42. Anything else, including
              // null, throws NumberFormatException.
              return new ReadonlyEmailDomainHistory.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Keys sort in numeric order: key 9 sorts before key 10, unlike their string forms.
            return value_.compareTo(((ReadonlyEmailDomainHistory.Key)obj).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }
	public String toString()
	{
		StringBuffer $buf = new StringBuffer();
		$buf.append("ReadonlyEmailDomainHistory@")
			.append(System.identityHashCode(this))
			.append("[");
		$buf.append("key=")
			.append(key_);
		$buf.append(',')
			.append("id=")
			.append(String.valueOf(getId()));
		$buf.append(',')
			.append("owner=");
		// Building this string looks up the owner through the EmailDomain factory.
		EmailDomain $thisOwner = getOwner();
		if ($thisOwner == null)
		{
			$buf.append("null");
		}
		else
		{
			$buf.append($thisOwner.getKey());
			$buf.append('(')
				.append($thisOwner.getName())
				.append(')');
		}
		$buf.append(',')
			.append("isActive=")
			.append(String.valueOf(isActive()));
		$buf.append(',')
			.append("effectiveDate=")
			.append(String.valueOf(getEffectiveDate()));
		$buf.append(',')
			.append("expirationDate=")
			.append(String.valueOf(getExpirationDate()));
		$buf.append(']');
		return $buf.toString();
	}
}
