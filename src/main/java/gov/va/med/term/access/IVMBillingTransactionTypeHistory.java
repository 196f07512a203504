/*
 * Declares one history row of an IVMBillingTransactionType and the Factory that counts, lists,
 * pages and loads such rows. A row links back to its owner both by Long key and by object, and
 * carries its own active flag and effective and expiration dates. The factory constant is filled
 * from ImplementorRegistry when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an IVMBillingTransactionType, with the active flag that holds over it.
 */
public interface IVMBillingTransactionTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IVMBillingTransactionTypeHistory.Factory.
     */
    public static final IVMBillingTransactionTypeHistory.Factory factory = (IVMBillingTransactionTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMBillingTransactionTypeHistory.Factory.class);

    public IVMBillingTransactionTypeHistory.Key getKey();
    public Long getId();
    /**
     * The Long here is the type the owner Factory's obtainFromKeyValue(Long) accepts.
     */
    public Long getOwnerKey();
    public IVMBillingTransactionType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key declares no methods and is passed only between getKey() and Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IVMBillingTransactionTypeHistory[] obtain();
        public IVMBillingTransactionTypeHistory[] obtain(int first, int max);
        /**
         * orderBy is a plain String, and its syntax is left to the implementing Factory.
         */
        public IVMBillingTransactionTypeHistory[] obtain(int first, int max, String orderBy);
        public IVMBillingTransactionTypeHistory[] obtain(Criteria criteria);
        public IVMBillingTransactionTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IVMBillingTransactionTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IVMBillingTransactionTypeHistory obtain(IVMBillingTransactionTypeHistory.Key key);
        public IVMBillingTransactionTypeHistory obtainFromKeyString(String keyString);
        public IVMBillingTransactionTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
