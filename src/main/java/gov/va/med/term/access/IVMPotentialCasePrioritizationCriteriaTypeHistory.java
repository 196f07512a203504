/*
 * Declares one history row of an IVMPotentialCasePrioritizationCriteriaType and a Factory that
 * counts, lists, pages and loads such rows. Its owner has no history getter and a Factory with
 * just one lookup, so this history Factory is the only place shown where criteria-type data can be
 * searched by Criteria or paged. The factory constant is fetched from ImplementorRegistry and cast
 * to Factory when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an IVMPotentialCasePrioritizationCriteriaType, with the active flag that holds over it.
 */
public interface IVMPotentialCasePrioritizationCriteriaTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IVMPotentialCasePrioritizationCriteriaTypeHistory.Factory.
     */
    public static final IVMPotentialCasePrioritizationCriteriaTypeHistory.Factory factory = (IVMPotentialCasePrioritizationCriteriaTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMPotentialCasePrioritizationCriteriaTypeHistory.Factory.class);

    public IVMPotentialCasePrioritizationCriteriaTypeHistory.Key getKey();
    public Long getId();
    /**
     * This Long is what the owner Factory's only method, obtainFromKeyValue(Long), accepts.
     */
    public Long getOwnerKey();
    /**
     * Returns the owner object directly, which the owner interface itself gives no other way to
     * list.
     */
    public IVMPotentialCasePrioritizationCriteriaType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key declares no methods and only passes from getKey() to Factory.obtain(Key).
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
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain();
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(int first, int max);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(int first, int max, String orderBy);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory obtain(IVMPotentialCasePrioritizationCriteriaTypeHistory.Key key);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory obtainFromKeyString(String keyString);
        public IVMPotentialCasePrioritizationCriteriaTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
