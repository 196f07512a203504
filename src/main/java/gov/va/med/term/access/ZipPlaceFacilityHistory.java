/*
 * Declares one dated entry in the history of a ZipPlaceFacility, and the factory that finds
 * entries by key, key string or Long id, or as counted and paged arrays narrowed by Criteria. Each
 * entry links to its facility as a Long key and as an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ZipPlaceFacility, with the active flag that holds over it.
 */
public interface ZipPlaceFacilityHistory
{
    /**
     * The implementor registered for ZipPlaceFacilityHistory.Factory.
     */
    public static final ZipPlaceFacilityHistory.Factory factory = (ZipPlaceFacilityHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipPlaceFacilityHistory.Factory.class);

    public ZipPlaceFacilityHistory.Key getKey();
    public Long getId();
    /**
     * In memory, Criteria.Equal("owner", v) matches against this Long, because ObjectMatcher tries
     * getOwnerKey first.
     */
    public Long getOwnerKey();
    public ZipPlaceFacility getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * With an effective date of day 1 and an expiration of day 31, ObjectMatcher finds the entry
     * valid through day 30 and not on day 31.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipPlaceFacilityHistory[] obtain();
        public ZipPlaceFacilityHistory[] obtain(int first, int max);
        public ZipPlaceFacilityHistory[] obtain(int first, int max, String orderBy);
        public ZipPlaceFacilityHistory[] obtain(Criteria criteria);
        public ZipPlaceFacilityHistory[] obtain(Criteria criteria, int first, int max);
        public ZipPlaceFacilityHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipPlaceFacilityHistory obtain(ZipPlaceFacilityHistory.Key key);
        public ZipPlaceFacilityHistory obtainFromKeyString(String keyString);
        public ZipPlaceFacilityHistory obtainFromKeyValue(Long keyValue);
    }
}
