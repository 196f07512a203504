/*
 * Reads rows of STD_DocumentSourceTypeHistory into
 * ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory objects and never writes to
 * the table. Every query starts from selectExpression_, which lists the columns_ entries in order,
 * so instantiate can walk the same array and fill one attribute per result column. The public
 * count and obtain overloads turn a Criteria into a WHERE clause with queryGenerator_, add an
 * ORDER BY, and pass the text to count_ or select_. Those two take a connection from
 * ConnectionProvider and release it in finally. The static block installs the owner name mapping
 * in both generators when the class loads, before any query can use them.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentSourceType;
import gov.va.med.term.access.IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory;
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

public class IncomeVerificationEvidenceFinancialDocumentSourceTypeHistoryFactory implements ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Factory {

  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(IncomeVerificationEvidenceFinancialDocumentSourceTypeHistoryFactory.class);

  /**
   * Checked with isEnabledFor before each warning, so the message string is only built when WARN
   * output is on.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;

  /**
   * One implementation per selected column: columnName feeds the SELECT list, and set copies that
   * column's value from the current row into the target.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException;
  }

  /**
   * The SELECT list is generated from this array and each setter takes the next index from the
   * shared IntIterator, so entry i fills column i+1. Adding a column here keeps the query and the
   * reads aligned.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException {
      // getLong returns 0 for SQL NULL, so wasNull is checked right after the read to tell a null
      // id from a real 0.
      long value = resultSet.getLong(iColumn.next());
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "owner_id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException {
      // Same null check as id: a missing owner_id becomes a null owner key rather than 0.
      long value = resultSet.getLong(iColumn.next());
      target.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "isActive";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException {
      // Only the exact string "1" sets the flag; NULL, "0" or any other text gives false.
      String value = resultSet.getString(iColumn.next());
      target.setActive( "1".equals(value) );
    }
  },

  new AttributeSetter() {
    public String columnName() { return "effectiveDate";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException {
      // getDate yields null for SQL NULL, so a missing effective date is stored as null.
      Date value = resultSet.getDate(iColumn.next());
      target.setEffectiveDate(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "expirationDate";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory target) throws SQLException {
      // A NULL expirationDate is passed on unchanged as null.
      Date value = resultSet.getDate(iColumn.next());
      target.setExpirationDate(value);
    }
  }
          };

  /**
   * The generated SELECT list and FROM clause are built from this name, but countExpression_
   * repeats it literally, so a rename has to change both.
   */
  private static final String inputTableName_ = "STD_DocumentSourceTypeHistory";
  /**
   * Static fields initialise in source order and columns_ is declared above, so
   * initializeSelectExpression sees a filled array; the text is fixed for the life of the class.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  private static final String countExpression_ =    "SELECT count(*) FROM STD_DocumentSourceTypeHistory";
  /**
   * Default ordering, appended as-is when a caller gives no order: rows are grouped by owner and,
   * within one owner, listed by effectiveDate ascending.
   */
  private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

  /**
   * IncomeVerificationEvidenceFinancialDocumentSourceTypeFactory installs this generator as its valid-time generator, so mappings added here
   * also change how that factory resolves ValidTime criteria.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  /**
   * Turns caller-supplied order strings into SQL; it carries the owner to owner_id mapping from
   * installCriteriaMappings.
   */
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    // Runs once at class load, after both generators above exist; placing it before their
    // declarations would pass null into installCriteriaMappings.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Gets a fresh object from newObject and lets every columns_ entry read its column in array
   * order. The caller owns the IntIterator, so columns can be read from any starting position.
   * After return the iterator has been advanced once per entry, five times here.
   */
  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * Overridable hook: instantiate fills whatever this returns, so a subclass can supply a subtype
   * of the readonly class.
   */
  protected ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory newObject() {
    return new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory();
  }

  private IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory instantiate(ResultSet row) throws SQLException {
    // Starts at column 1 because select_ runs statements that begin with selectExpression_, whose
    // first column is id.
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * Builds the fixed SELECT text from columns_, qualifying each column with the table name. With
   * the five columns here the result is "SELECT
   * STD_DocumentSourceTypeHistory.id,STD_DocumentSourceTypeHistory.owner_id,STD_DocumentSourceTypeHistory.isActive,STD_DocumentSourceTypeHistory.effectiveDate,STD_DocumentSourceTypeHistory.expirationDate
   * FROM STD_DocumentSourceTypeHistory".
   */
  public static String initializeSelectExpression() {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");

    int i = -1;
    while( ++i < columns_.length ) {
      // A comma goes before every column except the first, so the list has no leading or trailing
      // separator.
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
   * Runs a complete count statement and returns the integer in the first column of its first row.
   * A plain Statement is enough because count(Criteria) inlines the generated condition and has
   * nothing to bind.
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

      // SELECT count(*) without GROUP BY yields one row, so an empty result is treated as an error
      // rather than as a count of 0.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      // Any SQLException is logged at WARN and rethrown wrapped in FactoryException; count_
      // declares no checked exception, so callers receive it unchecked.
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      throw new FactoryException(x);
    } finally {

      // Resources are closed in reverse order of opening, each in its own try, so a failed close
      // never stops the connection from going back to the provider.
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
          // The connection is handed back through the provider that supplied it rather than closed
          // here.
          connectionProvider.releaseConnection(connection);
        }
        catch (SQLException x) {
	  // Who cares?
        }
      }
    }
  }

  /**
   * Executes a prepared SELECT, binds parameters in order, skips the first rows and collects up to
   * max objects. Example: first 10 and max 5 skip ten rows and return the next five, or fewer if
   * the result runs out. An empty result gives an empty array, never null.
   */
  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] select_(String selectStatement, Object[] parameters, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      // JDBC placeholders are 1-based, so parameters[0] fills the first ?.
      for (int i = 0; i < parameters.length; ++i) {
        statement.setObject(i + 1, parameters[i]);
      }
      resultSet = statement.executeQuery();

      // Paging is done on the client by stepping the cursor; the SQL itself carries no offset or
      // limit.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array is created with the readonly element type, the type instantiate produces.
      IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] result = new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[ v.size() ];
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

  private IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory selectUnique_(String selectStatement, Object[] parameters) {
    // Asks for at most two rows, enough to tell one match from several without reading further: 0
    // rows returns null, 1 returns that object, 2 throws FactoryException.
    IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] result = select_(selectStatement, parameters, 0, 2);
    if (result.length == 0) {
      return null;
    }
    if (result.length == 1) {
      return result[0];
    }
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count() {
        // Uses Criteria.ANY, so no isActive or ValidTime condition is added by default, unlike the
        // default count of IncomeVerificationEvidenceFinancialDocumentTypeFactory.
        Criteria criteria = Criteria.ANY;
    return count(criteria);
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain() {
        // Integer.MAX_VALUE as max puts no cap on the number of rows, and the null order selects
        // order_by_.
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int first, int max) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, null);
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(int first, int max, String order) {
        Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, order);
  }  

  public int count(Criteria criteria) {

    // When the generator yields null or an empty string, the WHERE clause is left out and the
    // whole table is counted.
    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

    return count_(statement.toString());
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * Builds SELECT, an optional WHERE from criteria and an ORDER BY that is always present. A
   * non-null order goes through orderByGenerator_, so the logical name owner can stand for
   * owner_id; a null order falls back to order_by_, appended unchanged.
   */
  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain(Criteria criteria, int first, int max, String order) {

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

    // No values are bound, because the criteria condition is already part of the SQL text.
    return select_(statement.toString(), new Object[0], first, max);
  }

  /**
   * The key is cast to the readonly Key type to read its value, so any other Key implementation
   * fails with ClassCastException. The value is bound to the id placeholder, and no matching row
   * gives null.
   */
  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtain(IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key key) {

    // The debug text is only assembled when DEBUG is on; it shows the key value where the real
    // statement has a placeholder.
    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key)key).value() );}

    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", new Object[] { ((ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key)key).value() });
  }

  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyString(String s) {
    // Parses the string with Key.valueOf and then looks the row up by id through obtain(Key).
    return obtain(ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key.valueOf(s));
  }

