/*
 * Declares one dated entry in the history of a UserAbsenceType, and the factory that finds entries
 * by key, key string or Long id, or as counted and paged arrays narrowed by Criteria. Each entry
 * links to its type as a Long key and as an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an UserAbsenceType, with the active flag that holds over it.
 */
public interface UserAbsenceTypeHistory
{
    /**
     * The implementor registered for UserAbsenceTypeHistory.Factory.
     */
    public static final UserAbsenceTypeHistory.Factory factory = (UserAbsenceTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(UserAbsenceTypeHistory.Factory.class);

    public UserAbsenceTypeHistory.Key getKey();
    public Long getId();
    /**
     * An in-memory Criteria.Equal("owner", v) compares v with this Long, not with getOwner,
     * because the Key form is tried first.
     */
    public Long getOwnerKey();
    public UserAbsenceType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * ObjectMatcher needs this date present and strictly after now for the entry to be valid.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public UserAbsenceTypeHistory[] obtain();
        public UserAbsenceTypeHistory[] obtain(int first, int max);
        public UserAbsenceTypeHistory[] obtain(int first, int max, String orderBy);
        public UserAbsenceTypeHistory[] obtain(Criteria criteria);
        public UserAbsenceTypeHistory[] obtain(Criteria criteria, int first, int max);
        public UserAbsenceTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public UserAbsenceTypeHistory obtain(UserAbsenceTypeHistory.Key key);
        public UserAbsenceTypeHistory obtainFromKeyString(String keyString);
        public UserAbsenceTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
