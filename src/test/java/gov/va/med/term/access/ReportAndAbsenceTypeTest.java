/*
 * Checks the code-and-name lookup types and their history tables against one fixture that setUp
 * writes identically into every table, so each assertion must hold for all of them. Factories are
 * gathered as plain Objects: the bound static factory and the implementor the ImplementorRegistry
 * returns for each Readonly factory interface. call looks methods up by name and argument types,
 * so one loop can drive types that share no interface. values maps a getter over the returned
 * rows, so tests can compare lists of names or ids.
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

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.ReadonlyPersonMergeStatus;
import gov.va.med.term.access.readonly.ReadonlyPersonMergeStatusHistory;
import gov.va.med.term.access.readonly.ReadonlyRPTStatusComponent;
import gov.va.med.term.access.readonly.ReadonlyRPTStatusComponentHistory;
import gov.va.med.term.access.readonly.ReadonlyReportEligibilityFactor;
import gov.va.med.term.access.readonly.ReadonlyReportEligibilityFactorHistory;
import gov.va.med.term.access.readonly.ReadonlyReportEnrollmentProcessStatus;
import gov.va.med.term.access.readonly.ReadonlyReportEnrollmentProcessStatusHistory;
import gov.va.med.term.access.readonly.ReadonlyUserAbsenceType;
import gov.va.med.term.access.readonly.ReadonlyUserAbsenceTypeHistory;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * Report, person merge status and user absence types share one shape, so each job is checked
 * over all of them at once, through reflection where their interfaces differ only by name.
 */
public class ReportAndAbsenceTypeTest
{
    /**
     * Each name also has a matching table with History appended, which setUp fills too;
     * STD_RPTStandardReports gets the same rows but is only checked by
     * obtainReturnsTheRowsActiveNow, since codeNameFactories leaves it out.
     */
    private static final String[] TABLES = { "STD_RPTStatusComponent", "STD_ReportEligFactor",
        "STD_ReportEnrollPrStat", "STD_PersonMergeStatus", "STD_UserAbsenceType", "STD_RPTStandardReports" };

    /**
     * In every table row 1 (Alpha) is active now, 2 (Bravo) is flagged inactive and 3 (Charlie)
     * has expired; owner 1 also has an older inactive entry 104.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        String[] names = { "Alpha", "Bravo", "Charlie" };
        // Every table gets the same ids, so a key value such as 1 or a code such as B means the
        // same row in all of them.
        for (int t = 0; t < TABLES.length; t++)
        {
            for (int i = 0; i < names.length; i++)
            {
                // The code is the name's first letter, so Alpha, Bravo and Charlie get A, B and C;
                // the cast makes each id a Long.
                insert(TABLES[t], "id,code,name,description", (long)i + 1, names[i].substring(0, 1), names[i], "");
            }
            history(TABLES[t] + "History", 101, 1, true, PAST, FUTURE);
            history(TABLES[t] + "History", 102, 2, false, PAST, FUTURE);
            // Row 3 is flagged active but its expiry is already behind today, so only the date
            // range excludes it.
            history(TABLES[t] + "History", 103, 3, true, PAST, "2001-01-01");
            // Entry 104 ends on the day 101 begins, so the two ranges abut without overlapping.
            history(TABLES[t] + "History", 104, 1, false, "1990-01-01", PAST);
        }
    }

    /**
     * Returns whatever object the registry binds to the given Readonly factory interface; it is
     * typed Object because the tests reach it only through reflection or a cast.
     */
    static Object db(Class readonlyFactory)
    {
        return ImplementorRegistry.instance().implementorFor(readonlyFactory);
    }

    /** The factories of the types with code and name finders, as bound and then on the db. */
    static Object[] codeNameFactories()
    {
        // The first five entries are the static factories and the last five the registry's
        // implementors, in matching order, so each finder is exercised twice per type.
        return new Object[] { RPTStatusComponent.factory, ReportEligibilityFactor.factory,
            ReportEnrollmentProcessStatus.factory, PersonMergeStatus.factory, UserAbsenceType.factory,
            db(ReadonlyRPTStatusComponent.Factory.class), db(ReadonlyReportEligibilityFactor.Factory.class),
            db(ReadonlyReportEnrollmentProcessStatus.Factory.class), db(ReadonlyPersonMergeStatus.Factory.class),
            db(ReadonlyUserAbsenceType.Factory.class) };
    }

