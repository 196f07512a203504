/*
 * Reads rows of the STD_DistributionCode table over JDBC and builds a
 * ReadonlyIncomeVerificationEvidenceDistributionCode from each one. One static array of column
 * setters supplies both the SELECT column list and the per-row mapping, so the order of columns in
 * the query always matches the order in which values are read back. The public count and obtain
 * methods build SQL text from a Criteria through the shared query generator, or from a key or a
 * bound string. They pass it to count_, select_ or selectUnique_, which get a connection from
 * ConnectionProvider, run the statement, and close or release each resource in a finally block. An
 * SQLException is logged at WARN and rethrown wrapped in FactoryException.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IncomeVerificationEvidenceDistributionCode;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceDistributionCode;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/////////////////////////////////////////////////////////////////////////////////
/**
 * <p>
 * Factory implementation for {@link IncomeVerificationEvidenceDistributionCode},
 * which instantiates concrete {@link ReadonlyIncomeVerificationEvidenceDistributionCode} objects from
 * JDBC ResultSets. </p>
 */
public class IncomeVerificationEvidenceDistributionCodeFactory
        implements
        	ReadonlyIncomeVerificationEvidenceDistributionCode.Factory
{
    /** Refers to the associated class's logger object. */
    private static Logger logger_ = Logger.getLogger(IncomeVerificationEvidenceDistributionCodeFactory.class);

    /** Refers to the log level that denotes a problematic error. */
    private static Priority warn_ = Priority.WARN;

    /** Refers to the log level that denotes an informative message. */
    private static Priority info_ = Priority.INFO;

    //---------------------------------------------------------------------------
    //  Factory Instantiation
    //---------------------------------------------------------------------------

    /**
     * @see ReadonlyIncomeVerificationEvidenceDistributionCode.Factory#instantiate(ResultSet, IntIterator)
     */
    public IncomeVerificationEvidenceDistributionCode instantiate(ResultSet row, IntIterator iColumn)
            throws SQLException
    {
        // The single IntIterator is shared by every setter, and each setter calls next() exactly
        // once, so one call reads as many consecutive columns as columns_ has entries (four here),
        // starting wherever the caller's iterator stands.
        ReadonlyIncomeVerificationEvidenceDistributionCode result = newObject();
        int col, lim = columns_.length;
        // Walks the setters in array order, index 0 first; this must be the same order
        // initializeSelectExpression used to list the columns, or values would land in the wrong
        // properties.
        for (col = -1; ++col < lim; )
            columns_[col].set(row, iColumn, result);
        return result;
    }

    //---------------------------------------------------------------------------
    //  Instantiation Helpers
    //---------------------------------------------------------------------------

    /**
     * Factory design pattern -- derived classes may override this to
     * designate the type of object to be instantiated.
     */
    protected ReadonlyIncomeVerificationEvidenceDistributionCode newObject()
    {
        // Only this method picks the concrete class, so a subclass can return its own subtype and
        // instantiate still fills it through the same setters.
        return new ReadonlyIncomeVerificationEvidenceDistributionCode();
    }

    /**
     * Used by select_ for rows produced by selectExpression_, whose mapped columns start at the
     * first JDBC column; JDBC column indexes are 1-based, hence the iterator built with 1.
     */
    private IncomeVerificationEvidenceDistributionCode instantiate(ResultSet row) throws SQLException
    {
        return instantiate(row, new IntIterator(1));
    }

    /**
     * Column names, types, mappings (without table prefix). 
     */
    private interface AttributeSetter
    { 
	    /**
	     * Bare column name without a table prefix; initializeSelectExpression adds the table name
	     * in front.
	     */
	    String columnName();
	    void set(ResultSet rs, IntIterator i, ReadonlyIncomeVerificationEvidenceDistributionCode obj)
	            throws SQLException;
	}
    /**
     * The array order is the column order of every generated SELECT and of every row read; adding
     * a column means adding a setter here, and both the query and the mapping pick it up.
     */
    private static final AttributeSetter[] columns_ =
    {
        new AttributeSetter()
        {
            public String columnName()
            {
                return "id";
            }

            public void set(ResultSet rs, IntIterator i, ReadonlyIncomeVerificationEvidenceDistributionCode obj)
                    throws SQLException
            {
                // getLong returns 0 for an SQL NULL, so the wasNull check right after it is what
                // lets a NULL id become a null Long instead of 0.
                long value = rs.getLong(i.next());
                obj.setId(rs.wasNull() ? null : new Long(value));
            }
        }, 

        new AttributeSetter()
        {
            public String columnName()
            {
                return "code";
            }

            public void set(ResultSet rs, IntIterator i, ReadonlyIncomeVerificationEvidenceDistributionCode obj)
                    throws SQLException
            {
                // getString already returns null for an SQL NULL, so the string setters need no
                // wasNull check.
                String value = rs.getString(i.next());
                obj.setCode(value);
            }
        }, 

        new AttributeSetter()
        {
            public String columnName()
            {
                return "name";
            }

            public void set(ResultSet rs, IntIterator i, ReadonlyIncomeVerificationEvidenceDistributionCode obj)
                    throws SQLException
            {
                String value = rs.getString(i.next());
                obj.setName(value);
            }
        }, 

        new AttributeSetter()
        {
            public String columnName()
            {
                return "description";
            }

            public void set(ResultSet rs, IntIterator i, ReadonlyIncomeVerificationEvidenceDistributionCode obj)
                    throws SQLException
            {
                String value = rs.getString(i.next());
                obj.setDescription(value);
            }
        }
    };

    //---------------------------------------------------------------------------
    //  SQL Helper Expressions
    //---------------------------------------------------------------------------

    private static final String inputTableName_ = "STD_DistributionCode";

    /**
     * Static fields initialise in textual order, so this must stay below columns_; were it moved
     * above, initializeSelectExpression would see a null array. inputTableName_ is a compile-time
     * constant, so its position does not matter.
     */
    private static final String selectExpression_ = initializeSelectExpression();

    /** SQL count expression. */
    private static final String countExpression_ = "SELECT count(*) FROM STD_DistributionCode";

    /** SQL ORDER BY expression. */
    private static final String order_by_ = "name ASC";

    //---------------------------------------------------------------------------
	//   QueryGenerator
    // ---------------------------------------------------------------------------

    /** SQL query generator object. */
    static protected final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();

	/** SQL ORDER BY generator object. */
	static protected final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    static
    {
        // Runs once when the class loads, after both generators exist, so every query built from a
        // Criteria already has the history-table mappings in place.
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    //---------------------------------------------------------------------------
    //  SQL Helper Functions
    //---------------------------------------------------------------------------

    /** Returns the DB table name of this factory's input target. */
    public static String inputTableName()
    {
        return inputTableName_;
    }

    /** Construct/return SQL select string for data queries. */
    public static String initializeSelectExpression()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("SELECT ");
        int i = -1;
        while (++i < columns_.length)
        {
            // A comma goes before every column except the first, so no comma is left trailing.
            if (i != 0)
                buf.append(',');
            buf.append(inputTableName());
            buf.append('.');
            buf.append(columns_[i].columnName());
        }
        buf.append(" FROM ");
        buf.append(inputTableName());
        return buf.toString();
    }


    /**
     * Returns the integer in the first column of the first row. A query that returns no row at all
     * is reported as a FactoryException instead of a count of zero.
     */
    private int count_(String countStatement)
    {
        ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();

            resultSet = statement.executeQuery(countStatement);

            if (resultSet.next())
            {
                int result = resultSet.getInt(1);
                return result;
            }
            else
            {
                throw new FactoryException("No data returned: " + countStatement);
            }
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
                logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: "
                        + x.getMessage());

            throw new FactoryException(x);
        }
        finally
        {
            // Closes the result set, then the statement, then releases the connection; errors
            // while closing are swallowed so they cannot hide the result or the exception already
            // leaving the try block.
            if (resultSet != null)
                try
                {
                    resultSet.close();
                }
                catch (SQLException sqle)
                {
                }

            if (statement != null)
                try
                {
                    statement.close();
                }
                catch (SQLException sqle)
                {
                }

            if (connection != null)
                try
                {
                    connectionProvider.releaseConnection(connection);
                }
                catch (SQLException sqle)
                {
                }
        }
    }

    /**
     * Plain, unparameterised form: the statement text must already hold every value, and it runs
     * through an ordinary Statement.
     */
    public IncomeVerificationEvidenceDistributionCode[] select_(String selectStatement, int first, int max)
    {
        return select_(selectStatement, null, first, max);
    }

    private IncomeVerificationEvidenceDistributionCode[] select_(String selectStatement, String parameter, int first, int max)
    {
          ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = connectionProvider.acquireConnection();
            // A null parameter selects a plain Statement; otherwise the SQL is prepared and the
            // string is bound to its single '?' placeholder.
            if (parameter == null)
            {
                statement = connection.createStatement();
                resultSet = statement.executeQuery(selectStatement);
            }
            else
            {
                PreparedStatement prepared = connection.prepareStatement(selectStatement);
                statement = prepared;
                prepared.setString(1, parameter);
                resultSet = prepared.executeQuery();
            }
            
            //jump to the starting index of the result set
            for (int i = 0; i < first; i++)
                  resultSet.next();

            Vector v = new Vector();

              // Example: with first = 2 and max = 3 over ten rows, rows 1 and 2 are skipped and
              // rows 3 to 5 are collected; the loop ends when size reaches 3. A max of 0 or less
              // always gives an empty array.
              while (resultSet.next() && v.size() < max)
              {
                  v.addElement(instantiate(resultSet));
              }

              IncomeVerificationEvidenceDistributionCode[] result;

              // The array is created with the Readonly runtime type, so copyInto accepts the
              // elements made by newObject, which are all of that type or a subtype.
              result = new ReadonlyIncomeVerificationEvidenceDistributionCode[v.size()];
              v.copyInto(result);
              return result;
   
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
                logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: "
                        + x.getMessage());

            throw new FactoryException(x);
        }
        finally
        {
            if (resultSet != null)
                try
                {
                    resultSet.close();
                }
                catch (SQLException sqle)
                {
                }

            if (statement != null)
                try
                {
                    statement.close();
                }
                catch (SQLException sqle)
                {
                }

            if (connection != null)
                try
                {
                    connectionProvider.releaseConnection(connection);
                }
                catch (SQLException sqle)
                {
                }
        }
    }

    private IncomeVerificationEvidenceDistributionCode selectUnique_(String selectStatement)
    {
        return selectUnique_(selectStatement, null);
    }

    private IncomeVerificationEvidenceDistributionCode selectUnique_(String selectStatement, String parameter)
    {
        // Asks for at most two rows: two are enough to detect a duplicate without reading the
        // whole result. No row gives null, one gives the object, two raise FactoryException.
        IncomeVerificationEvidenceDistributionCode[] result = select_(selectStatement, parameter, 0, 2);
        if (result.length == 0)
            return null;
        else if (result.length == 1)
            return result[0];
        else
            throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    //---------------------------------------------------------------------------
	//   Domain Object Queries
    // ---------------------------------------------------------------------------

    public int count()
    {
        // Counts only active rows, wrapping the isActive = true test in a ValidTime criterion;
        // count(Criteria) with another criterion counts without this filter.
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria);
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain()
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        // Integer.MAX_VALUE as max makes the result unbounded; rows come back in the default name
        // order.
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int max)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max,null);
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int max, String order)
    {
        Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max,order);
    }


	/**
	 * When the generator yields null or an empty string, no WHERE clause is added and every row of
	 * the table is counted.
	 */
	public int count(Criteria criteria)
    {
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
        statement.append("SELECT count(*) FROM ");
        statement.append(inputTableName());
        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        return count_(statement.toString());
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }

	public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria, int first, int max, String order)
    {
        // Same Criteria-to-SQL path as count(Criteria), so a criterion counts and selects the same
        // rows.
        String condition = queryGenerator_.generate(criteria);
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);
        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        // A caller-supplied order goes through orderByGenerator_; when order is null the default
        // "name ASC" is appended as it stands.
        statement.append(" ORDER BY ");
        if (order!=null)
        	statement.append(orderByGenerator_.generate(order));
        else
        	statement.append(order_by_);
        return select_(statement.toString(), first, max);
    }

	public IncomeVerificationEvidenceDistributionCode obtain(IncomeVerificationEvidenceDistributionCode.Key key)
    {
        if (logger_.isDebugEnabled())
            logger_.debug("Factory obtain(key) method called for : IncomeVerificationEvidenceDistributionCode SQL stmt =: " + selectExpression_
                    + "WHERE " + "id = " + ((ReadonlyIncomeVerificationEvidenceDistributionCode.Key) key).value());

        // The key must be a ReadonlyIncomeVerificationEvidenceDistributionCode.Key, or the cast
        // throws ClassCastException; its value is written into the SQL text, not bound, and
        // selectUnique_ returns null when no row has that id.
        return selectUnique_(selectExpression_ + " WHERE " + "id = "
                + ((ReadonlyIncomeVerificationEvidenceDistributionCode.Key) key).value());
    }

	public IncomeVerificationEvidenceDistributionCode obtainFromKeyString(String s)
    {
        // Turns the string into a Key with Key.valueOf and then looks it up by id like
        // obtain(Key).
        return obtain(ReadonlyIncomeVerificationEvidenceDistributionCode.Key.valueOf(s));
    }

	public IncomeVerificationEvidenceDistributionCode obtainFromKeyValue(Long keyValue)
    {
        // Wraps the Long in a Key and then does the same lookup by id.
        return obtain(new ReadonlyIncomeVerificationEvidenceDistributionCode.Key(keyValue));
    }

    //---------------------------------------------------------------------------
    //  Factory-Specific Domain Object Queries
    //---------------------------------------------------------------------------

    public IncomeVerificationEvidenceDistributionCode obtainByCode(String code)
    {
        // The code is bound to the '?' rather than written into the SQL; more than one matching
        // row throws FactoryException.
        return selectUnique_(selectExpression_ + " WHERE " + "code" + " = ?", code);
    }

    public IncomeVerificationEvidenceDistributionCode obtainByName(String name)
    {
        // Same lookup as obtainByCode but on the name column.
        return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", name);
    }


    //---------------------------------------------------------------------------
    //  Internal Querying
    //---------------------------------------------------------------------------

    protected IncomeVerificationEvidenceDistributionCode[] obtain(String condition)
    {
        // Takes a raw SQL condition for subclasses; no isActive or valid-time filter is added, and
        // all matching rows are returned with no paging.
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);
        if (condition != null && condition.length() != 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        statement.append(" ORDER BY ");
        // Unlike obtain(Criteria, int, int, String), which appends the default order unchanged,
        // this passes "name ASC" through orderByGenerator_.
        statement.append(orderByGenerator_.generate(order_by_));

        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    //---------------------------------------------------------------------------
    //  CriteriaQuery Implementation
    //---------------------------------------------------------------------------

    protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
    {
        // Maps the "_history" name to the history factory's table name and uses that factory's
        // query generator for valid-time criteria, so ValidTime conditions built here refer to the
        // history table's generator.
        queryGenerator.setNameMapping("_history", IncomeVerificationEvidenceDistributionCodeHistoryFactory.inputTableName());
        queryGenerator.setValidTimeGenerator(IncomeVerificationEvidenceDistributionCodeHistoryFactory.queryGenerator_);
    }
}
