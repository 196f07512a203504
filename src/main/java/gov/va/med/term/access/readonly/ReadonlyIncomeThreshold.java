/*
 * Holds one record of dated amounts as plain data: an id mirrored into a Long-backed Key, an
 * Integer year, an effective date, a description and twenty-one BigDecimal amounts, each read and
 * written through a matching getter and setter. No method computes with the amounts or checks them
 * against each other. Every setter stores its argument unchanged, including null, zero or negative
 * values. The only coupling between fields is setId, which replaces key_ each time so that getKey
 * matches getId. The nested Key identifies a record by id alone and caches its decimal text at
 * construction.
 */
package gov.va.med.term.access.readonly;

import gov.va.med.term.access.IncomeThreshold;

import java.math.BigDecimal;
import java.sql.Date;

/**
 * This class represents a readonly concrete IncomeThreshold implementor.
 *
 */
public class ReadonlyIncomeThreshold
   implements IncomeThreshold
{
	// Instance members
    private ReadonlyIncomeThreshold.Key key_;

    /**
     * Change this only through setId so that key_ follows. Assigning id_ directly leaves getKey
     * returning the old key.
     */
    protected Long id_;
    /**
     * Nullable Integer. Nothing here relates it to threshold_effective_date_, so the two can
     * disagree.
     */
    protected Integer income_threshold_year_;
    /**
     * BigDecimal is immutable, so a stored amount changes only through its setter. Callers
     * comparing amounts should note that BigDecimal.equals treats 100.0 and 100.00 as different,
     * while compareTo treats them as equal.
     */
    protected BigDecimal exempt_amount_;
    protected BigDecimal medical_expense_deductible_;
    protected BigDecimal child_income_exclusion_;
    protected BigDecimal dependent_;
    protected BigDecimal add_dependent_threshold_;
    protected BigDecimal property_threshold_;
    protected BigDecimal pension_threshold_;
    protected BigDecimal pension_1_dependent_;
    protected BigDecimal add_dependent_pension_;
    protected BigDecimal ninety_day_hospital_copay_;
    protected BigDecimal add_90_day_hospital_copay_;
    protected BigDecimal outpatient_basic_care_copay_;
    protected BigDecimal outpatient_specialty_copay_;
    /**
     * A mutable java.sql.Date kept by reference. The setter stores the caller's object and the
     * getter hands out that same object, so changing it on either side changes this record.
     */
    protected Date threshold_effective_date_;
    protected BigDecimal aid_and_attendance_threshold_;
    protected BigDecimal outpatient_preventive_copay_;
    protected BigDecimal medication_copay_;
    protected BigDecimal medication_copay_annual_cap_;
    protected BigDecimal ltc_inpatient_copay_;
    protected BigDecimal ltc_outpatient_copay_;
    protected BigDecimal ltc_domiciliary_copay_;
    protected BigDecimal inpatient_per_diem_;
    /**
     * Free text, stored with no length or null check.
     */
    protected String description_;

    /**
     * Gets the key for this object.
     *
     * @return IncomeThreshold.Key
    **/
    public IncomeThreshold.Key getKey()
    {
            // Null until setId first succeeds.
            return key_;
    }

    /**
     * Gets the id for this object.
     *
     * @return Long.
    **/
    public Long getId()
    {
            return id_;
    }

    /**
     * Sets the id for this object.
     *
     * @param value Long 
    **/
    public void setId(Long value)
    {
        id_ = value;
        // Key(Long) throws NullPointerException for null after id_ is already assigned, leaving
        // key_ at its old value.
        key_ = new ReadonlyIncomeThreshold.Key(value);
    }

    /**
     * Gets the income_threshold_year for this object.
     *
     * @return Integer.
    **/
    public Integer getIncome_threshold_year()
    {
            // May be null, so a caller unboxing it to int gets NullPointerException.
            return income_threshold_year_;
    }

    /**
     * Sets the income_threshold_year for this object.
     *
     * @param value Integer 
    **/
    public void setIncome_threshold_year(Integer value)
    {
        income_threshold_year_ = value;
    }

    /**
     * Gets the exempt_amount for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getExempt_amount()
    {
            return exempt_amount_;
    }

    /**
     * Sets the exempt_amount for this object.
     *
     * @param value BigDecimal 
    **/
    public void setExempt_amount(BigDecimal value)
    {
        // Stored as given, with no scale, sign or null check, and no other amount is recalculated.
        exempt_amount_ = value;
    }

    /**
     * Gets the medical_expense_deductible for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getMedical_expense_deductible()
    {
            return medical_expense_deductible_;
    }

    /**
     * Sets the medical_expense_deductible for this object.
     *
     * @param value BigDecimal 
    **/
    public void setMedical_expense_deductible(BigDecimal value)
    {
        medical_expense_deductible_ = value;
    }

    /**
     * Gets the child_income_exclusion for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getChild_income_exclusion()
    {
            return child_income_exclusion_;
    }

    /**
     * Sets the child_income_exclusion for this object.
     *
     * @param value BigDecimal 
    **/
    public void setChild_income_exclusion(BigDecimal value)
    {
        child_income_exclusion_ = value;
    }

    /**
     * Gets the dependent for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getDependent()
    {
            return dependent_;
    }

    /**
     * Sets the dependent for this object.
     *
     * @param value BigDecimal 
    **/
    public void setDependent(BigDecimal value)
    {
        dependent_ = value;
    }

    /**
     * Gets the add_dependent_threshold for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getAdd_dependent_threshold()
    {
            return add_dependent_threshold_;
    }

    /**
     * Sets the add_dependent_threshold for this object.
     *
     * @param value BigDecimal 
    **/
    public void setAdd_dependent_threshold(BigDecimal value)
    {
        add_dependent_threshold_ = value;
    }

    /**
     * Gets the property_threshold for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getProperty_threshold()
    {
            return property_threshold_;
    }

    /**
     * Sets the property_threshold for this object.
     *
     * @param value BigDecimal 
    **/
    public void setProperty_threshold(BigDecimal value)
    {
        property_threshold_ = value;
    }

    /**
     * Gets the pension_threshold for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getPension_threshold()
    {
            return pension_threshold_;
    }

    /**
     * Sets the pension_threshold for this object.
     *
     * @param value BigDecimal 
    **/
    public void setPension_threshold(BigDecimal value)
    {
        pension_threshold_ = value;
    }

    /**
     * Gets the pension_1_dependent for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getPension_1_dependent()
    {
            return pension_1_dependent_;
    }

    /**
     * Sets the pension_1_dependent for this object.
     *
     * @param value BigDecimal 
    **/
    public void setPension_1_dependent(BigDecimal value)
    {
        // Set independently of pension_threshold_ and add_dependent_pension_; the class keeps no
        // relation between these amounts.
        pension_1_dependent_ = value;
    }

    /**
     * Gets the add_dependent_pension for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getAdd_dependent_pension()
    {
            return add_dependent_pension_;
    }

    /**
     * Sets the add_dependent_pension for this object.
     *
     * @param value BigDecimal 
    **/
    public void setAdd_dependent_pension(BigDecimal value)
    {
        add_dependent_pension_ = value;
    }

    /**
     * Gets the ninety_day_hospital_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getNinety_day_hospital_copay()
    {
            return ninety_day_hospital_copay_;
    }

    /**
     * Sets the ninety_day_hospital_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setNinety_day_hospital_copay(BigDecimal value)
    {
        ninety_day_hospital_copay_ = value;
    }

    /**
     * Gets the add_90_day_hospital_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getAdd_90_day_hospital_copay()
    {
            return add_90_day_hospital_copay_;
    }

    /**
     * Sets the add_90_day_hospital_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setAdd_90_day_hospital_copay(BigDecimal value)
    {
        add_90_day_hospital_copay_ = value;
    }

    /**
     * Gets the outpatient_basic_care_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getOutpatient_basic_care_copay()
    {
            return outpatient_basic_care_copay_;
    }

    /**
     * Sets the outpatient_basic_care_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setOutpatient_basic_care_copay(BigDecimal value)
    {
        outpatient_basic_care_copay_ = value;
    }

    /**
     * Gets the outpatient_specialty_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getOutpatient_specialty_copay()
    {
            return outpatient_specialty_copay_;
    }

    /**
     * Sets the outpatient_specialty_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setOutpatient_specialty_copay(BigDecimal value)
    {
        outpatient_specialty_copay_ = value;
    }

    /**
     * Gets the threshold_effective_date for this object.
     *
     * @return Date.
    **/
    public Date getThreshold_effective_date()
    {
            // Returns the stored object itself, so callers share it with this record.
            return threshold_effective_date_;
    }

    /**
     * Sets the threshold_effective_date for this object.
     *
     * @param value Date 
    **/
    public void setThreshold_effective_date(Date value)
    {
        // Stores the caller's Date object itself, as described for threshold_effective_date_.
        threshold_effective_date_ = value;
    }

    /**
     * Gets the aid_and_attendance_threshold for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getAid_and_attendance_threshold()
    {
            return aid_and_attendance_threshold_;
    }

    /**
     * Sets the aid_and_attendance_threshold for this object.
     *
     * @param value BigDecimal 
    **/
    public void setAid_and_attendance_threshold(BigDecimal value)
    {
        aid_and_attendance_threshold_ = value;
    }

    /**
     * Gets the outpatient_preventive_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getOutpatient_preventive_copay()
    {
            return outpatient_preventive_copay_;
    }

    /**
     * Sets the outpatient_preventive_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setOutpatient_preventive_copay(BigDecimal value)
    {
        outpatient_preventive_copay_ = value;
    }

    /**
     * Gets the medication_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getMedication_copay()
    {
            return medication_copay_;
    }

    /**
     * Sets the medication_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setMedication_copay(BigDecimal value)
    {
        medication_copay_ = value;
    }

    /**
     * Gets the medication_copay_annual_cap for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getMedication_copay_annual_cap()
    {
            return medication_copay_annual_cap_;
    }

    /**
     * Sets the medication_copay_annual_cap for this object.
     *
     * @param value BigDecimal 
    **/
    public void setMedication_copay_annual_cap(BigDecimal value)
    {
        // Nothing compares this cap with medication_copay_, so a cap below the copay is stored as
        // given.
        medication_copay_annual_cap_ = value;
    }

    /**
     * Gets the ltc_inpatient_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getLtc_inpatient_copay()
    {
            return ltc_inpatient_copay_;
    }

    /**
     * Sets the ltc_inpatient_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setLtc_inpatient_copay(BigDecimal value)
    {
        ltc_inpatient_copay_ = value;
    }

    /**
     * Gets the ltc_outpatient_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getLtc_outpatient_copay()
    {
            return ltc_outpatient_copay_;
    }

    /**
     * Sets the ltc_outpatient_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setLtc_outpatient_copay(BigDecimal value)
    {
        ltc_outpatient_copay_ = value;
    }

    /**
     * Gets the ltc_domiciliary_copay for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getLtc_domiciliary_copay()
    {
            return ltc_domiciliary_copay_;
    }

    /**
     * Sets the ltc_domiciliary_copay for this object.
     *
     * @param value BigDecimal 
    **/
    public void setLtc_domiciliary_copay(BigDecimal value)
    {
        ltc_domiciliary_copay_ = value;
    }

    /**
     * Gets the inpatient_per_diem for this object.
     *
     * @return BigDecimal.
    **/
    public BigDecimal getInpatient_per_diem()
    {
            return inpatient_per_diem_;
    }

    /**
     * Sets the inpatient_per_diem for this object.
     *
     * @param value BigDecimal 
    **/
    public void setInpatient_per_diem(BigDecimal value)
    {
        inpatient_per_diem_ = value;
    }

    /**
     * Gets the description for this object.
     *
     * @return String.
    **/
    public String getDescription()
    {
            return description_;
    }

    /**
     * Sets the description for this object.
     *
     * @param value String 
    **/
    public void setDescription(String value)
    {
        description_ = value;
    }


    // Factory interface
    public interface Factory
       extends IncomeThreshold.Factory
    {
    }


    /**
     * Identifies a record by its non-null Long id. equals requires the exact same Key class, so a
     * key of another entity, or of a subclass, holding the same number is never equal. hashCode
     * follows the Long, so equal keys land in the same hash bucket.
     */
    public static class Key
       implements IncomeThreshold.Key, Comparable
    {
        private final Long value_;
        /**
         * Decimal text of value_, built once in the constructor so toString need not format it
         * again. For example, Key(42L) holds "42".
         */
        private final String sValue_;


        /**
         * Construct a Key for class IncomeThreshold with
         * the specified value.
         *
        **/
        public Key(Long value)
        {
            // Null is rejected before either field is set, so every constructed key has both
            // value_ and its text.
            if (value == null)
            {
                throw new NullPointerException();
            }
            value_ = value;
            sValue_ = String.valueOf(value);
        }

        /**
         * Returns the hashCode for the Key.
         *
         * @return hashCode for the Key
        **/
        public int hashCode()
        {
            // Long.hashCode folds the high 32 bits into the low 32; for 42 the result is 42.
            return value_.hashCode();
        }

        /**
         * Compares two keys for equality.
         *
         * @return true if equal, false if not
        **/
        public boolean equals( Object other )
        {
            // Example: Key(42L) equals Key.valueOf("42"), but not a key of another class that also
            // holds 42.
            return other != null
                && other.getClass() == this.getClass()
                && ((ReadonlyIncomeThreshold.Key)other).value_.equals(value_);
         }

         /**
         * Returns the value of the Key as a <code>Long</code>.
         *
         * @return the value of the Key as a <code>Long</code>.
         **/
        public Long value()
        {
            // Key has no setter, so this is the same Long held since construction.
            return value_;
        }

        /**
         * Returns an instance of ReadonlyIncomeThreshold.Key corresponding to the specified keyString.
         *
         * @param keyString The keyString.
        **/
        public static ReadonlyIncomeThreshold.Key valueOf(String keyString)
        {
              // Anything but a decimal long, including null, throws NumberFormatException.
              return new ReadonlyIncomeThreshold.Key(Long.valueOf(keyString));
        }

        public int compareTo(Object obj)
        {
            // Numeric order, not text order: 5 sorts before 12, although "12" precedes "5" as
            // text. An argument of another class throws ClassCastException.
            return value_.compareTo(((ReadonlyIncomeThreshold.Key)obj).value_);
        }

        public String toString()
        {
            // Returns the cached text, so repeated calls give the same String instance.
            return sValue_;
        }

    }
}
