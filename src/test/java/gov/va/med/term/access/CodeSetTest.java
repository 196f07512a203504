/*
 * Checks that the code set lookups see every inserted row, whether by list, by count or by name,
 * with no filtering on history.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.va.med.term.access.readonly.ReadonlyCodeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class CodeSetTest
{
    /**
     * Code sets have no history, so every row counts.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        String columns = "id,code,name,tableName,integrationAgreements";
        // integrationAgreements is stored as "1" here and "0" below; the test expects "1" to read
        // back as Boolean.TRUE.
        insert("STD_CodeSet", columns, 1L, "ZIP", "Zip Codes", "STD_ZipCode", "1");
        insert("STD_CodeSet", columns, 2L, "EMAIL", "Email Domains", "STD_Email_Domain", "0");
    }

    @Test
    public void obtainReturnsEveryRowAndObtainByNameFindsOne()
    {
        ReadonlyCodeSet[] all = ReadonlyCodeSet.obtain();
        List names = new ArrayList();
        for (int i = 0; i < all.length; i++)
        {
            names.add(all[i].getName());
        }
        // The expected order puts id 2 before id 1, so the result is not in insert order or id
        // order.
        assertEquals(Arrays.asList("Email Domains", "Zip Codes"), names);
        assertEquals(2, CodeSet.factory.count());
        CodeSet zip = ReadonlyCodeSet.obtainByName("Zip Codes");
        assertEquals("STD_ZipCode", zip.getTableName());
        assertEquals(Boolean.TRUE, zip.getIntegrationAgreements());
        // An unknown name gives null rather than an exception.
        assertNull(CodeSet.factory.obtainByName("Race Codes"));
    }
}
