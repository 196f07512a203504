/*
 * Declares one history row of an IVMCasePreliminaryDecisionType and the Factory that counts,
 * lists, pages and loads such rows. The row gives its owner's Long key and the owner object, its
 * own active flag, and effective and expiration dates. The factory constant comes from
 * ImplementorRegistry, cast to Factory, when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an IVMCasePreliminaryDecisionType, with the active flag that holds over it.
 */
public interface IVMCasePreliminaryDecisionTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IVMCasePreliminaryDecisionTypeHistory.Factory.
     */
    public static final IVMCasePreliminaryDecisionTypeHistory.Factory factory = (IVMCasePreliminaryDecisionTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMCasePreliminaryDecisionTypeHistory.Factory.class);

    public IVMCasePreliminaryDecisionTypeHistory.Key getKey();
    public Long getId();
    /**
     * Returns a Long, the type the owner Factory's obtainFromKeyValue(Long) accepts.
     */
    public Long getOwnerKey();
    public IVMCasePreliminaryDecisionType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key has no methods; it is obtained from getKey() and given back to Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        /**
         * The list overloads add a first/max window and then an orderBy String, each with or
         * without a Criteria filter.
         */
        public IVMCasePreliminaryDecisionTypeHistory[] obtain();
        public IVMCasePreliminaryDecisionTypeHistory[] obtain(int first, int max);
        public IVMCasePreliminaryDecisionTypeHistory[] obtain(int first, int max, String orderBy);
        public IVMCasePreliminaryDecisionTypeHistory[] obtain(Criteria criteria);
        public IVMCasePreliminaryDecisionTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IVMCasePreliminaryDecisionTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IVMCasePreliminaryDecisionTypeHistory obtain(IVMCasePreliminaryDecisionTypeHistory.Key key);
        public IVMCasePreliminaryDecisionTypeHistory obtainFromKeyString(String keyString);
        public IVMCasePreliminaryDecisionTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
