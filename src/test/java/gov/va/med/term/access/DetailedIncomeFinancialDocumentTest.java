/*
 * Checks that detailed income financial documents read back alike through the cached factory, the
 * registry's database factory and the static Readonly finder. setUp resets the test database, then
 * seeds one income type, one document type and four documents with one history entry each. Each
 * test relies on that fresh state.
 */
package gov.va.med.term.access;

import static gov.va.med.term.access.TestDatabase.FUTURE;
import static gov.va.med.term.access.TestDatabase.PAST;
import static gov.va.med.term.access.TestDatabase.history;
import static gov.va.med.term.access.TestDatabase.insert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gov.va.med.term.access.readonly.ReadonlyDetailedIncomeFinancialDocument;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class DetailedIncomeFinancialDocumentTest
{
    private static final String DOCUMENT = "STD_DetailedIncFinDoc";
    private static final String HISTORY = "STD_DetailedIncFinDocHistory";

    /**
     * Documents 1 and 3 are active now; 2 is flagged inactive and 4 has expired.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        insert("STD_DetailedIncomeType", "id,name", 7L, "Wages");
        insert("STD_FinancialDocumType", "id,code,name,description", 8L, "W2", "W-2", "Wage statement");
        history("STD_FinancialDocumTypeHistory", 80, 8, true, PAST, FUTURE);
        for (long id = 1; id <= 4; id++)
        {
            // All four documents point at income type 7 and document type 8, so the link test can
            // reach both rows from any of them.
            insert(DOCUMENT, "id,detailedIncomeType_id,financialDocumType_id", id, 7L, 8L);
        }
        history(HISTORY, 101, 1, true, PAST, FUTURE);
        history(HISTORY, 102, 2, false, PAST, FUTURE);
        history(HISTORY, 103, 3, true, PAST, FUTURE);
        // The history arguments are table, entry id, owner id, active flag, start and end.
        // Document 4 ends on 2001-01-01, which the history test probes from both sides.
        history(HISTORY, 104, 4, true, PAST, "2001-01-01");
    }

    static List ids(DetailedIncomeFinancialDocument[] documents)
    {
        List ids = new ArrayList();
        for (int i = 0; i < documents.length; i++)
        {
            // Ids are collected in array order, so comparing with a list also checks the order
            // each factory returns.
            ids.add(documents[i].getId());
        }
        return ids;
    }

    static DetailedIncomeFinancialDocument.Factory db()
    {
        // The registry maps the Readonly factory interface to its database implementation. The
        // cast lets the tests call the same methods on it as on the cached factory.
        return (DetailedIncomeFinancialDocument.Factory)ImplementorRegistry.instance()
            .implementorFor(ReadonlyDetailedIncomeFinancialDocument.Factory.class);
    }

    @Test
    public void obtainReturnsTheDocumentsActiveNowOnCacheAndDb()
    {
        // Document 2 drops out for its inactive flag and 4 because its end has passed. The
        // remaining ids must come back ascending.
        List active = Arrays.asList(new Long(1), new Long(3));
        assertEquals(active, ids(DetailedIncomeFinancialDocument.factory.obtain()));
        assertEquals(active, ids(db().obtain()));
        assertEquals(active, ids(ReadonlyDetailedIncomeFinancialDocument.obtain()));
    }

    @Test
    public void linksReturnTheirRows()
    {
        DetailedIncomeFinancialDocument document = DetailedIncomeFinancialDocument.factory.obtainFromKeyValue(new Long(1));
        assertEquals("Wages", document.getDetailedIncomeType().getName());
        assertEquals("W2", document.getFinancialDocumType().getCode());
    }

    @Test
    public void historyAndIsActive()
    {
        DetailedIncomeFinancialDocument expired = DetailedIncomeFinancialDocument.factory.obtainFromKeyValue(new Long(4));
        DetailedIncomeFinancialDocumentHistory[] history = expired.getHistory();
        assertEquals(1, history.length);
        assertEquals(new Long(104), history[0].getId());
        // The end date is exclusive: 2000-12-31 still lies inside entry 104 but 2001-01-01 does
        // not. isActive with no date therefore reports false today.
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        assertFalse(expired.isActive());
    }
}
