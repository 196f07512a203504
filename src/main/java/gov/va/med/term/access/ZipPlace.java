/*
 * Declares a zip place with a version, name, abbreviated name and mailing-name flag, linked to one
 * ZipPlaceFacility and to its ZipCodes. Its factory finds places by key, key string, Long id value
 * or zip place key, or as counted and paged arrays narrowed by Criteria. The factory field comes
 * from ImplementorRegistry at interface initialization.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A zip place, active over the date ranges of its ZipPlaceHistory entries, with the zip codes
 * that belong to it.
 */
public interface ZipPlace
   extends Comparable
{
    /**
     * The implementor registered for ZipPlace.Factory.
     */
    public static final ZipPlace.Factory factory = (ZipPlace.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipPlace.Factory.class);

    public ZipPlace.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public Long getId();
    public String getZipPlaceKey();
    public String getName();
    public Boolean isApprovedMailingName();
    public String getAbbreviatedName();
    /**
     * A Criteria.Equal on attribute zipPlaceFacility is matched in memory against this Long, since
     * ObjectMatcher tries getZipPlaceFacilityKey before getZipPlaceFacility.
     */
    public Long getZipPlaceFacilityKey();
    public ZipPlaceFacility getZipPlaceFacility();
    public ZipCode[] getZipCodes();
    /**
     * ObjectMatcher never uses this method because it takes arguments; the attribute zipCodes
     * resolves to the no-argument getZipCodes.
     */
    public ZipCode[] getZipCodes(boolean isActive, Date when);
    public ZipCode[] getZipCodesRaw();
    public boolean isActive();
    public boolean isActive(Date when);
    public ZipPlaceHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipPlace[] obtain();
        public ZipPlace[] obtain(int first, int max);
        public ZipPlace[] obtain(int first, int max, String orderBy);
        public ZipPlace[] obtain(Criteria criteria);
        public ZipPlace[] obtain(Criteria criteria, int first, int max);
        public ZipPlace[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipPlace obtain(ZipPlace.Key key);
        public ZipPlace obtainFromKeyString(String keyString);
        public ZipPlace obtainFromKeyValue(Long keyValue);
        public ZipPlace obtainByZipPlaceKey(String zipPlaceKey);
    }
}
