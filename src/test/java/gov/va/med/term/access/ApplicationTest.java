/*
 * Checks the application lookups against the rows written in setUp. It covers which applications
 * count as active now, and that Application.factory, the db factory bound in the registry and the
 * static Readonly helpers all agree. It also checks that an application's links and history rows
 * resolve.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.FUTURE;
import static gov.va.med.term.access.TestDatabase.PAST;
import static gov.va.med.term.access.TestDatabase.history;
import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;

import gov.va.med.term.access.readonly.ReadonlyApplication;
import gov.va.med.term.access.readonly.ReadonlyApplicationHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ApplicationTest
{
    private static final String HISTORY = "STD_ApplicationHistory";

    /**
     * Applications 1 and 4 are active now; 2 is flagged inactive and 3 has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        insert("STD_Institution", "id,name", 10L, "Main Hospital");
        insert("STD_AssigningAuthority", "id,name", 20L, "National Authority");
        insert("STD_IdentifierType", "id,name", 30L, "Social Security Number");
        for (long id = 1; id <= 4; id++)
        {
            insert("STD_Application", "id,stationnumber_id,assigningauthority_id,identifiertype_id,domainname",
                id, 10L, 20L, 30L, "app" + id + ".va.gov");
        }
        history(HISTORY, 101, 1, true, PAST, FUTURE);
        history(HISTORY, 102, 2, false, PAST, FUTURE);
        history(HISTORY, 103, 3, true, PAST, "2001-01-01");
        history(HISTORY, 104, 4, true, PAST, FUTURE);
        // A second, older row for 4, flagged false and ending at PAST. Row 104 keeps 4 active, and
        // this row still counts among 4's history entries below.
        history(HISTORY, 105, 4, false, "1990-01-01", PAST);
    }

    /**
     * Keeps array order, so the asserts below also check the order of the results.
     */
    static List names(Application[] applications)
    {
        List names = new ArrayList();
        for (int i = 0; i < applications.length; i++)
        {
            names.add(applications[i].getName());
        }
        return names;
    }

    @Test
    public void obtainReturnsTheApplicationsActiveNowOnCacheAndDb()
    {
        // The same lookup the registry makes for ReadonlyApplication.Factory, cast to the
        // Application.Factory interface, so all three routes below must give the same list.
        Application.Factory db = (Application.Factory)ImplementorRegistry.instance()
            .implementorFor(ReadonlyApplication.Factory.class);
        // The expected names are the ids as strings, in ascending order, with 2 and 3 left out.
        List active = Arrays.asList("1", "4");
        assertEquals(active, names(Application.factory.obtain()));
        assertEquals(active, names(db.obtain()));
        assertEquals(active, names(ReadonlyApplication.obtain()));
    }

    @Test
    public void linksReturnTheirRows()
    {
        Application application = Application.factory.obtainFromKeyValue(4L);
        assertEquals("Main Hospital", application.getStationnumber().getName());
        assertEquals("National Authority", application.getAssigningauthority().getName());
        assertEquals("Social Security Number", application.getIdentifiertype().getName());
        // The cast reaches the owner-specific obtain. Application 4 gets both of its rows, 104 and
        // 105, including the inactive one.
        ApplicationHistory[] entries = ((ReadonlyApplicationHistory.Factory)ApplicationHistory.factory).obtain(application);
        assertEquals(2, entries.length);
        assertEquals("app4.va.gov", entries[0].getOwner().getDomainname());
        // Five is every history row across the four applications, so this obtain does not filter
        // by activity.
        assertEquals(5, ReadonlyApplicationHistory.obtain().length);
    }
}
