/*
 * Reads zip place facility rows from STD_ZipPlaceFacility into ReadonlyZipPlaceFacility objects.
 * Most queries are built as SQL text from a generated select list, an optional WHERE condition
 * from the query generator and an ORDER BY clause. That text is run by select_ or count_ on a
 * connection borrowed from ConnectionProvider and released afterwards. Lookup by code binds the
 * code as a statement parameter instead. The count and obtain methods that take no criteria apply
 * a default criterion wrapping isActive = true in Criteria.ValidTime. The query generator
 * translates it using wiring to ZipPlaceFacilityHistoryFactory installed when the class loads.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipPlaceFacility;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceFacility;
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

/**
 * Factory used to access persistent data
 */
public class ZipPlaceFacilityFactory
implements
    ReadonlyZipPlaceFacility.Factory
{
  private static Logger logger_ = Logger.getLogger(ZipPlaceFacilityFactory.class);
  private static Priority warn_ = Priority.WARN;
  private static Priority info_ = Priority.INFO;

  //  ========== State & Behavior Declarations ==========

  private interface AttributeSetter
  {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacility object) throws SQLException;
  }

  /**
   * Column readers in select-list order. Each entry's position is its column's position in every
   * row that instantiate reads, so the list and the SELECT change together.
   */
  private static final AttributeSetter [] columns_ =
  {
    new AttributeSetter() {
      public String columnName()
      {
        return "id";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacility object) throws SQLException
      {
        long value = resultSet.getLong(iColumn.next());
        // wasNull separates SQL NULL from a stored 0, which getLong would otherwise report the
        // same way.
        object.setId(resultSet.wasNull() ? null : new Long(value));
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "code";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacility object) throws SQLException
      {
        // Text columns are copied as returned, so SQL NULL becomes a null code, name or
        // description.
        String value = resultSet.getString(iColumn.next());
        object.setCode(value);
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "name";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacility object) throws SQLException
      {
        String value = resultSet.getString(iColumn.next());
        object.setName(value);
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "description";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlaceFacility object) throws SQLException
      {
        String value = resultSet.getString(iColumn.next());
        object.setDescription(value);
      }
    },
  };

  private static final String inputTableName_ = "STD_ZipPlaceFacility";
  /**
   * Depends on columns_ being initialised first, which holds only while columns_ is declared above
   * this field.
   */
  private static final String selectExpression_ = initializeSelectExpression();
  private static final String countExpression_ = "SELECT count(*) FROM STD_ZipPlaceFacility";
  /**
   * Default ordering by facility name, appended verbatim when no order is given.
   */
  private static final String order_by_ = "name ASC";
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static
  {
    // Runs after both generators exist. Calling into ZipPlaceFacilityHistoryFactory here
    // initialises that class, whose query generator is then shared.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Fills a fresh object by letting each column reader take its next index from iColumn, so the
   * columns may also sit inside a larger row.
   */
  public ZipPlaceFacility instantiate(ResultSet row, IntIterator iColumn) throws SQLException
  {
    ReadonlyZipPlaceFacility result = newObject();
    for (int i = -1, lim = columns_.length; ++i < lim;)
    {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  //  ========== ZipPlaceFacilityFactory Interface Implementation Methods ==========

  protected ReadonlyZipPlaceFacility newObject()
  {
    // Override point for a different ReadonlyZipPlaceFacility subtype; instantiate fills whatever
    // this returns.
    return new ReadonlyZipPlaceFacility();
  }

  private ZipPlaceFacility instantiate(ResultSet row) throws SQLException
  {
    return instantiate(row, new IntIterator(1));
  }

  public static String inputTableName()
  {
    return inputTableName_;
  }

  /**
   * Example result: "SELECT
   * STD_ZipPlaceFacility.id,STD_ZipPlaceFacility.code,STD_ZipPlaceFacility.name,STD_ZipPlaceFacility.description
   * FROM STD_ZipPlaceFacility".
   */
  public static String initializeSelectExpression()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");
    for (int i = -1; ++i < columns_.length;)
    {
      if (i != 0) buf.append(',');
      buf.append(inputTableName_).append('.').append(columns_[i].columnName());
    }
    buf.append(" FROM ").append(inputTableName_);
    return buf.toString();
  }

  /**
   * Returns the integer in the first column of the first row. An empty result or any SQLException
   * ends in a FactoryException, and SQL errors are also logged at WARN.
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
      if ( !resultSet.next() ) throw new FactoryException("No data returned: " + countStatement);
      int result = resultSet.getInt(1);
      return result;
    }
    catch (SQLException x)
    {
      if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
    }
    finally
    {
      // Each resource is closed on its own, so one failing close does not skip the rest; the
      // connection is handed back to the provider.
      if (resultSet != null) try {
        resultSet.close();
      } catch (SQLException x) {
      }
      if (statement != null) try {
        statement.close();
      } catch (SQLException x) {
      }
      if (connection != null) try {
        connectionProvider.releaseConnection(connection);
      } catch (SQLException x) {
      }
    }
  }

  /**
   * Skipping and limiting happen on the client: the first rows are read and discarded, then up to
   * max rows are mapped. Example: first 0, max 2 over 5 rows gives rows 1 and 2.
   */
  public ZipPlaceFacility[] select_(String selectStatement, int first, int max)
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
      for (int i = 0; i < first; i++) resultSet.next();
      Vector v = new Vector();
      while (resultSet.next() && v.size() < max) v.addElement(instantiate(resultSet));
      // The array is sized to the rows actually collected, so a short result has no trailing null
      // slots.
      ZipPlaceFacility[] result = new ReadonlyZipPlaceFacility[v.size()];
      v.copyInto(result);
      return result;
    }
    catch (SQLException x)
    {
      if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
    }
    finally
    {
      if (resultSet != null) try {
        resultSet.close();
      } catch (SQLException x) {
      }
      if (statement != null) try {
        statement.close();
      } catch (SQLException x) {
      }
      if (connection != null) try {
        connectionProvider.releaseConnection(connection);
      } catch (SQLException x) {
      }
    }
  }

  /**
   * Unlike select_, this has no skip count and runs a PreparedStatement whose single placeholder
   * receives code; up to max rows are mapped.
   */
  private ZipPlaceFacility[] selectByCode_(String selectStatement, String code, int max)
  {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    try
    {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      statement.setString(1, code);
      resultSet = statement.executeQuery();
      Vector v = new Vector();
      while (resultSet.next() && v.size() < max) v.addElement(instantiate(resultSet));
      ZipPlaceFacility[] result = new ReadonlyZipPlaceFacility[v.size()];
      v.copyInto(result);
      return result;
    }
    catch (SQLException x)
    {
      if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
    }
    finally
    {
      if (resultSet != null) try {
        resultSet.close();
      } catch (SQLException x) {
      }
      if (statement != null) try {
        statement.close();
      } catch (SQLException x) {
      }
      if (connection != null) try {
        connectionProvider.releaseConnection(connection);
      } catch (SQLException x) {
      }
    }
  }

  /**
   * Fetches at most two rows so duplicates can be detected: none gives null, one gives that
   * object, two gives FactoryException.
   */
  private ZipPlaceFacility selectUnique_(String selectStatement)
  {
    ZipPlaceFacility[] result = select_(selectStatement, 0, 2);
    if (result.length == 0) return null;
    if (result.length == 1) return result[0];
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count()
  {
    // Default filter: isActive equal to true, wrapped in Criteria.ValidTime. The generator
    // resolves it using the valid-time generator and the _history mapping set in
    // installCriteriaMappings. Each no-criteria obtain repeats this filter, so all of them must
    // change together.
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return count(criteria);
  }

  public ZipPlaceFacility [] obtain()
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ZipPlaceFacility [] obtain(int first, int max)
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, null);
  }

  public ZipPlaceFacility [] obtain(int first, int max, String order)
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, order);
  }

  /**
   * Example: a generated condition c gives "SELECT count(*) FROM STD_ZipPlaceFacility WHERE c"; a
   * null or empty condition counts all rows.
   */
  public int count(final Criteria criteria)
  {
    String condition = queryGenerator_.generate(criteria);
    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    return count_(statement.toString());
  }

  public ZipPlaceFacility []  obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ZipPlaceFacility []  obtain(Criteria criteria, int first, int max)
  {
    return obtain(criteria, first, max, null);
  }

  public ZipPlaceFacility []  obtain(Criteria criteria, int first, int max, String order)
  {
    String condition = queryGenerator_.generate(criteria);
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    // ORDER BY is always written. A caller's order goes through orderByGenerator_, to which
    // installCriteriaMappings adds no mappings; a null order falls back to order_by_ as written.
    statement.append(" ORDER BY ");
    if (order != null) statement.append(orderByGenerator_.generate(order));
    else statement.append(order_by_);
    return select_(statement.toString(), first, max);
  }

  public ZipPlaceFacility   obtain(ZipPlaceFacility.Key key)
  {
    if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : ZipPlaceFacility" + " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + " = " + ((ReadonlyZipPlaceFacility.Key)key).value());
    // The key value is joined into the SQL text, for example "... WHERE id = 7"; more than one
    // match raises FactoryException through selectUnique_.
    return selectUnique_(selectExpression_ + " WHERE " + "id" + " = " + ((ReadonlyZipPlaceFacility.Key)key).value());
  }

  public ZipPlaceFacility  obtainFromKeyString(java.lang.String s)
  {
    return obtain(ReadonlyZipPlaceFacility.Key.valueOf(s));
  }

  public ZipPlaceFacility  obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlyZipPlaceFacility.Key(keyValue));
  }

  public ZipPlaceFacility  obtainByCode(String value)
  {
    // the code is bound as a statement parameter
    String selectStatement = selectExpression_ + " WHERE " + "code" + " = ?";
    // String.valueOf turns a null value into the text "null", so a null argument searches for that
    // literal code. At most two rows are read to detect duplicates, and the exception message
    // shows the statement with its placeholder, not the code.
    ZipPlaceFacility[] result = selectByCode_(selectStatement, String.valueOf(value), 2);
    if (result.length == 0) return null;
    if (result.length == 1) return result[0];
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }
  /**
   * Appends the raw condition unchanged, then sorts by order_by_ passed through orderByGenerator_
   * and returns every matching row.
   */
  protected ZipPlaceFacility []  obtain(String condition)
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
   * Registers the history factory's table name under the name _history and uses the history
   * factory's query generator for valid-time criteria. The order-by generator is left unchanged.
   */
  protected static void installCriteriaMappings(
      SQLOrderByGenerator orderByGenerator,
      SQLQueryGenerator queryGenerator)
  {
    queryGenerator.setNameMapping("_history", ZipPlaceFacilityHistoryFactory.inputTableName());
    queryGenerator.setValidTimeGenerator(ZipPlaceFacilityHistoryFactory.queryGenerator_);
  }
}
