/*
 * Declares an IVM billing transaction type and a Factory that counts, lists, pages and finds types
 * by key, code or name. Activity is asked without a date through isActive() or for a given day
 * through isActive(Date). getHistory() returns rows whose getOwner() leads back here. The factory
 * constant is fetched from ImplementorRegistry and cast to Factory when the interface is first
 * initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An IVM billing transaction type, active over the date ranges of its IVMBillingTransactionTypeHistory entries.
 */
public interface IVMBillingTransactionType
   extends Comparable
{
    /**
     * The implementor registered for IVMBillingTransactionType.Factory.
     */
    public static final IVMBillingTransactionType.Factory factory = (IVMBillingTransactionType.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMBillingTransactionType.Factory.class);

    public IVMBillingTransactionType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * The Date parameter is java.sql.Date, matching the history rows' date getters.
     */
    public boolean isActive(Date when);
    public IVMBillingTransactionTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IVMBillingTransactionType[] obtain();
        public IVMBillingTransactionType[] obtain(int first, int max);
        public IVMBillingTransactionType[] obtain(int first, int max, String orderBy);
        public IVMBillingTransactionType[] obtain(Criteria criteria);
        public IVMBillingTransactionType[] obtain(Criteria criteria, int first, int max);
        public IVMBillingTransactionType[] obtain(Criteria criteria, int first, int max, String orderBy);
        /**
         * obtain(Key) takes the opaque Key from getKey(); the other two single lookups take a key
         * string or a Long.
         */
        public IVMBillingTransactionType obtain(IVMBillingTransactionType.Key key);
        public IVMBillingTransactionType obtainFromKeyString(String keyString);
        public IVMBillingTransactionType obtainFromKeyValue(Long keyValue);
        /**
         * The code and name lookups each return one type, not an array.
         */
        public IVMBillingTransactionType obtainByCode(String code);
        public IVMBillingTransactionType obtainByName(String name);
    }
}
