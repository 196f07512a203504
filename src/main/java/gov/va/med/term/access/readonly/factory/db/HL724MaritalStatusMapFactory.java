/*
 * Reads rows of the STD_HL724MaritalStaMap table into ReadonlyHL724MaritalStatusMap objects
 * through JDBC, implementing the read-only factory for that type. Each query path builds an SQL
 * string from the shared select list, an optional WHERE clause produced by the static query
 * generator from a Criteria, and an ORDER BY clause, then hands it to select_ or count_. Those two
 * methods acquire a pooled connection, run the statement and always close and release what they
 * opened. Rows become objects by running the column setters in columns_ in order, so the select
 * list and the column reading stay aligned. Lookups by id, hl7value or name go through
 * selectUnique_, which rejects more than one match.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.HL724MaritalStatusMap;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyHL724MaritalStatusMap;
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

public class HL724MaritalStatusMapFactory
implements ReadonlyHL724MaritalStatusMap.Factory
{
/**
 * Shared by all instances; warn_ and info_ hold the priorities passed to isEnabledFor so that log
 * messages are only built when that level is on.
 */
private static Logger logger_;
private static Priority warn_;
private static Priority info_;

    static {
logger_ =Logger.getLogger(HL724MaritalStatusMapFactory.class);
        warn_ = Priority.WARN;
        info_ = Priority.INFO;
	}

    /**
     * Binds one table column to one property: columnName feeds the select list and set reads the
     * next column from the current row.
     */
    private interface AttributeSetter {
        public String columnName();
        public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException;
    }

    /**
     * Array order is the contract: initializeSelectExpression lists columns in this order and
     * instantiate reads them in the same order, so reordering, adding or removing an entry changes
     * both together.
     */
    private static final AttributeSetter[] columns_ = 
        new AttributeSetter[] {
            new AttributeSetter() {
                public String columnName() {
                    return "id";
                }
                public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException {
                    // getLong returns 0 for SQL NULL, so wasNull is what turns a NULL id into a
                    // null Long rather than 0.
                    long value = resultSet.getLong(iColumn.next());
                    object.setId(resultSet.wasNull() ? null : new Long(value));
                }
            },
            new AttributeSetter() {
                public String columnName() {
                    return "hl7value";
                }
                public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException {
                    String value = resultSet.getString(iColumn.next());
                    object.setHl7value(value);
                }
            },
            new AttributeSetter() {
                public String columnName() {
                    return "name";
                }
                public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException {
                    String value = resultSet.getString(iColumn.next());
                    object.setName(value);
                }
            },
            new AttributeSetter() {
                public String columnName() {
                    return "maritalstatus_id";
                }
                public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException {
                    long value = resultSet.getLong(iColumn.next());
                    object.setMaritalstatusKey(resultSet.wasNull() ? null : new Long(value));
                }
            },
            new AttributeSetter() {
                public String columnName() {
                    return "description";
                }
                public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724MaritalStatusMap object) throws SQLException {
                    String value = resultSet.getString(iColumn.next());
                    object.setDescription(value);
                }
            },
        };

	private static final String inputTableName_ =
        "STD_HL724MaritalStaMap";
    /**
     * Static fields initialize in textual order, so this must stay below columns_; moved above it,
     * the builder would see a null array and class loading would fail.
     */
    private static final String selectExpression_ =
        initializeSelectExpression();
    private static final String countExpression_ =
        "SELECT count(*) FROM STD_HL724MaritalStaMap";
	/**
	 * Default sort used when obtain gets a null order.
	 */
	private static final String order_by_ =
        "name ASC";
    /**
     * Both generators are shared by every instance and filled with attribute-to-column mappings
     * once, in the static block below.
     */
    protected static final SQLQueryGenerator queryGenerator_ =
        new SQLQueryGenerator();
    protected static final SQLOrderByGenerator orderByGenerator_ =
        new SQLOrderByGenerator();

	static
	{
        installCriteriaMappings(orderByGenerator_, queryGenerator_);

	}

	/**
	 * Runs every setter against the current row, each consuming the next column position from
	 * iColumn, so iColumn must point at the first of this table's five columns; callers reading a
	 * wider joined row can pass an iterator positioned further along.
	 */
	public HL724MaritalStatusMap instantiate (ResultSet row, IntIterator iColumn) throws SQLException
    {
        ReadonlyHL724MaritalStatusMap result = newObject ();
        int lim = columns_.length;
        for (int i = -1; ++i < lim; ) {
            columns_[i].set(row, iColumn, result);
        }

        return result;
	}

	/**
	 * This is primarily for use by subclasses and should not be invoked lightly.
	 */
    protected ReadonlyHL724MaritalStatusMap newObject ()
    {
        return new ReadonlyHL724MaritalStatusMap ();
	}

	/**
	 * Used for rows produced by selectExpression_, where this table's columns start at JDBC index
	 * 1.
	 */
	private HL724MaritalStatusMap instantiate (ResultSet row)  throws SQLException
    {
        return instantiate (row, new IntIterator (1));
	}

	public static String inputTableName ()
    {
        return inputTableName_;
	}

    /**
     * For the five columns this yields SELECT
     * STD_HL724MaritalStaMap.id,STD_HL724MaritalStaMap.hl7value,STD_HL724MaritalStaMap.name,STD_HL724MaritalStaMap.maritalstatus_id,STD_HL724MaritalStaMap.description
     * FROM STD_HL724MaritalStaMap, with a comma only before the second and later columns.
     */
    public static String initializeSelectExpression ()
    {
        StringBuffer buf = new StringBuffer ();
    buf.append ("SELECT ");
    for (int i = -1; ++i < columns_.length; )
    {
        if (i != 0) buf.append (',');
        buf.append (inputTableName_);
        buf.append ('.');
        buf.append (columns_ [i].columnName ());
    }
    buf.append (" FROM ");
        buf.append (inputTableName_);
    return buf.toString ();
}

	/**
	 * Runs a statement expected to return a single integer in column 1 and returns it; SQL errors
	 * are logged at WARN and rethrown wrapped in FactoryException.
	 */
	private int count_ (String countStatement)
	{
		ConnectionProvider connectionProvider =
			ConnectionProvider.factory.obtain ();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		
		try
		{
			connection = connectionProvider.acquireConnection ();
			statement = connection.createStatement ();
			resultSet = statement.executeQuery (countStatement);
			// A count query always returns a row, so an empty result is treated as an error
			// instead of reporting zero.
			if (resultSet.next () == false)
			{
				throw new FactoryException
					(new StringBuffer ()
						.append ("No data returned: ")
						.append (countStatement)
						.toString ());
			}
			int result = resultSet.getInt (1);

			return result;
		}
		catch (SQLException e)
		{
			if (logger_.isEnabledFor(warn_))
			{
				logger_
					.warn (new StringBuffer ()
						.append ("SQLException for class: ")
						.append (getClass ().getName ())
						.append (" Error Message: ")
						.append (e.getMessage ())
						.toString ());
			}
			throw new FactoryException (e);
		}
		finally
		{
			// Each close has its own try so a failure closing one resource neither skips releasing
			// the others nor replaces the exception already in flight.
			if (resultSet != null) try { resultSet.close (); } catch (SQLException ignore) {}
			if (statement != null) try { statement.close (); } catch (SQLException ignore) {}
			if (connection != null) try { connectionProvider.releaseConnection (connection); } catch (SQLException ignore) {}
		}
	}

	/**
	 * Runs the query and returns at most max objects, starting after the first rows are skipped;
	 * for example first 10 and max 5 returns rows 11 to 15, or fewer if the result ends sooner.
	 */
	public HL724MaritalStatusMap[] select_ (String selectStatement,
											int first,
											int max)
	{
		ConnectionProvider connectionProvider =
			ConnectionProvider.factory.obtain ();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		
		try
		{
			connection = connectionProvider.acquireConnection ();
			statement = connection.createStatement ();
			
			resultSet = statement.executeQuery (selectStatement);
			// Skips rows one by one on the client side; if first exceeds the row count the loop
			// below finds no rows and an empty array results.
			for (int i = 0; i < first; ++i) resultSet.next ();
			
			Vector list = new Vector ();
			// next is called before the size check, so the cursor moves on once more after the
			// list fills, but that extra row is never read.
			while (resultSet.next () && list.size () < max)
			{
				list.addElement (instantiate (resultSet));
			}

			// The array is created as the Readonly subtype, so it can hold only objects of that
			// class or its subclasses.
			HL724MaritalStatusMap[] result =
				new ReadonlyHL724MaritalStatusMap [list.size ()];
			list.copyInto (result);

			return result;
		}
		catch (SQLException e)
		{
			if (logger_.isEnabledFor(warn_))
			{
				logger_
					.warn (new StringBuffer ()
						.append ("SQLException for class: ")
						.append (getClass ().getName ())
						.append (" Error Message: ")
						.append (e.getMessage ())
						.toString ());
			}
			throw new FactoryException (e);
		}
		finally
		{
			if (resultSet != null) try { resultSet.close (); } catch (SQLException ignore) {}
			if (statement != null) try { statement.close (); } catch (SQLException ignore) {}
			if (connection != null) try { connectionProvider.releaseConnection (connection); } catch (SQLException ignore) {}
		}
	}

	/**
	 * Asks select_ for at most two rows: zero gives null, one gives that row, and two proves the
	 * key is not unique and raises FactoryException.
	 */
	private HL724MaritalStatusMap selectUnique_ (String selectStatement)
    {
        HL724MaritalStatusMap [] result =
            select_ (selectStatement, 0, 2);
        if (result.length == 0) {
            return null;
        } else if (result.length == 1) {
            return result [0];
		} else {
			throw new FactoryException
				(new StringBuffer()
					.append ("Multiple entries found for key: '")
					.append (selectStatement)
					.append ("'")
					.toString ());
        }
	}

	/**
	 * The no-criteria count and obtain overloads restrict to rows where isActive is true, wrapped
	 * in a valid-time criterion, rather than counting or returning the whole table.
	 */
	public int count ()
    {
        
                Criteria criteria = 
new Criteria.ValidTime (new Criteria.Equal ("isActive", Boolean.TRUE));

        return count (criteria);
    }
	public HL724MaritalStatusMap[] obtain () 
    {
        
                Criteria criteria = 
new Criteria.ValidTime (new Criteria.Equal ("isActive", Boolean.TRUE));

        return obtain (criteria, 0, Integer.MAX_VALUE, null);
    }
    
	public HL724MaritalStatusMap[] obtain (int first, int max) 
    {
        
                Criteria criteria = 
new Criteria.ValidTime (new Criteria.Equal ("isActive", Boolean.TRUE));
        
        return obtain (criteria, first, max, null);
    }
    
	public HL724MaritalStatusMap[] obtain (int first, int max, String order) 
    {        
        
                Criteria criteria = 
new Criteria.ValidTime (new Criteria.Equal ("isActive", Boolean.TRUE));
        
        return obtain (criteria, first, max, order);
    }
    
    /**
     * With a null or empty generated condition no WHERE is added, so every row in the table is
     * counted.
     */
    public int count (Criteria criteria)
    {
        String condition = queryGenerator_.generate (criteria);
        StringBuffer statement = new StringBuffer ();
        statement.append ("SELECT count(*) FROM ");
        statement.append (inputTableName_);
        if (condition != null && condition.length () != 0)
        {
            statement.append (" WHERE ");
            statement.append (condition);
        }
        return count_ (statement.toString ());
    }

    public HL724MaritalStatusMap[] obtain (Criteria criteria)
    {
        return obtain (criteria, 0, Integer.MAX_VALUE, null);
    }
    
	public HL724MaritalStatusMap[] obtain (Criteria criteria, int first, int max)
    {
        return obtain (criteria, first, max, null);
    }
    
	/**
	 * A null order falls back to name ASC, which is appended as is; a non-null order is passed
	 * through orderByGenerator_ so attribute names are mapped to columns.
	 */
	public HL724MaritalStatusMap[] obtain (Criteria criteria,
											int first,
											int max,
											String order)
    {
        String condition = queryGenerator_.generate (criteria);
        
        StringBuffer statement = new StringBuffer ();
        statement.append (selectExpression_);
        if (condition != null && condition.length () != 0)
        {
            statement.append (" WHERE ");
            statement.append (condition);
        }
        
        statement.append (" ORDER BY ");
        if (order != null) {
            statement.append (orderByGenerator_.generate (order));
        } else {
            statement.append (order_by_);
        }
        
        return select_ (statement.toString (), first, max);
	}	
    
	/**
	 * The key must be a ReadonlyHL724MaritalStatusMap.Key, otherwise the cast throws
	 * ClassCastException; its value is placed unquoted after id =.
	 */
	public HL724MaritalStatusMap obtain (HL724MaritalStatusMap.Key key)
    {
        if (logger_.isDebugEnabled()) {
                logger_.debug (
                    new StringBuffer ()
                        .append ("Factory obtain(key) method called for : HL724MaritalStatusMap")
                        .append (" SQL stmt =: ")
                        .append (selectExpression_)
                        .append ("WHERE ")
                        .append ("id")
                        .append (" = ")
                        .append (((ReadonlyHL724MaritalStatusMap.Key)key).value())
                        .toString ());
        }

        return selectUnique_ (		
                new StringBuffer ()
                    .append (selectExpression_)
                    .append (" WHERE ")
                    .append ("id")
                    .append (" = ")
                    .append (((ReadonlyHL724MaritalStatusMap.Key)key).value())
                    .toString ());
    }
    
    /**
     * Both helpers build a Key and delegate to obtain(Key), so they share its null and uniqueness
     * results.
     */
    public HL724MaritalStatusMap obtainFromKeyString (String keyString)
    {
        return obtain (ReadonlyHL724MaritalStatusMap.Key.valueOf (keyString));
    }
    
    public HL724MaritalStatusMap obtainFromKeyValue (Long keyValue)
    {
        return obtain (new ReadonlyHL724MaritalStatusMap.Key (keyValue));
    }
    
    /**
     * The value is quoted and passed through escapeLiteral; a second matching row makes
     * selectUnique_ throw instead of picking one.
     */
    public HL724MaritalStatusMap obtainByHl7value(String hl7value)
    {
        return selectUnique_ (		
                new StringBuffer ()
                    .append (selectExpression_)
                    .append (" WHERE ")
                    .append ("hl7value")
                    .append (" = ")
.append ("'")
                    .append (escapeLiteral (hl7value))
.append ("'")
                    .toString ());

    }

    /**
     * Same lookup pattern as obtainByHl7value, keyed on the name column.
     */
    public HL724MaritalStatusMap obtainByName(String name)
    {
        return selectUnique_ (		
                new StringBuffer ()
                    .append (selectExpression_)
                    .append (" WHERE ")
                    .append ("name")
                    .append (" = ")
.append ("'")
                    .append (escapeLiteral (name))
.append ("'")
                    .toString ());

    }

    // Doubles single quotes so the value cannot end the SQL string literal.
    private static String escapeLiteral (String value)
    {
        return value == null ? null : value.replace ("'", "''");
    }

    /**
     * Takes a raw SQL condition with no criteria translation, returns every matching row, and
     * sorts by the default order passed through orderByGenerator_.
     */
    protected HL724MaritalStatusMap[] obtain (String condition)
    {
        StringBuffer statement = new StringBuffer ();
        statement.append (selectExpression_);
        if (condition != null && condition.length () != 0)
        {
            statement.append (" WHERE ");
            statement.append (condition);
        }
        statement.append (" ORDER BY ");
        statement.append (orderByGenerator_.generate (order_by_));
        return select_ (statement.toString (), 0, Integer.MAX_VALUE);
    }
    
    /**
     * Maps the maritalstatus attribute to the maritalstatus_id column for filtering and sorting;
     * with both prefixes empty the names are registered unchanged.
     */
    protected static void installCriteriaMappings
        (SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
    {
        String attributePrefix = "";
        String columnPrefix = "";
        orderByGenerator.setNameMapping
            (attributePrefix + "maritalstatus", "maritalstatus_id");
        queryGenerator.setNameMapping
            (attributePrefix + "maritalstatus", "maritalstatus_id");
        // Points the _history name at the history factory's table and delegates valid-time
        // criteria to that factory's generator, so that class must be loadable when this one
        // initializes.
        queryGenerator.setNameMapping
            (attributePrefix + "_history", HL724MaritalStatusMapHistoryFactory.inputTableName ());
        queryGenerator.setValidTimeGenerator
            (HL724MaritalStatusMapHistoryFactory.queryGenerator_);

    }

}
