/*
 * Drives every cache factory bound in the registry file through the same load, change and reload
 * cycle. setUp reads the managed table names through the shared connection provider. The test then
 * fills and empties those tables, calls TestDatabase.changed after each edit, and counts rows on
 * both fresh and older factory instances.
 */
package gov.va.med.term.access;

import static org.junit.Assert.assertEquals;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * What every cache factory the registry binds shares: it loads its table once and reloads it
 * when the table manager records a change made after that load.
 */
public class CacheFactoryTest
{
    private String[] tables_;

    /**
     * Reads the tables the table manager lists.
     */
    @Before
    public void setUp() throws Exception
    {
        TestDatabase.reset();
        // The statement is closed before the connection is handed back, which keeps the
        // acquire-release pairing the provider expects.
        ConnectionProvider provider = ConnectionProvider.factory.obtain();
        Connection connection = provider.acquireConnection();
        List tables = new ArrayList();
        Statement statement = connection.createStatement();
        ResultSet rows = statement.executeQuery("SELECT tableName FROM STD_TableManager");
        while (rows.next())
        {
            tables.add(rows.getString(1));
        }
        statement.close();
        provider.releaseConnection(connection);
        tables_ = (String[])tables.toArray(new String[0]);
    }

    static int count(Object factory) throws Exception
    {
        // Reflection lets any factory class with a public count(Criteria) method be tested; a
        // class without one fails with NoSuchMethodException.
        return ((Integer)factory.getClass().getMethod("count", Criteria.class).invoke(factory, Criteria.ANY)).intValue();
    }

    /**
     * Two instances of each: the first loads one row, every table is then emptied, and the second
     * loads after that change. The first must see the change too.
     */
    @Test
    public void eachInstanceReloadsAfterAChangeSinceItsOwnLoad() throws Exception
    {
        Properties bindings = new Properties();
        bindings.load(ImplementorRegistry.class.getResourceAsStream("ImplementorRegistry.properties"));
        for (Iterator i = bindings.values().iterator(); i.hasNext(); )
        {
            // Every bound class is loaded here, not only the cache ones, before the name filter
            // runs.
            Class type = Class.forName((String)i.next());
            if (!type.getName().contains(".factory.cache."))
            {
                continue;
            }
            for (int j = 0; j < tables_.length; j++)
            {
                // Each table gets one row with id 1. The DELETE at the end of the pass empties the
                // tables again, so every pass starts from the same state.
                TestDatabase.execute("INSERT INTO " + tables_[j] + " (id) VALUES (1)");
            }
            TestDatabase.changed(tables_);
            Object first = type.newInstance();
            assertEquals(type.getName(), 1, count(first));
            for (int j = 0; j < tables_.length; j++)
            {
                TestDatabase.execute("DELETE FROM " + tables_[j]);
            }
            TestDatabase.changed(tables_);
            assertEquals(type.getName(), 0, count(type.newInstance()));
            // The older instance loaded before the second change, so it must reload to report 0.
            assertEquals(type.getName(), 0, count(first));
        }
    }
}
