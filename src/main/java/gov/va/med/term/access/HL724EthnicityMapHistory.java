/*
 * Declares one history row of an HL724EthnicityMap and the Factory that counts, lists, pages and
 * loads such rows. Like its owner it exposes a key string and an Integer version, and it also
 * carries a name. getOwnerKey() and getOwner() lead back to the map, and the factory constant is
 * resolved from ImplementorRegistry when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an HL724EthnicityMap, with the active flag that holds over it.
 */
public interface HL724EthnicityMapHistory
   extends Comparable
{
    /**
     * The implementor registered for HL724EthnicityMapHistory.Factory.
     */
    public static final HL724EthnicityMapHistory.Factory factory = (HL724EthnicityMapHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724EthnicityMapHistory.Factory.class);

    public HL724EthnicityMapHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    public Long getOwnerKey();
    public HL724EthnicityMap getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key declares no methods; within these interfaces it is produced only by getKey() and
     * consumed by Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        /**
         * The obtain overloads add a first/max window and then an orderBy String, each with or
         * without a Criteria filter; count(Criteria) takes the same kind of filter.
         */
        public HL724EthnicityMapHistory[] obtain();
        public HL724EthnicityMapHistory[] obtain(int first, int max);
        public HL724EthnicityMapHistory[] obtain(int first, int max, String orderBy);
        public HL724EthnicityMapHistory[] obtain(Criteria criteria);
        public HL724EthnicityMapHistory[] obtain(Criteria criteria, int first, int max);
        public HL724EthnicityMapHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724EthnicityMapHistory obtain(HL724EthnicityMapHistory.Key key);
        public HL724EthnicityMapHistory obtainFromKeyString(String keyString);
        public HL724EthnicityMapHistory obtainFromKeyValue(Long keyValue);
    }
}
