/*
 * Holds one job interface type's id, code, name and description, and works out whether it is
 * active from history records fetched through the history factory. The static obtain methods pass
 * straight through to a factory found in ImplementorRegistry when the class is loaded. Setting the
 * id also rebuilds the key, and the key alone drives hashCode. isActive, equals and toString each
 * fetch the history afresh through the history factory, so each call repeats that lookup.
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
 * gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceType
 *
 */
public class ReadonlyDataCollectionJobInterfaceType
  implements  DataCollectionJobInterfaceType
{

    /**
     * Resolved once at class initialization; if the registered implementor is not a
     * ReadonlyDataCollectionJobInterfaceType.Factory, this cast throws ClassCastException and the
     * class fails to load.
     */
    protected final static ReadonlyDataCollectionJobInterfaceType.Factory factory_ =
        (ReadonlyDataCollectionJobInterfaceType.Factory)
        ImplementorRegistry.instance().implementorFor(DataCollectionJobInterfaceType.Factory.class);

    /**
     * Keyed on the interface class, so logging settings for DataCollectionJobInterfaceType control
     * the debug output below.
     */
    private static Logger logger_ = Logger.getLogger(DataCollectionJobInterfaceType.class);

    private ReadonlyDataCollectionJobInterfaceType.Key key_;
    protected Integer version_;
    protected Long     id_;
    protected String   code_;
    protected String   name_;
    protected String   description_;
    protected gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory history_[] = null;

    /**
     * primarily intended for use during object construction, avoid calling this directly
     *
     */
    public void setKey(gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceType.Key value)
    {
        key_ = value;
    }

    public gov.va.med.term.access.DataCollectionJobInterfaceType.Key getKey()
    {
        return key_;
    }

    public String getKeyString()
    {
        // Needs a key: until setId or setKey has run, key_ is null and this throws
        // NullPointerException.
        return getKey().toString();
    }

    public Integer getVersion()
    {
        return version_;
    }

    public Long getId()
    {
        return id_;
    }
    public void setId(Long value)
    {
        id_ = value;
        // Keeps key and id in step, so equals and hashCode see the new id; a null value is
        // rejected by the Key constructor with NullPointerException.
        key_ = new ReadonlyDataCollectionJobInterfaceType.Key(value);
    }

    public String getCode()
    {
        return code_;
    }
    public void setCode(String value)
    {
        code_ = value;
    }

    public String getName()
    {
        return name_;
    }
    public void setName(String value)
    {
        name_ = value;
    }

    public String getDescription()
    {
        return description_;
    }
    public void setDescription(String value)
    {
        description_ = value;
    }

    public boolean isActive()
    {
        // Evaluates the history against the current moment converted to a java.sql.Date.
        return isActive(new java.sql.Date(System.currentTimeMillis()));
    }

    public gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory[] getHistory()
    {
        // Returns a shallow copy of the array, so callers can reorder or replace slots without
        // touching what the factory returned; the entries themselves are shared.
        return history_().clone();
    }

    //intended for internal use only
    private DataCollectionJobInterfaceTypeHistory[] history_()
    {
        DataCollectionJobInterfaceTypeHistory[] historys;
        // Serializes history lookups made for the same instance; the lock is released before the
        // array is returned.
        synchronized(this) {
            if (logger_.isDebugEnabled()) logger_.debug("Calling DataCollectionJobInterfaceTypeHistory.factory.obtain(this)");
            // The cast relies on the registered history factory being the readonly Factory, which
            // adds obtain(parent).
            historys = ((ReadonlyDataCollectionJobInterfaceTypeHistory.Factory) DataCollectionJobInterfaceTypeHistory.factory)
                .obtain(this);
        }
        return historys;
    }

    public boolean isActive(Date when)
    {
        DataCollectionJobInterfaceTypeHistory[] history = getHistory();
        for (int i = 0; i < history.length; i++) {
            DataCollectionJobInterfaceTypeHistory entry = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate = entry.getExpirationDate();
            // Each entry covers a half-open span: a span from day D to day E counts on D but not
            // on E. The first matching entry in array order decides; when none matches, the result
            // is false.
            if ((effectiveDate.before(when) || effectiveDate.equals(when))
                && when.before(expirationDate)) {
                return entry.isActive();
            }
        }
        return false;
    }

    public boolean equals(Object o)
    {
        if (this == o) return true;
        else if (o == null || getClass() != o.getClass()) return false;
        ReadonlyDataCollectionJobInterfaceType other = (ReadonlyDataCollectionJobInterfaceType) o;
        // Compares the key and scalar fields (version is not compared), then the histories
        // position by position using only entry keys. The same entries in a different order
        // therefore make two objects unequal.
        if (!Is.equal(getKey(), other.getKey())) return false;
        if (!Is.equal(getId(), other.getId())) return false;
        if (!Is.equal(getCode(), other.getCode())) return false;
        if (!Is.equal(getName(), other.getName())) return false;
        if (!Is.equal(getDescription(), other.getDescription())) return false;
        DataCollectionJobInterfaceTypeHistory[] thisHistory = getHistory();
        DataCollectionJobInterfaceTypeHistory[] otherHistory = other.getHistory();
        if (thisHistory.length != otherHistory.length) return false;
        for (int i = thisHistory.length; --i >= 0; ) {
            if (!Is.equal(thisHistory[i].getKey(),otherHistory[i].getKey())) return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses only the key, which equals also checks, so equal objects hash alike; an object
        // without a key hashes to 0.
        return (key_==null) ? 0 : key_.hashCode();
    }

    public Object clone() {
        try {
            // Shallow copy: the key, strings and version are shared with the original.
            ReadonlyDataCollectionJobInterfaceType result =
              (ReadonlyDataCollectionJobInterfaceType) super.clone();
            return result;
        } catch (CloneNotSupportedException x) {
            throw new RuntimeException("Unexpected error in clone: ", x);
        }
    }

    public static ReadonlyDataCollectionJobInterfaceType valueOf(String s)
    {
        // Looks the object up through the factory by key string; nothing is parsed here.
        return ReadonlyDataCollectionJobInterfaceType.obtainFromKeyString(s);
    }

    /**
     * Orders by name with null names first; for example null < "A" < "B". Passing an object of
     * another type throws ClassCastException.
     */
    public int compareTo(Object o) {
        int result = 0;
        ReadonlyDataCollectionJobInterfaceType other = (ReadonlyDataCollectionJobInterfaceType) o;
        String value = this.getName();
        String otherValue = other.getName();
        if (value == null) {
             result = (otherValue == null) ? 0 : -1;
        }
        else {
            if (otherValue == null) result = 1;
            else {
                result = value.compareTo(otherValue);
            }
        }
        return result;
    }

    /**
     * The array casts here and below succeed only if the factory returns an array whose runtime
     * type is ReadonlyDataCollectionJobInterfaceType[] or a subtype, not just matching elements.
     */
    public static ReadonlyDataCollectionJobInterfaceType[] obtain()
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain();
    }
    public static ReadonlyDataCollectionJobInterfaceType[] obtain(int first, int max)
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain(first, max);
    }
    public static ReadonlyDataCollectionJobInterfaceType[] obtain(int first, int max, String order)
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain(first, max, order);
    }
    public static ReadonlyDataCollectionJobInterfaceType obtain(DataCollectionJobInterfaceType.Key key)
    {
        return (ReadonlyDataCollectionJobInterfaceType) factory_.obtain(key);
    }

    public static ReadonlyDataCollectionJobInterfaceType obtainByCode(String code)
    {
        return (ReadonlyDataCollectionJobInterfaceType) factory_.obtainByCode(code);
    }

    public static ReadonlyDataCollectionJobInterfaceType obtainByName(String name)
    {
        return (ReadonlyDataCollectionJobInterfaceType) factory_.obtainByName(name);
    }

    public static ReadonlyDataCollectionJobInterfaceType obtainFromKeyString(String s)
    {
        return (ReadonlyDataCollectionJobInterfaceType) factory_.obtainFromKeyString(s);
    }

    public static ReadonlyDataCollectionJobInterfaceType obtainFromKeyValue(java.lang.Long keyValue)
    {
        return (ReadonlyDataCollectionJobInterfaceType) factory_.obtainFromKeyValue(keyValue);
    }


    public static ReadonlyDataCollectionJobInterfaceType[] obtain(Criteria criteria)
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain(criteria);
    }
    public static ReadonlyDataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max)
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain(criteria, first, max);
    }
    public static ReadonlyDataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max, String order)
    {
        return (ReadonlyDataCollectionJobInterfaceType[]) factory_.obtain(criteria, first, max, order);
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // The identity hash tells apart instances that are equal by equals.
        buf.append("ReadonlyDataCollectionJobInterfaceType@").append(System.identityHashCode(this));
        buf.append("[");
        buf.append("key=").append(key_).append(',');
        buf.append("id=").append(String.valueOf(getId())).append(',');
        buf.append("code=").append(String.valueOf(getCode())).append(',');
        buf.append("name=").append(String.valueOf(getName())).append(',');
        buf.append("description=").append(String.valueOf(getDescription())).append(',');
        // isActive and the history loop below each fetch the history, so one toString triggers two
        // factory lookups.
        buf.append("isActive=").append(String.valueOf(isActive())).append(',');
        buf.append("history=").append('{');
        {
            DataCollectionJobInterfaceTypeHistory[] elements = getHistory();
            // Starting at -1 with pre-increment visits indexes 0 to length-1; a comma goes before
            // every element after the first, e.g. "{3(3),7(7)}".
            for (int i = -1; ++i < elements.length; ) {
                if (i > 0) buf.append(',');
                buf.append(elements[i].getKey());
                buf.append('(');
                buf.append(elements[i].getName());
                buf.append(')');
            }
        }
        buf.append('}');
        buf.append(']');
        return buf.toString();
    }

    /**
     * Adds no methods; it exists so the registry can be cast to a type specific to this class.
     */
    public interface Factory extends DataCollectionJobInterfaceType.Factory {
    }

    /**
     * Wraps the numeric id and caches its string form for toString and getKeyString.
     */
    public static class Key implements DataCollectionJobInterfaceType.Key, Comparable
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
            // Requires exactly the same class, so a history Key with the same number is never
            // equal to this Key.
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
            // Compares numerically, so 9 sorts before 10, whereas comparing the cached strings
            // would put "10" first.
            return value_.compareTo(((Key) other).value_);
        }

        public String toString() {
            return sValue_;
        }
    }

} //ReadonlyDataCollectionJobInterfaceType
