package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.ZipPlaceFacilityHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceFacilityHistory;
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

/**
 * Read-only factory that builds ZipPlaceFacilityHistory objects from the
 * STD_ZipPlaceFacilityHistory table. Each query acquires its own connection from
 * ConnectionProvider and releases it before returning.
 */
public class ZipPlaceFacilityHistoryFactory implements ReadonlyZipPlaceFacilityHistory.Factory 
{
    
    /**
    * Static reference to the log4j logger instance.
    */
    private static Logger logger_ = Logger.getLogger(ZipPlaceFacilityHistoryFactory.class);
        
    /**
    * Static reference to the log4j warn priority.
    */
    private static Priority warn_ = Priority.WARN;
        
    /**
    * Static reference to the log4j info priority.
    */
    private static Priority info_ = Priority.INFO;

    /**
     * Pairs a column name with the code that reads that column from a result row into an object.
     */
    private interface AttributeSetter
    {
        public String columnName();

        public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
            throws SQLException;      
    }

    /**
     * The array order is the column order. initializeSelectExpression() lists the columns in this
     * order, and instantiate() calls the setters in this order, each consuming one index from
     * iColumn. Reordering, adding or removing an entry changes both together, so every setter must
     * call iColumn.next() exactly once.
     */
    private static final AttributeSetter[] columns_ =
    {
        new AttributeSetter()       // id
        {
            public String columnName()
            {
                return "id";
            }

            public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
                throws SQLException
            {
                long value = resultSet.getLong(iColumn.next());

                // getLong() returns 0 for SQL NULL, so wasNull() must be checked right after the
                // read to map NULL to a null id instead of 0.
                attribute.setId(resultSet.wasNull() ? null : new Long(value));
            }
        },
        new AttributeSetter()       // ownerKey
        {
            public String columnName()
            {
                return "owner_id";
            }

            public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
                throws SQLException
            {
                long value = resultSet.getLong(iColumn.next());

                // Same NULL check as for id, so a missing owner_id becomes null rather than 0.
                attribute.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
            }
        },
        new AttributeSetter()       // active
        {
            public String columnName()
            {
                return "isActive";
            }

            public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
                throws SQLException
            {
                String value = resultSet.getString(iColumn.next());

                // Only the exact string "1" counts as active; NULL, "0", "Y" or any other value
                // gives false.
                attribute.setActive("1".equals(value));
            }
        },
        new AttributeSetter()       // effectiveDate
        {
            public String columnName()
            {
                return "effectiveDate";
            }

            public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
                throws SQLException
            {
                // getDate() returns null for SQL NULL, and that null is passed on unchanged.
                Date value = resultSet.getDate(iColumn.next());
                attribute.setEffectiveDate(value);
            }
        },
        new AttributeSetter()       // expirationDate
        {
            public String columnName()
            {
                return "expirationDate";
            }

            public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacilityHistory attribute)
                throws SQLException
            {
                Date value = resultSet.getDate(iColumn.next());
                attribute.setExpirationDate(value);
            }
        }
    };

    private static final String inputTableName_ = "STD_ZipPlaceFacilityHistory";
    /**
     * Must stay below the declaration of columns_: static fields initialize in textual order, so
     * initializeSelectExpression() would otherwise read a null array and fail class loading.
     */
    private static final String selectExpression_ = initializeSelectExpression();
    /**
     * Uses the same table as selectExpression_ but has no ORDER BY, since the sort order does not
     * affect a count.
     */
    private static final String countExpression_ = "SELECT count(*) FROM STD_ZipPlaceFacilityHistory";
    /**
     * The default sort groups rows by owner and lists each owner's history by effective date.
     */
    private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

    protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    static
    {
        // Runs after both generators above are created, because static initializers execute in
        // textual order.
        installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }
        
    /**
    *  Create a ZipPlaceFacilityHistory and populate the attributes from 
     * the supplied result set. 
     *
     *
    *  @param row The supplied result set.
     *	 @return The newly constructed ZipPlaceFacilityHistory
     *    with populated attributes.
    *  @exception SQLException
     */
        
    public ZipPlaceFacilityHistory instantiate(ResultSet row, IntIterator iColumn)
    throws SQLException
    {
        // Built through newObject() so a subclass can supply its own
        // ReadonlyZipPlaceFacilityHistory subtype.
        ReadonlyZipPlaceFacilityHistory result = newObject();
        
        // Reads the five columns starting at iColumn's current position. After it returns, the
        // iterator has moved past them, so a caller can place these columns inside a wider row.
        for(int i = -1, lim = columns_.length; ++i < lim; )
            columns_[i].set(row, iColumn, result);
         
        return result;
    }

    /**
     * Subclasses override this to build a different ReadonlyZipPlaceFacilityHistory subtype.
     * Whatever it returns must still fit the array created in select_.
     */
    protected ReadonlyZipPlaceFacilityHistory newObject()
    {
        return new ReadonlyZipPlaceFacilityHistory();
    }
    
    private ZipPlaceFacilityHistory instantiate(ResultSet row)
    throws SQLException
    {
        // JDBC column indexes start at 1, which is the value given to the iterator here.
        return instantiate(row, new IntIterator(1));
    }

    /**
     * Obtain the name of the database table used to populate instances.
     **/
    public static String inputTableName()
    {
        return inputTableName_;
    }

    public static String initializeSelectExpression()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("SELECT ");
        
        // For example, the result is "SELECT
        // STD_ZipPlaceFacilityHistory.id,STD_ZipPlaceFacilityHistory.owner_id,...,STD_ZipPlaceFacilityHistory.expirationDate
        // FROM STD_ZipPlaceFacilityHistory". Commas go only between the names.
        for (int i = -1; ++i < columns_.length; )
        { 
            if (i != 0)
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
    * Count the number of ZipPlaceFacilityHistory entries using the 
     * supplied SQL count statement.
     *
    *  @param countStatement A SQL query statement denoting the entries
    *	 to be counted.
    * 	@return The number of ZipPlaceFacilityHistory entries 
     *    identified by the search statement.  
    *  @exception FactoryException To encode a SQLException.
     */
    private int count_(String countStatement)
    {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet =  null; 

        try
        {
            connection = connectionProvider.acquireConnection();
            statement = connection.createStatement();
            resultSet = statement.executeQuery(countStatement);

            // count(*) returns a single row. If no row comes back, this is reported as a
            // FactoryException rather than a count of 0.
            if (resultSet.next())
            {
                int result = resultSet.getInt(1);
                return result;
            }

            throw new FactoryException("No data returned: " + countStatement);
        }
        catch (SQLException sqlException)
        {
            // The guard avoids building the message string when WARN is disabled.
            if (logger_.isEnabledFor(warn_))
            {
                logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + sqlException.getMessage());
            }
            
            throw new FactoryException(sqlException);
        }
        finally
        {
            // Resources are closed in the reverse order they were opened. Close failures are
            // swallowed so they cannot replace the returned value or the FactoryException already
            // being thrown. The connection goes back to the provider instead of being closed.
            if (resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException sqlException)
                {
                }
            }

            if (statement != null)
            {
                try
                {
                    statement.close();
                }
                catch (SQLException sqlException)
                {
                }
            }

            if (connection != null)
            {
                try
                {
                    connectionProvider.releaseConnection(connection);
                }
                catch (SQLException sqlException)
                {
                }
            }
        }
    }

    /**
    *  Get an array of entries selected from the database using a SQL select statement.
    *
    *  @param selectStatement The SQL select statement.
     *	 @return An array of ZipPlaceFacilityHistory entries selected
     *    using the SQL statement.
     *  @exception FactoryException To encode a SQLException.
     */
    public ZipPlaceFacilityHistory[] select_(String selectStatement, int first, int max)
    {    
        ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
        Connection connection = null;
        Statement statement = null;
        ResultSet resultSet = null;

        try
        {
            connection = connectionProvider.acquireConnection();

            statement = connection.createStatement();

            resultSet = statement.executeQuery(selectStatement);

            // Paging happens on the client: the first rows are read and discarded, so the query
            // still sends every row up to first + max from the database.
            for (int i = 0; i < first; ++i)
            {
                resultSet.next();
            }

            Vector values = new Vector();

            // Stops after max objects, so max 0 returns an empty array and Integer.MAX_VALUE means
            // no limit.
            while (resultSet.next() && values.size() < max)
            {
                values.addElement(instantiate(resultSet));
            }
            
            // The array's runtime type is ReadonlyZipPlaceFacilityHistory[], so copyInto() throws
            // ArrayStoreException if newObject() ever returns an object that is not of that type.
            ZipPlaceFacilityHistory[] result = new ReadonlyZipPlaceFacilityHistory[values.size()];
            values.copyInto(result);
            return result;
        }
        catch (SQLException sqlException)
        {
            if (logger_.isEnabledFor(warn_))
            {
                logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + sqlException.getMessage());
            }
            
            throw new FactoryException(sqlException);
        }
        finally
        {
            if (resultSet != null)
            {
                try
                {
                    resultSet.close();
                }
                catch (SQLException sqlException)
                {
                }
            }

            if (statement != null)
            {
                try
                {
                    statement.close();
                }
                catch (SQLException sqlException)
                {
                }
            }

            if (connection != null)
            {
                try
                {
                    connectionProvider.releaseConnection(connection);
                }
                catch (SQLException sqlException)
                {
                }
            }
        }

    }

    /**
    *  Get a unique entry selected from the database using a SQL select statement.
    *
    *  @param selectStatement The SQL select statement.
     *	 @return A unique ZipPlaceFacilityHistory entry selected
     *    using the SQL statement, or if a unique entry does not exist, null.
     *  @exception FactoryException if multiple entries are selected.
     */
    private ZipPlaceFacilityHistory selectUnique_(String selectStatement)
    {
        // Two rows are enough to tell none, one and more than one apart without reading the rest
        // of the result.
        ZipPlaceFacilityHistory[] result = select_(selectStatement, 0, 2);

        if (result.length == 0)
        {
                return null;
        }
        else
        {
                if (result.length == 1)
                {
                      return result[0];
                }
        }

        throw new FactoryException("Multiple entries found for key: '" + selectStatement + '\'');
    }

    //
    // implementation of ReadonlyZipPlaceFacilityHistory.Factory interface
    //
    /**
     * Count the number of ZipPlaceFacilityHistory entries.
     * @return The number of ZipPlaceFacilityHistory entries
     **/
    public int count()
    {
        Criteria criteria = Criteria.ANY;
        return count(criteria);
    }

    /**
     * Obtain all ZipPlaceFacilityHistory entries.
     * @return An array containing all ZipPlaceFacilityHistory entries.
     **/
    public ZipPlaceFacilityHistory[] obtain()
    {
        Criteria criteria = Criteria.ANY;
        // Integer.MAX_VALUE means no row limit.
        return obtain(criteria,0,Integer.MAX_VALUE,null);
    }

    /**
     *  Get an array of entries selected,
     *  starting with the <tt>first</tt>
     *	entry, with a maximum number of array elements of <tt>max</tt>.
     *
     *	@param first The first entry to select.
     *	@param max The maximum number to select.
     *	@return An array of ZipPlaceFacilityHistory entries.
     **/
    public ZipPlaceFacilityHistory[] obtain(int first, int max)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria,first,max,null);
    }

    /**
     *  Get an array of entries selected,
     *  starting with the <tt>first</tt>
     *	entry, with a maximum number of array elements of <tt>max</tt>,
     *	and sorted by the column(s) specified in the <tt>order</tt>
     *	parameter.
     *
     *	@param order The sort order.
     *	@param first The first entry to select.
     *	@param max The maximum number to select.
     *	@return An array of ZipPlaceFacilityHistory entries.
     **/
    public ZipPlaceFacilityHistory[] obtain(int first, int max, String order)
    {
        Criteria criteria = Criteria.ANY;
        return obtain(criteria,first,max,order);
    }

    /**
    * Count the number of ZipPlaceFacilityHistory entries that satisfy the
     * provided criteria.
     * 
    *  @param criteria The query criteria.
    *  @return The number of ZipPlaceFacilityHistory entries that
    *	 satisfy the criteria.
     **/
    public int count(Criteria criteria)
    {
        // A null or empty condition leaves out the WHERE clause, so every row is counted.
        String condition = queryGenerator_.generate(criteria);

        StringBuffer statement = new StringBuffer();

        statement.append(countExpression_);

        if ((condition != null) && (condition.length() != 0))
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        return count_(statement.toString());
    }

    /**
    *  Get the ZipPlaceFacilityHistory entries that satisfy the
     *	the query criteria.
     *
    *  @param criteria The query criteria.
    *  @return An array of ZipPlaceFacilityHistory entries that satisfy
     *	the query criteria.
     **/
    public ZipPlaceFacilityHistory[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }

    /**
    *  Get the entries that satisfy the
     *	the query criteria. Sorted by the ORDER BY string <tt>order_by_</tt>
     *	above.
     *
    *  @param criteria The query criteria.
    *  @param first The first entry to select.
    *  @param max The maximum number to select.
    *  @return An array of ZipPlaceFacilityHistory entries that satisfy
     *	the query criteria.
     **/
    public ZipPlaceFacilityHistory[] obtain(Criteria criteria,int first,int max)
    {
        return obtain(criteria, first, max, null);
    }
    
    public ZipPlaceFacilityHistory[] obtain(Criteria criteria,int first,int max,String order)
    {
        String condition = queryGenerator_.generate(criteria);

        StringBuffer statement = new StringBuffer();

        statement.append(selectExpression_);

        if ((condition != null) && (condition.length() != 0))
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        // ORDER BY is always added. A caller's order string goes through orderByGenerator_, so the
        // attribute name "owner" is mapped to owner_id.
        statement.append(" ORDER BY ");
        
        if (order != null)
        {
            statement.append(orderByGenerator_.generate(order));
        }
        else
        {
            statement.append(order_by_);
        }

        return select_(statement.toString(), first, max);
    }

     /**
    *  Get the unique  ZipPlaceFacilityHistory instance that satisfies 
     * a primary key.
     *
    *  @param key The key used for the search.
     **/
    public ZipPlaceFacilityHistory obtain(ZipPlaceFacilityHistory.Key key)
    {        
        // The guard avoids building the debug string when DEBUG logging is off.
        if (logger_.isDebugEnabled())
        {
            logger_.debug("Factory obtain(key) method called for : " + "ZipPlaceFacilityHistory" + " SQL stmt =: " +  selectExpression_ + "WHERE " + "id = " + ((ReadonlyZipPlaceFacilityHistory.Key)key).value());
        }

        // The key must be a ReadonlyZipPlaceFacilityHistory.Key, or the cast throws
        // ClassCastException. Its value is placed directly into the SQL text.
        return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyZipPlaceFacilityHistory.Key)key).value());
    }
        
    public ZipPlaceFacilityHistory obtainFromKeyString(String s)
    {
        return obtain(ReadonlyZipPlaceFacilityHistory.Key.valueOf(s));
    }
    
    public ZipPlaceFacilityHistory obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyZipPlaceFacilityHistory.Key(keyValue));
    }    
    
    /**
     * Obtain entries using a specified query condition string.
     *
     * @param condition specifies the query condition.
     * @return An array of ZipPlaceFacilityHistory entries.
     **/
    protected ZipPlaceFacilityHistory[] obtain(String condition)
    {
        StringBuffer statement = new StringBuffer();

        statement.append(selectExpression_);

        if ((condition != null) && (condition.length() != 0))
        {
            statement.append(" WHERE ");
            statement.append(condition);
        }

        statement.append(" ORDER BY ");
        statement.append(orderByGenerator_.generate(order_by_));

        // Returns every matching row, with no paging.
        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    /**
     * Get one-to-many ZipPlaceFacilityHistory related
     * to the specified ZipPlaceFacility parent instance.
     *
     * @param owner The ZipPlaceFacility parent instance.
     * @return An array of related ZipPlaceFacilityHistory 
     **/
    public ZipPlaceFacilityHistory[] obtain(ZipPlaceFacility owner)
    {
        StringBuffer statement = new StringBuffer();
        statement.append(selectExpression_);
        statement.append(" WHERE ");
        // owner must be non-null. Its id is written directly into the SQL text.
        statement.append( "owner_id = " + owner.getId() );
        statement.append(" ORDER BY ");
        // Even the fixed default order is passed through the generator here, unlike
        // obtain(Criteria, int, int, String), which appends order_by_ as it is.
        statement.append(orderByGenerator_.generate(order_by_));

        return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }

    protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator,
						  SQLQueryGenerator queryGenerator)
    {
        // The prefixes are empty, so the mapping is from the bare attribute name "owner" to the
        // column "owner_id".
        String attributePrefix = "";
        String columnPrefix = "";

        // owner order-by mapping
        orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");

        // owner query mapping
        queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
    }
}