    static Object call(Object target, String method, Object... args) throws Exception
    {
        // Parameter types are inferred from the argument classes. An Integer maps to int because
        // the paging methods take primitive ints, and any Criteria is widened to Criteria so an
        // instance of a subclass still matches. Every other argument needs an exact class match.
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++)
        {
            types[i] = args[i] instanceof Integer ? int.class : args[i] instanceof Criteria ? Criteria.class : args[i].getClass();
        }
        // getMethod finds only public methods, and any exception thrown by the invoked method
        // arrives wrapped in InvocationTargetException.
        return target.getClass().getMethod(method, types).invoke(target, args);
    }

    static List values(Object[] rows, String getter) throws Exception
    {
        List values = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            // Each getter is called with no arguments, and the list keeps the rows' order.
            values.add(call(rows[i], getter));
        }
        return values;
    }

    @Test
    public void obtainReturnsTheRowsActiveNow() throws Exception
    {
        // The array is copied into a list so that the standard reports factory, which has obtain
        // but no code or name finders, can be appended.
        List factories = new ArrayList(Arrays.asList(codeNameFactories()));
        factories.add(RPTStandardReports.factory);
        for (int i = 0; i < factories.size(); i++)
        {
            // Only Alpha may pass, since Bravo is flagged inactive and Charlie has expired, so
            // obtain must check both the flag and the date range. The factory's toString names the
            // failing type in the message.
            assertEquals(factories.get(i).toString(), Arrays.asList("Alpha"), values((Object[])call(factories.get(i), "obtain"), "getName"));
        }
    }

    @Test
    public void codeAndNameFindersFindTheirRowOrNull() throws Exception
    {
        Object[] factories = codeNameFactories();
        for (int i = 0; i < factories.length; i++)
        {
            // Finders match inactive and expired rows as well, because Bravo and Charlie are not
            // active now yet are still found.
            assertEquals("Bravo", call(call(factories[i], "obtainByCode", "B"), "getName"));
            assertEquals("C", call(call(factories[i], "obtainByName", "Charlie"), "getCode"));
            // An unknown code or name yields null rather than an exception.
            assertNull(call(factories[i], "obtainByCode", "Z"));
            assertNull(call(factories[i], "obtainByName", "Nobody"));
        }
    }

    @Test
    public void historiesOfAnOwner() throws Exception
    {
        // Each history factory is cast to its Readonly interface to reach obtain(owner), and the
        // owner is row 1 looked up by key value.
        Object[][] histories = {
            ((ReadonlyRPTStatusComponentHistory.Factory)RPTStatusComponentHistory.factory).obtain(RPTStatusComponent.factory.obtainFromKeyValue(1L)),
            ((ReadonlyReportEligibilityFactorHistory.Factory)ReportEligibilityFactorHistory.factory).obtain(ReportEligibilityFactor.factory.obtainFromKeyValue(1L)),
            ((ReadonlyReportEnrollmentProcessStatusHistory.Factory)ReportEnrollmentProcessStatusHistory.factory).obtain(ReportEnrollmentProcessStatus.factory.obtainFromKeyValue(1L)),
            ((ReadonlyPersonMergeStatusHistory.Factory)PersonMergeStatusHistory.factory).obtain(PersonMergeStatus.factory.obtainFromKeyValue(1L)),
            ((ReadonlyUserAbsenceTypeHistory.Factory)UserAbsenceTypeHistory.factory).obtain(UserAbsenceType.factory.obtainFromKeyValue(1L)) };
        for (int i = 0; i < histories.length; i++)
        {
            // Owner 1 has entries 104 and 101, and the expected list fixes 104, the older range,
            // first.
            assertEquals(Arrays.asList(104L, 101L), values(histories[i], "getId"));
        }
    }

    @Test
    public void historyBoundsAreHalfOpen()
    {
        // Charlie has a single history row, so its activity rests only on that row's bounds.
        UserAbsenceType expired = UserAbsenceType.factory.obtainByName("Charlie");
        assertEquals(1, expired.getHistory().length);
        // The day before expiry counts as active and the expiry day itself does not, so the
        // expiration date is exclusive.
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        // Without a date, isActive judges today, which lies past the expiry.
        assertFalse(expired.isActive());
    }

    @Test
    public void staticFindersAndPagingToTheEnd() throws Exception
    {
        // The static obtain on each Readonly type returns only the active row, one per table.
        assertEquals(1, ReadonlyRPTStatusComponent.obtain().length);
        assertEquals(1, ReadonlyReportEligibilityFactor.obtain().length);
        assertEquals(1, ReadonlyReportEnrollmentProcessStatus.obtain().length);
        assertEquals(1, ReadonlyPersonMergeStatus.obtain().length);
        assertEquals(1, ReadonlyUserAbsenceType.obtain().length);
        // History tables report all four rows, active or not.
        assertEquals(4, ReadonlyRPTStatusComponentHistory.obtain().length);
        assertEquals(4, ReadonlyReportEligibilityFactorHistory.obtain().length);
        assertEquals(4, ReadonlyReportEnrollmentProcessStatusHistory.obtain().length);
        assertEquals(4, ReadonlyPersonMergeStatusHistory.obtain().length);
        Object[] caches = { RPTStatusComponentHistory.factory, ReportEligibilityFactor.factory, ReportEligibilityFactorHistory.factory,
            ReportEnrollmentProcessStatus.factory, ReportEnrollmentProcessStatusHistory.factory, UserAbsenceType.factory };
        for (int i = 0; i < caches.length; i++)
        {
            // count comes back boxed and is unboxed for the comparison.
            int count = ((Integer)call(caches[i], "count", Criteria.ANY)).intValue();
            // Paging from offset 1 with Integer.MAX_VALUE as the limit must skip exactly one row
            // and return the rest, even though offset plus limit exceeds the int range; a count of
            // 4 gives 3 rows.
            assertEquals(count - 1, ((Object[])call(caches[i], "obtain", Criteria.ANY, 1, Integer.MAX_VALUE)).length);
        }
    }
}
