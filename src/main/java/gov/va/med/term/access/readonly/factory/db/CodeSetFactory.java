/*
 * Reads code sets from STD_CodeSet and turns each row into a ReadonlyCodeSet. The columns_ table
 * drives both sides: initializeSelectExpression builds the select list from its column names, and
 * instantiate calls each setter in the same order to fill the object. Listing calls build a WHERE
 * clause from a Criteria through SQLQueryGenerator and an ORDER BY through SQLOrderByGenerator or
 * the default, then select_ pages through the rows. Key and name lookups go through selectUnique_.
 * Every query takes a connection from ConnectionProvider, wraps SQLException in FactoryException
 * and gives the connection back in finally.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.CodeSet;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyCodeSet;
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

public class CodeSetFactory implements ReadonlyCodeSet.Factory {

  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(CodeSetFactory.class);

  /**
   * Checked with isEnabledFor before each warning, so the message string is only built when WARN
   * output is on.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;
  private static Priority info_ = org.apache.log4j.Priority.INFO;

  /**
   * One column of the mapping: the name used in the select list, and the code that reads that
   * column into a ReadonlyCodeSet while advancing the shared column counter.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException;
  }

  /**
   * The select list is built from this array and each setter reads the next column from the shared
   * IntIterator, so entry i fills result column i+1.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      // JDBC getLong returns 0 for SQL NULL, so wasNull is checked to keep a NULL id as null
      // rather than 0.
      long value = resultSet.getLong(iColumn.next());
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "code";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      // getString already returns null for SQL NULL, so the string columns need no wasNull check.
      String value = resultSet.getString(iColumn.next());
      target.setCode(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "name";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "description";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setDescription(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "implementor";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setImplementor(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "className";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setClassName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "tableName";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setTableName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "dataContentSteward";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setDataContentSteward(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "pocEmailAddress";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setPocEmailAddress(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "applicationServiceOwner";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setApplicationServiceOwner(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "registeredUsers";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setRegisteredUsers(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "integrationAgreements";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyCodeSet target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      // Read as text like an isActive flag: "1" is true, any other value false, and NULL stays
      // null.
      target.setIntegrationAgreements(value == null ? null : Boolean.valueOf("1".equals(value)));
    }
  }
          };

  private static final String inputTableName_ = "STD_CodeSet";
  /**
   * Static fields are set in textual order, so columns_ must stay above this line.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  /**
   * count(Criteria) appends the same WHERE condition here that obtain appends after
   * selectExpression_. The count therefore matches the number of rows obtain would find for that
   * Criteria before paging.
   */
  private static final String countExpression_ =    "SELECT count(*) FROM STD_CodeSet";
  /**
   * Used only when obtain receives a null order.
   */
  private static final String order_by_ = "name ASC";

  /**
   * One generator of each kind is shared by every call on every instance.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

  /**
   * Calls every setter in columns_ order. The caller's iColumn decides which result column the
   * twelve columns start at, and afterwards it has moved past all of them.
   */
  public CodeSet instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyCodeSet result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * Every row goes through this hook, so a subclass can override it to fill its own
   * ReadonlyCodeSet subclass.
   */
  protected ReadonlyCodeSet newObject() {
    return new ReadonlyCodeSet();
  }

  private CodeSet instantiate(ResultSet row) throws SQLException {
    // The counter starts at 1, the first column of selectExpression_.
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  public static String initializeSelectExpression() {
    // Produces "SELECT STD_CodeSet.id,STD_CodeSet.code,...,STD_CodeSet.integrationAgreements FROM
    // STD_CodeSet". A comma goes before every column but the first, and each column name is
    // prefixed with the table name.
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");

    int i = -1;
    while( ++i < columns_.length ) {
      if (i != 0)
        buf.append(',');
      buf.append(inputTableName());
      buf.append('.');
      buf.append( columns_[i].columnName() );
    }
    buf.append(" FROM ");
    buf.append(inputTableName());
    return  buf.toString();
  }

  /**
   * Runs the finished SQL text on a plain Statement and reads the count from column 1 of the first
   * row.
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

      if (!resultSet.next()) {
        // A count query that returns no row is treated as a failure, not as zero.
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      // The error is logged at WARN and then rethrown wrapped, so callers see FactoryException
      // rather than SQLException.
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      throw new FactoryException(x);
    } finally {

      // Each close has its own try, so a failure closing the result set or statement doesn't stop
      // the connection from being released.
      if ( resultSet != null ) {
        try {
          resultSet.close();
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
      if ( statement != null ) {
        try {
          statement.close();
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
      if ( connection != null ) {
        try {
          connectionProvider.releaseConnection(connection);
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
    }
  }

  /**
   * Skips the first rows, then collects at most max. For example, first 20 and max 10 returns at
   * most rows 21 to 30 of the ordered result, while first 0 and max Integer.MAX_VALUE returns
   * every row. No rows gives a zero-length array, never null.
   */
  public CodeSet[] select_(String selectStatement, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStatement);

      // Rows are skipped by moving the cursor forward, so they are still fetched from the database
      // but never turned into objects.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array is created as ReadonlyCodeSet[], so storing another CodeSet type into the
      // returned array throws ArrayStoreException.
      CodeSet[] result = new ReadonlyCodeSet[ v.size() ];
      v.copyInto(result);
      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      throw new FactoryException(x);
    } finally {

      if ( resultSet != null ) {
        try {
          resultSet.close();
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
      if ( statement != null ) {
        try {
          statement.close();
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
      if ( connection != null ) {
        try {
          connectionProvider.releaseConnection(connection);
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
    }
  }

  /**
   * No row returns null, one returns it and several throw FactoryException; parameter is bound
   * to the single ? in selectStatement.
   */
  private CodeSet selectUnique_(String selectStatement, Object parameter) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    Vector v = new Vector();

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      // setObject lets the same method bind either a Long id or a String name to the single
      // parameter.
      statement.setObject(1, parameter);
      resultSet = statement.executeQuery();

      // Stops after two rows, because two are enough to show the match isn't unique.
      while (resultSet.next() && v.size() < 2) {
        v.addElement(instantiate(resultSet));
      }

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      throw new FactoryException(x);
    } finally {
      try {
        if (resultSet != null) resultSet.close();
        if (statement != null) statement.close();
        if (connection != null) connectionProvider.releaseConnection(connection);
      }
      catch (SQLException x) {
        // Who cares?
      }
    }

    // The outcome is decided only after the result set, statement and connection have been
    // released in finally.
    if (v.size() == 0) {
      return null;
    }
    if (v.size() == 1) {
      return (CodeSet)v.elementAt(0);
    }
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "' [" + parameter + "]");
  }

  public int count() {
        // Code sets have no history, so the defaults take every row.
        Criteria criteria = Criteria.ANY;
    return count(criteria);
  }

  public CodeSet[] obtain() {
        Criteria criteria = Criteria.ANY;
    // Integer.MAX_VALUE as max means no limit on the number of rows returned.
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public CodeSet[] obtain(int first, int max) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, null);
  }

  public CodeSet[] obtain(int first, int max, String order) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, order);
  }  

  public int count(Criteria criteria) {

    // A null or empty condition adds no WHERE clause, so every row is counted.
    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public CodeSet[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public CodeSet[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  public CodeSet[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	// ORDER BY is always appended, so the row order, and with it the paging in select_, is always
	// fixed by either the caller's order or name ASC.
	statement.append(" " + "ORDER BY" + " ");
    if ( order != null) {
        // The caller's order text goes through orderByGenerator_ rather than being appended as
        // given.
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), first, max);
  }

  /**
   * The key must be a ReadonlyCodeSet.Key, or the cast throws ClassCastException. Its Long value
   * is bound to the ? in "WHERE id = ?".
   */
  public CodeSet obtain(CodeSet.Key key) {

    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : CodeSet SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyCodeSet.Key)key).value() );}

    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", ((ReadonlyCodeSet.Key)key).value());
  }

  public CodeSet obtainFromKeyString(String s) {
    // Parses the string into a key with ReadonlyCodeSet.Key.valueOf, then does the same id lookup
    // as obtain(key).
    return obtain(ReadonlyCodeSet.Key.valueOf(s));
  }

public CodeSet obtainFromKeyValue(Long keyValue) {
    // Wraps the Long in a ReadonlyCodeSet.Key and does the same id lookup as obtain(key).
    return obtain(new ReadonlyCodeSet.Key(keyValue));
  }

  /**
   * No row with this name returns null; more than one throws FactoryException.
   */
  public CodeSet obtainByName(String name) {
    return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", name);
  }
}
