/*
 * Shared fixture helpers: reset rebuilds the schema, insert and history write rows through
 * parameterised statements, and changed stamps STD_TableManager with the time of the change. Every
 * statement goes through execute, which borrows a connection from the library's ConnectionProvider
 * and returns it afterwards.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * The in-memory H2 database the tests and the example run on, created from the shipped schema
 * through the library's own ConnectionProvider.
 */
public class TestDatabase
{
    /** An effective date in the past. */
    public static final String PAST = "2000-01-01";
    /** An expiration date in the future. */
    public static final String FUTURE = "2999-01-01";

    /**
     * Drops everything and creates the schema anew.
     */
    public static void reset()
    {
        execute("DROP ALL OBJECTS");
        execute("RUNSCRIPT FROM 'classpath:/gov/va/med/term/access/schema.sql'");
    }

    /**
     * Inserts one row, then records the table as changed. The columns are a comma list.
     */
    public static void insert(String table, String columns, Object... values)
    {
        // One placeholder per value, so three values give ?,?,? and the column list must name
        // exactly as many columns as values are passed.
        StringBuffer marks = new StringBuffer("?");
        for (int i = 1; i < values.length; i++)
        {
            marks.append(",?");
        }
        execute("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values);
        // Stamping after every insert means a cache primed before this row sees an older time than
        // the table's last change.
        changed(table);
    }

    /**
     * Inserts a history row into table and records it as changed.
     */
    public static void history(String table, long id, long ownerId, boolean active, String effective, String expiration)
    {
        // The flag is stored as the string 1 or 0, and the dates are parsed from yyyy-mm-dd text;
        // Date.valueOf throws IllegalArgumentException for any other form.
        insert(table, "id,owner_id,isActive,effectiveDate,expirationDate",
            id, ownerId, active ? "1" : "0", Date.valueOf(effective), Date.valueOf(expiration));
    }

    /**
     * Records that the tables changed now, and waits until the clock has moved past that time, so
     * that a cache primed afterwards is primed strictly later.
     */
    public static void changed(String... tables)
    {
        long now = System.currentTimeMillis();
        for (int i = 0; i < tables.length; i++)
        {
            execute("UPDATE STD_TableManager SET lastChanged = ? WHERE tableName = ?", new Timestamp(now), tables[i]);
        }
        // Spinning until the millisecond changes means nothing done afterwards can carry the same
        // timestamp as this change.
        while (System.currentTimeMillis() <= now)
        {
            Thread.yield();
        }
    }

    public static void execute(String sql, Object... values)
    {
        ConnectionProvider provider = ConnectionProvider.factory.obtain();
        try
        {
            Connection connection = provider.acquireConnection();
            try
            {
                PreparedStatement statement = connection.prepareStatement(sql);
                for (int i = 0; i < values.length; i++)
                {
                    // JDBC parameter indexes start at 1.
                    statement.setObject(i + 1, values[i]);
                }
                statement.execute();
                statement.close();
            }
            finally
            {
                // Released in finally, so a failing statement still hands the connection back to
                // the provider.
                provider.releaseConnection(connection);
            }
        }
        catch (SQLException x)
        {
            // Checked SQL errors become unchecked, so setUp and the other callers need no throws
            // clause.
            throw new RuntimeException(x);
        }
    }
}
