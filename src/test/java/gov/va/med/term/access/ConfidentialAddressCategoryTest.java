/*
 * Checks the confidential address category lookups against four rows and their history. It covers
 * which categories are active now, the code and name finders, and the rule that a history row's
 * end date is the first day the category stops being active.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.FUTURE;
import static gov.va.med.term.access.TestDatabase.PAST;
import static gov.va.med.term.access.TestDatabase.history;
import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gov.va.med.term.access.readonly.ReadonlyConfidentialAddressCategory;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ConfidentialAddressCategoryTest
{
    private static final String HISTORY = "STD_ConfAddressCategoryHistory";

    /**
     * Categories 1 and 10 are active now; 2 is flagged inactive and 3 has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        String columns = "id,code,name,hl7value";
        insert("STD_ConfAddressCategory", columns, 1L, 1, "Eligibility", "ELIG");
        insert("STD_ConfAddressCategory", columns, 2L, 2, "Appointment", "APPT");
        insert("STD_ConfAddressCategory", columns, 3L, 3, "Copayment", "COPAY");
        // Id and code 10 come after 1 to 3, so the order expected below puts Medical after
        // Eligibility.
        insert("STD_ConfAddressCategory", columns, 10L, 10, "Medical", "MED");
        history(HISTORY, 101, 1, true, PAST, FUTURE);
        history(HISTORY, 102, 2, false, PAST, FUTURE);
        history(HISTORY, 103, 3, true, PAST, "2001-01-01");
        history(HISTORY, 110, 10, true, PAST, FUTURE);
    }

    @Test
    public void obtainReturnsTheCategoriesActiveNow()
    {
        ReadonlyConfidentialAddressCategory[] active = ReadonlyConfidentialAddressCategory.obtain();
        List names = new ArrayList();
        for (int i = 0; i < active.length; i++)
        {
            names.add(active[i].getName());
        }
        assertEquals(Arrays.asList("Eligibility", "Medical"), names);
        // The count follows obtain and includes only the two active categories.
        assertEquals(2, ConfidentialAddressCategory.factory.count());
    }

    @Test
    public void obtainByCodeAndByName()
    {
        assertEquals("Medical", ConfidentialAddressCategory.factory.obtainByCode(10).getName());
        assertEquals("APPT", ReadonlyConfidentialAddressCategory.obtainByCode(2).getHl7Value());
        // No category has code 4, so the finder returns null.
        assertNull(ConfidentialAddressCategory.factory.obtainByCode(4));
        // getCode returns an Integer, hence the boxed expected value.
        assertEquals(Integer.valueOf(3), ConfidentialAddressCategory.factory.obtainByName("Copayment").getCode());
        assertNull(ConfidentialAddressCategory.factory.obtainByName("Dental"));
    }

    @Test
    public void historyBoundsAreHalfOpen()
    {
        // obtainByCode still finds 3 even though it has expired, unlike obtain.
        ConfidentialAddressCategory expired = ConfidentialAddressCategory.factory.obtainByCode(3);
        ConfidentialAddressCategoryHistory[] entries = expired.getHistory();
        assertEquals(1, entries.length);
        // The history row links back to the category that owns it.
        assertEquals("Copayment", entries[0].getOwner().getName());
        // Row 103 ends on 2001-01-01: the day before counts as active, and the end day itself does
        // not.
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        // The no-argument form also reports category 3 as inactive.
        assertFalse(expired.isActive());
    }
}
