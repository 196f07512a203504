/*
 * Checks five income verification evidence code/name types. Each has a cached factory, a history
 * factory and a database factory, and all are reached through one reflective call helper. setUp
 * gives every table the same four rows and the same four history entries, so each assertion can
 * run table by table in a loop. The order of TABLES must match the rows returned by factories,
 * because results are labelled by table name.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.FUTURE;
import static gov.va.med.term.access.TestDatabase.PAST;
import static gov.va.med.term.access.TestDatabase.history;
import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionType;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentType;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The five code/name types share one shape, so each test runs over all of them. Their factories
 * have no common interface and are called by method name.
 */
public class IncomeVerificationEvidenceTest
{
    /**
     * Each name also has a history table with "History" appended.
     */
    private static final String[] TABLES = { "STD_DistributionCode", "STD_DistributionType", "STD_ExclusionRsnType",
        "STD_DocumentSourceType", "STD_FinancialDocumType" };

    /**
     * Per table: the factory, the history factory and the db factory as the registry binds them.
     */
    static Object[][] factories()
    {
        // Each row holds the cached factory, the history factory and the Readonly Factory
        // interface, in the same order as TABLES.
        return new Object[][] {
            { IncomeVerificationEvidenceDistributionCode.factory, IncomeVerificationEvidenceDistributionCodeHistory.factory,
                ReadonlyIncomeVerificationEvidenceDistributionCode.Factory.class },
            { IncomeVerificationEvidenceDistributionType.factory, IncomeVerificationEvidenceDistributionTypeHistory.factory,
                ReadonlyIncomeVerificationEvidenceDistributionType.Factory.class },
            { IncomeVerificationEvidenceExclusionReasonType.factory, IncomeVerificationEvidenceExclusionReasonTypeHistory.factory,
                ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory.class },
            { IncomeVerificationEvidenceFinancialDocumentSourceType.factory, IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.factory,
                ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceType.Factory.class },
            { IncomeVerificationEvidenceFinancialDocumentType.factory, IncomeVerificationEvidenceFinancialDocumentTypeHistory.factory,
                ReadonlyIncomeVerificationEvidenceFinancialDocumentType.Factory.class } };
    }

    /**
     * In every table, rows 1 and 2 are active now; 3 is flagged inactive and 4 has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        String[] names = { "Alpha", "Bravo", "Charlie", "Delta" };
        for (int t = 0; t < TABLES.length; t++)
        {
            for (int i = 0; i < names.length; i++)
            {
                // Codes run C1 to C4 and descriptions append " row" to the name.
                insert(TABLES[t], "id,code,name,description", (long)i + 1, "C" + (i + 1), names[i], names[i] + " row");
            }
            String history = TABLES[t] + "History";
            history(history, 101, 1, true, PAST, FUTURE);
            history(history, 102, 2, true, PAST, FUTURE);
            history(history, 103, 3, false, PAST, FUTURE);
            // The entry for row 4 ends on 2001-01-01, so that row has expired.
            history(history, 104, 4, true, PAST, "2001-01-01");
        }
    }

    static Object call(Object target, String name, Object... args)
    {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            // Only the first argument's type is checked, which is enough for the one-argument
            // finders called here. A method with no arguments matches on name and arity alone.
            if (methods[i].getName().equals(name) && types.length == args.length
                && (args.length == 0 || types[0].isInstance(args[0])))
            {
                try
                {
                    return methods[i].invoke(target, args);
                }
                catch (Exception x)
                {
                    // Reflection exceptions are rethrown unchecked, so the tests need no throws
                    // clause.
                    throw new RuntimeException(x);
                }
            }
        }
        throw new IllegalArgumentException(name);
    }

    static List values(Object[] rows, String getter)
    {
        List values = new ArrayList();
        for (int i = 0; i < rows.length; i++)
        {
            values.add(call(rows[i], getter));
        }
        return values;
    }

    static Object db(Object[] row)
    {
        // Element 2 of a factories row is the Readonly Factory interface the registry binds to a
        // database factory.
        return ImplementorRegistry.instance().implementorFor((Class)row[2]);
    }

    @Test
    public void obtainReturnsTheRowsActiveNowAndTheHistoryOfEachOwner()
    {
        Object[][] factories = factories();
        for (int t = 0; t < factories.length; t++)
        {
            Object[] active = (Object[])call(factories[t][0], "obtain");
            assertEquals(TABLES[t], Arrays.asList("Alpha", "Bravo"), values(active, "getName"));
            // The static ReadonlyX finders cast to ReadonlyX[].
            assertEquals(((Class)factories[t][2]).getDeclaringClass(), active.getClass().getComponentType());
            // active[1] is Bravo, row 2, whose only history entry is 102.
            Object[] history = (Object[])call(factories[t][1], "obtain", active[1]);
            assertEquals(TABLES[t], Arrays.asList(new Long(102)), values(history, "getId"));
        }
        // Only the first table's database factory is checked for active rows here.
        assertEquals(Arrays.asList("Alpha", "Bravo"),
            values(((Object[])call(db(factories[0]), "obtain")), "getName"));
    }

    @Test
    public void codeAndNameFindersOnCacheAndDb()
    {
        Object[][] factories = factories();
        for (int t = 0; t < factories.length; t++)
        {
            Object[] pair = { factories[t][0], db(factories[t]) };
            for (int f = 0; f < pair.length; f++)
            {
                // Row 3 is flagged inactive, but the code finder still returns Charlie.
                assertEquals(TABLES[t], "Charlie", call(call(pair[f], "obtainByCode", "C3"), "getName"));
                assertEquals(TABLES[t], "C2", call(call(pair[f], "obtainByName", "Bravo"), "getCode"));
                // An unknown code or name yields null on both factories.
                assertNull(TABLES[t], call(pair[f], "obtainByCode", "C9"));
                assertNull(TABLES[t], call(pair[f], "obtainByName", "Zulu"));
            }
        }
    }

    @Test
    public void pagingToTheEndDoesNotOverflow()
    {
        // Criteria.ANY returns all four rows, and offset 1 leaves three. The count of
        // Integer.MAX_VALUE must not overflow when combined with the offset.
        assertEquals(3, IncomeVerificationEvidenceFinancialDocumentType.factory.obtain(Criteria.ANY, 1, Integer.MAX_VALUE).length);
        assertEquals(3, IncomeVerificationEvidenceFinancialDocumentTypeHistory.factory.obtain(Criteria.ANY, 1, Integer.MAX_VALUE).length);
    }
}
