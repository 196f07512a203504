/*
 * Declares a user absence type with a code, name and description, and the factory that finds types
 * by key, key string, Long id value, code or name, or as counted and paged arrays narrowed by
 * Criteria. The factory field, set from ImplementorRegistry at interface initialization, is the
 * only way to an implementation.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A user absence type, active over the date ranges of its UserAbsenceTypeHistory entries.
 */
public interface UserAbsenceType
   extends Comparable
{
    /**
     * The implementor registered for UserAbsenceType.Factory.
     */
    public static final UserAbsenceType.Factory factory = (UserAbsenceType.Factory)ImplementorRegistry.instance()
        .implementorFor(UserAbsenceType.Factory.class);

    public UserAbsenceType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * These entries are what an in-memory Criteria.ValidTime inspects: the first one valid now
     * receives the wrapped criteria, and a type with an empty history never matches.
     */
    public UserAbsenceTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public UserAbsenceType[] obtain();
        public UserAbsenceType[] obtain(int first, int max);
        public UserAbsenceType[] obtain(int first, int max, String orderBy);
        public UserAbsenceType[] obtain(Criteria criteria);
        public UserAbsenceType[] obtain(Criteria criteria, int first, int max);
        public UserAbsenceType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public UserAbsenceType obtain(UserAbsenceType.Key key);
        public UserAbsenceType obtainFromKeyString(String keyString);
        public UserAbsenceType obtainFromKeyValue(Long keyValue);
        public UserAbsenceType obtainByCode(String code);
        public UserAbsenceType obtainByName(String name);
    }
}
