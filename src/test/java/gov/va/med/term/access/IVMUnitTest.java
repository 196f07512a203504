/*
 * Runs the same reflective assertions over eight code/name types and their history types, listed
 * in TYPES. For each type, factory reads the public static factory field and db asks the registry
 * for the database implementor. call then invokes methods by name on either one. The last entry of
 * TYPES has no code column, so the tests that use codes stop one short of the end. The half-open
 * history rule is checked directly on IVMUnit.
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
import gov.va.med.term.access.util.ImplementorRegistry;

import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The IVM, federal tax information and application parameter group types share one shape: code,
 * name and description, active over the entries of their history. Each test runs over all of
 * them, reaching their factories by name as the registry binds them.
 */
public class IVMUnitTest
{
    /**
     * Each code and name type with its table; its history table has the same name with "History".
     */
    private static final String[][] TYPES = {
        { "IVMUnit", "STD_IVMUnit" },
        { "IVMCasePreliminaryDecisionType", "STD_IVMDecisionType" },
        { "IVMBillingTransactionType", "STD_BillingTransType" },
        { "FederalTaxInformationTransactionType", "STD_FTITransType" },
        { "FTIDataCollectionJobActionType", "STD_WkfDataJobAction" },
        { "FTIDataCollectionJobStatusType", "STD_WkfDataJobStatus" },
        { "ESRApplicationParameterCategoryGroupType", "STD_AppParamGrpType" },
        { "IVMPotentialCasePrioritizationCriteriaType", "STD_IVMCasePriorCrit" } };

