/*
 * Loads unit history rows from the STD_IVMUnitHistory table into ReadonlyIVMUnitHistory objects
 * over JDBC, each carrying its owning unit's id, an active flag, and effective and expiration
 * dates. As in IVMUnitFactory, one array of column setters defines both the SELECT list and the
 * order in which columns are read. Criteria are turned into SQL by static generators before
 * select_ or count_ runs the statement on a connection from ConnectionProvider. The no-argument
 * list and count methods use Criteria.ANY, and results default to ordering by owner, then
 * effective date. obtain(IVMUnit) lists one unit's history, and this class's queryGenerator_ is
 * installed by IVMUnitFactory as its valid-time generator.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IVMUnit;
import gov.va.med.term.access.IVMUnitHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIVMUnitHistory;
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

public class IVMUnitHistoryFactory implements ReadonlyIVMUnitHistory.Factory
{

    //======================================================
    //
    // Logging constants
    //
    //======================================================

    private static Logger logger_ = Logger.getLogger(IVMUnitHistoryFactory.class);
    
    /**
     * Checked before each warning, so the message is only built when WARN output is enabled.
     */
    private static Priority warn_ = Priority.WARN;
    private static Priority info_ = Priority.INFO;

    
    //======================================================
    //
    // Nested interface
    //
    //======================================================
    
    // Interface for utility class used to set object fields with column values
    private interface AttributeSetter 
    {
        String columnName();
        /**
         * Each call consumes one column index from iColumn, so the setters must run in the order
         * the SELECT list was built from them.
         */
        void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException;
    }

   
    //======================================================
    //
    // Static initializers
    //
    //======================================================

    private static final AttributeSetter[] columns_ = new AttributeSetter[]                                                       
                                                 {     
                                                    new AttributeSetter() {
                                                       // Array position fixes both the SELECT list order
                                                       // and the column index each setter reads. Entries
                                                       // can be moved or added here alone, as long as the
                                                       // named column exists.
                                                       public String columnName() { return "id"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException {
                                                          long value = row.getLong(iColumn.next());
                                                          object.setId(row.wasNull() ? null : new Long(value));
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "owner_id"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException {
                                                          long value = row.getLong(iColumn.next());
                                                          // getLong gives 0 for SQL NULL, so wasNull, read
                                                          // straight after, turns a missing owner into a null
                                                          // key instead of owner 0.
                                                          object.setOwnerKey(row.wasNull() ? null : new Long(value));
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "isActive"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException {
                                                          String value = row.getString(iColumn.next());
                                                          // Only the exact string 1 counts as active: 0, a
                                                          // null from SQL NULL, or any other text such as Y or
                                                          // true all give false.
                                                          object.setActive("1".equals(value));
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "effectiveDate"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException {
                                                          java.sql.Date value = row.getDate(iColumn.next());
                                                          // getDate returns null for SQL NULL, so a missing
                                                          // date is passed on as null.
                                                          object.setEffectiveDate(value);
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "expirationDate"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnitHistory object) throws SQLException {
                                                          java.sql.Date value = row.getDate(iColumn.next());
                                                          object.setExpirationDate(value);
                                                       }
                                                    }};

    /**
     * Returned by inputTableName(), which IVMUnitFactory maps to the _history name in its query
     * generator.
     */
    private static final String inputTableName_ = "STD_IVMUnitHistory"; 

    /**
     * Must follow columns_ because static initializers run in textual order; placed earlier,
     * initializeSelectExpression would read a null array.
     */
    private static final String selectExpression_ = initializeSelectExpression(); 
    private static final String countExpression_  = "SELECT count(*) FROM " + inputTableName_;     
    
    /**
     * Groups rows by owning unit and then by effective date. It is appended verbatim when a
     * criteria-based obtain gets no order.
     */
    private static final String order_by_         = "owner_id ASC, effectiveDate ASC"; 

    /**
     * IVMUnitFactory installs this same instance as its valid-time generator, so mappings added
     * here are held by that shared object.
     */
    protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    /**
     * Runs after the field initializers, so the generators exist. Class initialization finishes
     * this block before IVMUnitFactory's static block can read queryGenerator_.
     */
    static
    {
       // Initialize name/expression mappings in SQLQueryGenerator and SQLOrderByGenerator
       installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    /**
     * Reads the five columns from wherever iColumn currently points, one index per setter, into
     * the object supplied by newObject.
     */
    public IVMUnitHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException
    {
       ReadonlyIVMUnitHistory result = newObject();
       int lim = columns_.length;
       for (int i = -1; ++i < lim;) columns_[i].set(row, iColumn, result);
       return result;
    }
    
    protected ReadonlyIVMUnitHistory newObject()
    {
        return new ReadonlyIVMUnitHistory();
    }
    
    private IVMUnitHistory instantiate(ResultSet row) throws SQLException
    {
       // Starts at column 1, the first JDBC index, matching statements built from
       // selectExpression_.
       return instantiate(row, new IntIterator(1));
    }
    
    public static String inputTableName()
    {
        return inputTableName_; 
    }

    /**
     * Gives SELECT
     * STD_IVMUnitHistory.id,STD_IVMUnitHistory.owner_id,STD_IVMUnitHistory.isActive,STD_IVMUnitHistory.effectiveDate,STD_IVMUnitHistory.expirationDate
     * FROM STD_IVMUnitHistory, with a comma before every column but the first.
     */
    public static String initializeSelectExpression()
    {
        // Set up select clause
        StringBuffer buf = new StringBuffer(); 
        buf.append("SELECT "); 
        for (int i = -1; ++i < columns_.length;)
        {
           if (i != 0) buf.append(',');
           buf.append(inputTableName_); 
           buf.append('.'); 
           buf.append(columns_[i].columnName());
        }
        buf.append(" FROM "); 
        buf.append(inputTableName_); 
        
        return buf.toString(); 
    }
    
    /**
     * Returns column 1 of the first row. An SQLException is logged at WARN and rethrown as
     * FactoryException, and the connection goes back to the provider in finally.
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
            
            // An empty result from a count statement is reported as an error rather than read as
            // zero.
            if (resultSet.next() == false) throw new FactoryException("No data returned: " + countStatement);
            
            return resultSet.getInt(1);
        }
        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
            {
               logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage()); 
            }
            throw new FactoryException(x); 
        }        
        finally
        {
            // Closes in reverse order of opening; close failures are swallowed so they never hide
            // the result or an exception already being thrown.
            if (resultSet != null) try { resultSet.close(); } catch (SQLException x) { }
            if (statement != null) try { statement.close(); } catch (SQLException x) { }
            if (connection != null) try 
            { 
               connectionProvider.releaseConnection(connection); 
            } 
            catch (SQLException x) 
            { 
            } 
        }
    }

    /**
     * Runs the whole statement, moves the cursor past the first rows with the return value of next
     * ignored, then builds up to max objects. A first beyond the row count yields an empty array.
     */
    public IVMUnitHistory[] select_(String selectStatement, int first, int max) 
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

            // Position to first
            for (int i = 0; i < first; ++i) resultSet.next();
            
            // Read elements 
            Vector v = new Vector();
            // next() runs before the size test, so the cursor moves one row past the last one
            // kept. For example, with first = 0 and max = 2 on five rows, rows 1 and 2 are
            // returned and the cursor stops on row 3.
            while (resultSet.next() && v.size() < max)
               v.addElement(instantiate(resultSet));
            
            // Return as array
            IVMUnitHistory[] result = new ReadonlyIVMUnitHistory[v.size()];
            // The destination is a ReadonlyIVMUnitHistory array of exactly v.size() slots, which
            // every object made by newObject fits.
            v.copyInto(result);
            return result;
        }

        catch (SQLException x)
        {
            if (logger_.isEnabledFor(warn_))
            {
               logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage()); 
            }
            throw new FactoryException(x); 
        }
        finally
        {
            if (resultSet != null) try { resultSet.close(); } catch (SQLException x) { }
            if (statement != null) try { statement.close(); } catch (SQLException x) { }
            if (connection != null) try 
            { 
               connectionProvider.releaseConnection(connection); 
            } 
            catch (SQLException x) 
            { 
            } 
        }
    }
    
    /**
     * Two rows are requested so that none, one and several can be told apart, giving null, the
     * single object, or a FactoryException naming the statement.
     */
    private IVMUnitHistory selectUnique_(String selectStatement)
    {
        IVMUnitHistory[] result = select_(selectStatement, 0, 2); // two is used in order to detect multiple entries
         
        //Return null if no values were returned
        if (result.length == 0) return null;
        
        // Return object if exactly one value was returned
        if (result.length == 1) return result[0];
        
        // detected duplicates
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }
    
    //======================================================
    //
    // Public methods - obtain multiple objects
    //
    //======================================================

    public int count ()
    {
        // Criteria.ANY takes the place of the isActive and ValidTime filter used by
        // IVMUnitFactory's defaults; when its generated condition is empty, no WHERE is added.
        Criteria criteria = 
          Criteria.ANY;
        return count(criteria); 
    }

    public IVMUnitHistory[] obtain()
    {
        Criteria criteria = 
          Criteria.ANY;
        // A first of 0 and a max of Integer.MAX_VALUE return every matching row; a null order
        // falls back to order_by_.
        return obtain(criteria, 0, Integer.MAX_VALUE, null); 
    }
    
    public IVMUnitHistory[] obtain(int first, int max)
    {
        Criteria criteria = 
          Criteria.ANY;
        return obtain(criteria, first, max, null); 
    }
    
    public IVMUnitHistory[] obtain(int first, int max, String order)
    {
        Criteria criteria = 
          Criteria.ANY;
        return obtain(criteria, first, max, order); 
    }

    // Counts the objects matching the provided criteria
    public int count(Criteria criteria)
    {
       // Construct where clause for the query
       String condition = queryGenerator_.generate(criteria);
       
       // Starts from SELECT count(*) FROM STD_IVMUnitHistory and adds WHERE only for a non-empty
       // generated condition.
       StringBuffer statement = new StringBuffer();  
       
       // Construct the where clause for the query
       statement.append(countExpression_);
       if ((condition != null) && (condition.length() != 0))
       {
           statement.append(" WHERE ");
           statement.append(condition);
       }
       
       return count_(statement.toString());
    }

    // Obtains multiple objects based on the provided criteria
    public IVMUnitHistory[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null); 
    }
    
    // Obtains multiple objects based on the provided criteria 
    public IVMUnitHistory[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null); 
    }
    
    // Obtains multiple objects based on the provided criteria
    public IVMUnitHistory[] obtain(Criteria criteria, int first, int max, String order)
    {
       // Construct where clause for the query
       String condition = queryGenerator_.generate(criteria);
       
       StringBuffer statement = new StringBuffer();  

       // Construct the select caluse
       statement.append(selectExpression_);
 
       // Construct the where clause for the query
       if ((condition != null) && (condition.length() != 0))
       {
           statement.append(" WHERE ");
           statement.append(condition);
       }
       
       // A caller's order is translated through orderByGenerator_, so it may use the mapped owner
       // name. The default order_by_ is appended untranslated.
       statement.append(" ORDER BY ");
       if (order != null)
       {
          String order_expression = orderByGenerator_.generate(order);
          statement.append(order_expression);
       }
       else
       {
          statement.append(order_by_);
       }

       return select_(statement.toString(), first, max); 
    }
    
    //======================================================
    //
    // Public methods - obtain a single object
    //
    //======================================================
    
    // Obtains a single object with the specified key. 
    public IVMUnitHistory obtain (IVMUnitHistory.Key key)
    {
        if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : " + "IVMUnitHistory" + 
                                                    " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + 
					            " = " + ((ReadonlyIVMUnitHistory.Key)key).value());  

        // The cast requires a ReadonlyIVMUnitHistory.Key, so other key implementations fail with
        // ClassCastException. The key value is written into the SQL text, and no match gives null.
        return selectUnique_(selectExpression_ + " WHERE " + "id" + " = " + ((ReadonlyIVMUnitHistory.Key)key).value());
    }

    // Obtains a single object with the specified key. 
    public IVMUnitHistory obtainFromKeyString(String s)
    {
        // String parsing is left to ReadonlyIVMUnitHistory.Key.valueOf before the id lookup.
        return obtain(ReadonlyIVMUnitHistory.Key.valueOf(s));
    }

    // Obtains a single object with the specified key. 
    public IVMUnitHistory obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyIVMUnitHistory.Key(keyValue));
    }


    //======================================================
    //
    // Protected methods
    //
    //======================================================
    
    // Obtains multiple objects based on the provided where clause
    protected IVMUnitHistory[] obtain(String condition)
    {
       // condition is raw SQL placed after WHERE without going through queryGenerator_, and every
       // matching row is returned.
       StringBuffer statement = new StringBuffer();  

       // Construct the select caluse
       statement.append(selectExpression_);
 
       // Construct the where clause for the query
       if ((condition != null) && (condition.length() != 0))
       {
           statement.append(" WHERE ");
           statement.append(condition);
       }
       
       statement.append(" ORDER BY ");
       // The default order passes through orderByGenerator_ here, unlike in the criteria-based
       // obtain.
       statement.append(orderByGenerator_.generate(order_by_));

       return select_(statement.toString(), 0, Integer.MAX_VALUE); 
    }

    
    //======================================================
    //
    // Protected methods - method for initializing mappings in the SQLQueryGenerator and the SQLOrderByGenerator
    //
    //======================================================
 
    protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
    {

        String attributePrefix = "";
        String columnPrefix = "";
        
        // Both generators map the attribute name owner to the owner_id column, letting criteria
        // and order strings refer to owner. The prefix is empty, so the key is just owner.
        orderByGenerator.setNameMapping(attributePrefix + "owner", "owner_id");
        queryGenerator.setNameMapping(attributePrefix + "owner", "owner_id");
        
    }

    /**
     * Returns every history row whose owner_id equals the given unit's id, ordered by owner and
     * effective date, without paging; owner must not be null.
     */
    public IVMUnitHistory[] obtain(IVMUnit owner)
    {
        StringBuffer statement = new StringBuffer();  
        statement.append(selectExpression_);
        statement.append(" WHERE ");
        // The id is concatenated into the SQL as text rather than bound as a parameter.
        statement.append("owner_id" + " = " + owner.getId());
        statement.append(" ORDER BY ");
        // This literal equals order_by_ and is translated by orderByGenerator_ before being
        // appended.
        statement.append(orderByGenerator_.generate(
        		"owner_id ASC, effectiveDate ASC"
        ));
        
        return select_(statement.toString(), 0, Integer.MAX_VALUE); 
    }
}
