/*
 * Gives read access to code set records and a static factory, taken from ImplementorRegistry when
 * the interface is first initialized. The factory counts records, lists them with optional
 * criteria, paging and ordering, and finds a single record by Key, key string, Long key value or
 * name. No getter takes or returns a date or an active flag, so every lookup works on the record
 * alone.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * A code set: the record describing one reference table. It has no history.
 */
public interface CodeSet
{
    /**
     * The implementor registered for CodeSet.Factory.
     */
    public static final CodeSet.Factory factory = (CodeSet.Factory)ImplementorRegistry.instance()
        .implementorFor(CodeSet.Factory.class);

    public CodeSet.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public String getImplementor();
    public String getClassName();
    public String getTableName();
    public String getDataContentSteward();
    public String getPocEmailAddress();
    public String getApplicationServiceOwner();
    public String getRegisteredUsers();
    /**
     * Returns a Boolean wrapper, which may be null; putting it straight into an if or assigning it
     * to a boolean unboxes it and throws NullPointerException when it is null.
     */
    public Boolean getIntegrationAgreements();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public CodeSet[] obtain();
        public CodeSet[] obtain(int first, int max);
        public CodeSet[] obtain(int first, int max, String orderBy);
        public CodeSet[] obtain(Criteria criteria);
        public CodeSet[] obtain(Criteria criteria, int first, int max);
        public CodeSet[] obtain(Criteria criteria, int first, int max, String orderBy);
        public CodeSet obtain(CodeSet.Key key);
        /**
         * The only lookup by a record's own data; the other single-record lookups all take some
         * form of key.
         */
        public CodeSet obtainByName(String name);
        public CodeSet obtainFromKeyString(String keyString);
        public CodeSet obtainFromKeyValue(Long keyValue);
    }
}
