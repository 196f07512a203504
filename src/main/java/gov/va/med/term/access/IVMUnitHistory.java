/*
 * Declares one history row of an IVMUnit and a Factory that counts, lists, pages and loads such
 * rows. A row links to its unit by Long key and by object, and carries an active flag and
 * effective and expiration dates. The factory constant is fetched from ImplementorRegistry and
 * cast to Factory when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an IVMUnit, with the active flag that holds over it.
 */
public interface IVMUnitHistory
   extends Comparable
{
    /**
     * The implementor registered for IVMUnitHistory.Factory.
     */
    public static final IVMUnitHistory.Factory factory = (IVMUnitHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMUnitHistory.Factory.class);

    public IVMUnitHistory.Key getKey();
    public Long getId();
    /**
     * Returns a Long, the type IVMUnit.Factory.obtainFromKeyValue(Long) accepts.
     */
    public Long getOwnerKey();
    public IVMUnit getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key has no methods; it moves only from getKey() to Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IVMUnitHistory[] obtain();
        public IVMUnitHistory[] obtain(int first, int max);
        public IVMUnitHistory[] obtain(int first, int max, String orderBy);
        public IVMUnitHistory[] obtain(Criteria criteria);
        public IVMUnitHistory[] obtain(Criteria criteria, int first, int max);
        public IVMUnitHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IVMUnitHistory obtain(IVMUnitHistory.Key key);
        public IVMUnitHistory obtainFromKeyString(String keyString);
        public IVMUnitHistory obtainFromKeyValue(Long keyValue);
    }
}
