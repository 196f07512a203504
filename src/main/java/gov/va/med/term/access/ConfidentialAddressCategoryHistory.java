/*
 * Describes one dated entry in a ConfidentialAddressCategory's history, together with a static
 * factory, fetched from ImplementorRegistry when the interface is initialized, that counts, lists,
 * pages and looks up such entries. Each entry carries its own active flag between an effective
 * date and an expiration date. It leads back to its category as an object through getOwner and as
 * a Long through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ConfidentialAddressCategory, with the active flag that holds over it.
 */
public interface ConfidentialAddressCategoryHistory
   extends Comparable
{
    /**
     * The implementor registered for ConfidentialAddressCategoryHistory.Factory.
     */
    public static final ConfidentialAddressCategoryHistory.Factory factory = (ConfidentialAddressCategoryHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ConfidentialAddressCategoryHistory.Factory.class);

    public ConfidentialAddressCategoryHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long has the parameter type of ConfidentialAddressCategory.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public ConfidentialAddressCategory getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * Returned as java.sql.Date, the same type ConfidentialAddressCategory.isActive(Date) accepts,
     * so it can be passed there directly.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ConfidentialAddressCategoryHistory[] obtain();
        public ConfidentialAddressCategoryHistory[] obtain(int first, int max);
        public ConfidentialAddressCategoryHistory[] obtain(int first, int max, String orderBy);
        public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria);
        public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria, int first, int max);
        /**
         * The widest list form, combining criteria, paging and orderBy; each shorter overload
         * leaves out one or more of these arguments.
         */
        public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ConfidentialAddressCategoryHistory obtain(ConfidentialAddressCategoryHistory.Key key);
        public ConfidentialAddressCategoryHistory obtainFromKeyString(String keyString);
        public ConfidentialAddressCategoryHistory obtainFromKeyValue(Long keyValue);
    }
}
