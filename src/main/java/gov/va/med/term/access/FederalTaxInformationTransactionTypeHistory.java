/*
 * Declares one history row of a FederalTaxInformationTransactionType and the Factory that counts,
 * lists, pages and loads such rows. A row exposes its own id, its owner's Long key and the owner
 * object, an active flag, and effective and expiration dates. The factory constant is fetched from
 * ImplementorRegistry and cast to Factory when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a FederalTaxInformationTransactionType, with the active flag that holds over it.
 */
public interface FederalTaxInformationTransactionTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for FederalTaxInformationTransactionTypeHistory.Factory.
     */
    public static final FederalTaxInformationTransactionTypeHistory.Factory factory = (FederalTaxInformationTransactionTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(FederalTaxInformationTransactionTypeHistory.Factory.class);

    public FederalTaxInformationTransactionTypeHistory.Key getKey();
    public Long getId();
    /**
     * Returns a Long, the type the owner Factory's obtainFromKeyValue(Long) accepts.
     */
    public Long getOwnerKey();
    public FederalTaxInformationTransactionType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key declares no methods, so callers treat it as opaque: they get it from getKey() and hand
     * it to Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FederalTaxInformationTransactionTypeHistory[] obtain();
        public FederalTaxInformationTransactionTypeHistory[] obtain(int first, int max);
        /**
         * orderBy is a plain String, and its format is left to the implementing Factory.
         */
        public FederalTaxInformationTransactionTypeHistory[] obtain(int first, int max, String orderBy);
        public FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria);
        public FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria, int first, int max);
        public FederalTaxInformationTransactionTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FederalTaxInformationTransactionTypeHistory obtain(FederalTaxInformationTransactionTypeHistory.Key key);
        public FederalTaxInformationTransactionTypeHistory obtainFromKeyString(String keyString);
        public FederalTaxInformationTransactionTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
