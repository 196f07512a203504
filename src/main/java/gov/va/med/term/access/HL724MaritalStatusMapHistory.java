/*
 * Declares one history row of an HL724MaritalStatusMap and a Factory to count, list, page and load
 * such rows. Unlike most history interfaces here, it does not extend Comparable, so code holding
 * only this type cannot rely on a natural order. The factory constant is taken from
 * ImplementorRegistry and cast to Factory when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an HL724MaritalStatusMap, with the active flag that holds over it.
 */
public interface HL724MaritalStatusMapHistory
{
    /**
     * The implementor registered for HL724MaritalStatusMapHistory.Factory.
     */
    public static final HL724MaritalStatusMapHistory.Factory factory = (HL724MaritalStatusMapHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724MaritalStatusMapHistory.Factory.class);

    public HL724MaritalStatusMapHistory.Key getKey();
    public Long getId();
    /**
     * Returns the owner's key as a Long, which the owner Factory's obtainFromKeyValue(Long)
     * accepts; getOwner() returns the owner object directly.
     */
    public Long getOwnerKey();
    public HL724MaritalStatusMap getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key has no methods: it comes from getKey() and goes back into Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public HL724MaritalStatusMapHistory[] obtain();
        public HL724MaritalStatusMapHistory[] obtain(int first, int max);
        public HL724MaritalStatusMapHistory[] obtain(int first, int max, String orderBy);
        public HL724MaritalStatusMapHistory[] obtain(Criteria criteria);
        public HL724MaritalStatusMapHistory[] obtain(Criteria criteria, int first, int max);
        public HL724MaritalStatusMapHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724MaritalStatusMapHistory obtain(HL724MaritalStatusMapHistory.Key key);
        public HL724MaritalStatusMapHistory obtainFromKeyString(String keyString);
        public HL724MaritalStatusMapHistory obtainFromKeyValue(Long keyValue);
    }
}
