/*
 * Declares one read-only history entry of a financial document type, holding an active flag with
 * an effective date and an expiration date. It reaches its owner both through a Long key and as
 * the owner object itself. Its Factory is read once from ImplementorRegistry as the interface
 * initializes. It counts, pages and filters entries by Criteria, and fetches single entries by
 * key, key string or Long key value. Since the type extends the raw Comparable, compareTo is typed
 * on Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a IncomeVerificationEvidenceFinancialDocumentType, with the active flag that holds over it.
 */
public interface IncomeVerificationEvidenceFinancialDocumentTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory.
     */
    public static final IncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory factory = (IncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceFinancialDocumentTypeHistory.Factory.class);

    public IncomeVerificationEvidenceFinancialDocumentTypeHistory.Key getKey();
    public Long getId();
    /**
     * The owner key is a boxed Long, which may be null, and it matches the parameter of the owner
     * factory's obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public IncomeVerificationEvidenceFinancialDocumentType getOwner();
    public boolean isActive();
    /**
     * These dates are java.sql.Date values, so the inherited before and after methods compare them
     * with any java.util.Date.
     */
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain();
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory obtain(IncomeVerificationEvidenceFinancialDocumentTypeHistory.Key key);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceFinancialDocumentTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
