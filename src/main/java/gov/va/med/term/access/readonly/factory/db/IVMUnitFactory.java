/*
 * Loads unit records from the STD_IVMUnit table into ReadonlyIVMUnit objects over JDBC. A static
 * array of column setters drives both the SELECT column list and the order in which each row's
 * columns are copied into an object, so the two always line up. The list and count methods turn a
 * Criteria into WHERE text with a shared SQLQueryGenerator and add ordering. They then pass the
 * SQL to select_ or count_, which take a connection from ConnectionProvider and give it back in
 * finally. Single-object lookups fetch at most two rows, so a duplicate key raises
 * FactoryException instead of returning an arbitrary row. Valid-time conditions are delegated to
 * IVMUnitHistoryFactory's query generator, which is installed during class initialization.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IVMUnit;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIVMUnit;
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

public class IVMUnitFactory implements ReadonlyIVMUnit.Factory
{

    //======================================================
    //
    // Logging constants
    //
    //======================================================

    private static Logger logger_ = Logger.getLogger(IVMUnitFactory.class);
    
    /**
     * Passed to isEnabledFor before each warning, so the message string is only built when WARN
     * output is on.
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
        /**
         * Appended after the table name and a dot to form one item of the SELECT list, so it must
         * name a real column of the table.
         */
        String columnName();
        /**
         * Each call takes exactly one column index from iColumn. Setters therefore have to run in
         * the same order the SELECT list was built, which instantiate and
         * initializeSelectExpression both get by walking columns_ from index 0.
         */
        void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnit object) throws SQLException;
    }

   
    //======================================================
    //
    // Static initializers
    //
    //======================================================

    private static final AttributeSetter[] columns_ = new AttributeSetter[]                                                       
                                                 {     
                                                    new AttributeSetter() {
                                                       // The position of each entry fixes both its place in
                                                       // the SELECT list and the column index it reads.
                                                       // Entries can be reordered or added here without
                                                       // touching other code, provided the column exists in
                                                       // the table.
                                                       public String columnName() { return "id"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnit object) throws SQLException {
                                                          // getLong yields 0 for SQL NULL, so wasNull, checked
                                                          // right after the read, is what tells a missing id
                                                          // (stored as null) from a real id of 0.
                                                          long value = row.getLong(iColumn.next());
                                                          object.setId(row.wasNull() ? null : new Long(value));
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "code"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnit object) throws SQLException {
                                                          // getString already returns null for SQL NULL, so
                                                          // the text columns need no wasNull check.
                                                          String value = row.getString(iColumn.next());
                                                          object.setCode(value);
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "name"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnit object) throws SQLException {
                                                          String value = row.getString(iColumn.next());
                                                          object.setName(value);
                                                       }
                                                    },
                                                    new AttributeSetter() {
                                                       public String columnName() { return "description"; }
                                                       public void set(ResultSet row, IntIterator iColumn, ReadonlyIVMUnit object) throws SQLException {
                                                          String value = row.getString(iColumn.next());
                                                          object.setDescription(value);
                                                       }
                                                    }};

    /**
     * Used in the SELECT and count statements and returned by inputTableName().
     */
    private static final String inputTableName_ = "STD_IVMUnit"; 

    /**
     * Static initializers run in textual order, so this must come after columns_. If it moved
     * above that declaration, initializeSelectExpression would read a null array and class
     * initialization would fail.
     */
    private static final String selectExpression_ = initializeSelectExpression(); 
    private static final String countExpression_  = "SELECT count(*) FROM " + inputTableName_;     
    
    /**
     * Appended as-is when a criteria-based obtain gets no order; obtain(String) instead routes it
     * through orderByGenerator_.
     */
    private static final String order_by_         = "name ASC"; 

    /**
     * Shared by every instance and configured once by the static block below. It is protected
     * static so code in this package can reach it, the same way installCriteriaMappings reads
     * IVMUnitHistoryFactory.queryGenerator_.
     */
    protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
    protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

    /**
     * Runs after the field initializers above, so both generators exist before mappings are
     * installed into them.
     */
    static
    {
       // Initialize name/expression mappings in SQLQueryGenerator and SQLOrderByGenerator
       installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }

    /**
     * Each setter pulls one column index from iColumn, so the four columns are read from wherever
     * the iterator currently points rather than from a fixed position.
     */
    public IVMUnit instantiate(ResultSet row, IntIterator iColumn) throws SQLException
    {
       ReadonlyIVMUnit result = newObject();
       int lim = columns_.length;
       // Starting at -1 with a pre-increment visits indexes 0 through lim-1, the same order
       // initializeSelectExpression used.
       for (int i = -1; ++i < lim;) columns_[i].set(row, iColumn, result);
       return result;
    }
    
    /**
     * instantiate fills whatever object this returns, so a subclass can supply its own
     * ReadonlyIVMUnit subtype to be populated.
     */
    protected ReadonlyIVMUnit newObject()
    {
        return new ReadonlyIVMUnit();
    }
    
    private IVMUnit instantiate(ResultSet row) throws SQLException
    {
       // Starts at 1, the first JDBC column index, which matches statements built from
       // selectExpression_ where these columns come first.
       return instantiate(row, new IntIterator(1));
    }
    
    public static String inputTableName()
    {
        return inputTableName_; 
    }

    /**
     * Called from a static initializer to build selectExpression_. For this table it gives SELECT
     * STD_IVMUnit.id,STD_IVMUnit.code,STD_IVMUnit.name,STD_IVMUnit.description FROM STD_IVMUnit,
     * with a comma before every column except the first.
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
     * Runs a count query and returns the int in column 1 of the first row. An SQLException is
     * logged at WARN and rethrown wrapped in FactoryException, and the connection is handed back
     * to the provider in finally.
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
            
            // A count query normally yields one row, so no row at all is reported as an error
            // rather than read as zero.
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
            // Closes in reverse order of opening and swallows close errors, so they never replace
            // the returned value or an exception already being thrown.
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
     * Paging happens on the client: the full statement runs, the cursor is moved past the first
     * skipped rows, and then up to max rows are turned into objects.
     */
    public IVMUnit[] select_(String selectStatement, int first, int max) 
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
            // The cursor was already advanced first times with the return value ignored, so if
            // first is at least the row count this next() returns false and the result is empty.
            // next() is tested before the size check, so the cursor moves one row beyond the last
            // one kept. For example, with first = 2 and max = 3 on ten rows, rows 3 to 5 are
            // returned and the cursor ends on row 6.
            while (resultSet.next() && v.size() < max)
               v.addElement(instantiate(resultSet));
            
            // Return as array
            IVMUnit[] result = new ReadonlyIVMUnit[v.size()];
            // The destination array is exactly v.size() long and has the runtime type
            // ReadonlyIVMUnit[], which every object made by newObject fits.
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
     * Asking select_ for at most two rows is enough to tell none, one and several apart. Zero rows
     * give null, one gives that object, and two raise FactoryException naming the statement.
     */
    private IVMUnit selectUnique_(String selectStatement)
    {
        IVMUnit[] result = select_(selectStatement, 0, 2); // two is used in order to detect multiple entries
         
        //Return null if no values were returned
        if (result.length == 0) return null;
        
        // Return object if exactly one value was returned
        if (result.length == 1) return result[0];
        
        // detected duplicates
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
    }
    
    /**
     * Follows the same result rules as the one-argument form, but the statement carries one ?
     * placeholder that is bound to parameter. Rows are collected inside try, and the zero/one/many
     * decision is made only after finally has released the connection.
     */
    private IVMUnit selectUnique_(String selectStatement, String parameter)
    {
        ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain(); 
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        Vector v = new Vector();

        try 
        { 
            connection = connectionProvider.acquireConnection();
            statement = connection.prepareStatement(selectStatement);
            // Index 1 is the statement's only placeholder, so the value is sent as a bound string
            // rather than spliced into the SQL.
            statement.setString(1, parameter);
            resultSet = statement.executeQuery();

            // Read elements, two are used in order to detect multiple entries
            while (resultSet.next() && v.size() < 2)
               v.addElement(instantiate(resultSet));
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

        //Return null if no values were returned
        if (v.size() == 0) return null;
        
        // Return object if exactly one value was returned
        if (v.size() == 1) return (IVMUnit) v.elementAt(0);
        
        // detected duplicates
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "' [" + parameter + "]");
    }
    
    //======================================================
    //
    // Public methods - obtain multiple objects
    //
    //======================================================

    public int count ()
    {
        // Default filter for the no-argument methods: active units wrapped in ValidTime. Its SQL
        // is produced by queryGenerator_ together with the valid-time generator installed from the
        // history factory.
        Criteria criteria = 
          new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return count(criteria); 
    }

    public IVMUnit[] obtain()
    {
        Criteria criteria = 
          new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        // A first of 0 and a max of Integer.MAX_VALUE mean every matching row is returned; a null
        // order selects the default name ASC.
        return obtain(criteria, 0, Integer.MAX_VALUE, null); 
    }
    
    public IVMUnit[] obtain(int first, int max)
    {
        Criteria criteria = 
          new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, null); 
    }
    
    public IVMUnit[] obtain(int first, int max, String order)
    {
        Criteria criteria = 
          new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
        return obtain(criteria, first, max, order); 
    }

    // Counts the objects matching the provided criteria
    public int count(Criteria criteria)
    {
       // Construct where clause for the query
       String condition = queryGenerator_.generate(criteria);
       
       // Produces SELECT count(*) FROM STD_IVMUnit, adding WHERE and the generated condition only
       // when that condition is non-empty, so criteria that generate nothing count every row.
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
    public IVMUnit[] obtain(Criteria criteria)
    {
        return obtain(criteria, 0, Integer.MAX_VALUE, null); 
    }
    
    // Obtains multiple objects based on the provided criteria 
    public IVMUnit[] obtain(Criteria criteria, int first, int max)
    {
        return obtain(criteria, first, max, null); 
    }
    
    // Obtains multiple objects based on the provided criteria
    public IVMUnit[] obtain(Criteria criteria, int first, int max, String order)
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
       
       // ORDER BY is always added. A caller's order string is translated by orderByGenerator_,
       // while the default order_by_ is appended untranslated.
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
    public IVMUnit obtain (IVMUnit.Key key)
    {
        // The message is only built when DEBUG is enabled, which avoids the string concatenation
        // otherwise.
        if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : " + "IVMUnit" + 
                                                    " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + 
					            " = " + ((ReadonlyIVMUnit.Key)key).value());  

        // The cast requires a ReadonlyIVMUnit.Key, so any other IVMUnit.Key implementation fails
        // with ClassCastException. The key value is written directly into the SQL text, and a key
        // that matches no row returns null.
        return selectUnique_(selectExpression_ + " WHERE " + "id" + " = " + ((ReadonlyIVMUnit.Key)key).value());
    }

    // Obtains a single object with the specified key. 
    public IVMUnit obtainFromKeyString(String s)
    {
        // Parsing of the string is left to ReadonlyIVMUnit.Key.valueOf, and the lookup then
        // follows obtain(Key).
        return obtain(ReadonlyIVMUnit.Key.valueOf(s));
    }

    // Obtains a single object with the specified key. 
    public IVMUnit obtainFromKeyValue(Long keyValue)
    {
        return obtain(new ReadonlyIVMUnit.Key(keyValue));
    }


    // Obtains a single object with the specified code. 
    public IVMUnit obtainByCode(String code)
    {       
        // code is bound to the placeholder by the two-argument selectUnique_, so more than one row
        // with this code raises FactoryException rather than returning one of them.
        return selectUnique_(selectExpression_ + " WHERE " + "code" + " = ?", code);
    }
    

    // Obtains a single object with the specified name. 
    public IVMUnit obtainByName(String name)
    {       
        // Same bound-parameter lookup as obtainByCode, applied to the name column, with the same
        // duplicate check.
        return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", name);
    }
    

    //======================================================
    //
    // Protected methods
    //
    //======================================================
    
    // Obtains multiple objects based on the provided where clause
    protected IVMUnit[] obtain(String condition)
    {
       // condition is raw SQL appended after WHERE without translation by queryGenerator_, and all
       // matching rows are returned.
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
       // Unlike in the public criteria-based obtain, the default order here is passed through
       // orderByGenerator_ before being appended.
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
        // Valid time factories
        queryGenerator.setNameMapping("_history",IVMUnitHistoryFactory.inputTableName());
        // Reading IVMUnitHistoryFactory's static members forces that class to initialize first, so
        // its generator already holds its owner mapping when it becomes the valid-time generator
        // here. The _history name is mapped to the history table's name.
        queryGenerator.setValidTimeGenerator(IVMUnitHistoryFactory.queryGenerator_);
    }
}
