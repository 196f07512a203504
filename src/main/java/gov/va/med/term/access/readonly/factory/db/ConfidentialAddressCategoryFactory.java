/*
 * Reads confidential address category rows from the STD_ConfAddressCategory table and maps each
 * one onto a ReadonlyConfidentialAddressCategory. One static array of column setters both
 * generates the SELECT list and reads each row, so the two stay in step. The obtain and count
 * methods turn a Criteria into WHERE text with the shared query generator. Selects also get an
 * ORDER BY, and the finished SQL goes to select_ or count_, which borrow a connection from
 * ConnectionProvider and release it in finally. Lookups by id, code or name bind one value through
 * selectUnique_. The no-argument defaults ask only for active rows wrapped in a ValidTime
 * criterion, which relies on the mappings the static block installs from
 * ConfidentialAddressCategoryHistoryFactory.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ConfidentialAddressCategory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyConfidentialAddressCategory;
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

public class ConfidentialAddressCategoryFactory implements ReadonlyConfidentialAddressCategory.Factory {

  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(ConfidentialAddressCategoryFactory.class);

  /**
   * Gates the warning written before each SQLException is rethrown, so the message string is built
   * only when WARN is enabled.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;
  private static Priority info_ = org.apache.log4j.Priority.INFO;

  /**
   * Each implementation must call iColumn.next() exactly once in set, because the next setter
   * reads from wherever this one leaves the iterator; a setter that skips or repeats the call
   * shifts every later column.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException;
  }

  /**
   * The select list is built from this array and each setter reads the next column from the shared
   * IntIterator, so entry i fills result column i+1.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException {
      // wasNull reports on the most recent read, so it has to come straight after getLong; a NULL
      // id becomes null rather than 0.
      long value = resultSet.getLong(iColumn.next());
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "code";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException {
      // The code is a number: getInt gives 0 for SQL NULL, so wasNull tells the two apart.
      int value = resultSet.getInt(iColumn.next());
      target.setCode(resultSet.wasNull() ? null : new Integer(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "name";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException {
      // getString already yields null for SQL NULL, so the text columns need no wasNull check.
      String value = resultSet.getString(iColumn.next());
      target.setName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "hl7value";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setHl7Value(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "description";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategory target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setDescription(value);
    }
  }
          };

  /**
   * The count statement below repeats this table name as a literal, so renaming the table means
   * changing both.
   */
  private static final String inputTableName_ = "STD_ConfAddressCategory";
  /**
   * Static fields are set in textual order, so columns_ must stay above this line.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  private static final String countExpression_ =    "SELECT count(*) FROM STD_ConfAddressCategory";
  /**
   * Used verbatim when the caller gives no order; it names a column directly and is not passed
   * through orderByGenerator_.
   */
  private static final String order_by_ = "name ASC";

  /**
   * Shared by every instance; its name mappings and valid-time generator are set once by the
   * static block below, before any query can run.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    // Loading this class also initializes ConfidentialAddressCategoryHistoryFactory, because its
    // query generator becomes the valid-time generator here.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Fills a fresh object from the columns starting at the iterator's current position and leaves
   * the iterator just past them. Starting at 1, the five setters read columns 1 to 5 and the
   * iterator then points at 6, so a caller can go on reading further columns from the same row.
   */
  public ConfidentialAddressCategory instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyConfidentialAddressCategory result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * Every instantiate call gets its object here, so a subclass can return its own subtype of
   * ReadonlyConfidentialAddressCategory.
   */
  protected ReadonlyConfidentialAddressCategory newObject() {
    return new ReadonlyConfidentialAddressCategory();
  }

  /**
   * Rows from selectExpression_ begin with this class's columns, so reading starts at column 1.
   */
  private ConfidentialAddressCategory instantiate(ResultSet row) throws SQLException {
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * Prefixes every column with the table name and joins them with commas, giving SELECT
   * STD_ConfAddressCategory.id,STD_ConfAddressCategory.code,... FROM STD_ConfAddressCategory;
   * callers append WHERE and ORDER BY to this text.
   */
  public static String initializeSelectExpression() {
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
   * Runs the given SQL with no bound parameters and returns column 1 of the first row.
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

      // FactoryException is not an SQLException, so it bypasses the catch below and goes straight
      // to the finally block that releases the connection.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      throw new FactoryException(x);
    } finally {

      // Resources close in reverse order of opening, and a failure while closing is swallowed so
      // it cannot replace the count or the exception already on its way out.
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
   * Paging is done on the client: the full query runs and the cursor is moved forward. With
   * first=10 and max=5, ten rows are passed over and rows 11 to 15 come back, or fewer if the
   * result ends sooner.
   */
  public ConfidentialAddressCategory[] select_(String selectStatement, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStatement);

      // The result of next() is not checked here; a negative first skips nothing.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      // next() runs before the size test, so reaching max moves the cursor one row past the last
      // one read; a max of 0 or less returns an empty array.
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array's runtime type is ReadonlyConfidentialAddressCategory[], which matches what
      // newObject produces.
      ConfidentialAddressCategory[] result = new ReadonlyConfidentialAddressCategory[ v.size() ];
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
   * to the single ? in selectStatement. An Integer is bound as a number, so the code is compared
   * numerically.
   */
  private ConfidentialAddressCategory selectUnique_(String selectStatement, Object parameter) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;
    Vector v = new Vector();

    try {
      connection = connectionProvider.acquireConnection();
      // The statement must contain exactly one ?, which receives parameter through setObject.
      statement = connection.prepareStatement(selectStatement);
      statement.setObject(1, parameter);
      resultSet = statement.executeQuery();

      // Two rows are enough to tell one match from several, so reading stops there instead of
      // draining the result.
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

    // The decision comes after finally, so the connection is already released when null is
    // returned or the duplicate exception is thrown.
    if (v.size() == 0) {
      return null;
    }
    if (v.size() == 1) {
      return (ConfidentialAddressCategory)v.elementAt(0);
    }
    // The message carries both the SQL and the bound value, since the value does not appear in the
    // statement text.
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "' [" + parameter + "]");
  }

  public int count() {
        // Defaults to active rows under the valid-time rules, which are resolved against the
        // history table mapped in installCriteriaMappings.
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return count(criteria);
  }

  /**
   * Integer.MAX_VALUE as max means every matching row from the start, sorted by order_by_.
   */
  public ConfidentialAddressCategory[] obtain() {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ConfidentialAddressCategory[] obtain(int first, int max) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, null);
  }

  /**
   * order is a caller's sort expression; orderByGenerator_ rewrites it before it is appended.
   */
  public ConfidentialAddressCategory[] obtain(int first, int max, String order) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, order);
  }  

  public int count(Criteria criteria) {

    // A null or empty condition leaves the WHERE clause off, so the count covers the whole table.
    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public ConfidentialAddressCategory[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public ConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * The criteria become literal SQL text, not bound parameters. ORDER BY is always appended,
   * followed by the mapped caller order or, when order is null, the default.
   */
  public ConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	statement.append(" " + "ORDER BY" + " ");
    if ( order != null) {
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), first, max);
  }

  /**
   * key must be a ReadonlyConfidentialAddressCategory.Key or the cast throws ClassCastException;
   * its value is bound to the id placeholder.
   */
  public ConfidentialAddressCategory obtain(ConfidentialAddressCategory.Key key) {

    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : ConfidentialAddressCategory SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyConfidentialAddressCategory.Key)key).value() );}

    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", ((ReadonlyConfidentialAddressCategory.Key)key).value());
  }

  /**
   * Parsing is left to Key.valueOf, and the parsed key then follows the same id lookup as
   * obtain(key).
   */
  public ConfidentialAddressCategory obtainFromKeyString(String s) {
    return obtain(ReadonlyConfidentialAddressCategory.Key.valueOf(s));
  }

/**
 * Wraps the raw id in a Key so it takes the same path as obtain(key).
 */
public ConfidentialAddressCategory obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyConfidentialAddressCategory.Key(keyValue));
  }

  /**
   * No row with this code returns null; more than one throws FactoryException.
   */
  public ConfidentialAddressCategory obtainByCode(Integer code) {
    return selectUnique_(selectExpression_ + " WHERE " + "code" + " = ?", code);
  }

  /**
   * No row with this name returns null; more than one throws FactoryException.
   */
  public ConfidentialAddressCategory obtainByName(String name) {
    return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", name);
  }

  /**
   * Applies the mappings to whichever generators it is given; the static block passes this class's
   * own pair.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator, 
    SQLQueryGenerator queryGenerator
  ) {
    // Valid-time criteria are resolved against the history table.
        queryGenerator.setNameMapping( "_history", ConfidentialAddressCategoryHistoryFactory.inputTableName() );

    // ValidTime criteria on categories are built by the history factory's generator.
    queryGenerator.setValidTimeGenerator( ConfidentialAddressCategoryHistoryFactory.queryGenerator_ );

  }  
}
