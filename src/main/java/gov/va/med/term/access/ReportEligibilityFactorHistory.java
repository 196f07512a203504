/*
 * Declares a history entry of a ReportEligibilityFactor, and the factory that finds entries by
 * key, key string or Long id, or as counted and paged arrays narrowed by Criteria. The entry
 * reaches its factor through a Long key or as the object itself.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ReportEligibilityFactor, with the active flag that holds over it.
 */
public interface ReportEligibilityFactorHistory
{
    /**
     * The implementor registered for ReportEligibilityFactorHistory.Factory.
     */
    public static final ReportEligibilityFactorHistory.Factory factory = (ReportEligibilityFactorHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ReportEligibilityFactorHistory.Factory.class);

    public ReportEligibilityFactorHistory.Key getKey();
    public Long getId();
    public Long getOwnerKey();
    /**
     * Returns the linked factor as an object. ObjectMatcher never reaches this getter for the
     * attribute name owner, because it tries getOwnerKey first.
     */
    public ReportEligibilityFactor getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * An in-memory Criteria.ValidTime needs both this date and the effective date to be present,
     * so an entry with either one null never counts as valid.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ReportEligibilityFactorHistory[] obtain();
        public ReportEligibilityFactorHistory[] obtain(int first, int max);
        public ReportEligibilityFactorHistory[] obtain(int first, int max, String orderBy);
        public ReportEligibilityFactorHistory[] obtain(Criteria criteria);
        public ReportEligibilityFactorHistory[] obtain(Criteria criteria, int first, int max);
        public ReportEligibilityFactorHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ReportEligibilityFactorHistory obtain(ReportEligibilityFactorHistory.Key key);
        public ReportEligibilityFactorHistory obtainFromKeyString(String keyString);
        public ReportEligibilityFactorHistory obtainFromKeyValue(Long keyValue);
    }
}
