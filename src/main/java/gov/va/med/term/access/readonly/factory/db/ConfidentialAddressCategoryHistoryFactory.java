/*
 * Reads the history rows of confidential address categories from STD_ConfAddressCategoryHistory,
 * mapping each to a ReadonlyConfidentialAddressCategoryHistory with its owner key, active flag and
 * effective and expiration dates. A static setter array generates the SELECT list and reads each
 * row in the same order. Every query, including key lookups, goes through select_, which binds
 * positional parameters to a prepared statement, pages through the cursor and releases its
 * connection in finally; selectUnique_ is a two-row call to it. Criteria and sort strings that
 * name "owner" are rewritten to the owner_id column by mappings the static block installs.
 * ConfidentialAddressCategoryFactory also uses this class's query generator for its valid-time
 * criteria.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ConfidentialAddressCategory;
import gov.va.med.term.access.ConfidentialAddressCategoryHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyConfidentialAddressCategoryHistory;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class ConfidentialAddressCategoryHistoryFactory implements ReadonlyConfidentialAddressCategoryHistory.Factory {

  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(ConfidentialAddressCategoryHistoryFactory.class);

  /**
   * Checked before each warning so the message is built only when WARN logging is on.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;
  private static Priority info_ = org.apache.log4j.Priority.INFO;

  /**
   * set must advance iColumn exactly once; every later setter reads from the position this one
   * leaves behind.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException;
  }

  /**
   * The SELECT list is generated from this array and each setter takes the next index from the
   * shared IntIterator, so entry i fills column i+1. Adding a column here keeps the query and the
   * reads aligned.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException {
      long value = resultSet.getLong(iColumn.next());
      // getLong gives 0 for SQL NULL, so wasNull distinguishes a NULL id from a stored 0.
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "owner_id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException {
      // A NULL owner_id becomes a null owner key rather than 0, through the same wasNull check
      // used for id.
      long value = resultSet.getLong(iColumn.next());
      target.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "isActive";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      // isActive is read as text, and only the exact string "1" counts as active. NULL, "0" or any
      // other value yields false.
      target.setActive( "1".equals(value) );
    }
  },

  new AttributeSetter() {
    public String columnName() { return "effectiveDate";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException {
      // getDate returns null for SQL NULL, so an empty effective or expiration date stays null on
      // the object.
      Date value = resultSet.getDate(iColumn.next());
      target.setEffectiveDate(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "expirationDate";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyConfidentialAddressCategoryHistory target) throws SQLException {
      Date value = resultSet.getDate(iColumn.next());
      target.setExpirationDate(value);
    }
  }
          };

  /**
   * The count statement below repeats the table name as a literal, so both must change together.
   */
  private static final String inputTableName_ = "STD_ConfAddressCategoryHistory";
  /**
   * Static fields initialize top to bottom, so columns_ must be declared before this line or
   * initializeSelectExpression sees null.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  private static final String countExpression_ =    "SELECT count(*) FROM STD_ConfAddressCategoryHistory";
  /**
   * The default sort groups rows by owner and lists each owner's history oldest effectiveDate
   * first.
   */
  private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

  /**
   * ConfidentialAddressCategoryFactory installs this generator as its valid-time generator, so mappings added here
   * also change how that factory resolves ValidTime criteria.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  /**
   * Rewrites "owner" to owner_id in caller-supplied sort orders. It also processes the default
   * order in the owner and raw-condition lookups.
   */
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Starting from the iterator's current column, the five setters read five consecutive columns.
   * From 1 they read 1 to 5 and leave the iterator at 6 for any further columns in the same row.
   */
  public ConfidentialAddressCategoryHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyConfidentialAddressCategoryHistory result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * The single place objects are created, so a subclass can substitute its own subtype.
   */
  protected ReadonlyConfidentialAddressCategoryHistory newObject() {
    return new ReadonlyConfidentialAddressCategoryHistory();
  }

  /**
   * Results of selectExpression_ begin with these columns, so reading starts at column 1.
   */
  private ConfidentialAddressCategoryHistory instantiate(ResultSet row) throws SQLException {
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * Produces SELECT
   * STD_ConfAddressCategoryHistory.id,...,STD_ConfAddressCategoryHistory.expirationDate FROM
   * STD_ConfAddressCategoryHistory, with each column qualified by the table name and ready for
   * WHERE and ORDER BY to be appended.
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
   * The statement runs as plain text with no bound parameters, and the result is column 1 of the
   * first row.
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

      // count(*) returns one row; getting none raises FactoryException rather than yielding 0.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      // The count is read as an int from the single row count(*) produces.
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      // Any SQLException is logged as a warning and rethrown as an unchecked FactoryException.
      throw new FactoryException(x);
    } finally {

      // Closing runs in reverse order of acquisition. Failures while closing are ignored so they
      // never hide the result or the exception already thrown.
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
   * parameters must not be null, because its length is read; pass an empty array for a statement
   * without placeholders. Paging moves the cursor after the full query runs, so first=3 with max=2
   * returns the fourth and fifth rows.
   */
  public ConfidentialAddressCategoryHistory[] select_(String selectStatement, Object[] parameters, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      for (int i = 0; i < parameters.length; ++i) {
        // JDBC placeholders are numbered from 1, so parameters[0] fills the first ?.
        statement.setObject(i + 1, parameters[i]);
      }
      resultSet = statement.executeQuery();

      // Skips rows by advancing the cursor, counting from 0, so first=5 starts at the sixth row. A
      // negative first skips nothing.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      // next() runs before the size test, so stopping at max advances the cursor one row further
      // than read. A max of 0 or less returns no rows.
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array is created as ReadonlyConfidentialAddressCategoryHistory[], so storing any other
      // ConfidentialAddressCategoryHistory implementation throws ArrayStoreException.
      ConfidentialAddressCategoryHistory[] result = new ReadonlyConfidentialAddressCategoryHistory[ v.size() ];
      // Copies in insertion order, so the array keeps the ORDER BY sequence of the query.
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
   * Shares select_'s connection handling and binding. The duplicate-key message includes the SQL
   * but not the bound values.
   */
  private ConfidentialAddressCategoryHistory selectUnique_(String selectStatement, Object[] parameters) {
    // Asking for two rows is enough to detect a duplicate key without reading every match.
    ConfidentialAddressCategoryHistory[] result = select_(selectStatement, parameters, 0, 2);
    if (result.length == 0) {
      return null;
    }
    if (result.length == 1) {
      return result[0];
    }
    // Reached when select_ returned two rows, which happens whenever two or more rows match.
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count() {
        // History queries default to Criteria.ANY, so no isActive or valid-time filter is added
        // here, unlike the ConfidentialAddressCategoryFactory defaults.
        Criteria criteria = Criteria.ANY;
    return count(criteria);
  }

  /**
   * Returns every history row from offset 0 with no practical limit, in the default owner and date
   * order.
   */
  public ConfidentialAddressCategoryHistory[] obtain() {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ConfidentialAddressCategoryHistory[] obtain(int first, int max) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, null);
  }

  /**
   * order is a caller's sort expression and goes through orderByGenerator_, so "owner" may be used
   * in it.
   */
  public ConfidentialAddressCategoryHistory[] obtain(int first, int max, String order) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, order);
  }  

  public int count(Criteria criteria) {

    // A null or empty condition omits WHERE, and the whole table is counted.
    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * Criteria are rendered as SQL text rather than bound values, which is why select_ gets an empty
   * parameter array; ORDER BY is always appended.
   */
  public ConfidentialAddressCategoryHistory[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	statement.append(" " + "ORDER BY" + " ");
    // A caller's order is mapped through orderByGenerator_, for example "owner" to owner_id. The
    // default is already column names and is used unchanged.
    if ( order != null) {
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), new Object[0], first, max);
  }

  public ConfidentialAddressCategoryHistory obtain(ConfidentialAddressCategoryHistory.Key key) {

    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : ConfidentialAddressCategoryHistory SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyConfidentialAddressCategoryHistory.Key)key).value() );}

    // key must be a ReadonlyConfidentialAddressCategoryHistory.Key or the cast throws
    // ClassCastException. No match returns null, and several throw FactoryException.
    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", new Object[] { ((ReadonlyConfidentialAddressCategoryHistory.Key)key).value() });
  }

  /**
   * Key.valueOf does the parsing; the resulting key then takes the same id lookup as obtain(key).
   */
  public ConfidentialAddressCategoryHistory obtainFromKeyString(String s) {
    return obtain(ReadonlyConfidentialAddressCategoryHistory.Key.valueOf(s));
  }

