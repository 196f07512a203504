/*
 * Checks that the data collection job interface type lookups give the same answers on the cache
 * factory, on the db factory bound in the registry and through the static Readonly helpers. The
 * tests cover obtain, the code and name finders, and the half-open history bounds. The key lookup
 * must reach even an expired type.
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

import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceType;
import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

import org.junit.Before;
import org.junit.Test;

public class DataCollectionJobInterfaceTypeTest
{
    private static final String HISTORY = "STD_DataCollectJobTypeHistory";

    /**
     * Types 1 and 2 are active now; 3 has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        // O'Brien contains a single quote, so every finder must match a name containing one.
        String[] names = { "Batch", "O'Brien", "Online" };
        for (int i = 0; i < names.length; i++)
        {
            // Ids and codes follow position: Batch is 1 and C1, O'Brien is 2 and C2, and Online is
            // 3 and C3. All descriptions are null.
            insert("STD_DataCollectJobType", "id,code,name,description", (long)i + 1, "C" + (i + 1), names[i], null);
        }
        history(HISTORY, 101, 1, true, PAST, FUTURE);
        history(HISTORY, 102, 2, true, PAST, FUTURE);
        history(HISTORY, 103, 3, true, PAST, "2001-01-01");
    }

    /**
     * Fetches the implementation that the registry binds for
     * ReadonlyDataCollectionJobInterfaceType.Factory; the registry caches it, so repeated calls
     * return one shared object.
     */
    static DataCollectionJobInterfaceType.Factory db()
    {
        return (DataCollectionJobInterfaceType.Factory)ImplementorRegistry.instance()
            .implementorFor(ReadonlyDataCollectionJobInterfaceType.Factory.class);
    }

    @Test
    public void obtainReturnsTheTypesActiveNowOnCacheAndDb()
    {
        DataCollectionJobInterfaceType[] active = DataCollectionJobInterfaceType.factory.obtain();
        // Online, the expired type, is left out, and the remaining two come back in id order.
        assertEquals(2, active.length);
        assertEquals("Batch", active[0].getName());
        assertEquals("O'Brien", active[1].getName());
        assertEquals(2, db().obtain().length);
        assertEquals(2, ReadonlyDataCollectionJobInterfaceType.obtain().length);
    }

    @Test
    public void codeAndNameFindersOnCacheAndDb()
    {
        DataCollectionJobInterfaceType.Factory[] factories = { DataCollectionJobInterfaceType.factory, db() };
        for (int i = 0; i < factories.length; i++)
        {
            // The finders also return the expired type, since C3 resolves to Online.
            assertEquals("Online", factories[i].obtainByCode("C3").getName());
            assertEquals("C1", factories[i].obtainByName("Batch").getCode());
            assertEquals("C2", factories[i].obtainByName("O'Brien").getCode());
            // Unknown codes and names give null on both factories.
            assertNull(factories[i].obtainByCode("C9"));
            assertNull(factories[i].obtainByName("Nobody"));
        }
        assertEquals("Batch", ReadonlyDataCollectionJobInterfaceType.obtainByCode("C1").getName());
        assertEquals("C3", ReadonlyDataCollectionJobInterfaceType.obtainByName("Online").getCode());
        assertNull(ReadonlyDataCollectionJobInterfaceType.obtainByCode("C9"));
        assertNull(ReadonlyDataCollectionJobInterfaceType.obtainByName("Nobody"));
    }

    @Test
    public void historyAndIsActive()
    {
        // The key lookup reaches type 3, the expired type that obtain leaves out.
        DataCollectionJobInterfaceType expired = DataCollectionJobInterfaceType.factory.obtainFromKeyValue(3L);
        DataCollectionJobInterfaceTypeHistory[] history = expired.getHistory();
        assertEquals(1, history.length);
        assertEquals("Online", history[0].getOwner().getName());
        // History ends on 2001-01-01, exclusive: the type is active the day before and not on that
        // day.
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        assertFalse(expired.isActive());
        // Three is every history row, whether active or not.
        assertEquals(3, ReadonlyDataCollectionJobInterfaceTypeHistory.obtain().length);
    }
}
