/*
 * Declares a read-only income verification evidence financial document source type with a code, a
 * name and a description, which can be asked whether it is active now or on a given date and which
 * returns its history entries. Its Factory is read once from ImplementorRegistry when the
 * interface initializes. A registered object that is not a Factory makes the cast throw during
 * that initialization, surfacing as ExceptionInInitializerError. The Factory counts rows, pages
 * them with an optional Criteria and orderBy string, and fetches one row by key, key string, Long
 * key value, code or name.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An income verification evidence financial document source type, with a code, a name and a description.
 * It is active over the date ranges of its IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory entries.
 */
public interface IncomeVerificationEvidenceFinancialDocumentSourceType
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceFinancialDocumentSourceType.Factory.
     */
    public static final IncomeVerificationEvidenceFinancialDocumentSourceType.Factory factory = (IncomeVerificationEvidenceFinancialDocumentSourceType.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceFinancialDocumentSourceType.Factory.class);

    public IncomeVerificationEvidenceFinancialDocumentSourceType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * The history comes back as an array, so callers use its length to find out how many entries
     * exist.
     */
    public boolean isActive(Date when);
    public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] getHistory();

    /**
     * Declares no members; the value that getKey returns is typed so it can be handed back to
     * Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain();
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentSourceType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentSourceType obtain(IncomeVerificationEvidenceFinancialDocumentSourceType.Key key);
        public IncomeVerificationEvidenceFinancialDocumentSourceType obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceFinancialDocumentSourceType obtainFromKeyValue(Long keyValue);
        /**
         * The code and name lookups each return one instance rather than an array.
         */
        public IncomeVerificationEvidenceFinancialDocumentSourceType obtainByCode(String code);
        public IncomeVerificationEvidenceFinancialDocumentSourceType obtainByName(String name);
    }
}
