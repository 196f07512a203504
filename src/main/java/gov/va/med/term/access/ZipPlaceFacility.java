/*
 * Declares the facility of a zip place, with a code, name and description. Its factory finds
 * facilities by key, key string, Long id value or code, though not by name, or as counted and
 * paged arrays narrowed by Criteria. The factory field comes from ImplementorRegistry at interface
 * initialization, and Comparable allows sorting.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * The facility of a zip place, active over the date ranges of its ZipPlaceFacilityHistory
 * entries.
 */
public interface ZipPlaceFacility
   extends Comparable
{
    /**
     * The implementor registered for ZipPlaceFacility.Factory.
     */
    public static final ZipPlaceFacility.Factory factory = (ZipPlaceFacility.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipPlaceFacility.Factory.class);

    public ZipPlaceFacility.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * Under an in-memory Criteria.ValidTime, the first entry here valid now is tested instead of
     * the facility, so wrapping Criteria.Equal("code", c) would look for a code on the entry.
     */
    public ZipPlaceFacilityHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipPlaceFacility[] obtain();
        public ZipPlaceFacility[] obtain(int first, int max);
        public ZipPlaceFacility[] obtain(int first, int max, String orderBy);
        public ZipPlaceFacility[] obtain(Criteria criteria);
        public ZipPlaceFacility[] obtain(Criteria criteria, int first, int max);
        public ZipPlaceFacility[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipPlaceFacility obtain(ZipPlaceFacility.Key key);
        public ZipPlaceFacility obtainFromKeyString(String keyString);
        public ZipPlaceFacility obtainFromKeyValue(Long keyValue);
        public ZipPlaceFacility obtainByCode(String code);
    }
}
