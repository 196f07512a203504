/*
 * Declares a read-only income verification evidence financial document type with a code, a name
 * and a description, which can be asked whether it is active now or on a given date and which
 * returns its history entries. Its Factory is taken from ImplementorRegistry once, when the
 * interface initializes. It counts rows, pages them with an optional Criteria and an orderBy
 * string, and fetches one row by key, key string, Long key value, code or name. Because the type
 * extends the raw Comparable, compareTo accepts any Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An income verification evidence financial document type, with a code, a name and a description.
 * It is active over the date ranges of its IncomeVerificationEvidenceFinancialDocumentTypeHistory entries.
 */
public interface IncomeVerificationEvidenceFinancialDocumentType
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceFinancialDocumentType.Factory.
     */
    public static final IncomeVerificationEvidenceFinancialDocumentType.Factory factory = (IncomeVerificationEvidenceFinancialDocumentType.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceFinancialDocumentType.Factory.class);

    public IncomeVerificationEvidenceFinancialDocumentType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * The dated check takes a java.sql.Date, so a java.util.Date needs wrapping first, as in new
     * java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    public IncomeVerificationEvidenceFinancialDocumentTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain();
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain(int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceFinancialDocumentType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceFinancialDocumentType obtain(IncomeVerificationEvidenceFinancialDocumentType.Key key);
        public IncomeVerificationEvidenceFinancialDocumentType obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceFinancialDocumentType obtainFromKeyValue(Long keyValue);
        /**
         * The lookups by code and by name each return a single instance, not an array.
         */
        public IncomeVerificationEvidenceFinancialDocumentType obtainByCode(String code);
        public IncomeVerificationEvidenceFinancialDocumentType obtainByName(String name);
    }
}
