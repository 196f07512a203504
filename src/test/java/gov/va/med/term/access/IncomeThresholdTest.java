/*
 * Checks that income thresholds round-trip every column, including the 21 amount columns, and that
 * the factory honours an order column. setUp writes one row per year from 2019 to 2021, each with
 * its own history entry. The tests read those rows back through IncomeThreshold.factory, using
 * reflection to reach each amount's getter by column name.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.FUTURE;
import static gov.va.med.term.access.TestDatabase.PAST;
import static gov.va.med.term.access.TestDatabase.history;
import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;

import gov.va.med.term.access.criteria.Criteria;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class IncomeThresholdTest
{
    private static final String[] AMOUNTS = { "exempt_amount", "medical_expense_deductible", "child_income_exclusion",
        "dependent", "add_dependent_threshold", "property_threshold", "pension_threshold", "pension_1_dependent",
        "add_dependent_pension", "ninety_day_hospital_copay", "add_90_day_hospital_copay", "outpatient_basic_care_copay",
        "outpatient_specialty_copay", "aid_and_attendance_threshold", "outpatient_preventive_copay", "medication_copay",
        "medication_copay_annual_cap", "ltc_inpatient_copay", "ltc_outpatient_copay", "ltc_domiciliary_copay",
        "inpatient_per_diem" };

    /**
     * Thresholds of 2019 and 2020 are active now; 2021 is flagged inactive. Amount i of year y is
     * y.(i+10), so every column holds its own value.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        // The column list and the value list are built in the same order, so the i-th amount lands
        // in AMOUNTS[i].
        StringBuffer columns = new StringBuffer("id,income_threshold_year,threshold_effective_date,description");
        for (int i = 0; i < AMOUNTS.length; i++)
        {
            columns.append(',').append(AMOUNTS[i]);
        }
        for (int year = 2019; year <= 2021; year++)
        {
            // Row id and income year are both the year, and the effective date is January 1 of
            // that year.
            List values = new ArrayList(Arrays.asList(new Long(year), new Integer(year), Date.valueOf(year + "-01-01"), "Year " + year));
            for (int i = 0; i < AMOUNTS.length; i++)
            {
                values.add(amount(year, i));
            }
            insert("STD_IncomeThreshold", columns.toString(), values.toArray());
            // The history entry id and its owner id are both the year. Only 2021 is flagged
            // inactive.
            history("STD_IncomeThresholdHistory", year, year, year < 2021, PAST, FUTURE);
        }
    }

    static BigDecimal amount(int year, int i)
    {
        // Example: year 2019 with i = 0 gives 2019.10, and i = 11 gives 2019.21. Adding 10 keeps
        // two digits after the point, so every value has scale 2 and every column differs.
        return new BigDecimal(year + "." + (i + 10));
    }

    static Object get(IncomeThreshold threshold, String column) throws Exception
    {
        // Column "exempt_amount" becomes getter getExempt_amount: only the first letter is
        // upper-cased and the underscores stay.
        return IncomeThreshold.class.getMethod("get" + Character.toUpperCase(column.charAt(0)) + column.substring(1))
            .invoke(threshold);
    }

    @Test
    public void obtainReadsTheActiveThresholdsBackExactly() throws Exception
    {
        IncomeThreshold[] thresholds = IncomeThreshold.factory.obtain();
        assertEquals(2, thresholds.length);
        for (int t = 0; t < thresholds.length; t++)
        {
            // The active thresholds are expected in year order, 2019 then 2020.
            int year = 2019 + t;
            assertEquals(new Integer(year), thresholds[t].getIncome_threshold_year());
            assertEquals(Date.valueOf(year + "-01-01"), thresholds[t].getThreshold_effective_date());
            assertEquals("Year " + year, thresholds[t].getDescription());
            for (int i = 0; i < AMOUNTS.length; i++)
            {
                // BigDecimal.equals also compares scale, so each amount must come back with two
                // decimals, not merely the same value.
                assertEquals(AMOUNTS[i], amount(year, i), get(thresholds[t], AMOUNTS[i]));
            }
        }
    }

    @Test
    public void obtainOrdersByTheGivenColumn()
    {
        // Criteria.ANY ignores history, so the inactive 2021 row appears too, first under
        // descending order.
        IncomeThreshold[] thresholds = IncomeThreshold.factory.obtain(Criteria.ANY, 0, 10, "income_threshold_year DESC");
        List years = new ArrayList();
        for (int i = 0; i < thresholds.length; i++)
        {
            years.add(thresholds[i].getIncome_threshold_year());
        }
        assertEquals(Arrays.asList(new Integer(2021), new Integer(2020), new Integer(2019)), years);
    }
}
