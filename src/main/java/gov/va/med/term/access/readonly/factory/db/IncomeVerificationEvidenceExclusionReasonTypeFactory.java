/*
 * Reads rows of the STD_ExclusionRsnType table into
 * ReadonlyIncomeVerificationEvidenceExclusionReasonType objects. The columns_ array is the single
 * list of columns: initializeSelectExpression builds the SELECT list from it once at class load,
 * and instantiate reads each result column back through it in the same order. The count and obtain
 * methods turn a Criteria into a WHERE clause with queryGenerator_, add an ORDER BY and run the
 * text through count_ or select_, which borrow a pooled connection and always release it. Lookups
 * by key, code or name use selectUnique_ with one bound value. With no criteria given, the methods
 * wrap an isActive = true test in a ValidTime criteria resolved with the exclusion-reason history
 * factory's generator.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IncomeVerificationEvidenceExclusionReasonType;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceExclusionReasonType;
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

public class IncomeVerificationEvidenceExclusionReasonTypeFactory implements ReadonlyIncomeVerificationEvidenceExclusionReasonType.Factory {

  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(IncomeVerificationEvidenceExclusionReasonTypeFactory.class);

  /**
   * Held in a field so error paths can test the level before building the message.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;

  /**
   * Each entry names one column for the SQL text and reads that column into the target.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceExclusionReasonType target) throws SQLException;
  }

  /**
   * The select list is built from this array and each setter reads the next column from the shared
   * IntIterator, so entry i fills result column i+1.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceExclusionReasonType target) throws SQLException {
      // getLong gives 0 for SQL NULL, so wasNull is needed to map a missing id to a null Long
      // instead of 0.
      long value = resultSet.getLong(iColumn.next());
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "code";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceExclusionReasonType target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setCode(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "name";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceExclusionReasonType target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "description";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceExclusionReasonType target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setDescription(value);
    }
  }
          };

  /**
   * Used as the FROM table and as the prefix on every selected column.
   */
  private static final String inputTableName_ = "STD_ExclusionRsnType";
  /**
   * Static fields are set in textual order, so columns_ must stay above this line.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  /**
   * Spelled out by hand, so it has to name the same table as inputTableName_.
   */
  private static final String countExpression_ =    "SELECT count(*) FROM STD_ExclusionRsnType";
  /**
   * Default order when the caller passes none; appended without passing through orderByGenerator_.
   */
  private static final String order_by_ = "name ASC";

  /**
   * Shared across instances and threads; the static block sets it up once at class load.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Moves the iterator once per entry of columns_, so after four reads it points past description;
   * a caller may pass an iterator already moved past earlier columns.
   */
  public IncomeVerificationEvidenceExclusionReasonType instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyIncomeVerificationEvidenceExclusionReasonType result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * Separate so a subclass can return its own subtype for instantiate to fill.
   */
  protected ReadonlyIncomeVerificationEvidenceExclusionReasonType newObject() {
    return new ReadonlyIncomeVerificationEvidenceExclusionReasonType();
  }

  private IncomeVerificationEvidenceExclusionReasonType instantiate(ResultSet row) throws SQLException {
    // JDBC result columns are numbered from 1.
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * For this table: SELECT
   * STD_ExclusionRsnType.id,STD_ExclusionRsnType.code,STD_ExclusionRsnType.name,STD_ExclusionRsnType.description
   * FROM STD_ExclusionRsnType.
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

  private int count_(String countStatement) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try {
      // Resources are opened in this order and the finally block closes them in reverse, skipping
      // any that were never opened.
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(countStatement);

      // One row is expected; an empty result is raised as an error rather than treated as zero.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      // Wraps the SQLException in the unchecked FactoryException, which no method here declares.
      throw new FactoryException(x);
    } finally {

      // Close errors are swallowed so they never override the count or the exception already
      // thrown.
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

  public IncomeVerificationEvidenceExclusionReasonType[] select_(String selectStatement, int first, int max) {
    // No parameter is bound for criteria queries, whose conditions are already in the SQL text.
    return select_(selectStatement, false, null, first, max);
  }

  /**
   * Runs selectStatement as a PreparedStatement; with bind set, parameter fills its one
   * placeholder, so a null parameter matches no row.
   */
  private IncomeVerificationEvidenceExclusionReasonType[] select_(String selectStatement, boolean bind, Object parameter, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      if (bind) {
        statement.setObject(1, parameter);
      }
      resultSet = statement.executeQuery();

      // Skips the leading rows; first = 10 and max = 5 turns rows 11 to 15 into objects.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      // Ends at the last row or when max objects are held; Integer.MAX_VALUE keeps all remaining
      // rows.
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // Built with the readonly subtype as the runtime array type.
      IncomeVerificationEvidenceExclusionReasonType[] result = new ReadonlyIncomeVerificationEvidenceExclusionReasonType[ v.size() ];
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

  private IncomeVerificationEvidenceExclusionReasonType selectUnique_(String selectStatement, boolean bind, Object parameter) {
    // Two rows are the most needed to tell a single match from a duplicate.
    IncomeVerificationEvidenceExclusionReasonType[] result = select_(selectStatement, bind, parameter, 0, 2);
    if (result.length == 0) {
      return null;
    }
    if (result.length == 1) {
      return result[0];
    }
    // The message quotes the statement with its placeholder, not the bound value.
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count() {
        // Default for the no-criteria overloads: isActive = true inside a ValidTime criteria.
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return count(criteria);
  }

  public IncomeVerificationEvidenceExclusionReasonType[] obtain() {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public IncomeVerificationEvidenceExclusionReasonType[] obtain(int first, int max) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, null);
  }

  public IncomeVerificationEvidenceExclusionReasonType[] obtain(int first, int max, String order) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, order);
  }  

  public int count(Criteria criteria) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    // Without a condition the WHERE clause is left off and every row is counted.
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * Paging is done in select_ by skipping rows of the full ordered result, so the SQL has no row
   * limit.
   */
  public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	statement.append(" " + "ORDER BY" + " ");
    if ( order != null) {
        // A caller-supplied order is passed through orderByGenerator_ and its name mappings.
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), first, max);
  }

  public IncomeVerificationEvidenceExclusionReasonType obtain(IncomeVerificationEvidenceExclusionReasonType.Key key) {

    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : IncomeVerificationEvidenceExclusionReasonType SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key)key).value() );}

    // The key is bound, not spliced into the SQL; a Key of any class other than the readonly one
    // fails the cast with ClassCastException.
    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", true, ((ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key)key).value());
  }

  public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyString(String s) {
    return obtain(ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key.valueOf(s));
  }

public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyIncomeVerificationEvidenceExclusionReasonType.Key(keyValue));
  }

  /**
   * The code is bound as a statement parameter. No match returns null, and more than one throws
   * FactoryException.
   */
  public IncomeVerificationEvidenceExclusionReasonType obtainByCode(String code) {
    return selectUnique_(selectExpression_ + " WHERE " + "code" + " = ?", true, code);
  }

  /**
   * Same rules as obtainByCode, matched on name.
   */
  public IncomeVerificationEvidenceExclusionReasonType obtainByName(String name) {
    return selectUnique_(selectExpression_ + " WHERE " + "name" + " = ?", true, name);
  }

  /**
   * Runs once from the static block. Reading the history factory's static members makes Java
   * initialize that class first, so its generator is fully set up before being installed here.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator, 
    SQLQueryGenerator queryGenerator
  ) {
    // Valid-time criteria are resolved against the history table.
        queryGenerator.setNameMapping( "_history", IncomeVerificationEvidenceExclusionReasonTypeHistoryFactory.inputTableName() );
    queryGenerator.setValidTimeGenerator( IncomeVerificationEvidenceExclusionReasonTypeHistoryFactory.queryGenerator_ );

  }  
}
