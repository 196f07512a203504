/*
 * Reads rows of the STD_HL724RaceMap table over JDBC and turns each one into a
 * ReadonlyHL724RaceMap. One ordered array of column setters builds the SELECT column list and also
 * sets the order in which values are read back from each row, so the two always line up. The count
 * and obtain overloads turn Criteria into SQL text with two shared static generators, add WHERE
 * and ORDER BY clauses, and pass the statement to count_ or select_. Those two borrow a connection
 * from ConnectionProvider and give it back in a finally block.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.HL724RaceMap;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyHL724RaceMap;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class HL724RaceMapFactory
implements ReadonlyHL724RaceMap.Factory
{
    private static Logger logger_ = Logger.getLogger(HL724RaceMapFactory.class);
    private static Priority warn_ = Priority.WARN;
    private static Priority info_ = Priority.INFO;

    // Column setters and column names for table STD_HL724RaceMap
    private static final AttributeSetter [] columns_ = {
        new AttributeSetter() {
            public String columnName() {
                return "id";
            }

	    // Takes the next column index from iColumn, so every setter must consume exactly one
	    // index. getLong returns 0 for SQL NULL, so wasNull is needed to store null instead of 0.
	    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
	    throws SQLException {
                long value = resultSet.getLong(iColumn.next());
                object.setId(resultSet.wasNull() ? null : new Long(value));
	    }
        },
        new AttributeSetter() {
            public String columnName() {
                return "hl7value";
            }

	    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
	    throws SQLException {
                String value = resultSet.getString(iColumn.next());
                object.setHl7value(value);
	    }
        },
        new AttributeSetter() {
            public String columnName() {
                return "name";
            }

	    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
	    throws SQLException {
                String value = resultSet.getString(iColumn.next());
                object.setName(value);
	    }
        },
        new AttributeSetter() {
            public String columnName() {
                return "race_id";
            }

	    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
	    throws SQLException {
                long value = resultSet.getLong(iColumn.next());
                // The race_id column goes into the race key, with the same NULL-to-null handling
                // as id.
                object.setRaceKey(resultSet.wasNull() ? null : new Long(value));
	    }
        },
        new AttributeSetter() {
            public String columnName() {
                return "description";
            }

	    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
	    throws SQLException {
                String value = resultSet.getString(iColumn.next());
                object.setDescription(value);
	    }
        },
    };

    /**
     * Runs the setters in array order, and each one reads the column at iColumn's next index.
     * Starting at 1, for example, id reads column 1, hl7value column 2, and so on up to
     * description at column 5. A caller whose row holds other columns first can start iColumn at a
     * later index.
     */
    public HL724RaceMap instantiate(ResultSet row, IntIterator iColumn)
    throws SQLException {
            ReadonlyHL724RaceMap result = newObject();
        // Starting i at -1 and pre-incrementing makes i run from 0 to lim-1.
        for (int i = -1, lim = columns_.length; ++i < lim;) columns_[i].set(row, iColumn, result);
        return result;
    }

    /**
     * Protected so that a subclass can supply its own ReadonlyHL724RaceMap instance, which
     * instantiate then fills.
     */
    protected ReadonlyHL724RaceMap newObject() {
        return new ReadonlyHL724RaceMap();
    }

    // private convenience method without IntIterator
    private HL724RaceMap instantiate(ResultSet row)
    throws SQLException {
        // JDBC columns start at 1, which matches the first column in the list built by
        // initializeSelectExpression.
        return instantiate(row, new IntIterator(1));
    }

    /**
     * Pairs a column name with the code that copies that column into the object, so the SELECT
     * list and the reading order come from the same array.
     */
    private interface AttributeSetter {
        String columnName();
        void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724RaceMap object)
        throws SQLException;
    }

    private static final String inputTableName_ = "STD_HL724RaceMap";
    public static String inputTableName() { return inputTableName_; }

    /**
     * Static fields are set in the order they appear. columns_ is declared above, so it is already
     * filled when initializeSelectExpression runs here.
     */
    private static final String selectExpression_ = initializeSelectExpression();
    private static final String countExpression_ = "SELECT count(*) FROM STD_HL724RaceMap";
    /**
     * Used as the ORDER BY text when the caller gives no order.
     */
    private static final String order_by_ = "name ASC";

    /**
     * Puts a comma only before the second and later columns and qualifies each with the table
     * name. The result looks like "SELECT
     * STD_HL724RaceMap.id,STD_HL724RaceMap.hl7value,STD_HL724RaceMap.name,STD_HL724RaceMap.race_id,STD_HL724RaceMap.description
     * FROM STD_HL724RaceMap".
     */
    public static String initializeSelectExpression() {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT ");
        for (int i = -1, lim = columns_.length; ++i < lim;) {
            if (i != 0) buf.append(',');
            buf.append("STD_HL724RaceMap").append('.').append(columns_[i].columnName());
        }
        buf.append(" FROM ");
        buf.append("STD_HL724RaceMap");
        return buf.toString();
    }

    /**
     * Returns the first column of the first row as an int. It throws FactoryException if no row
     * comes back, and it logs an SQLException at warn level before rethrowing it wrapped. Cleanup
     * closes the result set, then the statement, then releases the connection. A failure while
     * closing is ignored so the later steps still run.
     */
    private int count_(String countStatement) {

        ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(countStatement);
            if (resultSet.next()) {
                int result = resultSet.getInt(1);
                return (result);
            } else {
                throw new FactoryException("No data returned: " + countStatement);
            }

        } catch ( SQLException x) {
            if (logger_.isEnabledFor(warn_)) {
                logger_.warn("SQLException for class: " + this.getClass().getName() + 
		    " Error Message: " + x.getMessage());
            }
            throw new FactoryException(x);

        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException x) { }
            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException x) { }
            }
            if (connection != null) {
                try {
                    connectionProvider.releaseConnection(connection);
                } catch (SQLException x) { }
            }
        }
    }

    /**
     * Pages on the client side: the query returns every row, the first `first` rows are skipped by
     * advancing the cursor, and at most max rows are kept. For first=10 and max=5, rows 11 to 15
     * are returned. It has the same logging, wrapping and cleanup as count_.
     */
    public HL724RaceMap[] select_(String selectStatement, int first, int max) {

        ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(selectStatement);

            for (int i = 0; i < first; i++) {
                resultSet.next();
            }

            Vector v = new Vector();
            // next() runs before the size check, so the cursor moves once more after max rows are
            // collected. That row is never read. A max of 0 gives an empty array.
            while (resultSet.next() && v.size() < max) {
                v.addElement(instantiate(resultSet));
            }
            // The array's runtime type is ReadonlyHL724RaceMap[], and it holds exactly as many
            // entries as were read.
            HL724RaceMap result[] = new ReadonlyHL724RaceMap[v.size()];
            v.copyInto(result);
            return (result);

        } catch ( SQLException x) {
            if (logger_.isEnabledFor(warn_)) {
                logger_.warn("SQLException for class: " + this.getClass().getName() + 
		    " Error Message: " + x.getMessage());
            }
            throw new FactoryException(x);

        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException x) { }
            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException x) { }
            }

            if (connection != null) {
                try {
                    connectionProvider.releaseConnection(connection);
                } catch (SQLException x) { }
            }
        }
    }

    /**
     * Asks for at most two rows, which is enough to tell none, one and several apart without
     * reading further. None gives null, one gives that row, and two give a FactoryException that
     * includes the statement.
     */
    private HL724RaceMap selectUnique_(String selectStatement) {
        HL724RaceMap[] result = select_(selectStatement, 0, 2);

        if (result.length == 0) {
            return null;
        }

        if (result.length == 1) {
            return result[0];
        }

        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    public int count() {
        // These no-argument forms count or fetch only rows where isActive equals TRUE, wrapped in
        // a valid-time criterion. The valid-time part is turned into SQL by the generator
        // installed in installCriteriaMappings.
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria);
    }

    public HL724RaceMap [] obtain() {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public HL724RaceMap [] obtain(int first, int max) {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, null);
    }

    public HL724RaceMap [] obtain(int first, int max, String order) {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, order);
    }

    public int count(Criteria criteria) {
        // The WHERE clause is added only when the generator produces a non-empty condition.
        // Otherwise every row in the table is counted.
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
        statement.append("SELECT count(*) FROM STD_HL724RaceMap");

        if (condition != null && condition.length() != 0) {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        return count_(statement.toString());
    }

    public HL724RaceMap [] obtain(Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public HL724RaceMap [] obtain(Criteria criteria, int first, int max) {
        return obtain(criteria, first, max, null);
    }

    /**
     * ORDER BY is always added. A caller's order goes through orderByGenerator_, which maps
     * attribute names such as race to columns. A null order uses the default name ASC text as it
     * stands.
     */
    public HL724RaceMap [] obtain(Criteria criteria, int first, int max, String order) {
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);

        if (condition != null && condition.length() != 0) {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        statement.append(" ORDER BY ");

        if (order != null) {
            statement.append(orderByGenerator_.generate(order));

        } else {
            statement.append(order_by_);
        }

        return select_(statement.toString(), first, max);
    }

    public HL724RaceMap obtain(HL724RaceMap.Key key) {
        if (logger_.isDebugEnabled()) {
            logger_.debug("Factory obtain(key) method called for : HL724RaceMap SQL stmt =: " + selectExpression_ + "WHERE " + "id" + " = " + ((ReadonlyHL724RaceMap.Key)key).value());
        }

        // The key value is written into the SQL without quotes, as a numeric id comparison.
        return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyHL724RaceMap.Key)key).value());
    }

    public HL724RaceMap obtainFromKeyString(String keyString) {
        // Parses the string into a key and then looks it up the same way as obtain(key).
        return obtain(ReadonlyHL724RaceMap.Key.valueOf(keyString));
    }

    public HL724RaceMap obtainFromKeyValue(Long keyValue) {
        return obtain(new ReadonlyHL724RaceMap.Key(keyValue));
    }

    public HL724RaceMap obtainByHl7value (String hl7value) {
         // The value is placed in quotes after escaping, and more than one matching row raises
         // FactoryException through selectUnique_.
         return selectUnique_(selectExpression_ + " WHERE " + "hl7value = " + "'" + escapeLiteral(hl7value) + "'");
    }

    public HL724RaceMap obtainByName (String name) {
         return selectUnique_(selectExpression_ + " WHERE " + "name = " + "'" + escapeLiteral(name) + "'");
    }

    // doubles single quotes so the value stays inside its SQL string literal
    private static String escapeLiteral(String value) {
        // Doubling quotes turns O'Brien into O''Brien, which SQL reads back as the single value
        // O'Brien. A null input stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Takes a condition that is already SQL, without going through Criteria, and returns every
     * match. Unlike obtain(criteria, ...), it passes the default order through orderByGenerator_.
     */
    protected HL724RaceMap[] obtain(String condition) {
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);

        if (condition != null && condition.length() != 0) {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        statement.append(" ORDER BY ");
        statement.append(orderByGenerator_.generate(order_by_));
        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * These generators are shared by every instance. The static block below runs after both are
     * assigned, because static initializers execute in the order they appear.
     */
    protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    static {
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    /**
     * Both generators map the attribute race to the race_id column, and conditions can also refer
     * to _history, which maps to the history table's name. Valid-time criteria are handed to
     * HL724RaceMapHistoryFactory's query generator. Both prefixes are empty here, so names pass
     * through unchanged.
     */
    protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator,
    SQLQueryGenerator queryGenerator) {
        String attributePrefix = "";
        String columnPrefix = "";
	orderByGenerator.setNameMapping( attributePrefix + "race", columnPrefix + "race_id");

	queryGenerator.setNameMapping( attributePrefix + "race", columnPrefix + "race_id");

	queryGenerator.setNameMapping( attributePrefix + "_history",
	columnPrefix + HL724RaceMapHistoryFactory.inputTableName());
        queryGenerator.setValidTimeGenerator(HL724RaceMapHistoryFactory.queryGenerator_);
    }
}
