/*
 * Reads rows of the STD_IVMDecisionType table into ReadonlyIVMCasePreliminaryDecisionType objects
 * through JDBC, serving counts, ranged and ordered lists, and single lookups by key, code or name.
 * Each public query builds SQL text from a fixed select or count prefix, an optional WHERE clause
 * that the shared query generator produces from a Criteria, and an ORDER BY clause. It then hands
 * that text to select_ or count_, which borrow a connection from ConnectionProvider and release it
 * in a finally block. Rows become objects by running the columns_ setters in order, the same array
 * that built the select list, so column positions line up. Static fields initialize in textual
 * order, so columns_ must come before the select expression and both generators before the static
 * block.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IVMCasePreliminaryDecisionType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIVMCasePreliminaryDecisionType;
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

public class IVMCasePreliminaryDecisionTypeFactory implements ReadonlyIVMCasePreliminaryDecisionType.Factory
{
    /**
     * Used for WARN messages when a query fails and for debug output of key lookups.
     */
    private static Logger logger_= Logger.getLogger(IVMCasePreliminaryDecisionTypeFactory.class);
    private static Priority warn_= Priority.WARN;
    private static Priority info_= Priority.INFO;

    /**
     * Each setter in columns_ reads one column at the iterator's next position and stores it on
     * the new object. With four setters the iterator has moved past four columns on return, so the
     * caller decides where reading starts.
     */
    public IVMCasePreliminaryDecisionType instantiate(ResultSet __row, IntIterator __iColumn) throws SQLException
    {
        ReadonlyIVMCasePreliminaryDecisionType __result= newObject();
        for (int i= 0, lim= columns_.length; i < lim; ++i)
        {
            columns_[i].set(__row, __iColumn, __result);
        }
        return __result;
    }

    /**
     * Override point: a subclass can return a subtype of the read-only object, and the setters
     * then fill that instead.
     */
    protected ReadonlyIVMCasePreliminaryDecisionType newObject()
    {
        return new ReadonlyIVMCasePreliminaryDecisionType();
    }

    /**
     * Starts the iterator at 1, the first JDBC column, which lines up with the select list that
     * initializeSelectExpression builds from the same columns_ array.
     */
    private IVMCasePreliminaryDecisionType instantiate(ResultSet __row) throws SQLException{return instantiate(__row, new IntIterator(1));}

    public static String inputTableName(){return inputTableName_;}
    /**
     * Runs during static initialization to build selectExpression_, so columns_ must be declared
     * above that field or it would still be null here.
     */
    public static String initializeSelectExpression()
    {
        StringBuffer buf= new StringBuffer();
        buf.append("SELECT ");
        for (int i= -1; ++i < columns_.length;)
        {
            if (i!= 0)
            {
               buf.append(',');
            }
            buf.append(inputTableName_);
            buf.append('.');
            buf.append(columns_[i].columnName());
        }
        buf.append(" FROM ");
        buf.append(inputTableName_);
        return buf.toString();
    }

    /**
     * Returns the integer in the first column of the first row. A statement that yields no row
     * raises FactoryException carrying the SQL text. A SQLException is logged at WARN when that
     * level is enabled and rethrown wrapped in FactoryException.
     */
    private int count_(String countStatement)
    {
        ConnectionProvider __connectionProvider= ConnectionProvider.factory.obtain();
        java.sql.Connection conn= null;
        Statement statement= null;
        ResultSet resultSet= null;
        try
        {
            conn= __connectionProvider.acquireConnection();
            statement= conn.createStatement();
            resultSet= statement.executeQuery(countStatement);
            if (resultSet.next())
            {
                int r_= resultSet.getInt(1);
                return r_;
            }
            else
            {
                throw new FactoryException("No data returned: " + countStatement);
            }
        }
        catch (SQLException x){if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());throw new FactoryException(x);}
        finally
        {
            // Closes in reverse order of opening: result set, statement, then connection. Close
            // failures are ignored so they neither replace a returned value nor hide an exception
            // already thrown.
            if (resultSet!= null)
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException x){}
            }
            if (statement!= null)
            {
                try
                {
                    statement.close();
                }
                catch (SQLException x){}
            }
            if (conn!= null)
            {
                try
                {
                    __connectionProvider.releaseConnection(conn);
                }
                catch (SQLException x){}
            }
        }
    }

    /**
     * Skips the first `first` rows by advancing the cursor, then builds objects from up to `max`
     * further rows. For example, with first=2 and max=3 over ten rows, rows 3, 4 and 5 are
     * returned. With fewer rows left, the array is shorter.
     */
    public IVMCasePreliminaryDecisionType[] select_(String selectStatement, int first, int max)
    {
        ConnectionProvider __connectionProvider= ConnectionProvider.factory.obtain();
        java.sql.Connection conn= null;
        Statement statement= null;
        ResultSet resultSet= null;
        try
        {
            conn= __connectionProvider.acquireConnection();
            statement= conn.createStatement();
            resultSet= statement.executeQuery(selectStatement);
            for (int i= 0; i < first; i++)
            {
                resultSet.next();
            }
            Vector v= new Vector();
            // next() is tested before the size check. Once max objects are held, the cursor moves
            // one row further without reading it, which does no harm because the result set is
            // closed next. A max of 0 yields an empty array.
            while (resultSet.next() && v.size() < max)
            {
                v.addElement(instantiate(resultSet));
            }
            // The array's runtime type is the read-only implementation, so storing any other
            // IVMCasePreliminaryDecisionType into it would throw ArrayStoreException.
            IVMCasePreliminaryDecisionType[] result= new ReadonlyIVMCasePreliminaryDecisionType[v.size()];
            v.copyInto(result);
            return result;
        }
        catch (SQLException x){if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());throw new FactoryException(x);}
        finally
        {
            if (resultSet!= null)
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException x){}
            }
            if (statement!= null)
            {
                try
                {
                    statement.close();
                }
                catch (SQLException x){}
            }
            if (conn!= null)
            {
                try
                {
                    __connectionProvider.releaseConnection(conn);
                }
                catch (SQLException x){}
            }
        }
    }

    /**
     * Asks select_ for at most two rows, which is enough to detect a duplicate without reading
     * every match. No row returns null, one row returns it, and two rows throw FactoryException
     * naming the statement.
     */
    private IVMCasePreliminaryDecisionType selectUnique_(String selectStatement)
    {
        IVMCasePreliminaryDecisionType[] result= select_(selectStatement, 0, 2);
        if (result.length== 0)
        {
            return null;
        }
        if (result.length== 1)
        {
            return result[0];
        }
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }

    /********************************************************************************
    * <p>Gets the number of active objects.</p>
    *******************************************************************************/
    public int count()
    {
        // Filters on isActive = TRUE wrapped in the valid-time criterion, the same filter the
        // obtain overloads without a Criteria apply.
        Criteria criteria= new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria);
    }
    /********************************************************************************
    * <p>Gets all of the active objects.</p>
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain()
    {
        Criteria criteria= new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        // Integer.MAX_VALUE as max leaves the row count unlimited in practice.
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    /********************************************************************************
    * <p>Gets all of the active objects within a range.</p>
    * @param first - First element in range.
    * @param max - Maximum number of elements to return.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain(int first, int max)
    {
        Criteria criteria= new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, null);
    }
    /********************************************************************************
    * <p>Gets all of the active objects within a range with a specified order.</p>
    * @param first - First element in range.
    * @param max - Maximum number of elements to return.
    * @param order - Sort order, passed to the order-by generator.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain(int first, int max, String order)
    {
        Criteria criteria= new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, order);
    }
    /********************************************************************************
    * <p>Gets the number of objects matching a set of criteria.</p>
    * @param criteria - Criteria object instance.
    *******************************************************************************/
    public int count(Criteria criteria)
    {
        // When the generator returns null or an empty string, no WHERE is added and the count
        // covers the whole table.
        String condition= queryGenerator_.generate(criteria);
        StringBuffer statement= new StringBuffer();
        statement.append(countExpression_);
        if (condition!= null && condition.length()!= 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        
        return count_(statement.toString());
    }
    /********************************************************************************
    * <p>Gets all of the objects matching a set of criteria.</p>
    * @param criteria - Criteria object instance.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
    /********************************************************************************
    * <p>Gets all of the objects matching a set of criteria within a range.</p>
    * @param criteria - Criteria object instance.
    * @param first - First element in range.
    * @param max - Maximum number of elements to return.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null);
    }
    /********************************************************************************
    * <p>Gets all of the objects matching a set of criteria within a range
    * with a specified order.</p>
    * @param criteria - Criteria object instance.
    * @param first - First element in range.
    * @param max - Maximum number of elements to return.
    * @param order - Sort order, passed to the order-by generator;
    *       null selects the default order.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType[] obtain(Criteria criteria, int first, int max, String order)
    {
        // The WHERE clause follows the same rule as count(Criteria), so a count and an obtain with
        // one Criteria see the same rows.
        String condition= queryGenerator_.generate(criteria);
        StringBuffer statement= new StringBuffer();
        statement.append(selectExpression_);
        if (condition!= null && condition.length()!= 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        // ORDER BY is always appended, so the rows that `first` skips follow the chosen order. A
        // null order appends order_by_ unchanged, and any other order goes through
        // orderByGenerator_.
        statement.append(" ORDER BY ");
        if(order != null)
        {
             statement.append(orderByGenerator_.generate(order));
        }
        else
        {
             statement.append(order_by_);
        }
        
        return select_(statement.toString(), first, max);
    }
    /********************************************************************************
    * <p>Gets an object identified by a key.</p>
    * @param key - Key of the object.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType obtain(IVMCasePreliminaryDecisionType.Key key)
    {
        // The message is built only when debug logging is enabled, so the string concatenation
        // costs nothing otherwise.
        if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : IVMCasePreliminaryDecisionType SQL stmt =: " + selectExpression_ + "WHERE " + "id = " + ((ReadonlyIVMCasePreliminaryDecisionType.Key)key).value());
        // The cast requires the read-only Key class, and any other Key implementation throws
        // ClassCastException. The key value is appended unquoted, and more than one row with the
        // id raises FactoryException through selectUnique_.
        return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyIVMCasePreliminaryDecisionType.Key)key).value());
    }
    /********************************************************************************
    * <p>Gets an object identified by a string representation of the key.</p>
    * @param s - String representation of the key, as parsed by the key class'
    * valueOf() method.
    *******************************************************************************/
    public IVMCasePreliminaryDecisionType obtainFromKeyString(String s)
    {
        // The string is parsed by Key.valueOf, and the lookup then follows obtain(Key), returning
        // null when no row matches.
        return obtain(ReadonlyIVMCasePreliminaryDecisionType.Key.valueOf(s));
    }

    public IVMCasePreliminaryDecisionType obtainFromKeyValue(java.lang.Long key)
    {
        // Wraps the Long in a read-only Key so the lookup shares the SQL and duplicate check of
        // obtain(Key).
        return obtain(new ReadonlyIVMCasePreliminaryDecisionType. Key(key));
    }

    public IVMCasePreliminaryDecisionType obtainByCode(String code)
    {
        // The code is quoted before it joins the SQL. No match gives null, and two matching rows
        // throw FactoryException.
        return selectUnique_(selectExpression_ + " WHERE " + "code = " + quoted(code));
    }

    public IVMCasePreliminaryDecisionType obtainByName(String name)
    {
        // Same rules as obtainByCode, applied to the name column.
        return selectUnique_(selectExpression_ + " WHERE " + "name = " + quoted(name));
    }

    // Wraps a value in single quotes, doubling embedded quotes so it stays one SQL literal
    private static String quoted(String value)
    {
        // For example, O'Neil becomes 'O''Neil'.
        return "'" + (value == null ? null : value.replace("'", "''")) + "'";
    }

    /**
     * Appends a raw SQL condition unchanged and returns every matching row. The default order_by_
     * is passed through orderByGenerator_ here, unlike in obtain(Criteria, int, int, String).
     */
    protected IVMCasePreliminaryDecisionType[] obtain(String condition)
    {
        StringBuffer statement= new StringBuffer();
        statement.append(selectExpression_);
        if (condition!= null && condition.length()!= 0)
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }
        statement.append(" ORDER BY ");
        statement.append(orderByGenerator_.generate(order_by_));
        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Maps the "_history" name to the history factory's table and makes that factory's query
     * generator the valid-time generator. Valid-time criteria used by the count and obtain
     * overloads are therefore rendered against the history table.
     */
    static protected void installCriteriaMappings(SQLOrderByGenerator __orderByGenerator, SQLQueryGenerator __queryGenerator)
    {
        // Referencing IVMCasePreliminaryDecisionTypeHistoryFactory here initializes that class if
        // it has not been initialized yet.
        __queryGenerator.setNameMapping("_history", IVMCasePreliminaryDecisionTypeHistoryFactory .inputTableName());
        __queryGenerator.setValidTimeGenerator(IVMCasePreliminaryDecisionTypeHistoryFactory .queryGenerator_);
    }

    //////////////////////////////////////////////////////////////////////
    //                COLUMN SETTERS                                    //
    //////////////////////////////////////////////////////////////////////
    private interface AttributeSetter
    {
        /**
         * The name is used only to build the select list, so the array order of columns_ fixes the
         * column order.
         */
        String columnName();
        /**
         * A setter must call next() exactly once on the iterator. Reading more or fewer columns
         * would shift every later setter onto the wrong position.
         */
        void set(ResultSet row, IntIterator columnIterator, ReadonlyIVMCasePreliminaryDecisionType value) throws SQLException;
    }

    //////////////////////////////////////////////////////////////////////
    //                ATTRIBUTE SETTERS                                 //
    //////////////////////////////////////////////////////////////////////
    private static final AttributeSetter[] columns_= new AttributeSetter[]
    {
        new AttributeSetter()
        {
            // getLong returns 0 for SQL NULL, so wasNull() is checked to keep a missing id as null
            // rather than 0.
            public String columnName(){return "id";}
            public void set(ResultSet row, IntIterator columnIterator, ReadonlyIVMCasePreliminaryDecisionType value) throws SQLException
            { long id= row.getLong(columnIterator.next()); value.setId(row.wasNull() ? null : new Long(id)); }
        },
        new AttributeSetter()
        {
            // getString already returns null for SQL NULL, so the value is passed straight to the
            // setter.
            public String columnName(){return "code";}
            public void set(ResultSet row, IntIterator columnIterator, ReadonlyIVMCasePreliminaryDecisionType value) throws SQLException
            { value.setCode(row.getString(columnIterator.next())); }
        },
        new AttributeSetter()
        {
            public String columnName(){return "name";}
            public void set(ResultSet row, IntIterator columnIterator, ReadonlyIVMCasePreliminaryDecisionType value) throws SQLException
            { value.setName(row.getString(columnIterator.next())); }
        },
        new AttributeSetter()
        {
            public String columnName(){return "description";}
            public void set(ResultSet row, IntIterator columnIterator, ReadonlyIVMCasePreliminaryDecisionType value) throws SQLException
            { value.setDescription(row.getString(columnIterator.next())); }
        },    };

    //////////////////////////////////////////////////////////////////////
    //                TABLE NAME                                        //
    //////////////////////////////////////////////////////////////////////
    private static final String inputTableName_= "STD_IVMDecisionType";
    //////////////////////////////////////////////////////////////////////
    //                FIXED QUERY FRAGMENTS                             //
    //////////////////////////////////////////////////////////////////////
    private static final String selectExpression_= initializeSelectExpression();
    /**
     * A compile-time constant, so it is ready regardless of declaration order. count(Criteria)
     * appends any WHERE clause to it.
     */
    private static final String countExpression_= "SELECT count(*) FROM " + inputTableName_;
    /**
     * Default sort. obtain(Criteria, int, int, String) appends it as-is when order is null, while
     * obtain(String) passes it through orderByGenerator_.
     */
    private static final String order_by_= "name ASC";
    //////////////////////////////////////////////////////////////////////
    //                EXPRESSION GENERATORS                             //
    //////////////////////////////////////////////////////////////////////
    protected static final SQLQueryGenerator queryGenerator_= new SQLQueryGenerator();
    /**
     * Shared by all callers of this class, with mappings installed once by the static block below.
     */
    protected static final SQLOrderByGenerator orderByGenerator_= new SQLOrderByGenerator();
    /**
     * Must stay below both generator fields. Static initializers run in textual order, so placed
     * earlier it would pass nulls to installCriteriaMappings.
     */
    static
    {
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }
}
