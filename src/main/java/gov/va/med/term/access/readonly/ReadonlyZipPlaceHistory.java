/*
 * A read-only value object for one ZipPlace history row. It holds an id, a version, the owning
 * place's key, an active flag and effective and expiration dates, and it looks up the owner object
 * only when asked, through ZipPlace.factory. Every static obtain method, and valueOf, delegates to
 * a factory resolved once from ImplementorRegistry when the class loads, and casts the result to
 * this class. setId also rebuilds the Key, so key, equality and hashing follow the id. Instances
 * sort by owner, then by effective date.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.ZipPlaceHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

public class ReadonlyZipPlaceHistory
    implements ZipPlaceHistory
{
//
// Class variables
//
    protected static final Factory factory_
                               = (Factory)ImplementorRegistry.instance()
                                   .implementorFor(ZipPlaceHistory.Factory.class);

    /**
     * Registered under the ZipPlaceHistory interface's name rather than this class; only getOwner
     * writes to it, at debug level.
     */
    private static Logger logger_
                = Logger.getLogger(ZipPlaceHistory.class);
//
// Instance variables
//
    private Key key_;

    protected Integer version_;
    protected Long id_;
    /**
     * A null owner key means no owner: getOwner returns null and compareTo sorts such rows first.
     */
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    protected Date effectiveDate_;
    protected Date expirationDate_;
