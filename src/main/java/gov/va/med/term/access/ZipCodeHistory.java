/*
 * Declares one dated, versioned entry in the history of a ZipCode, with its own key string and
 * name. Its factory finds entries by key, key string or Long id, or as counted and paged arrays
 * narrowed by Criteria. Comparable lets entries be sorted, and the owner is reachable as a Long
 * key or an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ZipCode, with the active flag that holds over it.
 */
public interface ZipCodeHistory
   extends Comparable
{
    /**
     * The implementor registered for ZipCodeHistory.Factory.
     */
    public static final ZipCodeHistory.Factory factory = (ZipCodeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipCodeHistory.Factory.class);

    public ZipCodeHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    /**
     * Because the entry has a name, Criteria.ValidTime(Criteria.Equal("name", n)) on a ZipCode in
     * memory compares n with the name of the entry valid now, not with ZipCode.getName.
     */
    public String getName();
    public Long getId();
    public Long getOwnerKey();
    public ZipCode getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipCodeHistory[] obtain();
        public ZipCodeHistory[] obtain(int first, int max);
        public ZipCodeHistory[] obtain(int first, int max, String orderBy);
        public ZipCodeHistory[] obtain(Criteria criteria);
        public ZipCodeHistory[] obtain(Criteria criteria, int first, int max);
        public ZipCodeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipCodeHistory obtain(ZipCodeHistory.Key key);
        public ZipCodeHistory obtainFromKeyString(String keyString);
        public ZipCodeHistory obtainFromKeyValue(Long keyValue);
    }
}
