package gov.va.med.term.access.readonly;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This is the private implementation for <code>ApplicationHistory</code>.
 */
public class ReadonlyApplicationHistory
    implements ApplicationHistory
{
    public static class Key
        implements ApplicationHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;

        public Key(int value)
        {
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }

        public Key(Long value)
        {
            if (value == null)
                throw new NullPointerException();

            value_ = value;
            sValue_ = String.valueOf(value);
        }

        @Override
        public int hashCode()
        {
            return value_.hashCode();
        }

        @Override
        public boolean equals(Object other)
        {
            // Requires the exact same class, so an application key and a history key with the same
            // number are not equal.
            return (other != null) && (other.getClass() == this.getClass()) &&
                ((Key)other).value_.equals(value_);
        }

        public Long value()
        {
            return value_;
        }

        /**
         * Parses only; non-numeric text throws NumberFormatException, and no entry is loaded.
         */
        public static Key valueOf(String keyString)
        {
            return new Key(Long.valueOf(keyString));
        }

        public int compareTo(Object other)
        {
            return value_.compareTo(((Key)other).value_);
        }

        @Override
        public String toString()
        {
            return sValue_;
        }
    }

    public interface Factory
        extends ApplicationHistory.Factory
    {
         /**
          * Loads the history entries of one application. ReadonlyApplication casts
          * ApplicationHistory.factory to this interface to call it.
          */
         abstract ApplicationHistory[] obtain(Application application);
         };

    /**
    * The Factory implementation for this interface.
    */
    protected static final Factory factory_ =
         (Factory)ImplementorRegistry.instance().implementorFor(ApplicationHistory.Factory.class);

    private static Logger logger_ =
         Logger.getLogger(ApplicationHistory.class);
    // ATTRIBUTES:

    /**
     * Version of this record.
     */
    protected Integer  version_;

    private Key key_;
    protected Long  id_;
    protected Long  ownerKey_ = null;
    protected boolean  isActive_;
    protected Date  effectiveDate_;
    protected Date  expirationDate_;

/**
 * This method sets the value of the key attribute of the object.
 */
public void setKey(Key value)
{
    this.key_ = value;
}

    public ApplicationHistory.Key getKey()
    {
        return key_;
    }
public String getKeyString()
{
    // Requires a key; before setKey or setId this throws NullPointerException.
    return getKey().toString();
}


    public Integer getVersion()
    {
        return this.version_;
    }
public String getName()
{
    // Requires a non-null id.
    return this.getId().toString();
}

    public Long getId()
    {
        return this.id_;
    }

    /**
     * The key follows the id. A null id throws NullPointerException from the Key constructor after
     * id_ has been set.
     */
    public void setId(Long value)
    {
        this.id_ = value;
        
        // re-initialize the key
        this.key_ = new Key(value);
    }
public void setOwnerKey(Long value)
{
    this.ownerKey_ = value;
}

