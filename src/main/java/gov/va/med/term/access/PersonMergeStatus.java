/*
 * Declares a read-only person merge status with a code, a name and a description, which can be
 * asked whether it is active now or on a given date and which returns its history entries. Its
 * Factory is read once from ImplementorRegistry when the interface initializes. It counts and
 * pages rows with an optional Criteria and orderBy string, and fetches one row by key, key string,
 * Long key value, code or name. Because the type extends the raw Comparable, compareTo takes an
 * Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A person merge status, active over the date ranges of its PersonMergeStatusHistory entries.
 */
public interface PersonMergeStatus
   extends Comparable
{
    /**
     * The implementor registered for PersonMergeStatus.Factory.
     */
    public static final PersonMergeStatus.Factory factory = (PersonMergeStatus.Factory)ImplementorRegistry.instance()
        .implementorFor(PersonMergeStatus.Factory.class);

    public PersonMergeStatus.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * The dated form needs a java.sql.Date, so a java.util.Date must be converted with new
     * java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    public PersonMergeStatusHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public PersonMergeStatus[] obtain();
        public PersonMergeStatus[] obtain(int first, int max);
        public PersonMergeStatus[] obtain(int first, int max, String orderBy);
        public PersonMergeStatus[] obtain(Criteria criteria);
        public PersonMergeStatus[] obtain(Criteria criteria, int first, int max);
        public PersonMergeStatus[] obtain(Criteria criteria, int first, int max, String orderBy);
        public PersonMergeStatus obtain(PersonMergeStatus.Key key);
        public PersonMergeStatus obtainFromKeyString(String keyString);
        public PersonMergeStatus obtainFromKeyValue(Long keyValue);
        public PersonMergeStatus obtainByCode(String code);
        public PersonMergeStatus obtainByName(String name);
    }
}