//
// Methods
//
    public void setKey(Key value)
    {
        // Replaces the key without touching id_; equals compares both, so two objects with the
        // same key but different ids are unequal.
        key_ = value;
    }

    public ZipPlaceHistory.Key getKey()
    {
        return key_;
    }

    public String getKeyString()
    {
        // If neither setKey nor setId has run, key_ is null and this throws NullPointerException.
        return getKey().toString();
    }

    public Integer getVersion()
    {
        return this.version_;
    }

    public String getName()
    {
        // The name is the id's decimal text, for example id 42 gives "42"; a null id throws
        // NullPointerException.
        return getId().toString();
    }

    public Long getId()
    {
        return id_;
    }

    public void setId(Long value)
    {
        id_ = value;
        // The Key(Long) constructor rejects null, so setId(null) throws after id_ has already been
        // set to null.
        key_ = new Key(value);
    }

    public void setOwnerKey(Long value)
    {
        ownerKey_ = value;
    }

    public Long getOwnerKey()
    {
        return ownerKey_;
    }

    /**
     * The owner is not stored here; each call performs a new factory lookup, so compareTo and
     * toString each trigger lookups.
     */
    public ZipPlace getOwner()
    {
        if (ownerKey_ != null)
        {
            if (logger_.isDebugEnabled())
            {
                logger_.debug("Calling ZipPlace.factory.obtainFromKeyValue("+ownerKey_+")");
            }
            return ZipPlace.factory.obtainFromKeyValue(ownerKey_);
        }
        return null;
    }

    public boolean isActive()
    {
        return isActive_;
    }

    public void setActive(boolean value)
    {
        isActive_ = value;
    }

    public Date getEffectiveDate()
    {
        return effectiveDate_;
    }

    public void setEffectiveDate(Date value)
    {
        effectiveDate_ = value;
    }

    public Date getExpirationDate()
    {
        return expirationDate_;
    }

    public void setExpirationDate(Date value)
    {
        expirationDate_ = value;
    }

    public boolean equals(final Object o)
    {
        if (this == o) return true;
        // Exact class match, so an instance of a subclass never equals an instance of this class.
        if (o == null || this.getClass() != o.getClass()) return false;

        ReadonlyZipPlaceHistory other = (ReadonlyZipPlaceHistory)o;

        // version_ is not part of equality; all other fields are.
        if (!Is.equal(this.getKey(), other.getKey())) return false;
        if (!Is.equal(this.getId(), other.getId())) return false;
        if (!Is.equal(this.ownerKey_, other.ownerKey_)) return false;
        if (!Is.equal(this.isActive(), other.isActive())) return false;
        if (!Is.equal(this.getEffectiveDate(), other.getEffectiveDate())) return false;
        if (!Is.equal(this.getExpirationDate(), other.getExpirationDate())) return false;

        return true;
    }

    public int hashCode()
    {
        // Hashes the key alone, which stays consistent with equals because equal objects must have
        // equal keys; with no key the hash is 0.
        return key_==null ? 0 : key_.hashCode();
    }

    public Object clone()
    {
        try
        {
            // Object.clone is shallow, so the copy shares the same Date objects as the original.
            ReadonlyZipPlaceHistory result = (ReadonlyZipPlaceHistory)super.clone();
            return result;
        }
        catch(CloneNotSupportedException x)
        {
            throw new RuntimeException("Unexpected error in clone: ", x);
        }
    }

    public static ReadonlyZipPlaceHistory valueOf(final String s)
    {
        // Resolves through the factory by key string rather than building a new object, so the
        // result is whatever the factory holds for that key.
        return obtainFromKeyString(s);
    }

    public int compareTo(Object o)
    {
        int result = 0;
        // Any argument of another type throws ClassCastException.
        final ReadonlyZipPlaceHistory other = (ReadonlyZipPlaceHistory)o;
        //
        // Compare owner
        //
        final ZipPlace value    = this.getOwner();
        final ZipPlace otherValue = other.getOwner();
        // Null owners sort first; when both owners are null the method returns 0 at once and never
        // reaches the date comparison.
        if(value == null)
            return (otherValue == null ? 0 : -1);
        else if(otherValue == null) return 1;

        if((result = value.compareTo(otherValue)) != 0) return result;

        //
        // Compare effectiveDate
        //
        final Date effectiveDate    = this.getEffectiveDate();
        final Date otherEffectiveDate = other.getEffectiveDate();
        if(effectiveDate == null)
            return (otherEffectiveDate == null ? 0 : -1);
        else if(otherEffectiveDate == null) return 1;

        // Expiration date, id and flag are never compared, so two rows with the same owner and
        // effective date compare 0 even when equals returns false.
        if((result = effectiveDate.compareTo(otherEffectiveDate)) != 0) return result;
        return result;
    }

    public static ReadonlyZipPlaceHistory[] obtain()
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain();
    }

    public static ReadonlyZipPlaceHistory[] obtain(int first, int max)
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain(first, max);
    }

    public static ReadonlyZipPlaceHistory[] obtain(int first, int max, String order)
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain(first, max, order);
    }

    public static ReadonlyZipPlaceHistory obtain(ZipPlaceHistory.Key key)
    {
        return (ReadonlyZipPlaceHistory)factory_.obtain(key);
    }

    public static ReadonlyZipPlaceHistory obtainFromKeyString(String s)
    {
        return (ReadonlyZipPlaceHistory)factory_.obtainFromKeyString(s);
    }

    public static ReadonlyZipPlaceHistory obtainFromKeyValue(Long keyValue)
    {
        return (ReadonlyZipPlaceHistory)factory_.obtainFromKeyValue(keyValue);
    }

    public static ReadonlyZipPlaceHistory[] obtain(Criteria criteria)
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain(criteria);
    }

    public static ReadonlyZipPlaceHistory[] obtain(Criteria criteria, int first, int max)
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain(criteria, first, max);
    }

    public static ReadonlyZipPlaceHistory[] obtain(Criteria criteria, int first, int max, String order)
    {
        return (ReadonlyZipPlaceHistory[])factory_.obtain(criteria, first, max, order);
    }

    public interface Factory extends ZipPlaceHistory.Factory
    {
        /**
         * Adds a lookup of every history row belonging to one place.
         */
        ZipPlaceHistory[] obtain(ZipPlace owner);

    }

    public static class Key
        implements ZipPlaceHistory.Key, Comparable
    {
        private final Long value_;
        /**
         * Computed once in the constructor so toString does no work per call.
         */
        private final String sValue_;

        public Key(int value)
        {
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }

        public Key(Long value)
        {
            // Rejects null explicitly so that value_ is never null, which hashCode, equals and
            // compareTo rely on.
            if(value == null)
                throw new NullPointerException();

            value_ = value;
            sValue_ = String.valueOf(value);
        }

        public int hashCode()
        {
            return value_.hashCode();
        }

        public boolean equals(Object other)
        {
            // Requires the same Key class, so another key type holding the same number is unequal.
            return (other != null
                    && other.getClass() == this.getClass()
                    && ((Key)other).value_.equals(value_));
        }

        public Long value()
        {
            return value_;
        }

        public static Key valueOf(final String keyString)
        {
            // Long.valueOf parses decimal text, so "42" gives a key of 42; non-numeric or null
            // text throws NumberFormatException.
            return new Key(Long.valueOf(keyString));
        }

        public int compareTo(Object other)
        {
            // Compares numerically, so key 9 sorts before key 10 even though "10" < "9" as text.
            return value_.compareTo((((Key)other)).value_);
        }

        public String toString()
        {
            return sValue_;
        }

    }

    public String toString()
    {
        // Produces "ReadonlyZipPlaceHistory@<identity
        // hash>[key=…,id=…,owner=…,isActive=…,effectiveDate=…,expirationDate=…]"; the identity
        // hash tells apart equal objects.
        StringBuffer buf = new StringBuffer();

        //
        // Name
        //
        buf.append("ReadonlyZipPlaceHistory@");

        //
        // Identity
        //
        buf.append(System.identityHashCode(this));

        //
        // Begin representation
        //
        buf.append("[");

        //
        // key
        //
        buf.append("key=");
        // StringBuffer appends a null key as the text "null".
        buf.append(key_);

        buf.append(',');

        //
        // id
        //
        buf.append("id=");
        buf.append(String.valueOf(getId()));

        buf.append(',');

        //
        // owner
        //
        buf.append("owner=");
        // Looks up the owner through the factory, so printing an object also performs a lookup.
        ZipPlace thisOwner = getOwner();
        if(thisOwner == null)
            buf.append("null");
        else
        {
            // Prints the owner as its key followed by its name in parentheses.
            buf.append(thisOwner.getKey());
            buf.append('(');
            buf.append(thisOwner.getName());
            buf.append(')');
        }

        buf.append(',');

        //
        // isActive
        //
        buf.append("isActive=");
        buf.append(String.valueOf(isActive()));

        buf.append(',');

        //
        // effectiveDate
        //
        buf.append("effectiveDate=");
        buf.append(String.valueOf(getEffectiveDate()));

        buf.append(',');

        //
        // expirationDate
        //
        buf.append("expirationDate=");
        buf.append(String.valueOf(getExpirationDate()));

        buf.append(']');

        return buf.toString();
    }
}
