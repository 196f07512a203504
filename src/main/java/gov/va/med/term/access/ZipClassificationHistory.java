/*
 * Declares one dated entry in the history of a ZipClassification, and the factory that finds
 * entries by key, key string or Long id, or as counted and paged arrays narrowed by Criteria. Each
 * entry links to its classification as a Long key and as an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ZipClassification, with the active flag that holds over it.
 */
public interface ZipClassificationHistory
{
    /**
     * The implementor registered for ZipClassificationHistory.Factory.
     */
    public static final ZipClassificationHistory.Factory factory = (ZipClassificationHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipClassificationHistory.Factory.class);

    public ZipClassificationHistory.Key getKey();
    public Long getId();
    /**
     * This Long has the type that ZipClassification.factory.obtainFromKeyValue takes, and that
     * method is the only lookup the classification factory offers.
     */
    public Long getOwnerKey();
    public ZipClassification getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * In memory an entry is valid only when both its dates are non-null and effective <= now <
     * expiration.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ZipClassificationHistory[] obtain();
        public ZipClassificationHistory[] obtain(int first, int max);
        public ZipClassificationHistory[] obtain(int first, int max, String orderBy);
        public ZipClassificationHistory[] obtain(Criteria criteria);
        public ZipClassificationHistory[] obtain(Criteria criteria, int first, int max);
        public ZipClassificationHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ZipClassificationHistory obtain(ZipClassificationHistory.Key key);
        public ZipClassificationHistory obtainFromKeyString(String keyString);
        public ZipClassificationHistory obtainFromKeyValue(Long keyValue);
    }
}
