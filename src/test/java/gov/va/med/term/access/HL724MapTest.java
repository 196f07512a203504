/*
 * Checks the three HL7 map types (ethnicity, marital status and race) through their cached
 * factories, the registry's database factories and the static Readonly finders. setUp fills each
 * map table with the same four rows and the same four history entries. As a result every assertion
 * holds for all three, and only the linked column name differs per table. The finders by hl7value
 * and by name must also reach rows that are inactive or expired, while obtain with no arguments
 * returns only Alpha and Delta.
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

import gov.va.med.term.access.readonly.ReadonlyHL724EthnicityMap;
import gov.va.med.term.access.readonly.ReadonlyHL724MaritalStatusMap;
import gov.va.med.term.access.readonly.ReadonlyHL724RaceMap;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class HL724MapTest
{
    /**
     * Alpha carries an active entry over PAST to FUTURE, and Delta likewise. Bravo is flagged
     * inactive, and Charlie's entry ended on 2001-01-01.
     */
    private static final List ACTIVE = Arrays.asList("Alpha", "Delta");

    /**
     * In each map table Alpha (A) and Delta (D) are active now; Bravo (B) is flagged inactive and
     * Charlie (C) has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        insert("STD_Ethnicity", "id,name", 10L, "Hispanic or Latino");
        // Each pair is a map table and the column that links it to a row. Every row links to id
        // 10, the one ethnicity row inserted above.
        String[][] tables = { { "STD_HL724EthnicityMap", "ethnicity_id" },
            { "STD_HL724MaritalStaMap", "maritalstatus_id" }, { "STD_HL724RaceMap", "race_id" } };
        String[] names = { "Alpha", "Bravo", "Charlie", "Delta" };
        for (int t = 0; t < tables.length; t++)
        {
            for (int i = 0; i < names.length; i++)
            {
                insert(tables[t][0], "id,hl7value,name,description," + tables[t][1],
                    (long)i + 1, names[i].substring(0, 1), names[i], names[i] + " map", 10L);
            }
            String historyTable = tables[t][0] + "History";
            history(historyTable, 101, 1, true, PAST, FUTURE);
            history(historyTable, 102, 2, false, PAST, FUTURE);
            history(historyTable, 103, 3, true, PAST, "2001-01-01");
            history(historyTable, 104, 4, true, PAST, FUTURE);
        }
    }

    /**
     * getName is reached by reflection so one helper serves all three map types. Any exception
     * from the lookup or the call propagates to the test.
     */
    static List names(Object[] maps) throws Exception
    {
        List names = new ArrayList();
        for (int i = 0; i < maps.length; i++)
        {
            names.add(maps[i].getClass().getMethod("getName").invoke(maps[i]));
        }
        return names;
    }

    static Object db(Class readonlyFactory)
    {
        // The result is left untyped; each caller casts it to the matching map factory.
        return ImplementorRegistry.instance().implementorFor(readonlyFactory);
    }

    @Test
    public void obtainReturnsTheMapsActiveNowOnCacheAndDb() throws Exception
    {
        assertEquals(ACTIVE, names(HL724EthnicityMap.factory.obtain()));
        assertEquals(ACTIVE, names(((HL724EthnicityMap.Factory)db(ReadonlyHL724EthnicityMap.Factory.class)).obtain()));
        assertEquals(ACTIVE, names(HL724MaritalStatusMap.factory.obtain()));
        assertEquals(ACTIVE, names(((HL724MaritalStatusMap.Factory)db(ReadonlyHL724MaritalStatusMap.Factory.class)).obtain()));
        assertEquals(ACTIVE, names(HL724RaceMap.factory.obtain()));
        assertEquals(ACTIVE, names(((HL724RaceMap.Factory)db(ReadonlyHL724RaceMap.Factory.class)).obtain()));
    }

    @Test
    public void hl7valueAndNameFindersOnCacheAndDb()
    {
        HL724EthnicityMap.Factory[] ethnicity = { HL724EthnicityMap.factory, (HL724EthnicityMap.Factory)db(ReadonlyHL724EthnicityMap.Factory.class) };
        HL724MaritalStatusMap.Factory[] marital = { HL724MaritalStatusMap.factory, (HL724MaritalStatusMap.Factory)db(ReadonlyHL724MaritalStatusMap.Factory.class) };
        HL724RaceMap.Factory[] race = { HL724RaceMap.factory, (HL724RaceMap.Factory)db(ReadonlyHL724RaceMap.Factory.class) };
        // Index 0 is the cached factory and index 1 the database factory for each map type.
        for (int i = 0; i < 2; i++)
        {
            // Bravo is flagged inactive, yet the hl7value finder still returns it.
            assertEquals("Bravo", ethnicity[i].obtainByHl7value("B").getName());
            assertEquals("D", ethnicity[i].obtainByName("Delta").getHl7value());
            // An unknown hl7value or name yields null.
            assertNull(ethnicity[i].obtainByHl7value("Z"));
            assertNull(ethnicity[i].obtainByName("Zulu"));
            assertEquals("Bravo", marital[i].obtainByHl7value("B").getName());
            assertEquals("D", marital[i].obtainByName("Delta").getHl7value());
            assertNull(marital[i].obtainByHl7value("Z"));
            assertNull(marital[i].obtainByName("Zulu"));
            assertEquals("Bravo", race[i].obtainByHl7value("B").getName());
            assertEquals("D", race[i].obtainByName("Delta").getHl7value());
            assertNull(race[i].obtainByHl7value("Z"));
            assertNull(race[i].obtainByName("Zulu"));
        }
    }

    @Test
    public void staticFinders() throws Exception
    {
        assertEquals("Alpha", ReadonlyHL724EthnicityMap.obtainByHl7value("A").getName());
        // Charlie has expired, but the name finder still returns it along with its hl7value.
        assertEquals("C", ReadonlyHL724EthnicityMap.obtainByName("Charlie").getHl7value());
        assertNull(ReadonlyHL724EthnicityMap.obtainByName("Zulu"));
        assertEquals(ACTIVE, names(ReadonlyHL724EthnicityMap.obtain()));
    }

    @Test
    public void ethnicityHistoryAndOwner()
    {
        HL724EthnicityMap expired = HL724EthnicityMap.factory.obtainFromKeyValue(3L);
        // The ethnicity map links to ethnicity 10 through the ethnicity_id column.
        assertEquals("Hispanic or Latino", expired.getEthnicity().getName());
        assertEquals(1, expired.getHistory().length);
        // Entry 103 covers 2000-12-31 but not its own end date of 2001-01-01.
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        assertEquals("Charlie", HL724EthnicityMapHistory.factory.obtainFromKeyValue(103L).getOwner().getName());
        // The marital status and race maps were seeded with the same history ids, so their row 3
        // also has entry 103.
        assertEquals(Long.valueOf(103), HL724MaritalStatusMap.factory.obtainFromKeyValue(3L).getHistory()[0].getId());
        assertEquals(Long.valueOf(103), HL724RaceMap.factory.obtainFromKeyValue(3L).getHistory()[0].getId());
    }
}
