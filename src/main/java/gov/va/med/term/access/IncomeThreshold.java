/*
 * Declares read-only access to one year's income thresholds and copay amounts, with no setters.
 * Reads go through a Factory that ImplementorRegistry supplies once, when the interface is first
 * initialized. If the registered object is not a Factory, the cast fails inside that
 * initialization and surfaces as ExceptionInInitializerError. Callers either count and page
 * through rows, optionally filtered by a Criteria and sorted by an orderBy string, or fetch one
 * row by Key, key string or Long key value.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * The income thresholds and copay amounts of one year, active over the date ranges of its
 * history entries.
 */
public interface IncomeThreshold
{
    /**
     * The implementor registered for IncomeThreshold.Factory.
     */
    public static final IncomeThreshold.Factory factory = (IncomeThreshold.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeThreshold.Factory.class);

    public IncomeThreshold.Key getKey();
    public Long getId();
    /**
     * The year is a boxed Integer, so it may be null rather than zero, and unboxing a null into an
     * int throws NullPointerException.
     */
    public Integer getIncome_threshold_year();
    /**
     * The amounts from here on are BigDecimal, so compare them with compareTo: equals also weighs
     * scale, which makes 2.0 and 2.00 unequal under equals while compareTo returns 0.
     */
    public BigDecimal getExempt_amount();
    public BigDecimal getMedical_expense_deductible();
    public BigDecimal getChild_income_exclusion();
    public BigDecimal getDependent();
    public BigDecimal getAdd_dependent_threshold();
    public BigDecimal getProperty_threshold();
    public BigDecimal getPension_threshold();
    public BigDecimal getPension_1_dependent();
    public BigDecimal getAdd_dependent_pension();
    public BigDecimal getNinety_day_hospital_copay();
    public BigDecimal getAdd_90_day_hospital_copay();
    public BigDecimal getOutpatient_basic_care_copay();
    public BigDecimal getOutpatient_specialty_copay();
    /**
     * The effective date is a java.sql.Date, whose toString prints the form yyyy-mm-dd.
     */
    public Date getThreshold_effective_date();
    public BigDecimal getAid_and_attendance_threshold();
    public BigDecimal getOutpatient_preventive_copay();
    public BigDecimal getMedication_copay();
    public BigDecimal getMedication_copay_annual_cap();
    public BigDecimal getLtc_inpatient_copay();
    public BigDecimal getLtc_outpatient_copay();
    public BigDecimal getLtc_domiciliary_copay();
    public BigDecimal getInpatient_per_diem();
    public String getDescription();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeThreshold[] obtain();
        public IncomeThreshold[] obtain(int first, int max);
        public IncomeThreshold[] obtain(int first, int max, String orderBy);
        public IncomeThreshold[] obtain(Criteria criteria);
        public IncomeThreshold[] obtain(Criteria criteria, int first, int max);
        public IncomeThreshold[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeThreshold obtain(IncomeThreshold.Key key);
        public IncomeThreshold obtainFromKeyString(String keyString);
        public IncomeThreshold obtainFromKeyValue(Long keyValue);
    }
}
