/*
 * Checks the zip code, zip place, facility and classification types against a small fixture in
 * which some rows are active now, some are flagged inactive and some have expired. The tests cover
 * the active-only obtain, the key finders through both the static factory and the registry's
 * implementor, navigation from a place to its zip codes and facility and from a code back to its
 * places, and history lookups. Every test relies on setUp having reset and refilled the database
 * first.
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

import gov.va.med.term.access.readonly.ReadonlyZipClassificationHistory;
import gov.va.med.term.access.readonly.ReadonlyZipCode;
import gov.va.med.term.access.readonly.ReadonlyZipPlace;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceFacility;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ZipPlaceTest
{
    /**
     * The join table that links zip places to zip codes; it has no history of its own.
     */
    private static final String LINK = "STD_ZipPlaceZipCode";

    /**
     * Zip codes 1 and 2 are active now, 3 has expired. Zip place 11 (facility 31, codes 1-3) is
     * active now, 12 (facility 32, code 1) was active until 2010. Facility 31 is active, 32 is
     * flagged inactive. Classification 41 has two history rows, 42 one.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        insert("STD_ZipPlaceFacility", "id,code,name", 31L, "F1", "North facility");
        insert("STD_ZipPlaceFacility", "id,code,name", 32L, "F2", "South facility");
        history("STD_ZipPlaceFacilityHistory", 311, 31, true, PAST, FUTURE);
        history("STD_ZipPlaceFacilityHistory", 321, 32, false, PAST, FUTURE);
        for (long id = 1; id <= 3; id++)
        {
            // The codes are 10001 to 10003, built by appending the id to the text 1000.
            insert("STD_ZipCode", "id,zipCode", id, "1000" + id);
            // History ids are 100 plus the owner id, and only code 3 gets an expiry that is
            // already past.
            history("STD_ZipCodeHistory", 100 + id, id, true, PAST, id == 3 ? "2001-01-01" : FUTURE);
        }
        insert("STD_ZipPlace", "id,zipPlaceKey,name,zipPlaceFacility_id", 11L, "P11", "Newtown", 31L);
        insert("STD_ZipPlace", "id,zipPlaceKey,name,zipPlaceFacility_id", 12L, "P12", "Oldtown", 32L);
        history("STD_ZipPlaceHistory", 111, 11, true, PAST, FUTURE);
        // Place 12 has two abutting rows, active and then inactive, so whether it counts as active
        // depends on the date asked.
        history("STD_ZipPlaceHistory", 121, 12, true, PAST, "2010-01-01");
        history("STD_ZipPlaceHistory", 122, 12, false, "2010-01-01", FUTURE);
        // Place 11 links all three codes, including the expired code 3, and place 12 shares code 1
        // with it.
        insert(LINK, "zipPlace_id,zipCode_id", 11L, 1L);
        insert(LINK, "zipPlace_id,zipCode_id", 11L, 2L);
        insert(LINK, "zipPlace_id,zipCode_id", 11L, 3L);
        insert(LINK, "zipPlace_id,zipCode_id", 12L, 1L);
        insert("STD_ZipClassification", "id,name", 41L, "Standard");
        insert("STD_ZipClassification", "id,name", 42L, "Military");
        history("STD_ZipClassificationHistory", 411, 41, true, PAST, "2010-01-01");
        history("STD_ZipClassificationHistory", 412, 41, false, "2010-01-01", FUTURE);
        history("STD_ZipClassificationHistory", 421, 42, true, PAST, FUTURE);
    }

    static List names(Object[] rows)
    {
        List names = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            // Reads the name from whichever of the three row types it meets; any other row falls
            // through to the facility cast and throws ClassCastException. A ZipCode's name is its
            // code text, as the assertions expect.
            names.add(rows[i] instanceof ZipCode ? ((ZipCode)rows[i]).getName()
                : rows[i] instanceof ZipPlace ? ((ZipPlace)rows[i]).getName()
                : ((ZipPlaceFacility)rows[i]).getName());
        }
        return names;
    }

    static Object db(Class readonlyFactory)
    {
        return ImplementorRegistry.instance().implementorFor(readonlyFactory);
    }

    @Test
    public void obtainReturnsTheRowsActiveNow()
    {
        // Code 3 is absent because it has expired, Oldtown because its active row has ended, and
        // South facility because it is flagged inactive.
        assertEquals(Arrays.asList("10001", "10002"), names(ZipCode.factory.obtain()));
        assertEquals(Arrays.asList("Newtown"), names(ZipPlace.factory.obtain()));
        assertEquals(Arrays.asList("North facility"), names(ZipPlaceFacility.factory.obtain()));
        // The cast assumes the registry's implementor is a ZipPlaceFacility.Factory.
        assertEquals(Arrays.asList("North facility"),
            names(((ZipPlaceFacility.Factory)db(ReadonlyZipPlaceFacility.Factory.class)).obtain()));
    }

    @Test
    public void findersFindTheirRowOrNull()
    {
        assertEquals(Long.valueOf(2), ZipCode.factory.obtainByZipCode("10002").getId());
        // An unknown zip code yields null.
        assertNull(ZipCode.factory.obtainByZipCode("99999"));
        assertEquals(Long.valueOf(2),
            ((ZipCode.Factory)db(ReadonlyZipCode.Factory.class)).obtainByZipCode("10002").getId());
        // Finders ignore activity: P12 is found even though Oldtown is no longer active.
        assertEquals("Oldtown", ZipPlace.factory.obtainByZipPlaceKey("P12").getName());
        assertNull(ZipPlace.factory.obtainByZipPlaceKey("P99"));
        assertNull(((ZipPlace.Factory)db(ReadonlyZipPlace.Factory.class)).obtainByZipPlaceKey("P99"));
        assertEquals("Newtown", ReadonlyZipPlace.obtainByZipPlaceKey("P11").getName());
        assertEquals(1, ReadonlyZipPlace.obtain().length);
        assertEquals("South facility", ZipPlaceFacility.factory.obtainByCode("F2").getName());
        assertNull(ZipPlaceFacility.factory.obtainByCode("F9"));
    }

    @Test
    public void zipPlacesReachTheirZipCodesAndFacility()
    {
        ZipPlace place = ZipPlace.factory.obtainFromKeyValue(11L);
        assertEquals(Arrays.asList("10001", "10002"), names(place.getZipCodes()));
        // With false and today's date, the place returns the codes that are not active then, which
        // leaves only the expired 10003.
        assertEquals(Arrays.asList("10003"), names(place.getZipCodes(false, new Date(System.currentTimeMillis()))));
        // From the code side, code 1 lists both places, Oldtown included, so this reverse lookup
        // does not filter by activity.
        assertEquals(Arrays.asList("Newtown", "Oldtown"),
            names(((ReadonlyZipCode.Factory)ZipCode.factory).obtainZipPlaces(ZipCode.factory.obtainFromKeyValue(1L))));
        // The facility is reached through the place's zipPlaceFacility_id column.
        assertEquals("F1", place.getZipPlaceFacility().getCode());
    }

    @Test
    public void historiesOfClassificationsAndZipPlaces()
    {
        ZipClassification standard = ZipClassification.factory.obtainFromKeyValue(41L);
        ZipClassificationHistory[] rows =
            ((ReadonlyZipClassificationHistory.Factory)ZipClassificationHistory.factory).obtain(standard);
        assertEquals(2, rows.length);
        // The later row 412 comes second, and its owner resolves back to the classification it
        // belongs to.
        assertEquals(Long.valueOf(412), rows[1].getId());
        assertEquals("Standard", rows[1].getOwner().getName());

        ZipPlace oldtown = ZipPlace.factory.obtainFromKeyValue(12L);
        // getHistory returns both of Oldtown's rows, whatever their flag.
        assertEquals(2, oldtown.getHistory().length);
        assertTrue(oldtown.isActive(Date.valueOf("2009-12-31")));
        // On the day the first row expires, the second row takes over with its inactive flag, so
        // the end bound is exclusive.
        assertFalse(oldtown.isActive(Date.valueOf("2010-01-01")));
    }
}
