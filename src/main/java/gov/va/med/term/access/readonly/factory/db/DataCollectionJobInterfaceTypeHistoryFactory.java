/*
 * Reads rows of the STD_DataCollectJobTypeHistory table into read-only history objects over plain
 * JDBC. Every query is built from one static select expression, whose column list follows the
 * order of the columns_ setter array, plus an optional WHERE clause from a shared criteria
 * generator and an ORDER BY that defaults to owner then effective date. The public count and
 * obtain overloads all end in count_ or select_, which take a connection from the
 * ConnectionProvider, run the statement and close the result set, the statement and the connection
 * in their finally blocks. Each fetched row becomes an object by running every column setter
 * against a column cursor that starts at 1.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.DataCollectionJobInterfaceType;
import gov.va.med.term.access.DataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceTypeHistory;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class DataCollectionJobInterfaceTypeHistoryFactory
		implements ReadonlyDataCollectionJobInterfaceTypeHistory.Factory {
	private static Logger logger_ = Logger.getLogger(DataCollectionJobInterfaceTypeHistoryFactory.class);
    /**
     * Levels are checked with isEnabledFor before the warning text is concatenated, so no string
     * is built when warnings are off.
     */
    private static Priority warn_ = Priority.WARN;
    private static Priority info_ = Priority.INFO;

    /**
     * One column-to-attribute mapping: set takes its column index from iColumn.next(), so each
     * setter consumes one position of the cursor shared by all setters for that row.
     */
    private interface AttributeSetter {
        String columnName();

        void set(ResultSet resultSet, IntIterator iColumn,
                ReadonlyDataCollectionJobInterfaceTypeHistory object)
                throws SQLException;
    }

    /**
     * The array order fixes both the column list in the SELECT and the order in which instantiate
     * reads values, so a new column needs only one setter here. It must stay declared above
     * selectExpression_, because static fields initialise in textual order and
     * initializeSelectExpression reads this array.
     */
    private static final AttributeSetter[] columns_ = {
        new AttributeSetter() {
            public String columnName() {
                return "id";
            }

            public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceTypeHistory object)
                    throws SQLException {
                // getLong yields 0 for SQL NULL, so wasNull is what tells a real 0 from a missing
                // id, which is stored as null.
                long value = resultSet.getLong(iColumn.next());

                object.setId(resultSet.wasNull() ? null : new Long(value));
            }
        },

        new AttributeSetter() {
            public String columnName() {
                return "owner_id";
            }

            public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceTypeHistory object)
                    throws SQLException {
                // Same NULL handling as id: a missing owner_id becomes a null key, not 0.
                long value = resultSet.getLong(iColumn.next());

                object.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
            }
        },

        new AttributeSetter() {
            public String columnName() {
                return "isActive";
            }

            public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceTypeHistory object)
                    throws SQLException {
                String value = resultSet.getString(iColumn.next());

                // Only the exact string "1" gives true; "0", any other text and NULL all give
                // false.
                object.setActive("1".equals(value));
            }
        },

        new AttributeSetter() {
            public String columnName() {
                return "effectiveDate";
            }

            public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceTypeHistory object)
                    throws SQLException {
                // getDate returns null for SQL NULL, so a missing date reaches the object as null.
                Date value = resultSet.getDate(iColumn.next());

                object.setEffectiveDate(value);
            }
        },

        new AttributeSetter() {
            public String columnName() {
                return "expirationDate";
            }

            public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceTypeHistory object)
                    throws SQLException {
                Date value = resultSet.getDate(iColumn.next());

                object.setExpirationDate(value);
            }
        },
    };

    private static final String inputTableName_ = "STD_DataCollectJobTypeHistory";
    /**
     * Evaluated once at class load, after columns_ is filled.
     */
    private static final String selectExpression_ = initializeSelectExpression();
    /**
     * Counts carry no column list, so only the WHERE clause is appended to this.
     */
    private static final String countExpression_ = "SELECT count(*) FROM STD_DataCollectJobTypeHistory";
	/**
	 * Raw column names, used when a caller gives no order.
	 */
	private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

	/**
	 * Shared by every instance; the static block at the end installs their attribute-to-column
	 * name mappings once.
	 */
	protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    /**
     * The first column read is whatever index iColumn yields next, so a caller can read this type
     * starting at any column of a row.
     */
    public DataCollectionJobInterfaceTypeHistory instantiate(ResultSet row,
            IntIterator iColumn) throws SQLException {
        ReadonlyDataCollectionJobInterfaceTypeHistory result = newObject();
        // Starting at -1 with a pre-increment visits indexes 0 to lim-1.
        int i = -1, lim = columns_.length;

        while (++i < lim) {
            columns_[i].set(row, iColumn, result);
        }

        return result;
    }

    protected ReadonlyDataCollectionJobInterfaceTypeHistory newObject() {
        return new ReadonlyDataCollectionJobInterfaceTypeHistory();
    }

    private DataCollectionJobInterfaceTypeHistory instantiate(ResultSet row)
            throws SQLException {
        // JDBC column indexes are 1-based, so a plain row starts the cursor at 1.
        return instantiate(row, new IntIterator(1));
    }

    public static String inputTableName() {
        return inputTableName_;
    }

    /**
     * With the five setters this yields "SELECT
     * STD_DataCollectJobTypeHistory.id,STD_DataCollectJobTypeHistory.owner_id,…,STD_DataCollectJobTypeHistory.expirationDate
     * FROM STD_DataCollectJobTypeHistory", each column qualified by the table name and separated
     * by a comma only between entries.
     */
    public static String initializeSelectExpression() {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT ");

        int i = -1;

        while (++i < columns_.length) {
            if (i != 0) {
                buf.append(',');
            }

            buf.append(inputTableName());
            buf.append('.');
            buf.append(columns_[i].columnName());
        }

        buf.append(" FROM ");
        buf.append(inputTableName());

        return buf.toString();
    }

    /**
     * Returns the integer in the first column of the first row; an empty result raises
     * FactoryException, and an SQLException is logged at warn and rethrown wrapped in
     * FactoryException.
     */
    private int count_(String countStatement) {
        ConnectionProvider connectionProvider = ConnectionProvider.factory
                .obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(countStatement);

            if (!resultSet.next()) {
                throw new FactoryException("No data returned: "
                        + countStatement);
            }

            int result = resultSet.getInt(1);

            return result;
        } catch (SQLException e) {
	        if( logger_.isEnabledFor(warn_) )
	        {
	            logger_.warn("SQLException for class: " + this.getClass().getName() + 
	            		" Error Message: " + e.getMessage());	        	
	        }
	        throw new FactoryException(e);
        } finally {
            // Resources are closed in reverse order of opening, and close failures are swallowed
            // so they cannot replace the returned value or the exception already being thrown.
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                }
            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                }
            }

            if (connection != null) {
                try {
                    // The connection goes back through the provider that supplied it rather than
                    // being closed directly.
                    connectionProvider.releaseConnection(connection);
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Paging happens in Java, not SQL: the full result is queried, first rows are skipped, then at
     * most max rows are turned into objects.
     */
    public DataCollectionJobInterfaceTypeHistory[] select_(
            String selectStatement, int first, int max) {
        ConnectionProvider connectionProvider = ConnectionProvider.factory
                .obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(selectStatement);

            // For example first = 2 and max = 3 advances past rows 1 and 2, then collects rows 3
            // to 5 if present.
            for (int i = 0; i < first; i++) {
                resultSet.next();
            }

            Vector v = new Vector();

            // next() is called before the size test, so the loop ends once max objects are held or
            // rows run out; max 0 collects nothing.
            while (resultSet.next() && (v.size() < max)) {
                v.addElement(instantiate(resultSet));
            }

            // The array is created with the read-only runtime type, so every element is a
            // ReadonlyDataCollectionJobInterfaceTypeHistory.
            DataCollectionJobInterfaceTypeHistory[] result = new ReadonlyDataCollectionJobInterfaceTypeHistory[v
                    .size()];

            v.copyInto(result);

            return result;
        } catch (SQLException e) {
	        if( logger_.isEnabledFor(warn_) )
	        {
	            logger_.warn("SQLException for class: " + this.getClass().getName() + 
	            		" Error Message: " + e.getMessage());	        	
	        }
            throw new FactoryException(e);
        } finally {
            if (resultSet != null) {
                try {
                    resultSet.close();
                } catch (SQLException e) {
                }
            }

            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException e) {
                }
            }

            if (connection != null) {
                try {
                    connectionProvider.releaseConnection(connection);
                } catch (SQLException e) {
                }
            }
        }
    }

    /**
     * Asks for at most two rows, enough to tell zero, one or several matches apart without reading
     * the rest.
     */
    private DataCollectionJobInterfaceTypeHistory selectUnique_(
            String selectStatement) {
        DataCollectionJobInterfaceTypeHistory[] result = select_(
                selectStatement, 0, 2);

        if (result.length == 0) {
            return null;
        } else if (result.length == 1) {
            return result[0];
        } else {
            throw new FactoryException("Multiple entries found for key: '"
                    + selectStatement + "'");
        }
    }

    public int count() {
        // Criteria.ANY is passed through the generator like any other criteria; a null or empty
        // condition adds no WHERE.
        Criteria criteria = Criteria.ANY;

        return count(criteria);
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain() {
        Criteria criteria = Criteria.ANY;

        // Integer.MAX_VALUE as max means no upper limit on returned rows.
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain(int first, int max) {
        Criteria criteria = Criteria.ANY;

        return obtain(criteria, first, max, null);
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain(int first, int max,
            String order) {
        Criteria criteria = Criteria.ANY;

        return obtain(criteria, first, max, order);
    }

    public int count(Criteria criteria) {
        // An empty or null generated condition leaves the count unfiltered.
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
               statement.append(countExpression_);

        if ((condition != null) && (condition.length() != 0)) {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        return count_(statement.toString());
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria) {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria,
            int first, int max) {
        return obtain(criteria, first, max, null);
    }

    public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria,
            int first, int max, String order) {
        // A caller's order string goes through orderByGenerator_, so attribute names such as
        // "owner" become column names via the installed mappings; null falls back to order_by_ as
        // written.
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);

        if ((condition != null) && (condition.length() != 0)) {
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

    /**
     * The key must be a ReadonlyDataCollectionJobInterfaceTypeHistory.Key, as it is cast to reach
     * value(); its value is inlined into an "id =" condition and the statement is also logged at
     * debug.
     */
    public DataCollectionJobInterfaceTypeHistory obtain(
            DataCollectionJobInterfaceTypeHistory.Key key) {
        if (logger_.isDebugEnabled()) {
            logger_
                    .debug("Factory obtain(key) method called for : DataCollectionJobInterfaceTypeHistory SQL stmt =: "
                            + selectExpression_
                            + "WHERE "
                            + "id = "
                            + ((ReadonlyDataCollectionJobInterfaceTypeHistory.Key) key)
                                    .value());
        }

        // Goes through selectUnique_, so no match gives null and more than one throws
        // FactoryException.
        return selectUnique_(selectExpression_
                + " WHERE "
                + "id = "
                + ((ReadonlyDataCollectionJobInterfaceTypeHistory.Key) key)
                        .value());
    }

    public DataCollectionJobInterfaceTypeHistory obtainFromKeyString(
            String keyString) {
        // Parses the string with Key.valueOf and then looks it up like any key.
        return obtain(ReadonlyDataCollectionJobInterfaceTypeHistory.Key
                .valueOf(keyString));
    }

    public DataCollectionJobInterfaceTypeHistory obtainFromKeyValue(Long id) {
        return obtain(new ReadonlyDataCollectionJobInterfaceTypeHistory.Key(id));
    }

    /**
     * Here the condition is SQL text used as given, not produced from Criteria; rows are ordered
     * by the default order passed through the order-by generator.
     */
    protected DataCollectionJobInterfaceTypeHistory[] obtain(String condition) {
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);

        if ((condition != null) && (condition.length() != 0)) {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        statement.append(" ORDER BY ");
        statement.append(orderByGenerator_.generate(order_by_));

        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Inlines the owner's id into an owner_id condition and returns all that owner's history rows,
     * ordered by owner then effective date.
     */
    public DataCollectionJobInterfaceTypeHistory[] obtain(
            DataCollectionJobInterfaceType owner) {
    	StringBuffer statement = new StringBuffer();
    	statement.append(selectExpression_);
    	statement.append(" WHERE ");
    	statement.append("owner_id = " + owner.getId());
    	statement.append(" ORDER BY ");
    	statement.append(orderByGenerator_.generate(order_by_));

    	return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Maps the attribute name "owner" to the column owner_id in both generators; both prefixes are
     * empty here, so the names are used as written.
     */
    protected static void installCriteriaMappings(
            SQLOrderByGenerator orderByGenerator,
            SQLQueryGenerator queryGenerator) {
		String attributePrefix = "";
		String columnPrefix = "";
	    {
			orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
			queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
		}
    }

	/**
	 * Runs once at class load, after the two generator fields above it are initialised.
	 */
	static
	{
		installCriteriaMappings(orderByGenerator_, queryGenerator_);
	}
}
