/*
 * Declares a preliminary decision type and a Factory that counts, lists, pages and finds types by
 * key, code or name. isActive() answers without a date and isActive(Date) for a given day, while
 * getHistory() returns the rows whose getOwner() points back here. The interface extends the raw
 * Comparable, so compareTo accepts any Object and the ordering is the implementation's. The
 * factory constant is resolved from ImplementorRegistry on first initialization.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A preliminary decision type of an IVM case, active over the date ranges of its IVMCasePreliminaryDecisionTypeHistory entries.
 */
public interface IVMCasePreliminaryDecisionType
   extends Comparable
{
    /**
     * The implementor registered for IVMCasePreliminaryDecisionType.Factory.
     */
    public static final IVMCasePreliminaryDecisionType.Factory factory = (IVMCasePreliminaryDecisionType.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMCasePreliminaryDecisionType.Factory.class);

    public IVMCasePreliminaryDecisionType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, the same type as the history rows' effective and expiration dates.
     */
    public boolean isActive(Date when);
    public IVMCasePreliminaryDecisionTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IVMCasePreliminaryDecisionType[] obtain();
        public IVMCasePreliminaryDecisionType[] obtain(int first, int max);
        public IVMCasePreliminaryDecisionType[] obtain(int first, int max, String orderBy);
        public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria);
        public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int first, int max);
        public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int first, int max, String orderBy);
        /**
         * obtain(Key) takes the opaque Key from getKey(), while obtainFromKeyString and
         * obtainFromKeyValue take a String or a Long.
         */
        public IVMCasePreliminaryDecisionType obtain(IVMCasePreliminaryDecisionType.Key key);
        public IVMCasePreliminaryDecisionType obtainFromKeyString(String keyString);
        public IVMCasePreliminaryDecisionType obtainFromKeyValue(Long keyValue);
        /**
         * Code and name lookups each return a single type, not an array.
         */
        public IVMCasePreliminaryDecisionType obtainByCode(String code);
        public IVMCasePreliminaryDecisionType obtainByName(String name);
    }
}
