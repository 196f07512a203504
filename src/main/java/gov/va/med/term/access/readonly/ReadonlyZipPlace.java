/*
 * Holds one read-only zip place: a numeric id that also serves as its key, a zip-place key string,
 * names, a mailing-name flag and the key of a related facility. Related data is not kept in
 * memory. Zip codes come from this class's Factory, history from ReadonlyZipPlaceHistory.Factory
 * and the facility from ZipPlaceFacility.factory, and each is fetched again whenever it is read.
 * Activity is worked out rather than stored: isActive scans the history for the entry whose dates
 * cover a given moment, and getZipCodes keeps the codes that match an activity test. equals and
 * toString both trigger these fetches, so their results depend on the backing data and on the
 * clock.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.ZipPlaceHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * ReadonlyZipPlace is a container for values of type
 * {@link ZipPlace ZipPlace}.
 */
public class ReadonlyZipPlace 
    implements ZipPlace {


    /**
     * Resolved once, during class initialization, from the implementor the registry binds to
     * ZipPlace.Factory.
     */
    protected static final Factory factory_ = (Factory) ImplementorRegistry.instance().implementorFor( ZipPlace.Factory.class );
    /**
     * The logger is registered under the ZipPlace interface, so its output appears under that
     * name.
     */
    private static Logger logger_ = Logger.getLogger( ZipPlace.class );

    /**
     * Normally filled in by setId. setKey can replace it on its own, so the key and the id may
     * disagree.
     */
    private Key key_;
    protected Integer version_;
    protected Long id_;
    protected String zipPlaceKey_;
    protected String name_;
    protected Boolean isApprovedMailingName_;
    protected String abbreviatedName_;
    protected Long zipPlaceFacilityKey_ = null;
    protected ZipCode[] zipCodes_ = null;
    protected ZipPlaceHistory[] history_ = null;


    public void setKey( Key value ) {
        key_ = value;
    }

    public ZipPlace.Key getKey() {
        return key_;
    }

    public String getKeyString() {
        return getKey().toString();
    }

    public Integer getVersion() {
        return version_;
    }

    public Long getId() {
        return id_;
    }

    /**
     * Key(Long) rejects null. So setId(null) leaves id_ null, then throws, and keeps the previous
     * key.
     */
    public void setId( Long value ) {
        id_ = value;
        key_ = new Key(value);
    }

    public String getZipPlaceKey() {
        return zipPlaceKey_;
    }

    public void setZipPlaceKey( String value ) {
        zipPlaceKey_ = value;
    }

    public String getName() {
        return name_;
    }

    public void setName( String value ) {
        name_ = value;
    }

    /**
     * Returns a Boolean, so null is possible when no value has been set.
     */
    public Boolean isApprovedMailingName() {
        return isApprovedMailingName_;
    }

    public void setApprovedMailingName( Boolean value ) {
        isApprovedMailingName_ = value;
    }

    public String getAbbreviatedName() {
        return abbreviatedName_;
    }

    public void setAbbreviatedName( String value ) {
        abbreviatedName_ = value;
    }

    public void setZipPlaceFacilityKey( Long value ) {
        zipPlaceFacilityKey_ = value;
    }

    public Long getZipPlaceFacilityKey() {
        return zipPlaceFacilityKey_;
    }

    /**
     * Looks the facility up on each call. It returns null without a lookup when no facility key is
     * set.
     */
    public ZipPlaceFacility getZipPlaceFacility() {
        if (zipPlaceFacilityKey_ != null) {      
            if (logger_.isDebugEnabled())
                logger_.debug("Calling ZipPlaceFacility.factory.obtainFromKeyValue(" + zipPlaceFacilityKey_ + ")");
            return ZipPlaceFacility.factory.obtainFromKeyValue(zipPlaceFacilityKey_);
        }
        return null;
    }

    /**
     * Keeps only the zip codes active at the moment of the call. The date is taken from the clock
     * each time, so repeated calls can return different results.
     */
    public ZipCode[] getZipCodes() {
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
        return getZipCodes( true, now );
    }

    /**
     * Keeps the codes whose own isActive(when) equals the flag, so passing false returns the
     * inactive ones. With three codes of which one is active at when, true gives one element and
     * false gives two. The result is an empty array when nothing matches.
     */
    public ZipCode[] getZipCodes( boolean isActive, Date when ) {
        ZipCode[] instances = getZipCodesRaw();
        Vector activeInstances = new Vector();
        for (int i = 0; i < instances.length; ++i) {
            ZipCode instance = instances[i];
            if (instance.isActive( when ) == isActive)
                activeInstances.add( instance );
        }
        return (ZipCode[])activeInstances.toArray( new ZipCode[0] );
    }

    /**
     * Returns a shallow copy, so changes to the array do not reach the factory's array, but the
     * elements are shared. It throws NullPointerException if the factory returns null.
     */
    public ZipCode[] getZipCodesRaw() {
        return zipCodes_().clone();
    }

    /**
     * Asks the factory for this place's zip codes on every call. The request holds this object's
     * monitor, so concurrent requests on the same place run one at a time.
     */
    private ZipCode[] zipCodes_() {
        ZipCode[] codes;
        synchronized ( this ) {
            if (logger_.isDebugEnabled())
                logger_.debug("Calling ZipCode.factory.obtainZipCodes");
            codes = factory_.obtainZipCodes( this );
        }
        return codes;
    }

    public boolean isActive() {
        java.sql.Date now = new java.sql.Date(System.currentTimeMillis());
        return isActive( now );
    }

    /**
     * Returns a shallow copy of freshly fetched history. It throws NullPointerException if the
     * factory returns null.
     */
    public ZipPlaceHistory[] getHistory() {
        return history_().clone();
    }

    /**
     * Casts ZipPlaceHistory.factory to the read-only factory to reach obtain(ZipPlace). The cast
     * throws ClassCastException if that factory is bound to another type.
     */
    private ZipPlaceHistory[] history_() {
        ZipPlaceHistory[] historys;
        synchronized ( this ) {
            if (logger_.isDebugEnabled())
                logger_.debug("Calling ZipPlaceHistory.factory.obtain(this)");
            historys = ((ReadonlyZipPlaceHistory.Factory)ZipPlaceHistory.factory).obtain( this );
        }
        return historys;
    }

    /**
     * Returns the active flag of the first history entry whose dates cover when: the effective
     * date counts as inside and the expiration date as outside. An entry effective on day 1 and
     * expiring on day 10 covers days 1 through 9. If entries overlap, the first one in history
     * order wins. The result is false when no entry covers when, and a null date on a checked
     * entry throws NullPointerException.
     */
    public boolean isActive( Date when ) {
        ZipPlaceHistory[] history = getHistory();
        for (int i=0; i<history.length; ++i) {
            ZipPlaceHistory entry = history[i];
            Date effectiveDate = entry.getEffectiveDate();
            Date expirationDate = entry.getExpirationDate();
            if ((effectiveDate.before( when ) || effectiveDate.equals(when)) && when.before( expirationDate ))
                return entry.isActive();
        }
        return false;
    }

    /**
     * Requires the exact same class. It then compares the plain fields and the facility key, then
     * the zip codes active now and the full history, matching keys position by position, so the
     * same elements in another order count as unequal. The zip codes are filtered by the current
     * time, so the result can change from one moment to the next.
     */
    public boolean equals( Object o ) {
        if (this == o)
            return true;
        if (o == null
            || this.getClass() != o.getClass())
            return false;
        ReadonlyZipPlace other = (ReadonlyZipPlace)o;
        if (! gov.va.med.term.access.util.Is.equal( getKey(), other.getKey() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getId(), other.getId() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getZipPlaceKey(), other.getZipPlaceKey() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getName(), other.getName() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( isApprovedMailingName(), other.isApprovedMailingName() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getAbbreviatedName(), other.getAbbreviatedName() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( zipPlaceFacilityKey_, other.zipPlaceFacilityKey_ ))
            return false;
        ZipCode[] thisZipCodes = getZipCodes();
        ZipCode[] otherZipCodes = other.getZipCodes();
        if (thisZipCodes.length != otherZipCodes.length)
            return false;
        for (int i = thisZipCodes.length; --i >= 0; ) {
            if (! gov.va.med.term.access.util.Is.equal( thisZipCodes[i].getKey(), otherZipCodes[i].getKey() ))
                return false;
        }
        ZipPlaceHistory[] thisHistory = getHistory();
        ZipPlaceHistory[] otherHistory = other.getHistory();
        if (thisHistory.length != otherHistory.length)
            return false;
        for (int i = thisHistory.length; --i >= 0; ) {
            if (! gov.va.med.term.access.util.Is.equal( thisHistory[i].getKey(), otherHistory[i].getKey() ))
                return false;
        }
        return true;
    }

    /**
     * Uses only key_, which equals also compares, so equal objects always hash alike.
     */
    public int hashCode() {
        return key_ == null ? 0 : key_.hashCode();
    }

    /**
     * Makes a shallow copy. Related data is fetched by id rather than stored, so the clone reads
     * the same zip codes and history as the original.
     */
    public Object clone() {
        ReadonlyZipPlace result = null;
        try {
            result = (ReadonlyZipPlace)super.clone();
        }
        catch (CloneNotSupportedException x) {
            throw new RuntimeException( "Unexpected error in clone: ", x );
        }
        return result;
    }

    public static ReadonlyZipPlace valueOf( String s ) {
        return obtainFromKeyString( s );
    }

    /**
     * Orders by name only, with null first. Two places with the same name compare as 0 even when
     * equals returns false.
     */
    public int compareTo( Object o ) {
        int result = 0;
        ReadonlyZipPlace other = (ReadonlyZipPlace)o;
        String value = getName();
        String otherValue = other.getName();
        if (value == null)
            return otherValue == null ? 0 : -1;
        else if (otherValue == null)
            return 1;
        else
            result = value.compareTo( otherValue );
        return result;
    }

    /**
     * Each obtain overload casts the factory result to this class's array type. The cast throws
     * ClassCastException if the factory returns an array of any other runtime type.
     */
    public static ReadonlyZipPlace[] obtain() {
        return (ReadonlyZipPlace[])factory_.obtain();
    }

    public static ReadonlyZipPlace[] obtain( int first, int max ) {
        return (ReadonlyZipPlace[])factory_.obtain( first, max );
    }

    public static ReadonlyZipPlace[] obtain( int first, int max, String order ) {
        return (ReadonlyZipPlace[])factory_.obtain( first, max, order );
    }

    public static ReadonlyZipPlace obtain( ZipPlace.Key key ) {
        return (ReadonlyZipPlace)factory_.obtain( key );
    }

    /**
     * Looks a place up by its zip-place key string rather than by its numeric key.
     */
    public static ReadonlyZipPlace obtainByZipPlaceKey( String zipPlaceKey ) {
        return (ReadonlyZipPlace)factory_.obtainByZipPlaceKey( zipPlaceKey );
    }

    public static ReadonlyZipPlace obtainFromKeyString( String s ) {
        return (ReadonlyZipPlace)factory_.obtainFromKeyString( s );
    }

    public static ReadonlyZipPlace obtainFromKeyValue( Long keyValue ) {
        return (ReadonlyZipPlace)factory_.obtainFromKeyValue( keyValue );
    }

    public static ReadonlyZipPlace[] obtain( Criteria criteria ) {
        return (ReadonlyZipPlace[])factory_.obtain( criteria );
    }

    public static ReadonlyZipPlace[] obtain( Criteria criteria, int first, int max ) {
        return (ReadonlyZipPlace[])factory_.obtain( criteria, first, max );
    }

    public static ReadonlyZipPlace[] obtain( Criteria criteria, int first, int max, String order ) {
        return (ReadonlyZipPlace[])factory_.obtain( criteria, first, max, order );
    }

    /**
     * Wraps a non-null Long and caches its decimal text, which toString returns and valueOf parses
     * back.
     */
    public static class Key
        implements ZipPlace.Key, Comparable {

        private final Long value_;
        private final String sValue_;

        public Key( int value ) {
            value_ = new Long( value );
            sValue_ = String.valueOf( value );
        }

        public Key( Long value ) {
            if (value == null)
                throw new NullPointerException();
            value_ = value;
            sValue_ = String.valueOf( value );
        }

        public int hashCode() {
            return value_.hashCode();
        }

        /**
         * Equal only to another key of exactly this class that holds an equal Long.
         */
        public boolean equals( Object other ) {
            return other != null && other.getClass() == getClass()
                && ((ReadonlyZipPlace.Key)other).value_.equals( value_ );
        }

        public Long value() {
            return value_;
        }

       /**
        * Return a key generated from the specified <code>String</code> value.
        */
        public static ReadonlyZipPlace.Key valueOf( String keyString ) {
            // Long.valueOf throws NumberFormatException for non-numeric text. "7" gives a key
            // equal to new Key(7).
            return new ReadonlyZipPlace.Key( Long.valueOf( keyString ) );
        }

        /**
         * Compares keys in numeric order. A non-Key argument throws ClassCastException.
         */
        public int compareTo( Object other ) {
            return value_.compareTo( ((ReadonlyZipPlace.Key)other).value_ );
        }

        public String toString() {
            return sValue_;
        }

    }

    /**
     * Adds a zip-code lookup for a given place to the operations inherited from ZipPlace.Factory.
     */
    public interface Factory
        extends ZipPlace.Factory {

        /**
         * Return the zip codes related to <code>place</code>.
         */
        public ZipCode[] obtainZipCodes( ZipPlace place );

    }

    /**
     * Uses the identity hash so distinct instances with equal keys still print apart. Building the
     * string makes the facility lookup, then a history fetch inside isActive and a second history
     * fetch for the list.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( "ReadonlyZipPlace" ).append( '@' );
        buf.append( System.identityHashCode( this ) ).append( '[' );
        buf.append( "key" ).append( '=' ).append( key_ ).append( ',' );
        buf.append( "id" ).append( '=' ).append( String.valueOf( getId() ) ).append( ',' );
        buf.append( "zipPlaceKey" ).append( '=' ).append( String.valueOf( getZipPlaceKey() ) ).append( ',' );
        buf.append( "name" ).append( '=' ).append( String.valueOf( getName() ) ).append( ',' );
        buf.append( "isApprovedMailingName" ).append( '=' ).append( String.valueOf( isApprovedMailingName() ) ).append( ',' );
        buf.append( "abbreviatedName" ).append( '=' ).append( String.valueOf( getAbbreviatedName() ) ).append( ',' );
        buf.append( "zipPlaceFacility" ).append( '=' );
        ZipPlaceFacility thisZipPlaceFacility = getZipPlaceFacility();
        if (thisZipPlaceFacility == null)
            buf.append( "null" );
        else {
            buf.append( thisZipPlaceFacility.getKey() );
            buf.append( '(' ).append( thisZipPlaceFacility.getName() ).append( ')' );
        }
        buf.append( ',' );
        buf.append( "isActive" ).append( '=' ).append( String.valueOf( isActive() ) ).append( ',' );
        buf.append( "history" ).append( '=' ).append( '{' );
        ZipPlaceHistory[] elements = getHistory();
        // Starting at -1 with a pre-increment visits indexes 0 to length-1, and a comma goes
        // before every entry after the first. Two entries print as {k1(n1),k2(n2)}.
        for (int i = -1; ++i < elements.length; ) {
            if (i > 0)
                buf.append( ',' );
            buf.append( elements[i].getKey() );
            buf.append( '(' ).append( elements[i].getName() ).append( ')' );
        }
        buf.append( '}' );
        buf.append( ']' );
        return buf.toString();
    }
}