/**
 * Wraps the raw id in a Key so it follows the same path as obtain(key).
 */
public ConfidentialAddressCategoryHistory obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyConfidentialAddressCategoryHistory.Key(keyValue));
  }
  
  /**
   * Takes a ready-made SQL condition rather than a Criteria, so the text goes into the statement
   * unchanged. The result is unpaged and sorted by order_by_.
   */
  protected ConfidentialAddressCategoryHistory[] obtain(String condition) {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }
	statement.append(" " + "ORDER BY" + " ");
    // Unlike the criteria obtain, which appends order_by_ as is, this path sends it through
    // orderByGenerator_, so a mapping for any name in it would change the sort.
    statement.append( orderByGenerator_.generate(order_by_) );
    return select_(statement.toString(), new Object[0], 0, Integer.MAX_VALUE);
  }

  /**
   * owner must not be null, and its id is bound to the owner_id parameter. This returns every
   * history row for that owner whatever its isActive value. A null id matches no rows in SQL.
   */
  public ConfidentialAddressCategoryHistory[] obtain( ConfidentialAddressCategory owner ) {

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    statement.append(" WHERE ");
    // owner_id is left unqualified and compared with the single placeholder, which is filled from
    // owner.getId().
    statement.append("owner_id = ?");
	statement.append(" " + "ORDER BY" + " ");
    statement.append( orderByGenerator_.generate(order_by_) );
    return select_(statement.toString(), new Object[] { owner.getId() }, 0, Integer.MAX_VALUE);
  }

  /**
   * Applies the same "owner" mapping to whichever pair of generators it is given; the static block
   * passes this class's own.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator,
    SQLQueryGenerator queryGenerator
  ) {
    String attributePrefix = "";
    String columnPrefix = "";

    orderByGenerator.setNameMapping(  "owner", "owner_id" );
    // Criteria and order strings refer to "owner", which both generators rewrite to the owner_id
    // column.
    queryGenerator.setNameMapping(  "owner", "owner_id" );

  }  
}
