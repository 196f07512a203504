/*
 * Reads rows of the STD_DataCollectJobType table and turns each into a
 * ReadonlyDataCollectionJobInterfaceType, with lookups by criteria, key, code or name and a row
 * count. The static columns_ array drives both the SELECT column list, built once at class load,
 * and the filling of each object, so the two stay in step. Query methods build an SQL string and
 * hand it to select_ or count_. Those borrow a connection from ConnectionProvider, run the
 * statement and release everything in finally. The static block configures the shared query
 * generator with the history factory's table name and valid-time generator before any query can be
 * built.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.DataCollectionJobInterfaceType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyDataCollectionJobInterfaceType;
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

public class DataCollectionJobInterfaceTypeFactory
  implements ReadonlyDataCollectionJobInterfaceType.Factory
  {
  private static Logger logger_ = Logger.getLogger(DataCollectionJobInterfaceTypeFactory
      .class);
  private static Priority warn_ = Priority.WARN;
  private static Priority info_ = Priority.INFO;
  /**
   * Each setter takes its column index from the shared IntIterator, so the array order must match
   * the column order that initializeSelectExpression writes; reordering one without the other
   * would put values into the wrong attributes.
   */
  private static final AttributeSetter[] columns_ = new AttributeSetter[]
      {
      // 'id' column.
          new AttributeSetter()
          {
          public String columnName()
            {
            return "id";
            }
 
          public void set(ResultSet resultSet, IntIterator iColumn,
              ReadonlyDataCollectionJobInterfaceType object)
            throws SQLException
            {
            // getLong returns 0 for SQL NULL, so wasNull is what tells a real id of 0 from a
            // missing one; a missing one leaves the id null.
            long value = resultSet.getLong(iColumn.next());
            object.setId(resultSet.wasNull() ? null : new Long(value));
            }
          },
          // 'code' column.
          new AttributeSetter()
            {
            public String columnName()
              {
              return "code";
              }
   
            public void set(ResultSet resultSet, IntIterator iColumn,
                ReadonlyDataCollectionJobInterfaceType object)
              throws SQLException
              {
              String value = resultSet.getString(iColumn.next());
              object.setCode(value);
              }
            },
            // 'name' column.
            new AttributeSetter()
              {
              public String columnName()
                {
                return "name";
                }
     
              public void set(ResultSet resultSet, IntIterator iColumn,
                  ReadonlyDataCollectionJobInterfaceType object)
                throws SQLException
                {
                String value = resultSet.getString(iColumn.next());
                object.setName(value);
                }
              },
              // 'description' column.
              new AttributeSetter()
                {
                public String columnName()
                  {
                  return "description";
                  }
       
                public void set(ResultSet resultSet, IntIterator iColumn,
                    ReadonlyDataCollectionJobInterfaceType object)
                  throws SQLException
                  {
                  String value = resultSet.getString(iColumn.next());
                  object.setDescription(value);
                  }
                }
      };
 
  private static final String inputTableName_ = "STD_DataCollectJobType";
  /**
   * Must stay declared after columns_: static initializers run top to bottom, and
   * initializeSelectExpression reads columns_, which would still be null if this line came first.
   */
  private static final String selectExpression_ = initializeSelectExpression();
  private static final String countExpression_ = "SELECT count(*) FROM STD_DataCollectJobType";
  /**
   * Default ORDER BY text, appended as is by obtain(Criteria,int,int,String) when order is null.
   */
  private static final String order_by_ = "name ASC";
 
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static
    {
    // Runs at class load, so every later generate call on these shared generators already has the
    // history mappings.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
    }
 
  /**
   * Applies all four setters in array order, each advancing iColumn by one; starting at column 1
   * it reads id, code, name and description from columns 1 to 4. The iterator is left past those
   * columns.
   */
  public DataCollectionJobInterfaceType instantiate(ResultSet row, IntIterator iColumn)
    throws SQLException
    {
    ReadonlyDataCollectionJobInterfaceType result = newObject();
 
    int lim = columns_.length;
    int i = -1;
    while ( ( ++i ) < lim )
      columns_[i].set(row, iColumn, result);
 
    return result;
    }
 
  /**
   * Used by instantiate()
   */
  protected ReadonlyDataCollectionJobInterfaceType newObject()
    {
    // Overridable hook; instantiate fills whatever object this returns.
    return new ReadonlyDataCollectionJobInterfaceType();
    }
 
  /**
   * @see #instantiate(ResultSet,IntIterator)
   */
  private DataCollectionJobInterfaceType instantiate(ResultSet row)
    throws SQLException
    {
    // Passes 1, JDBC's index for the first column, which is where selectExpression_ puts id.
    return instantiate(row, new IntIterator(1));
    }
 
  public static String inputTableName()
    {
    return inputTableName_;
    }
 
  /**
   * Puts a comma only before the second and later names, giving "SELECT
   * STD_DataCollectJobType.id,STD_DataCollectJobType.code,STD_DataCollectJobType.name,STD_DataCollectJobType.description
   * FROM STD_DataCollectJobType".
   */
  public static String initializeSelectExpression()
    {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");
 
    int i = -1;
    while ( ( ++i ) < columns_.length )
      {
      if (i != 0)
        buf.append(',');
 
      buf.append("STD_DataCollectJobType");
      buf.append('.');
      buf.append(columns_[i].columnName());
      }
 
    buf.append(" FROM ");
    buf.append("STD_DataCollectJobType");
 
    return buf.toString();
    }
 
  /**
   * Returns the integer in the first column of the first row. A statement with no rows raises
   * FactoryException. An SQLException is logged at warn level and rethrown wrapped in
   * FactoryException.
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
        throw new FactoryException("No data returned: " + countStatement);
      }
    catch (SQLException x)
      {
      if (logger_.isEnabledFor(warn_))
        logger_.warn("SQLException for class: " + getClass().getName()
            + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
      }
    finally
      {
      // Closes the result set, then the statement, then returns the connection to its provider.
      // Each close swallows its own SQLException, so a failing close can't replace the count or
      // the exception in flight, and the later releases still run.
      if (resultSet != null)
        {
        try
          {
          resultSet.close();
          }
        catch (SQLException x)
          {
          }
        }
      if (statement != null)
        {
        try
          {
          statement.close();
          }
        catch (SQLException x)
          {
          }
        }
      if (connection != null)
        {
        try
          {
          connectionProvider.releaseConnection(connection);
          }
        catch (SQLException x)
          {
          }
        }
      }
    }
 
  /**
   * @param selectStatement
   *          The SQL statement to execute.
   * @param first
   *          Index of the first element (0-based) to return.
   * @param max
   *          The maximum number of elements to return.
   */
  public DataCollectionJobInterfaceType[] select_(String selectStatement, int first,
      int max)
    {
    // Paging happens on the client. It skips `first` rows, then keeps up to `max`. With first=2
    // and max=3 over ten rows, rows 1 and 2 are skipped, rows 3 to 5 are kept, and the loop stops
    // once the size reaches 3. No matching rows gives a zero-length array, not null. Errors and
    // cleanup are handled as in count_.
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    try
      {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStatement);
      // Skips rows without checking the return value of next.
      for (int i = 0; i < first; i++)
        resultSet.next();
      Vector v = new Vector();
 
      while (resultSet.next() && v.size() < max)
        v.addElement(instantiate(resultSet));
      // The runtime element type is ReadonlyDataCollectionJobInterfaceType, which is what
      // newObject produces, so copyInto accepts every element.
      DataCollectionJobInterfaceType[] result = new ReadonlyDataCollectionJobInterfaceType[v
          .size()];
      v.copyInto(result);
      return result;
      }
    catch (SQLException x)
      {
      if (logger_.isEnabledFor(warn_))
        logger_.warn("SQLException for class: " + getClass().getName()
            + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
      }
    finally
      {
      if (resultSet != null)
        {
        try
          {
          resultSet.close();
          }
        catch (SQLException x)
          {
          }
        }
      if (statement != null)
        {
        try
          {
          statement.close();
          }
        catch (SQLException x)
          {
          }
        }
      if (connection != null)
        {
        try
          {
          connectionProvider.releaseConnection(connection);
          }
        catch (SQLException x)
          {
          }
        }
      }
    }
 
  /**
   * @throws FactoryException
   *           If the selectStatement returns multiple instances.
   */
  private DataCollectionJobInterfaceType selectUnique_(String selectStatement)
    {
    // Asks for at most two rows, which is enough to detect a duplicate without reading the whole
    // result. Zero rows returns null, one returns that row, and two throws.
    DataCollectionJobInterfaceType[] result = select_(selectStatement, 0, 2);
    if (result.length == 0)
      return null;
    else if (result.length == 1)
      return result[0];
    else
      throw new FactoryException("Multiple entries found for key: '" + selectStatement
          + "'");
    }
 
  /**
   * @semantics Returns the number of active instances.
   */
  public int count()
    {
    Criteria criteria = null;
    // Wraps an isActive = true test in Criteria.ValidTime; queryGenerator_ renders it with the
    // generator set up in installCriteriaMappings.
    criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return count(criteria);
    }
 
  /**
   * @see #obtain(Criteria,int,int,String)
   * @semantics Returns all active instances.
   */
  public DataCollectionJobInterfaceType[] obtain()
    {
    Criteria criteria = null;
    criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    // A max of Integer.MAX_VALUE means no upper limit on rows returned.
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
 
  /**
   * @see #obtain(Criteria,int,int,String)
   * @semantics Returns all active instances.
   */
  public DataCollectionJobInterfaceType[] obtain(int first, int max)
    {
    Criteria criteria = null;
    criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, null);
    }
 
  /**
   * @see #obtain(Criteria,int,int,String)
   * @semantics Returns all active instances.
   */
  public DataCollectionJobInterfaceType[] obtain(int first, int max, String order)
    {
    Criteria criteria = null;
    criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, order);
    }
 
  /**
   * @see #count(Criteria)
   */
  public int count(Criteria criteria)
    {
    // A null or empty condition leaves out WHERE, so every row in the table is counted.
    String condition = queryGenerator_.generate(criteria);
 
    // Build the SQL statement.
    StringBuffer statement = new StringBuffer();
    statement.append("SELECT count(*) FROM STD_DataCollectJobType");
 
    if (condition != null && condition.length() != 0)
      {
      statement.append(" WHERE ");
      statement.append(condition);
      }
 
    return count_(statement.toString());
    }
 
  /**
   * @see #obtain(Criteria,int,int,String)
   */
  public DataCollectionJobInterfaceType[] obtain(Criteria criteria)
    {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
    }
 
  /**
   * @see #obtain(Criteria,int,int,String)
   */
  public DataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max)
    {
    return obtain(criteria, first, max, null);
    }
 
  /**
   * @param criteria
   *          The criteria that will be used to return specific instances.
   * @param first
   *          The first element (0-based) to return.
   * @param max
   *          The maximum number of elements to return.
   * @param order
   *          The name of the column to use for sorting. Takes this term's
   *          default column if null.
   */
  public DataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max,
      String order)
    {
    // The condition and the ordering are built separately. A null order falls back to "name ASC";
    // otherwise order goes through orderByGenerator_. For example, an empty condition with a null
    // order gives selectExpression_ followed by " ORDER BY name ASC".
    String condition = queryGenerator_.generate(criteria);
 
    // Build the SQL statement.
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
 
    if (condition != null && condition.length() != 0)
      {
      statement.append(" WHERE ");
      statement.append(condition);
      }
 
    statement.append(" ORDER BY ");
    if (order != null)
      statement.append(orderByGenerator_.generate(order));
    else
      statement.append(order_by_);
 
    return select_(statement.toString(), first, max);
    }
 
  /**
   * Does not accept history keys.
   */
  public DataCollectionJobInterfaceType obtain(DataCollectionJobInterfaceType.Key key)
    {
    // Checking the level first avoids building the message string when debug logging is off.
    if (logger_.isDebugEnabled() )
      logger_.debug( "Factory obtain(key) method called for : " +
                     "DataCollectionJobInterfaceType" + " SQL stmt =: " +
                      selectExpression_ + "WHERE " + "id = " +
                      ((ReadonlyDataCollectionJobInterfaceType.Key) key).value());
 
    // The key must be a ReadonlyDataCollectionJobInterfaceType.Key, or the cast throws
    // ClassCastException. Its value is appended to the SQL as is, without quotes.
    return selectUnique_( selectExpression_ + " WHERE " +
                          "id = " +
                          ((ReadonlyDataCollectionJobInterfaceType.Key) key).value() );
    }
 
  /**
   * Does not accept history keys.
   */
  public DataCollectionJobInterfaceType obtainFromKeyString(String s)
    {
    // Parsing is left to Key.valueOf; the resulting key then takes the same path as obtain(Key).
    return obtain(ReadonlyDataCollectionJobInterfaceType.Key.valueOf(s));
    }
 
  /**
   * Accepts only non-historical keys.
   */
  public DataCollectionJobInterfaceType obtainFromKeyValue(Long keyValue)
    {
    return obtain(new ReadonlyDataCollectionJobInterfaceType.Key(keyValue));
    }
 
  /**
   * Returns the value with the matching code.
   */
  public DataCollectionJobInterfaceType obtainByCode(String code)
    {
    // The code is escaped and wrapped in single quotes, so O'Brien becomes 'O''Brien'. More than
    // one matching row raises FactoryException.
    return selectUnique_( selectExpression_ + " WHERE " +
                          "code = " +
                          "'" + escapeLiteral(code) + "'");
    }
 
  /**
   * Returns the value with the matching name.
   */
  public DataCollectionJobInterfaceType obtainByName(String name)
    {
    // Same approach as obtainByCode, matching on the name column instead.
    return selectUnique_( selectExpression_ + " WHERE " +
                          "name = " +
                          "'" + escapeLiteral(name) + "'");
    }
 
  /**
   * Doubles single quotes so the value can be embedded in a quoted SQL literal.
   */
  private static String escapeLiteral(String value)
    {
    // For example, it's becomes it''s. A null value is passed through as null.
    return value == null ? null : value.replace("'", "''");
    }
 
  /**
   * The raw SQL condition is appended unchanged and all matching rows are returned. Unlike the
   * public obtain, the default order here is passed through orderByGenerator_.
   */
  protected DataCollectionJobInterfaceType[] obtain(String condition)
    {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
 
    if (condition != null && condition.length() != 0)
      {
      statement.append(" WHERE ");
      statement.append(condition);
      }
 
    statement.append(" ORDER BY ");
    statement.append(orderByGenerator_.generate(order_by_));
 
    return select_(statement.toString(), 0, Integer.MAX_VALUE);
    }
 
  /**
   * Pairs a column name for the SELECT list with the code that copies that column into the object.
   */
  private interface AttributeSetter
    {
    public String columnName();
 
    public void set(ResultSet resultSet, IntIterator iColumn,
        ReadonlyDataCollectionJobInterfaceType object)
      throws SQLException;
    }
 
  protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator,
      SQLQueryGenerator queryGenerator)
    {
    // Maps the "_history" name to the history factory's table, so criteria that use that name
    // point to it. Reading the history factory's members here starts that class's own
    // initialization during this class's initialization.
    queryGenerator.setNameMapping("_history",
        DataCollectionJobInterfaceTypeHistoryFactory.inputTableName());
    // Valid-time conditions use the history factory's generator instead of this one's.
    queryGenerator
        .setValidTimeGenerator(DataCollectionJobInterfaceTypeHistoryFactory.queryGenerator_);
    }
  }
