package gov.va.med.term.access.readonly;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.AssigningAuthority;
import gov.va.med.term.access.IdentifierType;
import gov.va.med.term.access.Institution;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * This is the private implementation for <code>Application</code>.
 */
public class ReadonlyApplication
    implements Application
{
    public static class Key
        implements Application.Key, Comparable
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
            // Requires the exact same class, so a key of another type holding the same number is
            // not equal.
            return (other != null) && (other.getClass() == this.getClass()) &&
                ((Key)other).value_.equals(value_);
        }

        public Long value()
        {
            return value_;
        }

        /**
         * Parses only; a non-numeric or out-of-range string throws NumberFormatException. Unlike
         * the outer valueOf, no object is loaded.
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
        extends Application.Factory
    {
    };


    /**
    * The Factory implementation for this interface.
    */
    protected static final Factory factory_ =
         (Factory)ImplementorRegistry.instance().implementorFor(Application.Factory.class);

    private static Logger logger_ =
         Logger.getLogger(Application.class);
    // ATTRIBUTES:

    /**
     * Version of this record.
     */
    protected Integer  version_;

    private Key key_;
    protected Long  id_;
    protected Long  stationnumberKey_ = null;
    protected Long  assigningauthorityKey_ = null;
    protected Long  identifiertypeKey_ = null;
    protected String  domainname_;

    /**
     * Provide support for the history attribute.
     */
    protected ApplicationHistory[] history_ = null;

/**
 * This method sets the value of the key attribute of the object.
 */
public void setKey(Key value)
{
    this.key_ = value;
}

    public Application.Key getKey()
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
     * The key is rebuilt from the id so the two stay in step. A null id throws
     * NullPointerException from the Key constructor after id_ is already set.
     */
    public void setId(Long value)
    {
        this.id_ = value;
        
        // re-initialize the key
        this.key_ = new Key(value);
    }
public void setStationnumberKey(Long value)
{
    this.stationnumberKey_ = value;
}

public Long getStationnumberKey()
{
    return this.stationnumberKey_;
}
    /**
     * Looks the institution up through its factory on every call. A null key returns null without
     * touching the factory.
     */
    public Institution getStationnumber()
    {
        if (stationnumberKey_ != null)
        {
          // The guard skips building the message string when debug logging is off.
          if (logger_.isDebugEnabled())
            logger_.debug("Calling Institution.factory.obtainFromKeyValue(" +
                 stationnumberKey_ + ")");
          return Institution.factory.obtainFromKeyValue(stationnumberKey_);
        }

        return null;
    }

public void setAssigningauthorityKey(Long value)
{
    this.assigningauthorityKey_ = value;
}

public Long getAssigningauthorityKey()
{
    return this.assigningauthorityKey_;
}
    public AssigningAuthority getAssigningauthority()
    {
        if (assigningauthorityKey_ != null)
        {
          if (logger_.isDebugEnabled())
            logger_.debug("Calling AssigningAuthority.factory.obtainFromKeyValue(" +
                 assigningauthorityKey_ + ")");
          return AssigningAuthority.factory.obtainFromKeyValue(assigningauthorityKey_);
        }

        return null;
    }

public void setIdentifiertypeKey(Long value)
{
    this.identifiertypeKey_ = value;
}