public Long getOwnerKey()
{
    return this.ownerKey_;
}
    /**
     * Resolves the owner through the Application factory on every call; a null owner key gives
     * null.
     */
    public Application getOwner()
    {
        if (ownerKey_ != null)
        {
          if (logger_.isDebugEnabled())
            logger_.debug("Calling Application.factory.obtainFromKeyValue(" +
                 ownerKey_ + ")");
          return Application.factory.obtainFromKeyValue(ownerKey_);
        }

        return null;
    }
    /**
     * Returns the stored flag only. Unlike ReadonlyApplication.isActive, no dates are checked.
     */
    public boolean isActive()
    {
        return this.isActive_;
    }

    public void setActive(boolean value)
    {
        this.isActive_ = value;
    }

    public Date getEffectiveDate()
    {
        return this.effectiveDate_;
    }

    public void setEffectiveDate(Date value)
    {
        this.effectiveDate_ = value;
    }

    public Date getExpirationDate()
    {
        return this.expirationDate_;
    }

    public void setExpirationDate(Date value)
    {
        this.expirationDate_ = value;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass()))
            return false;
        ReadonlyApplicationHistory other = (ReadonlyApplicationHistory)o;

        if (!Is.equal(getKey(),other.getKey()))
            return false;
        if (!Is.equal(getId(),other.getId()))
            return false;
        if (!Is.equal(ownerKey_,other.ownerKey_))
            return false;
        if (!Is.equal(isActive(),other.isActive()))
            return false;
        if (!Is.equal(getEffectiveDate(),other.getEffectiveDate()))
            return false;
        if (!Is.equal(getExpirationDate(),other.getExpirationDate()))
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Only the key counts, and equals also compares the key, so the two agree. Changing the id
        // of an object in a hash set changes its hash.
        return key_ == null ? 0 : key_.hashCode();
    }

    @Override
    public Object clone()
    {
        // A shallow copy; the Key fields are final, so sharing the Key is harmless.
        try
        {
            // perform shallow clone
            ReadonlyApplicationHistory result = (ReadonlyApplicationHistory)super.clone();
            return result;
        }
        catch (CloneNotSupportedException e)
        {
            throw new RuntimeException("Unexpected error in clone: ", e);
        }
    }
    /**
     * This static factory method provided for convenience.
     */
    public static ReadonlyApplicationHistory valueOf(String keyString)
    {
        return obtainFromKeyString(keyString);
    }
    /**
     * Orders by owner, then by effective date, with null before any value. When both owners are
     * null it returns 0 at once, without looking at the dates; the same holds for two null
     * effective dates. Each call loads both owners through the Application factory.
     */
    public int compareTo(Object o)
    {
        int result = 0;

        ReadonlyApplicationHistory other = (ReadonlyApplicationHistory)o;

        {
            Application value = getOwner();
            Application otherValue = other.getOwner();

            if (value == null)
                return otherValue == null ? 0 : -1;
            else if (otherValue == null)
                return 1;

            // For a ReadonlyApplication owner this orders by id.
            result = value.compareTo(otherValue);
            if (result != 0)
                return result;
        }

        {
            Date value = getEffectiveDate();
            Date otherValue = other.getEffectiveDate();

            if (value == null)
                return otherValue == null ? 0 : -1;
            else if (otherValue == null)
                return 1;

            result = value.compareTo(otherValue);
            if (result != 0)
                return result;
        }

        return result;
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains all <code>ReadonlyApplicationHistory</code> objects.
     * 
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain()
    {
        // The factory must return an array whose runtime type is ReadonlyApplicationHistory[], or
        // this cast fails.
        return (ReadonlyApplicationHistory[])factory_.obtain();
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplicationHistory</code> objects.
     * 
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain(int first, int max)
    {
        return (ReadonlyApplicationHistory[])factory_.obtain(first, max);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplicationHistory</code> objects.
     * 
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @param order the order by clause to use for the object(s)
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain(
                int first, int max, String order)
    {
        return (ReadonlyApplicationHistory[])factory_.obtain(first, max, order);
    }

    /**
     * This static <code>obtain</code> factory method.
     *
     * @param key the key for the object
     * @return the <code>ReadonlyApplicationHistory</code>
     */
    public static ReadonlyApplicationHistory obtain(ApplicationHistory.Key key)
    {
        return (ReadonlyApplicationHistory)factory_.obtain(key);
    }

    /**
     * This static <code>obtainFromKeyString</code> factory method.
     *
     * @param keyString the key value as a String
     * @return the <code>ReadonlyApplicationHistory</code>
     */
    public static ReadonlyApplicationHistory obtainFromKeyString(String keyString)
    {
        return (ReadonlyApplicationHistory)factory_.obtainFromKeyString(keyString);
    }

    /**
     * This static <code>obtainFromKeyValue</code> factory method
     * obtains the object for a single primary key value.
     *
     * @param keyValue the value from the new single primary key field
     * @return the <code>ReadonlyApplicationHistory</code>
     */
    public static ReadonlyApplicationHistory obtainFromKeyValue(Long keyValue)
    {
        return (ReadonlyApplicationHistory)factory_.obtainFromKeyValue(keyValue);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplicationHistory</code> objects for a given criteria.
     * 
     * @param criteria the criteria for objects returned
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain(Criteria criteria)
    {
        return (ReadonlyApplicationHistory[])factory_.obtain(criteria);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplicationHistory</code> objects for a given criteria.
     * 
     * @param criteria the criteria for objects returned
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain(
        Criteria criteria, int first, int max)
    {
        return (ReadonlyApplicationHistory[])
            factory_.obtain(criteria, first, max);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplicationHistory</code> objects for a given criteria.
     *
     * @param criteria the criteria for objects returned
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @param order the order by clause to use for the object(s)
     * @return the <code>ReadonlyApplicationHistory</code> objects.
     */
    public static ReadonlyApplicationHistory[] obtain(
        Criteria criteria, int first, int max, String order)
    {
        return (ReadonlyApplicationHistory[])
            factory_.obtain(criteria, first, max, order);
    }
    /**
     * Return a String containing a concatenation of the type name,
     * identity hashcode, and keys of this object.
     */
    public String toString()
    {
        // Loads the owner through the factory, so printing can be slow or throw. Example:
        // ReadonlyApplicationHistory@12345[key=3,id=3,owner=null,isActive=true,effectiveDate=null,expirationDate=null].
        StringBuffer buf = new StringBuffer();

        buf.append("ReadonlyApplicationHistory@");
        buf.append(System.identityHashCode(this));

        buf.append("[");

        // key
        buf.append("key=");
        buf.append(key_);
        // id
        buf.append(',');
        buf.append("id=");
        buf.append(String.valueOf(getId()));
        // owner
        buf.append(',');
        buf.append("owner=");
        {
            Application thisOwner = this.getOwner();
            if (thisOwner == null)
                buf.append("null");
            else
            {
                buf.append(thisOwner.getKey());
                buf.append('(');
                buf.append(thisOwner.getName());
                buf.append(')');
            }
        }
        buf.append(',');
        buf.append("isActive=");
        buf.append(String.valueOf(isActive()));
        buf.append(',');
        buf.append("effectiveDate=");
        buf.append(String.valueOf(getEffectiveDate()));
        buf.append(',');
        buf.append("expirationDate=");
        buf.append(String.valueOf(getExpirationDate()));

        buf.append(']');

        return buf.toString();
    }

}
