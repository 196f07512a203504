/*
 * Declares a report eligibility factor, identified by Long id and code and carrying a name and
 * description. Its factory finds factors by key, key string, id value, code or name, or as counted
 * and paged arrays narrowed by Criteria. The factory field is the only route to an implementation,
 * and ImplementorRegistry fixes it when the interface is initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A report eligibility factor, active over the date ranges of its ReportEligibilityFactorHistory
 * entries.
 */
public interface ReportEligibilityFactor
   extends Comparable
{
    /**
     * The implementor registered for ReportEligibilityFactor.Factory.
     */
    public static final ReportEligibilityFactor.Factory factory = (ReportEligibilityFactor.Factory)ImplementorRegistry.instance()
        .implementorFor(ReportEligibilityFactor.Factory.class);

    public ReportEligibilityFactor.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * Under an in-memory Criteria.ValidTime, the wrapped criteria is tested against these entries,
     * not the factor, so it can name only attributes the entries have, such as active or owner.
     */
    public ReportEligibilityFactorHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ReportEligibilityFactor[] obtain();
        public ReportEligibilityFactor[] obtain(int first, int max);
        public ReportEligibilityFactor[] obtain(int first, int max, String orderBy);
        public ReportEligibilityFactor[] obtain(Criteria criteria);
        public ReportEligibilityFactor[] obtain(Criteria criteria, int first, int max);
        public ReportEligibilityFactor[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ReportEligibilityFactor obtain(ReportEligibilityFactor.Key key);
        public ReportEligibilityFactor obtainFromKeyString(String keyString);
        public ReportEligibilityFactor obtainFromKeyValue(Long keyValue);
        public ReportEligibilityFactor obtainByCode(String code);
        public ReportEligibilityFactor obtainByName(String name);
    }
}