public Long getIdentifiertypeKey()
{
    return this.identifiertypeKey_;
}
    public IdentifierType getIdentifiertype()
    {
        if (identifiertypeKey_ != null)
        {
          if (logger_.isDebugEnabled())
            logger_.debug("Calling IdentifierType.factory.obtainFromKeyValue(" +
                 identifiertypeKey_ + ")");
          return IdentifierType.factory.obtainFromKeyValue(identifiertypeKey_);
        }

        return null;
    }
    public String getDomainname()
    {
        return this.domainname_;
    }

    public void setDomainname(String value)
    {
        this.domainname_ = value;
    }

    public boolean isActive()
    {
        // The Date keeps the current time of day, not only the calendar day.
        return isActive(new Date(System.currentTimeMillis()));
    }

    public ApplicationHistory[] getHistory()
     {
          try
          {
               ApplicationHistory[] value = null;
               // NOTE: no need to synchronize here
               //       because the method already is thread-safe
               value = history_();
               // The clone gives the caller its own array, so reordering or replacing elements
               // does not touch the array from the factory; the entries themselves are shared.
               return value.clone();

          }
          catch (Throwable e)
          {
            // Passes the caught Throwable on as it is, checked exceptions included, rather than
            // wrapping it.
            throw rethrow(e);
          }
     }

     private ApplicationHistory[] history_()
     {
          synchronized(this)
          {
               if (logger_.isDebugEnabled())
                    logger_.debug("Calling ApplicationHistory.factory.obtain(this)");
               // ApplicationHistory.factory must implement ReadonlyApplicationHistory.Factory, or
               // this cast throws ClassCastException. The lookup runs on every call; nothing is
               // cached here.
               return ((ReadonlyApplicationHistory.Factory)ApplicationHistory.factory).obtain(this);
          }
     }
     /**
      * The first entry, in the order the factory returned them, whose span holds when decides the
      * result; later overlapping entries are never looked at. The span includes the effective date
      * and excludes the expiration date: an entry effective at E and expiring at X covers E but
      * not X. An empty history, or one with no covering entry, gives false. Every entry must carry
      * both dates, as each is dereferenced.
      */
     public boolean isActive(Date when)
     {
          ApplicationHistory[] history = getHistory();
          for(int i = 0; i < history.length; i++)
          {
            ApplicationHistory entry = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate = entry.getExpirationDate();
            if((effectiveDate.before(when) || effectiveDate.equals(when))
                  && when.before(expirationDate))
              return entry.isActive();
          }
          return false;
     }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if ((o == null) || (this.getClass() != o.getClass()))
            return false;
        ReadonlyApplication other = (ReadonlyApplication)o;

        if (!Is.equal(getKey(),other.getKey()))
            return false;
        if (!Is.equal(getId(),other.getId()))
            return false;
        if (!Is.equal(stationnumberKey_,other.stationnumberKey_))
            return false;
        if (!Is.equal(assigningauthorityKey_,other.assigningauthorityKey_))
            return false;
        if (!Is.equal(identifiertypeKey_,other.identifiertypeKey_))
            return false;
        if (!Is.equal(getDomainname(),other.getDomainname()))
            return false;

        {
            // Both histories are loaded through the factory and must match in length and in key at
            // each position, so the same entries in another order make the objects unequal.
            ApplicationHistory[] thisHistory = getHistory();
                ApplicationHistory[] otherHistory = other.getHistory();

                // compare the histories element by element by key
                int i = thisHistory.length;
                if (i != otherHistory.length)
                    return false;
                while (--i >= 0)
                {
                    if (!Is.equal(thisHistory[i].getKey(),
                                  otherHistory[i].getKey()))
                        return false;
                }
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Uses only the key. Equal objects have equal keys, so this stays consistent with equals.
        // Since setId replaces the key, changing the id of an object held in a hash set changes
        // its hash.
        return key_ == null ? 0 : key_.hashCode();
    }

    @Override
    public Object clone()
    {
        // The copy shares every field value with this object, the history_ array included. Sharing
        // the Key is harmless since its fields are final.
        try
        {
            // perform shallow clone
            ReadonlyApplication result = (ReadonlyApplication)super.clone();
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
    public static ReadonlyApplication valueOf(String keyString)
    {
        // Loads through the factory, unlike Key.valueOf, which only parses.
        return obtainFromKeyString(keyString);
    }
    /**
     * Orders by id alone, with a null id before any other. Two objects with the same id compare as
     * 0 even when equals says they differ.
     */
    public int compareTo(Object o)
    {
        int result = 0;

        ReadonlyApplication other = (ReadonlyApplication)o;

        {
            Long value = getId();
            Long otherValue = other.getId();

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
     * obtains all <code>ReadonlyApplication</code> objects.
     * 
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain()
    {
        // The factory must return an array whose runtime type is ReadonlyApplication[]; an
        // Application[] holding the same objects would fail this cast.
        return (ReadonlyApplication[])factory_.obtain();
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplication</code> objects.
     * 
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain(int first, int max)
    {
        return (ReadonlyApplication[])factory_.obtain(first, max);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplication</code> objects.
     * 
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @param order the order by clause to use for the object(s)
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain(
                int first, int max, String order)
    {
        return (ReadonlyApplication[])factory_.obtain(first, max, order);
    }

    /**
     * This static <code>obtain</code> factory method.
     *
     * @param key the key for the object
     * @return the <code>ReadonlyApplication</code>
     */
    public static ReadonlyApplication obtain(Application.Key key)
    {
        return (ReadonlyApplication)factory_.obtain(key);
    }

    /**
     * This static <code>obtainFromKeyString</code> factory method.
     *
     * @param keyString the key value as a String
     * @return the <code>ReadonlyApplication</code>
     */
    public static ReadonlyApplication obtainFromKeyString(String keyString)
    {
        return (ReadonlyApplication)factory_.obtainFromKeyString(keyString);
    }

    /**
     * This static <code>obtainFromKeyValue</code> factory method
     * obtains the object for a single primary key value.
     *
     * @param keyValue the value from the new single primary key field
     * @return the <code>ReadonlyApplication</code>
     */
    public static ReadonlyApplication obtainFromKeyValue(Long keyValue)
    {
        return (ReadonlyApplication)factory_.obtainFromKeyValue(keyValue);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplication</code> objects for a given criteria.
     * 
     * @param criteria the criteria for objects returned
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain(Criteria criteria)
    {
        return (ReadonlyApplication[])factory_.obtain(criteria);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplication</code> objects for a given criteria.
     * 
     * @param criteria the criteria for objects returned
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain(
        Criteria criteria, int first, int max)
    {
        return (ReadonlyApplication[])
            factory_.obtain(criteria, first, max);
    }

    /** 
     * This static <code>obtain</code> factory method
     * obtains <code>ReadonlyApplication</code> objects for a given criteria.
     *
     * @param criteria the criteria for objects returned
     * @param first the first object (i.e. row) to be included
     * @param max the maximum number of objects returned
     * @param order the order by clause to use for the object(s)
     * @return the <code>ReadonlyApplication</code> objects.
     */
    public static ReadonlyApplication[] obtain(
        Criteria criteria, int first, int max, String order)
    {
        return (ReadonlyApplication[])
            factory_.obtain(criteria, first, max, order);
    }
    /**
     * Return a String containing a concatenation of the type name,
     * identity hashcode, and keys of this object.
     */
    public String toString()
    {
        // Every call loads the related objects and the history through their factories, so
        // printing can be slow and can throw. Example:
        // ReadonlyApplication@12345[key=7,id=7,stationnumber=null,...,history={3(3),4(4)}].
        StringBuffer buf = new StringBuffer();

        buf.append("ReadonlyApplication@");
        buf.append(System.identityHashCode(this));

        buf.append("[");

        // key
        buf.append("key=");
        buf.append(key_);
        // id
        buf.append(',');
        buf.append("id=");
        buf.append(String.valueOf(getId()));
        // stationnumber
        buf.append(',');
        buf.append("stationnumber=");
        {
            Institution thisStationnumber = this.getStationnumber();
            if (thisStationnumber == null)
                buf.append("null");
            else
            {
                buf.append(thisStationnumber.getKey());
                buf.append('(');
                buf.append(thisStationnumber.getName());
                buf.append(')');
            }
        }
        // assigningauthority
        buf.append(',');
        buf.append("assigningauthority=");
        {
            AssigningAuthority thisAssigningauthority = this.getAssigningauthority();
            if (thisAssigningauthority == null)
                buf.append("null");
            else
            {
                buf.append(thisAssigningauthority.getKey());
                buf.append('(');
                buf.append(thisAssigningauthority.getName());
                buf.append(')');
            }
        }
        // identifiertype
        buf.append(',');
        buf.append("identifiertype=");
        {
            IdentifierType thisIdentifiertype = this.getIdentifiertype();
            if (thisIdentifiertype == null)
                buf.append("null");
            else
            {
                buf.append(thisIdentifiertype.getKey());
                buf.append('(');
                buf.append(thisIdentifiertype.getName());
                buf.append(')');
            }
        }
        buf.append(',');
        buf.append("domainname=");
        buf.append(String.valueOf(getDomainname()));
        buf.append(',');
        buf.append("isActive=");
        buf.append(String.valueOf(isActive()));
        // history
        buf.append(',');
        buf.append("history=");
        {
            buf.append('{');
            ApplicationHistory[] elements = this.getHistory();
            // Runs i from 0 to length - 1; a comma goes before every element but the first.
            for (int i = -1; ++i < elements.length;)
            {
                if (i > 0)
                    buf.append(',');
                buf.append(elements[i].getKey());
                buf.append('(');
                buf.append(elements[i].getName());
                buf.append(')');
            }
            buf.append('}');
        }

        buf.append(']');

        return buf.toString();
    }

    // ===========================================================

    // rethrows any throwable without declaring it
    private static <T extends Throwable>
        RuntimeException rethrow(Throwable thrown) throws T
    {
        // The cast to T is erased at run time, so any Throwable, checked or not, leaves here
        // unchanged and undeclared. The method always throws; its RuntimeException return type
        // only lets callers write "throw rethrow(e)" so the compiler sees the branch end.
        throw (T)thrown;
    }

}
