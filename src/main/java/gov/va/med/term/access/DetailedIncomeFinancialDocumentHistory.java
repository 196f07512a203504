/*
 * Describes one dated entry in a DetailedIncomeFinancialDocument's history, plus a static factory,
 * taken from ImplementorRegistry when the interface is initialized, that counts, lists, pages and
 * looks up entries. Each entry holds an active flag together with an effective date and an
 * expiration date. It leads back to its document as an object through getOwner and as a Long
 * through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a DetailedIncomeFinancialDocument, with the active flag that holds over it.
 */
public interface DetailedIncomeFinancialDocumentHistory
   extends Comparable
{
    /**
     * The implementor registered for DetailedIncomeFinancialDocumentHistory.Factory.
     */
    public static final DetailedIncomeFinancialDocumentHistory.Factory factory = (DetailedIncomeFinancialDocumentHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(DetailedIncomeFinancialDocumentHistory.Factory.class);

    public DetailedIncomeFinancialDocumentHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long has the parameter type of
     * DetailedIncomeFinancialDocument.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public DetailedIncomeFinancialDocument getOwner();
    /**
     * Returns a primitive boolean, so it can never be null.
     */
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * java.sql.Date, like the effective date, is the type
     * DetailedIncomeFinancialDocument.isActive(Date) accepts, so either date can be passed to it
     * directly.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public DetailedIncomeFinancialDocumentHistory[] obtain();
        public DetailedIncomeFinancialDocumentHistory[] obtain(int first, int max);
        public DetailedIncomeFinancialDocumentHistory[] obtain(int first, int max, String orderBy);
        public DetailedIncomeFinancialDocumentHistory[] obtain(Criteria criteria);
        public DetailedIncomeFinancialDocumentHistory[] obtain(Criteria criteria, int first, int max);
        public DetailedIncomeFinancialDocumentHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public DetailedIncomeFinancialDocumentHistory obtain(DetailedIncomeFinancialDocumentHistory.Key key);
        public DetailedIncomeFinancialDocumentHistory obtainFromKeyString(String keyString);
        public DetailedIncomeFinancialDocumentHistory obtainFromKeyValue(Long keyValue);
    }
}