    /**
     * Of every type, 1 ("C1", "one") and 3 ("C3", "three") are active now and 2 ("C2", "two") is
     * flagged inactive; 1 also has an inactive entry that expired on PAST. The last type, an owner
     * reached only from its history, has only ids and names.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        String[] names = { "one", "two", "three" };
        for (int i = 0; i < TYPES.length; i++)
        {
            for (int id = 1; id <= 3; id++)
            {
                // The last type's table has only id and name columns.
                if (i < TYPES.length - 1)
                {
                    insert(TYPES[i][1], "id,code,name,description", (long)id, "C" + id, names[id - 1], "type " + id);
                }
                else
                {
                    insert(TYPES[i][1], "id,name", (long)id, names[id - 1]);
                }
                // Entries 11, 12 and 13 belong to rows 1, 2 and 3. Only row 2's entry is flagged
                // inactive.
                history(TYPES[i][1] + "History", 10 + id, id, id != 2, PAST, FUTURE);
            }
            // Entry 14 gives row 1 a second, inactive span from 1990-01-01 up to PAST. It ends
            // where entry 11 begins.
            history(TYPES[i][1] + "History", 14, 1, false, "1990-01-01", PAST);
        }
    }

    static Object factory(String type) throws Exception
    {
        // get(null) works because factory is a static field.
        return Class.forName("gov.va.med.term.access." + type).getField("factory").get(null);
    }

    static Object db(String type) throws Exception
    {
        // "$Factory" is the binary name of the nested Factory interface, which Class.forName
        // needs.
        return ImplementorRegistry.instance().implementorFor(Class.forName("gov.va.med.term.access.readonly.Readonly" + type + "$Factory"));
    }

    /**
     * Calls the public method of that name whose parameters take the arguments.
     */
    static Object call(Object target, String name, Object... args) throws Exception
    {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++)
        {
            Class[] types = methods[i].getParameterTypes();
            boolean fits = methods[i].getName().equals(name) && types.length == args.length;
            for (int j = 0; fits && j < types.length; j++)
            {
                // Class.isInstance is always false for a primitive type, so an int parameter is
                // matched by an Integer argument instead. Any other parameter is matched by the
                // argument's runtime type.
                fits = types[j] == int.class ? args[j] instanceof Integer : types[j].isInstance(args[j]);
            }
            if (fits)
            {
                // The first method whose name, arity and argument types fit is invoked. Exceptions
                // it throws arrive wrapped in InvocationTargetException.
                return methods[i].invoke(target, args);
            }
        }
        // No fitting method raises NoSuchMethodException, which fails the calling test.
        throw new NoSuchMethodException(name);
    }

    static List values(Object[] objects, String getter) throws Exception
    {
        List values = new ArrayList();
        for (int i = 0; i < objects.length; i++)
        {
            values.add(call(objects[i], getter));
        }
        return values;
    }

    @Test
    public void obtainReturnsTheRowsActiveNowOnCacheAndDb() throws Exception
    {
        for (int i = 0; i < TYPES.length - 1; i++)
        {
            Object[] factories = { factory(TYPES[i][0]), db(TYPES[i][0]) };
            for (int j = 0; j < factories.length; j++)
            {
                Object[] active = (Object[])call(factories[j], "obtain");
                assertEquals(TYPES[i][0], Arrays.asList("one", "three"), values(active, "getName"));
                // The literal 2 is boxed to Integer, so this passes only if count yields an int.
                assertEquals(2, call(factories[j], "count"));
                // The static ReadonlyX finders cast to ReadonlyX[].
                assertEquals("Readonly" + TYPES[i][0], active.getClass().getComponentType().getSimpleName());
                // Criteria.ANY returns all three rows, and offset 1 skips one. Two remain even
                // though the count is Integer.MAX_VALUE.
                assertEquals(2, ((Object[])call(factories[j], "obtain", Criteria.ANY, 1, Integer.MAX_VALUE)).length);
            }
        }
    }

    @Test
    public void codeAndNameFindersOnCacheAndDb() throws Exception
    {
        for (int i = 0; i < TYPES.length - 1; i++)
        {
            Object[] factories = { factory(TYPES[i][0]), db(TYPES[i][0]) };
            for (int j = 0; j < factories.length; j++)
            {
                // Row 2 is flagged inactive, but the code finder still returns it.
                assertEquals(TYPES[i][0], "two", call(call(factories[j], "obtainByCode", "C2"), "getName"));
                assertEquals(TYPES[i][0], "C3", call(call(factories[j], "obtainByName", "three"), "getCode"));
                assertNull(call(factories[j], "obtainByCode", "C9"));
                assertNull(call(factories[j], "obtainByName", "nine"));
            }
        }
    }

    @Test
    public void historyObtainedByOwnerLinksBackToIt() throws Exception
    {
        for (int i = 0; i < TYPES.length; i++)
        {
            // The 1L argument boxes to Long and reaches obtainFromKeyValue through the isInstance
            // check in call.
            Object owner = call(factory(TYPES[i][0]), "obtainFromKeyValue", 1L);
            Object histories = factory(TYPES[i][0] + "History");
            Object[] entries = (Object[])call(histories, "obtain", owner);
            // Row 1 owns entries 11 and 14. The test expects 14, the earlier span, first.
            assertEquals(TYPES[i][0], Arrays.asList(14L, 11L), values(entries, "getId"));
            assertEquals("one", call(call(entries[1], "getOwner"), "getName"));
            // Four entries exist in each history table, so offset 1 leaves three.
            Object[] all = (Object[])call(histories, "obtain", Criteria.ANY, 1, Integer.MAX_VALUE);
            assertEquals(3, all.length);
            assertEquals("Readonly" + TYPES[i][0] + "History", all.getClass().getComponentType().getSimpleName());
        }
    }

    @Test
    public void historyBoundsOfAnIVMUnitAreHalfOpen()
    {
        IVMUnit unit = IVMUnit.factory.obtainByCode("C1");
        assertEquals(2, unit.getHistory().length);
        // 1995-06-01 falls inside entry 14, which is flagged inactive.
        assertFalse(unit.isActive(Date.valueOf("1995-06-01")));
        // On PAST, entry 14 has already ended because its end is exclusive, and entry 11 has just
        // begun.
        assertTrue(unit.isActive(Date.valueOf(PAST)));
        assertTrue(unit.isActive());
        // FUTURE is entry 11's exclusive end, so no entry covers it.
        assertFalse(unit.isActive(Date.valueOf(FUTURE)));
        assertFalse(IVMUnit.factory.obtainByCode("C2").isActive());
    }
}
