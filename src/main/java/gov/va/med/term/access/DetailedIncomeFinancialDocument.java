/*
 * Gives read access to detailed income financial documents, each of which refers to a
 * DetailedIncomeType and an IncomeVerificationEvidenceFinancialDocumentType. Each reference comes
 * in two forms: a Long key and the referenced object. The static factory comes from
 * ImplementorRegistry when the interface is first initialized; it counts, lists and pages records
 * and finds one by key form. getHistory returns the DetailedIncomeFinancialDocumentHistory entries
 * for the record.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A detailed income financial document, active over the date ranges of its
 * DetailedIncomeFinancialDocumentHistory entries.
 */
public interface DetailedIncomeFinancialDocument
   extends Comparable
{
    /**
     * The implementor registered for DetailedIncomeFinancialDocument.Factory.
     */
    public static final DetailedIncomeFinancialDocument.Factory factory = (DetailedIncomeFinancialDocument.Factory)ImplementorRegistry.instance()
        .implementorFor(DetailedIncomeFinancialDocument.Factory.class);

    public DetailedIncomeFinancialDocument.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long has the parameter type of DetailedIncomeType.factory.obtainFromKeyValue, which is
     * the only lookup that factory declares.
     */
    public Long getDetailedIncomeTypeKey();
    public DetailedIncomeType getDetailedIncomeType();
    public Long getFinancialDocumTypeKey();
    public IncomeVerificationEvidenceFinancialDocumentType getFinancialDocumType();
    public boolean isActive();
    /**
     * Takes a java.sql.Date; a java.util.Date has to be converted before it is passed, for example
     * with new java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    /**
     * Returns an array of entries, each of whose getOwner is typed as
     * DetailedIncomeFinancialDocument.
     */
    public DetailedIncomeFinancialDocumentHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public DetailedIncomeFinancialDocument[] obtain();
        public DetailedIncomeFinancialDocument[] obtain(int first, int max);
        public DetailedIncomeFinancialDocument[] obtain(int first, int max, String orderBy);
        public DetailedIncomeFinancialDocument[] obtain(Criteria criteria);
        public DetailedIncomeFinancialDocument[] obtain(Criteria criteria, int first, int max);
        public DetailedIncomeFinancialDocument[] obtain(Criteria criteria, int first, int max, String orderBy);
        public DetailedIncomeFinancialDocument obtain(DetailedIncomeFinancialDocument.Key key);
        public DetailedIncomeFinancialDocument obtainFromKeyString(String keyString);
        public DetailedIncomeFinancialDocument obtainFromKeyValue(Long keyValue);
    }
}
