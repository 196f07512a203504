/*
 * Maps rows of STD_BillingTransType into ReadonlyIVMBillingTransactionType objects over JDBC, with
 * lookups by id, code and name. The columns_ array drives both the SELECT list and instantiate,
 * and every query goes through select_ or count_, which own the connection, statement and result
 * set for one call. The count and obtain overloads without a Criteria default to an isActive
 * equality wrapped in Criteria.ValidTime. installCriteriaMappings wires queryGenerator_ to
 * IVMBillingTransactionTypeHistoryFactory, whose table name and generator serve the valid-time
 * part.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IVMBillingTransactionType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIVMBillingTransactionType;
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

public class IVMBillingTransactionTypeFactory implements ReadonlyIVMBillingTransactionType.Factory {

  /**
   * Shared logger, written to only when a SQLException occurs.
   */
  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(IVMBillingTransactionTypeFactory.class);

  private static Priority warn_ = org.apache.log4j.Priority.WARN;

  /**
   * One implementation per column. set must consume exactly one index from iColumn so the
   * following setters read their own columns.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIVMBillingTransactionType target) throws SQLException;
  }

  /**
   * The select list is built from this array and each setter reads the next column from the shared
   * IntIterator, so entry i fills result column i+1.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIVMBillingTransactionType target) throws SQLException {
      long value = resultSet.getLong(iColumn.next());
      // getLong returns 0 for SQL NULL, so wasNull is checked to keep a NULL id as null.
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "code";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIVMBillingTransactionType target) throws SQLException {
      // getString already returns null for SQL NULL, so a missing code, name or description stays
      // null without a wasNull check.
      target.setCode(resultSet.getString(iColumn.next()));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "name";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIVMBillingTransactionType target) throws SQLException {
      target.setName(resultSet.getString(iColumn.next()));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "description";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIVMBillingTransactionType target) throws SQLException {
      target.setDescription(resultSet.getString(iColumn.next()));
    }
  }
          };

  /**
   * Qualifies each selected column and names the FROM table. countExpression_ repeats it as a
   * separate literal.
   */
  private static final String inputTableName_ = "STD_BillingTransType";
  /**
   * Static fields are set in textual order, so columns_ must stay above this line.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  private static final String countExpression_ =    "SELECT count(*) FROM STD_BillingTransType";
  /**
   * Default sort for row queries that get no order: ascending by name.
   */
  private static final String order_by_ = "name ASC";
  /**
   * A single empty array reused by every criteria query, since their conditions are inlined and
   * bind nothing.
   */
  private static final Object[] noParameters_ = new Object[0];

  /**
   * Receives a "_history" name mapping and a valid-time generator in installCriteriaMappings.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    // Runs once during class initialization, after both generators are constructed.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Reads id, code, name and description from the position iColumn holds and leaves it four
   * positions further on.
   */
  public IVMBillingTransactionType instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyIVMBillingTransactionType result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  protected ReadonlyIVMBillingTransactionType newObject() {
    return new ReadonlyIVMBillingTransactionType();
  }

  /**
   * Starts at column 1, where selectExpression_ places id.
   */
  private IVMBillingTransactionType instantiate(ResultSet row) throws SQLException {
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * For this table it produces "SELECT
   * STD_BillingTransType.id,STD_BillingTransType.code,STD_BillingTransType.name,STD_BillingTransType.description
   * FROM STD_BillingTransType".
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
   * Executes a finished count statement through a plain Statement and returns the value in column
   * 1 of the first row.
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

      // count(*) yields exactly one row, so an empty result is reported as FactoryException
      // instead of 0.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      // The unchecked FactoryException carries the SQLException. The finally block still runs
      // first and releases resources.
      throw new FactoryException(x);
    } finally {

      // Resources are closed in reverse order of acquisition. Close failures are ignored so they
      // never replace the result or the exception already thrown.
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
   * Runs selectStatement with parameters bound to its placeholders in order, skips first rows and
   * returns at most max.
   */
  private IVMBillingTransactionType[] select_(String selectStatement, Object[] parameters, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      for (int i = 0; i < parameters.length; ++i) {
        statement.setObject(i + 1, parameters[i]);
      }
      resultSet = statement.executeQuery();

      // Advances the cursor past first rows. For example, first=3 makes the fourth row the first
      // one read, and a negative first skips nothing.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      // next() is evaluated before the size test, so a max of 0 or less reads nothing, and reading
      // stops once max objects are collected.
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array's runtime type is ReadonlyIVMBillingTransactionType[], which matches what
      // newObject creates.
      IVMBillingTransactionType[] result = new ReadonlyIVMBillingTransactionType[ v.size() ];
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

  private IVMBillingTransactionType selectUnique_(String selectStatement, Object[] parameters) {
    // Two rows are enough to tell none, one and several apart without fetching the rest.
    IVMBillingTransactionType[] result = select_(selectStatement, parameters, 0, 2);
    if (result.length == 0) {
      return null;
    }
    if (result.length == 1) {
      return result[0];
    }
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  /**
   * Counts rows whose isActive equals TRUE. The condition is wrapped in Criteria.ValidTime so its
   * valid-time part goes to the history factory's generator installed below.
   */
  public int count() {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return count(criteria);
  }

  public IVMBillingTransactionType[] obtain() {
        // Returns all active, valid-time rows with no limit, sorted by name.
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  /**
   * Applies the same active, valid-time default and pages it. For example, obtain(10, 5) skips ten
   * rows and returns up to five.
   */
  public IVMBillingTransactionType[] obtain(int first, int max) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, null);
  }

  /**
   * Applies the same default filter, with order passed through orderByGenerator_, or name ASC when
   * order is null.
   */
  public IVMBillingTransactionType[] obtain(int first, int max, String order) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, order);
  }  

  /**
   * Appends " WHERE " and the condition only when the generated text is non-empty. Criteria passed
   * here replace the active default instead of adding to it.
   */
  public int count(Criteria criteria) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public IVMBillingTransactionType[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public IVMBillingTransactionType[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * Builds selectExpression_, an optional WHERE and an ORDER BY that is always present, then pages
   * the rows with first and max in select_.
   */
  public IVMBillingTransactionType[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	statement.append(" " + "ORDER BY" + " ");
    // installCriteriaMappings adds no order mappings for this class, so a caller's order string
    // reaches orderByGenerator_ with nothing installed to map.
    if ( order != null) {
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), noParameters_, first, max);
  }

  /**
   * Looks up by id with the key's value bound as the single parameter. No match gives null, and
   * several matches throw FactoryException.
   */
  public IVMBillingTransactionType obtain(IVMBillingTransactionType.Key key) {

    // key must be a ReadonlyIVMBillingTransactionType.Key or the cast throws ClassCastException.
    return selectUnique_(selectExpression_ + " WHERE " + "id" + " = ?",
        new Object[] { ((ReadonlyIVMBillingTransactionType.Key)key).value() });
  }

  /**
   * Converts s through Key.valueOf and then looks it up by id.
   */
  public IVMBillingTransactionType obtainFromKeyString(String s) {
    return obtain(ReadonlyIVMBillingTransactionType.Key.valueOf(s));
  }

  /**
   * Wraps keyValue in a Key and delegates to obtain(Key).
   */
  public IVMBillingTransactionType obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyIVMBillingTransactionType.Key(keyValue));
  }

  /**
   * No match returns null, and more than one throws FactoryException.
   */
  public IVMBillingTransactionType obtainByCode(String code) {
    return selectUnique_(selectExpression_ + " WHERE " + "code" + " = ?", new Object[] { code });
  }

  /**
   * Follows the same contract as obtainByCode, matching on the name column. The name is bound as a
   * parameter.
   */
  public IVMBillingTransactionType obtainByName(String name) {
    return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", new Object[] { name });
  }

  /**
   * Sets up queryGenerator_ only. orderByGenerator is received but gets no mappings here.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator, 
    SQLQueryGenerator queryGenerator
  ) {
    // Valid-time criteria are resolved against the history table.
        queryGenerator.setNameMapping( "_history", IVMBillingTransactionTypeHistoryFactory.inputTableName() );
        // Reading the history factory's static queryGenerator_ initializes that class first, so
        // its own mappings are installed before this generator can use it.
        queryGenerator.setValidTimeGenerator( IVMBillingTransactionTypeHistoryFactory.queryGenerator_ );

  }  
}