public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyIncomeVerificationEvidenceFinancialDocumentSourceTypeHistory.Key(keyValue));
  }
  
  /**
   * owner must not be null, and its id is bound to the owner_id parameter. This returns every
   * history row for that owner whatever its isActive value. A null id matches no rows in SQL.
   */
  public IncomeVerificationEvidenceFinancialDocumentSourceTypeHistory[] obtain( IncomeVerificationEvidenceFinancialDocumentSourceType owner ) {

    // A fixed WHERE owner_id = ? is used here with the id bound as a parameter; queryGenerator_ is
    // not involved.
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    statement.append(" WHERE ");
    statement.append("owner_id = ?");
	statement.append(" " + "ORDER BY" + " ");
    // Unlike the criteria overload, the default order is passed through orderByGenerator_ here
    // rather than appended raw.
    statement.append( orderByGenerator_.generate(order_by_) );
    // No paging: first 0 and max Integer.MAX_VALUE return all rows for the owner.
    return select_(statement.toString(), new Object[] { owner.getId() }, 0, Integer.MAX_VALUE);
  }

  /**
   * Lets criteria and order strings say owner where the table column is owner_id. Both generators
   * get the mapping because WHERE and ORDER BY text are produced separately.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator,
    SQLQueryGenerator queryGenerator
  ) {
    orderByGenerator.setNameMapping(  "owner", "owner_id" );
    queryGenerator.setNameMapping(  "owner", "owner_id" );

  }  
}
