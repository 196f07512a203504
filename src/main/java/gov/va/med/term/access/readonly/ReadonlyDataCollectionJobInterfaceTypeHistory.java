/*
 * Holds one period of a job interface type's history: an active flag that applies from an
 * effective date up to an expiration date, tied to its owner by a stored numeric owner key. The
 * owner is never held as an object; getOwner resolves it through the interface type's factory on
 * each call, and compareTo and toString both depend on that. The static obtain methods pass
 * straight through to a factory found in ImplementorRegistry. That factory also answers
 * obtain(parent), which the owning type calls to list its history.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.DataCollectionJobInterfaceType;
import gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;
import gov.va.med.term.access.util.Is;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceTypeHistory
 *
 */
public class ReadonlyDataCollectionJobInterfaceTypeHistory
  implements  DataCollectionJobInterfaceTypeHistory
{

    /**
     * Resolved once at class initialization; a registered implementor of the wrong type makes this
     * cast throw ClassCastException and the class fails to load.
     */
    protected final static ReadonlyDataCollectionJobInterfaceTypeHistory.Factory factory_ =
        (ReadonlyDataCollectionJobInterfaceTypeHistory.Factory)
        ImplementorRegistry.instance().implementorFor(DataCollectionJobInterfaceTypeHistory.Factory.class);

    private static Logger logger_ = Logger.getLogger(DataCollectionJobInterfaceTypeHistory.class);

    private ReadonlyDataCollectionJobInterfaceTypeHistory.Key key_;
    protected Integer   version_;
    protected Long      id_;
    /**
     * Raw id of the owning interface type; null means there is no owner and getOwner returns null.
     */
    protected Long      ownerKey_ = null;
    protected boolean   isActive_;
    protected Date      effectiveDate_;
    protected Date      expirationDate_;

    /**
     * primarily intended for use during object construction, avoid calling this directly
     *
     */
    public void setKey(gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceTypeHistory.Key value)
    {
        key_ = value;
    }

    public gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory.Key getKey()
    {
        return key_;
    }

    public String getKeyString()
    {
        return getKey().toString();
    }

    public Integer getVersion()
    {
        return version_;
    }

    public String getName()
    {
        // The name is the id in decimal form, which the owner's toString prints in parentheses; if
        // the id is unset this throws NullPointerException.
        return getId().toString();
    }
    public Long getId()
    {
        return id_;
    }
    public void setId(Long value)
    {
        id_ = value;
        // Rebuilds the key so equals and hashCode follow the new id; a null value makes the Key
        // constructor throw NullPointerException.
        key_ = new ReadonlyDataCollectionJobInterfaceTypeHistory.Key(value);
    }

    public void setOwnerKey(Long value)
    {
        ownerKey_ = value;
    }

    public Long getOwnerKey()
    {
        return ownerKey_;
    }

    public gov.va.med.term.access.DataCollectionJobInterfaceType getOwner()
    {
        if (ownerKey_ != null) {
          if (logger_.isDebugEnabled()) logger_.debug("Calling DataCollectionJobInterfaceType.factory.obtainFromKeyValue(" + ownerKey_ + ")");
          // Each call performs a fresh lookup through the interface's static factory; nothing is
          // cached on this object.
          return DataCollectionJobInterfaceType.factory.obtainFromKeyValue(ownerKey_);
        }
        else {
            return null;
        }
    }

    public boolean isActive()
    {
        return isActive_;
    }
    public void setActive(boolean value)
    {
        isActive_ = value;
    }

    public java.sql.Date getEffectiveDate()
    {
        return effectiveDate_;
    }
    public void setEffectiveDate(java.sql.Date value)
    {
        effectiveDate_ = value;
    }

    public java.sql.Date getExpirationDate()
    {
        return expirationDate_;
    }
    public void setExpirationDate(java.sql.Date value)
    {
        expirationDate_ = value;
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        else if (o == null || getClass() != o.getClass()) return false;
        ReadonlyDataCollectionJobInterfaceTypeHistory other = (ReadonlyDataCollectionJobInterfaceTypeHistory) o;
        if (!Is.equal(getKey(), other.getKey())) return false;
        if (!Is.equal(getId(), other.getId())) return false;
        // Compares the stored owner key directly, so equality needs no owner lookup.
        if (!Is.equal(ownerKey_, other.ownerKey_)) return false;
        // The two booleans are autoboxed so Is.equal can compare them.
        if (!Is.equal(isActive(), other.isActive())) return false;
        if (!Is.equal(getEffectiveDate(), other.getEffectiveDate())) return false;
        if (!Is.equal(getExpirationDate(), other.getExpirationDate())) return false;
        return true;
    }

    public int hashCode() {
        // Uses only the key, so it stays consistent with equals; an unkeyed record hashes to 0.
        return (key_==null) ? 0 : key_.hashCode();
    }

    public Object clone() {
        try {
            ReadonlyDataCollectionJobInterfaceTypeHistory result =
              (ReadonlyDataCollectionJobInterfaceTypeHistory) super.clone();
            return result;
        } catch (CloneNotSupportedException x) {
            throw new RuntimeException("Unexpected error in clone: ", x);
        }
    }

    public static ReadonlyDataCollectionJobInterfaceTypeHistory valueOf(String s)
    {
        return ReadonlyDataCollectionJobInterfaceTypeHistory.obtainFromKeyString(s);
    }

    public int compareTo(Object o) {
        int result = 0;
        ReadonlyDataCollectionJobInterfaceTypeHistory other = (ReadonlyDataCollectionJobInterfaceTypeHistory) o;
        // Orders by owner first, which compares owner names, then by effective date. In both steps
        // a null sorts first. If both owners are null the method returns 0 at once, without
        // looking at the dates.
        DataCollectionJobInterfaceType value = this.getOwner();
        DataCollectionJobInterfaceType otherValue = other.getOwner();
        if (value == null) {
             return (otherValue == null) ? 0 : -1;
        }
        else {
            if (otherValue == null) return 1;
            else {
                result = value.compareTo(otherValue);
            }
        }
        // Dates are compared only when the owners tie. For example, two entries whose owners share
        // a name are ordered by effective date, earliest first.
        if (result != 0) return result;
        java.sql.Date value1 = this.getEffectiveDate();
        java.sql.Date otherValue1 = other.getEffectiveDate();
        if (value1 == null) {
             return (otherValue1 == null) ? 0 : -1;
        }
        else {
            if (otherValue1 == null) return 1;
            else {
                result = value1.compareTo(otherValue1);
            }
        }
        return result;
    }

    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain()
    {
        // Like the overloads below, this array cast needs the factory to return an array whose
        // runtime type is this class's array type or a subtype.
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain();
    }
    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain(int first, int max)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain(first, max);
    }
    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain(int first, int max, String order)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain(first, max, order);
    }
    public static ReadonlyDataCollectionJobInterfaceTypeHistory obtain(DataCollectionJobInterfaceTypeHistory.Key key)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory) factory_.obtain(key);
    }

    public static ReadonlyDataCollectionJobInterfaceTypeHistory obtainFromKeyString(String s)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory) factory_.obtainFromKeyString(s);
    }

    public static ReadonlyDataCollectionJobInterfaceTypeHistory obtainFromKeyValue(java.lang.Long keyValue)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory) factory_.obtainFromKeyValue(keyValue);
    }


    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain(criteria);
    }
    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria, int first, int max)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain(criteria, first, max);
    }
    public static ReadonlyDataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria, int first, int max, String order)
    {
        return (ReadonlyDataCollectionJobInterfaceTypeHistory[]) factory_.obtain(criteria, first, max, order);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("ReadonlyDataCollectionJobInterfaceTypeHistory@").append(System.identityHashCode(this));
        buf.append("[");
        buf.append("key=").append(key_).append(',');
        buf.append("id=").append(String.valueOf(getId())).append(',');
        buf.append("owner=");
        {
            // The owner is looked up once and used for both the key and the name.
            DataCollectionJobInterfaceType thisOwner = getOwner();
            if (thisOwner == null) buf.append("null");
            else {
                buf.append(thisOwner.getKey()).append('(');
                buf.append(thisOwner.getName()).append(')');
            }
        }
        buf.append(',');
        buf.append("isActive=").append(String.valueOf(isActive())).append(',');
        buf.append("effectiveDate=").append(String.valueOf(getEffectiveDate())).append(',');
        // The last field has no trailing comma before the closing bracket.
        buf.append("expirationDate=").append(String.valueOf(getExpirationDate()));
        buf.append(']');
        return buf.toString();
    }

    /**
     * Same shape as the owner type's Key, but equals checks the exact class, so a history Key and
     * an owner Key holding the same number are never equal.
     */
    public static class Key implements DataCollectionJobInterfaceTypeHistory.Key, Comparable
    {
        private final Long value_;
        private final String sValue_;
        /**
         * for internal use only
         */
        public Key(int value) {
            value_ = new Long(value);
            sValue_ = String.valueOf(value);
        }

        /**
         * for internal use only
         */
        public Key(Long value) {
            if (value == null) throw new NullPointerException();
            value_ = value;
            sValue_ = String.valueOf(value);
        }

        public int hashCode()
        {
            return value_.hashCode();
        }

        public boolean equals(Object other)
        {
            return (other != null) && (other.getClass() == this.getClass())
                && (((Key) other).value_.equals(value_));
        }

        public Long value() {
            return value_;
        }

        public static Key valueOf(String keyString) {
            // Parses a decimal string; non-numeric input throws NumberFormatException.
            return new Key(Long.valueOf(keyString));
        }

        /* (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(Object other) {
            // Numeric order: key 9 sorts before key 10.
            return value_.compareTo(((Key) other).value_);
        }

        public String toString() {
            return sValue_;
        }
    }

    public interface Factory extends DataCollectionJobInterfaceTypeHistory.Factory {

        /**
         * Returns the history records for the given owner; the owner's private history_ method
         * calls it, passing itself.
         */
        DataCollectionJobInterfaceTypeHistory[] obtain(DataCollectionJobInterfaceType parent);
    }

} //ReadonlyDataCollectionJobInterfaceTypeHistory
