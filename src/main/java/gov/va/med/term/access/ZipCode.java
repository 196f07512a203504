/*
 * Declares a zip code with a name, and the factory that finds codes by key, key string, Long id
 * value or zip code string, or as counted and paged arrays narrowed by Criteria. The factory field
 * comes from ImplementorRegistry at interface initialization.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A zip code, active over the date ranges of its ZipCodeHistory entries.
 */
public interface ZipCode
   extends Comparable
{
    /**
     * The implementor registered for ZipCode.Factory.
     */
    public static final ZipCode.Factory factory = (ZipCode.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipCode.Factory.class);

    public ZipCode.Key getKey();
    public String getName();
    public Long getId();
    public String getZipCode();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * An in-memory Criteria.ValidTime reads this array and applies its wrapped criteria to the
     * first entry valid now, so the entry's own attributes, including its name, are what get
     * tested.
     */
    public ZipCodeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipCode[] obtain();
        public ZipCode[] obtain(int first, int max);
        public ZipCode[] obtain(int first, int max, String orderBy);
        public ZipCode[] obtain(Criteria criteria);
        public ZipCode[] obtain(Criteria criteria, int first, int max);
        public ZipCode[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipCode obtain(ZipCode.Key key);
        public ZipCode obtainFromKeyString(String keyString);
        public ZipCode obtainFromKeyValue(Long keyValue);
        public ZipCode obtainByZipCode(String zipCode);
    }
}
