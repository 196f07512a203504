/*
 * Declares one dated, versioned entry in the history of a ZipPlace, with its own key string and
 * name. Its factory finds entries by key, key string or Long id, or as counted and paged arrays
 * narrowed by Criteria. Comparable lets entries be sorted, and the owning place is reachable as a
 * Long key or an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ZipPlace, with the active flag that holds over it.
 */
public interface ZipPlaceHistory
   extends Comparable
{
    /**
     * The implementor registered for ZipPlaceHistory.Factory.
     */
    public static final ZipPlaceHistory.Factory factory = (ZipPlaceHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipPlaceHistory.Factory.class);

    public ZipPlaceHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    /**
     * Criteria.ValidTime(Criteria.Equal("name", n)) applied in memory to a ZipPlace tests n
     * against this name on the entry valid now, not against ZipPlace.getName.
     */
    public String getName();
    public Long getId();
    public Long getOwnerKey();
    public ZipPlace getOwner();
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
        public ZipPlaceHistory[] obtain();
        public ZipPlaceHistory[] obtain(int first, int max);
        public ZipPlaceHistory[] obtain(int first, int max, String orderBy);
        public ZipPlaceHistory[] obtain(Criteria criteria);
        public ZipPlaceHistory[] obtain(Criteria criteria, int first, int max);
        public ZipPlaceHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipPlaceHistory obtain(ZipPlaceHistory.Key key);
        public ZipPlaceHistory obtainFromKeyString(String keyString);
        public ZipPlaceHistory obtainFromKeyValue(Long keyValue);
    }
}
