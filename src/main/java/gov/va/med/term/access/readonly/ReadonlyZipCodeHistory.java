/*
 * Holds one read-only history row for a zip code: a numeric id that also serves as its key, the
 * key of the owning zip code, an active flag, and an effective and expiration date. The static
 * obtain methods pass every lookup to a Factory implementor that the registry resolves once, and
 * they cast its results to this class. The owner is stored only as a key. getOwner looks it up
 * through ZipCode.factory on each call, so compareTo and toString both make those lookups whenever
 * an owner key is set.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipCodeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.apache.log4j.Logger;

/**
 * ReadonlyZipCodeHistory is a container for values of type
 * {@link ZipCodeHistory ZipCodeHistory}.
 */
public class ReadonlyZipCodeHistory 
    implements ZipCodeHistory {


    /**
     * Resolved once, during class initialization, from the implementor the registry binds to
     * ZipCodeHistory.Factory.
     */
    protected static final Factory factory_ = (Factory) ImplementorRegistry.instance().implementorFor( ZipCodeHistory.Factory.class );
    /**
     * The logger is registered under the ZipCodeHistory interface, so its output appears under
     * that name and not under this class.
     */
    private static Logger logger_ = Logger.getLogger( ZipCodeHistory.class );

    /**
     * Normally filled in by setId, which builds it from the id. setKey can replace it on its own,
     * so the key and the id may disagree.
     */
    private Key key_;
    /**
     * No setter assigns this here, so it stays null unless same-package code or a subclass sets
     * it.
     */
    protected Integer version_;
    protected Long id_;
    /**
     * Raw key of the owning ZipCode. A null value means there is no owner, and getOwner then
     * returns null without a lookup.
     */
    protected Long ownerKey_ = null;
    protected boolean isActive_;
    protected Date effectiveDate_;
    protected Date expirationDate_;


    public void setKey( Key value ) {
        key_ = value;
    }

    public ZipCodeHistory.Key getKey() {
        return key_;
    }

    /**
     * Throws NullPointerException until setId or setKey has supplied a key.
     */
    public String getKeyString() {
        return getKey().toString();
    }

    public Integer getVersion() {
        return version_;
    }

    /**
     * The name is the id's decimal text, so this throws NullPointerException while id_ is null.
     */
    public String getName() {
        return getId().toString();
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

    public void setOwnerKey( Long value ) {
        ownerKey_ = value;
    }

    public Long getOwnerKey() {
        return ownerKey_;
    }

    /**
     * Fetches the owner fresh on every call; nothing is cached. The debug check avoids building
     * the message when debug logging is off.
     */
    public ZipCode getOwner() {
        if (ownerKey_ != null) {      
            if (logger_.isDebugEnabled())
                logger_.debug("Calling ZipCode.factory.obtainFromKeyValue(" + ownerKey_ + ")");
            return ZipCode.factory.obtainFromKeyValue(ownerKey_);
        }
        return null;
    }

    public boolean isActive() {
        return isActive_;
    }

    public void setActive( boolean value ) {
        isActive_ = value;
    }

    public Date getEffectiveDate() {
        return effectiveDate_;
    }

    public void setEffectiveDate( Date value ) {
        effectiveDate_ = value;
    }

    public Date getExpirationDate() {
        return expirationDate_;
    }

    public void setExpirationDate( Date value ) {
        expirationDate_ = value;
    }

    /**
     * Requires the exact same class, so an instance of a subclass is never equal to one of this
     * class. Every field except version_ is compared, and the owner is compared by key, so no
     * lookup is made.
     */
    public boolean equals( Object o ) {
        if (this == o)
            return true;
        if (o == null
            || this.getClass() != o.getClass())
            return false;
        ReadonlyZipCodeHistory other = (ReadonlyZipCodeHistory)o;
        if (! gov.va.med.term.access.util.Is.equal( getKey(), other.getKey() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getId(), other.getId() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( ownerKey_, other.ownerKey_ ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( isActive(), other.isActive() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getEffectiveDate(), other.getEffectiveDate() ))
            return false;
        if (! gov.va.med.term.access.util.Is.equal( getExpirationDate(), other.getExpirationDate() ))
            return false;
        return true;
    }

    /**
     * Uses only key_, which equals also compares, so equal objects always hash alike. Every object
     * without a key hashes to 0.
     */
    public int hashCode() {
        return key_ == null ? 0 : key_.hashCode();
    }

    /**
     * Makes a shallow copy: the clone shares the same Key and Date objects. Any
     * CloneNotSupportedException is rethrown unchecked.
     */
    public Object clone() {
        ReadonlyZipCodeHistory result = null;
        try {
            result = (ReadonlyZipCodeHistory)super.clone();
        }
        catch (CloneNotSupportedException x) {
            throw new RuntimeException( "Unexpected error in clone: ", x );
        }
        return result;
    }

    public static ReadonlyZipCodeHistory valueOf( String s ) {
        return obtainFromKeyString( s );
    }

    /**
     * Orders by owner first, then by effective date, with null before non-null at each step. If
     * both owners are null the result is 0 without looking at dates. When the owners are equal, a
     * set effective date against a null one gives 1. Any argument of another type throws
     * ClassCastException.
     */
    public int compareTo( Object o ) {
        int result = 0;
        ReadonlyZipCodeHistory other = (ReadonlyZipCodeHistory)o;
        ZipCode owner = getOwner();
        ZipCode otherOwner = other.getOwner();
        if (owner == null)
            return otherOwner == null ? 0 : -1;
        else if (otherOwner == null)
            return 1;
        else
            result = owner.compareTo( otherOwner );
        if (result != 0)
            return result;
        Date effective = getEffectiveDate();
        Date otherEffective = other.getEffectiveDate();
        if (effective == null)
            return otherEffective == null ? 0 : -1;
        else if (otherEffective == null)
            return 1;
        else
            result = effective.compareTo( otherEffective );
        return result;
    }

    /**
     * Each obtain overload casts the factory result to this class's array type. The cast throws
     * ClassCastException if the factory returns an array of any other runtime type.
     */
    public static ReadonlyZipCodeHistory[] obtain() {
        return (ReadonlyZipCodeHistory[])factory_.obtain();
    }

    public static ReadonlyZipCodeHistory[] obtain( int first, int max ) {
        return (ReadonlyZipCodeHistory[])factory_.obtain( first, max );
    }

    public static ReadonlyZipCodeHistory[] obtain( int first, int max, String order ) {
        return (ReadonlyZipCodeHistory[])factory_.obtain( first, max, order );
    }

    public static ReadonlyZipCodeHistory obtain( ZipCodeHistory.Key key ) {
        return (ReadonlyZipCodeHistory)factory_.obtain( key );
    }

    public static ReadonlyZipCodeHistory obtainFromKeyString( String s ) {
        return (ReadonlyZipCodeHistory)factory_.obtainFromKeyString( s );
    }

    public static ReadonlyZipCodeHistory obtainFromKeyValue( Long keyValue ) {
        return (ReadonlyZipCodeHistory)factory_.obtainFromKeyValue( keyValue );
    }

    public static ReadonlyZipCodeHistory[] obtain( Criteria criteria ) {
        return (ReadonlyZipCodeHistory[])factory_.obtain( criteria );
    }

    public static ReadonlyZipCodeHistory[] obtain( Criteria criteria, int first, int max ) {
        return (ReadonlyZipCodeHistory[])factory_.obtain( criteria, first, max );
    }

    public static ReadonlyZipCodeHistory[] obtain( Criteria criteria, int first, int max, String order ) {
        return (ReadonlyZipCodeHistory[])factory_.obtain( criteria, first, max, order );
    }

    /**
     * Wraps a non-null Long and caches its decimal text. toString returns that text, and
     * Key.valueOf parses it back into an equal key.
     */
    public static class Key
        implements ZipCodeHistory.Key, Comparable {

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
                && ((ReadonlyZipCodeHistory.Key)other).value_.equals( value_ );
        }

        public Long value() {
            return value_;
        }

       /**
        * Return a key generated from the specified <code>String</code> value.
        */
        public static ReadonlyZipCodeHistory.Key valueOf( String keyString ) {
            // Long.valueOf throws NumberFormatException for non-numeric text. "42" gives a key
            // equal to new Key(42).
            return new ReadonlyZipCodeHistory.Key( Long.valueOf( keyString ) );
        }

        /**
         * Compares keys in numeric order. A non-Key argument throws ClassCastException.
         */
        public int compareTo( Object other ) {
            return value_.compareTo( ((ReadonlyZipCodeHistory.Key)other).value_ );
        }

        public String toString() {
            return sValue_;
        }

    }

    /**
     * Adds a lookup by owning zip code to the operations inherited from ZipCodeHistory.Factory.
     */
    public interface Factory
        extends ZipCodeHistory.Factory {

        /**
         * Return readonly instances related to <code>owner</code>,
         * or <code>null</code> if no instances are found.
         */
        public ZipCodeHistory[] obtain( ZipCode owner );

    }

    /**
     * Uses the identity hash rather than hashCode, so distinct instances that share a key still
     * print differently. Printing the owner's key and name makes a ZipCode lookup whenever an
     * owner key is set.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append( "ReadonlyZipCodeHistory" ).append( '@' );
        buf.append( System.identityHashCode( this ) ).append( '[' );
        buf.append( "key" ).append( '=' ).append( key_ ).append( ',' );
        buf.append( "id" ).append( '=' ).append( String.valueOf( getId() ) ).append( ',' );
        buf.append( "owner" ).append( '=' );
        ZipCode thisOwner = getOwner();
        if (thisOwner == null)
            buf.append( "null" );
        else {
            buf.append( thisOwner.getKey() );
            buf.append( '(' ).append( thisOwner.getName() ).append( ')' );
        }
        buf.append( ',' );
        buf.append( "isActive" ).append( '=' ).append( String.valueOf( isActive() ) ).append( ',' );
        buf.append( "effectiveDate" ).append( '=' ).append( String.valueOf( getEffectiveDate() ) ).append( ',' );
        buf.append( "expirationDate" ).append( '=' ).append( String.valueOf( getExpirationDate() ) );
        buf.append( ']' );
        return buf.toString();
    }
}
