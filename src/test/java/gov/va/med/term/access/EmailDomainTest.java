/*
 * Drives the email domain factories through every kind of read: active rows, counts, criteria,
 * ordering with paging, key lookups, links, toString and history dates. Most tests run the same
 * assertions on the cached EmailDomain.factory and on the registry's database factory, so the two
 * must agree row for row. setUp resets the database and seeds six domains of one institution, each
 * with a single history entry. The cache test also shows that a raw SQL update stays invisible
 * until TestDatabase.changed is called for that table.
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
import static org.junit.Assert.fail;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.ReadonlyEmailDomain;
import gov.va.med.term.access.readonly.ReadonlyEmailDomainHistory;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EmailDomainTest
{
    private static final String DOMAIN = "STD_Email_Domain";
    private static final String HISTORY = "STD_Email_DomainHistory";

    /**
     * Domains 1, 5 and 6 are active now; 2 is flagged inactive, 3 has expired and 4 is not yet
     * effective.
     */
    @Before
    public void setUp()
    {
        TestDatabase.reset();
        insert("STD_Institution", "id,name", 10L, "Main Hospital");
        String[] names = { "alpha.va.gov", "bravo.va.gov", "charlie.va.gov", "delta.va.gov", "echo.va.gov", "foxtrot.va.gov" };
        for (int i = 0; i < names.length; i++)
        {
            // Ids run from 1, so domain i+1 gets names[i] and the history entries below line up
            // with alpha through foxtrot.
            insert(DOMAIN, "id,institution_id,email_domain_name", (long)i + 1, 10L, names[i]);
        }
        history(HISTORY, 101, 1, true, PAST, FUTURE);
        history(HISTORY, 102, 2, false, PAST, FUTURE);
        history(HISTORY, 103, 3, true, PAST, "2001-01-01");
        // Domain 4 starts only in 2998, so it is not yet effective now.
        history(HISTORY, 104, 4, true, "2998-01-01", FUTURE);
        history(HISTORY, 105, 5, true, PAST, FUTURE);
        history(HISTORY, 106, 6, true, PAST, FUTURE);
    }

    static List names(EmailDomain[] domains)
    {
        List names = new ArrayList();
        for (int i = 0; i < domains.length; i++)
        {
            names.add(domains[i].getName());
        }
        return names;
    }

    static EmailDomain.Factory db()
    {
        // The cast works because the registry's implementor of the Readonly factory also
        // implements EmailDomain.Factory.
        return (EmailDomain.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyEmailDomain.Factory.class);
    }

    @Test
    public void obtainReturnsTheDomainsActiveNowOnCacheAndDb()
    {
        List active = Arrays.asList("alpha.va.gov", "echo.va.gov", "foxtrot.va.gov");
        assertEquals(active, names(EmailDomain.factory.obtain()));
        // count with no criteria counts only the three active rows, the same ones obtain returns.
        assertEquals(3, EmailDomain.factory.count());
        assertEquals(active, names(db().obtain()));
        assertEquals(3, db().count());
    }

    @Test
    public void criteriaOrderAndPagingAgreeOnCacheAndDb()
    {
        EmailDomain.Factory[] factories = { EmailDomain.factory, db() };
        for (int i = 0; i < factories.length; i++)
        {
            EmailDomain.Factory factory = factories[i];
            // Criteria.ANY ignores history, so all six rows count, including the inactive, expired
            // and future ones.
            assertEquals(6, factory.count(Criteria.ANY));
            // Descending by name over six rows gives foxtrot, echo, delta, charlie, bravo, alpha.
            // Offset 0 with three rows takes the first three, and offset 3 with two rows takes
            // charlie and bravo.
            assertEquals(Arrays.asList("foxtrot.va.gov", "echo.va.gov", "delta.va.gov"),
                names(factory.obtain(Criteria.ANY, 0, 3, "email_domain_name DESC")));
            assertEquals(Arrays.asList("charlie.va.gov", "bravo.va.gov"),
                names(factory.obtain(Criteria.ANY, 3, 2, "email_domain_name DESC")));
            // Without criteria only alpha, echo and foxtrot qualify. Descending they are foxtrot,
            // echo, alpha, and offset 1 with five rows leaves echo and alpha.
            assertEquals(Arrays.asList("echo.va.gov", "alpha.va.gov"),
                names(factory.obtain(1, 5, "email_domain_name DESC")));
        }
    }

    @Test
    public void pagingToTheEndDoesNotOverflow()
    {
        // Offset 5 plus Integer.MAX_VALUE would exceed an int if summed. Each table has six rows,
        // so paging from 5 must still return exactly the last one.
        assertEquals(1, EmailDomain.factory.obtain(Criteria.ANY, 5, Integer.MAX_VALUE).length);
        assertEquals(1, EmailDomainHistory.factory.obtain(Criteria.ANY, 5, Integer.MAX_VALUE).length);
    }

    /**
     * The test passes only if the last lookup of "two" throws NumberFormatException. Every
     * assertion before it must hold for it to be reached.
     */
    @Test(expected = NumberFormatException.class)
    public void keyLookups()
    {
        EmailDomain domain = EmailDomain.factory.obtainFromKeyValue(2L);
        assertEquals("bravo.va.gov", domain.getName());
        assertEquals(domain, EmailDomain.factory.obtain(domain.getKey()));
        assertEquals(domain, EmailDomain.factory.obtainFromKeyString("2"));
        // A missing key yields null, not an exception, on both the cache and the database.
        assertNull(EmailDomain.factory.obtainFromKeyValue(99L));
        assertNull(db().obtainFromKeyValue(99L));
        assertEquals("bravo.va.gov", db().obtainFromKeyString("2").getName());
        EmailDomain.factory.obtainFromKeyString("two");
    }

    @Test
    public void historyBoundsAreHalfOpen()
    {
        EmailDomain expired = EmailDomain.factory.obtainFromKeyValue(3L);
        assertEquals(1, expired.getHistory().length);
        // Entry 103 runs from PAST to 2001-01-01. Its start is inclusive, so PAST itself counts,
        // while 1999-12-31 lies before it and 2001-01-01 is already past the end.
        assertTrue(expired.isActive(Date.valueOf(PAST)));
        assertTrue(expired.isActive(Date.valueOf("2000-12-31")));
        assertFalse(expired.isActive(Date.valueOf("2001-01-01")));
        assertFalse(expired.isActive(Date.valueOf("1999-12-31")));
        assertFalse(expired.isActive());
    }

    @Test
    public void linksAndToString()
    {
        EmailDomainHistory entry = EmailDomainHistory.factory.obtainFromKeyValue(105L);
        EmailDomain owner = entry.getOwner();
        assertEquals("echo.va.gov", owner.getName());
        assertEquals("Main Hospital", owner.getInstitution().getName());
        // toString shows a link as the target's key followed by its name in parentheses.
        assertTrue(owner.toString().contains("institution=10(Main Hospital)"));
        assertTrue(entry.toString().contains("owner=5(echo.va.gov)"));
        // The history factory's obtain taking an owner returns exactly that owner's entries.
        assertEquals(Arrays.asList(entry), Arrays.asList(((ReadonlyEmailDomainHistory.Factory)EmailDomainHistory.factory).obtain(owner)));
    }

    @Test
    public void staticFinders()
    {
        assertEquals(3, ReadonlyEmailDomain.obtain().length);
        assertEquals(6, ReadonlyEmailDomain.obtain(Criteria.ANY).length);
        // Ordering by name ascending with offset 0 and one row yields alpha.
        assertEquals("alpha.va.gov", ReadonlyEmailDomain.obtain(0, 1, "email_domain_name")[0].getName());
        assertEquals(6, ReadonlyEmailDomainHistory.obtain().length);
        // Ordering by effectiveDate descending and limiting to one row returns a single entry out
        // of the six.
        assertEquals(1, ReadonlyEmailDomainHistory.obtain(Criteria.ANY, 0, 1, "effectiveDate DESC").length);
    }

    @Test
    public void cacheReloadsOnlyWhenTheTableManagerRecordsAChange()
    {
        assertEquals("alpha.va.gov", EmailDomain.factory.obtainFromKeyValue(1L).getName());
        // The update goes straight to the table, so the cache still answers with the old name
        // until the change is recorded.
        TestDatabase.execute("UPDATE STD_Email_Domain SET email_domain_name = 'renamed.va.gov' WHERE id = 1");
        assertEquals("alpha.va.gov", EmailDomain.factory.obtainFromKeyValue(1L).getName());
        TestDatabase.changed(DOMAIN);
        assertEquals("renamed.va.gov", EmailDomain.factory.obtainFromKeyValue(1L).getName());
    }

    @Test
    public void equalCriteriaWithAQuoteAgreesOnCacheAndDb()
    {
        // The apostrophe checks that a string value with a quote matches the same row in the cache
        // as in SQL.
        insert(DOMAIN, "id,institution_id,email_domain_name", 7L, 10L, "o'neil.va.gov");
        Criteria criteria = new Criteria.Equal("email_domain_name", "o'neil.va.gov");
        assertEquals(Arrays.asList("o'neil.va.gov"), names(EmailDomain.factory.obtain(criteria)));
        assertEquals(Arrays.asList("o'neil.va.gov"), names(db().obtain(criteria)));
    }

    @Test
    public void linkAttributesCompareTheirKeysOnCacheAndDb()
    {
        insert("STD_Institution", "id,name", 20L, "Annex");
        // Domain 7 belongs to institution 20, so it is the only match for institution 20 and sorts
        // first when ordering by institution descending.
        insert(DOMAIN, "id,institution_id,email_domain_name", 7L, 20L, "golf.va.gov");
        EmailDomain.Factory[] factories = { EmailDomain.factory, db() };
        EmailDomainHistory.Factory[] histories = { EmailDomainHistory.factory,
            (EmailDomainHistory.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyEmailDomainHistory.Factory.class) };
        for (int i = 0; i < factories.length; i++)
        {
            assertEquals(Arrays.asList("golf.va.gov"), names(factories[i].obtain(new Criteria.Equal("institution", new Long(20)))));
            assertEquals(Arrays.asList("golf.va.gov", "alpha.va.gov"),
                names(factories[i].obtain(Criteria.ANY, 0, 2, "institution DESC, email_domain_name")));
            // A link attribute such as owner is compared by the linked row's key, here the Long id
            // 5.
            EmailDomainHistory[] entries = histories[i].obtain(new Criteria.Equal("owner", new Long(5)));
            assertEquals(1, entries.length);
            assertEquals(Long.valueOf(105), entries[0].getId());
        }
    }

    @Test
    public void validTimeOnHistoryRowsUsesTheirOwnDatesOnCacheAndDb()
    {
        // ValidTime applies to the history rows' own dates. It keeps 101, 105 and 106, the entries
        // that are flagged active and whose span covers now, and drops 102 (inactive), 103
        // (expired) and 104 (not yet started).
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        EmailDomainHistory.Factory db =
            (EmailDomainHistory.Factory)ImplementorRegistry.instance().implementorFor(ReadonlyEmailDomainHistory.Factory.class);
        EmailDomainHistory.Factory[] factories = { EmailDomainHistory.factory, db };
        for (int i = 0; i < factories.length; i++)
        {
            EmailDomainHistory[] entries = factories[i].obtain(criteria, 0, 10, "id");
            assertEquals(3, entries.length);
            // Ordered by id, the kept entries are 101, 105 and 106, so 105 sits at index 1.
            assertEquals(Long.valueOf(105), entries[1].getId());
        }
    }

    @Test
    public void unmanagedTablesAndSqlFailures()
    {
        // A table the table manager does not know yields null rather than an error.
        assertNull(TableManager.factory.obtainByTableName("STD_NotManaged"));
        try
        {
            // An unknown order column makes the database query fail, and that failure must surface
            // as FactoryException.
            db().obtain(Criteria.ANY, 0, 1, "no_such_column");
            fail();
        }
        catch (FactoryException expected)
        {
        }
    }
}
