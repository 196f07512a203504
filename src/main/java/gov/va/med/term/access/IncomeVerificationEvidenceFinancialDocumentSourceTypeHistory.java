/*
 * Declares one read-only history entry of a financial document source type: an active flag bounded
 * by an effective date and an expiration date. The owner is exposed both as a Long key and as the
 * resolved owner object. Its Factory is fetched once from ImplementorRegistry when the interface
 * initializes. It counts, pages and filters entries by Criteria, sorts by an orderBy string, and
 * fetches one entry by key, key string or Long key value. Because the type extends the raw
 * Comparable, compareTo takes an Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a IncomeVerificationEvidenceFinancialDocumentSourceType, with the active flag that holds over it.
 */
public interface IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory.
     */
    public static final IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory factory = (IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory.class);

    public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key getKey();
    public Long getId();
    /**
     * This boxed Long key can be passed to the owner factory's obtainFromKeyValue, though getOwner
     * already returns that owner.
     */
    public Long getOwnerKey();
    public IncomeVerificationEvidenceFinancialDocumentSourceType getOwner();
    public boolean isActive();
    /**
     * The effective and expiration dates are java.sql.Date, a subclass of java.util.Date, so
     * before and after apply to them directly.
     */
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    /**
     * Paging pairs with count: the total it returns tells a caller how many rows there are before
     * choosing the first and max arguments.
     */
    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain();
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtain(IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key key);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
