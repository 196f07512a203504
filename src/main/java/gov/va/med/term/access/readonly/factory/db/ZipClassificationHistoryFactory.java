package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipClassification;
import gov.va.med.term.access.ZipClassificationHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipClassificationHistory;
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

/**
 * Implementation for the ReadonlyZipClassificationHistory.Factory interface that uses JDBC to acquire ReadonlyZipClassificationHistory objects from a database.
 *
 */
public class ZipClassificationHistoryFactory implements ReadonlyZipClassificationHistory.Factory {

  private static Logger logger_ = Logger.getLogger(ZipClassificationHistoryFactory.class);
  private static Priority warn_ = Priority.WARN;
  private static Priority info_ = Priority.INFO;
  
  /**
   * Names a column and copies its value from a result set into the object being built.
   */
  private static interface AttributeSetter {
    String columnName();

    void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException; }

  /**
   * The order of this array is a contract. initializeSelectExpression lists the columns in this
   * order, and instantiate reads them back by position through iColumn. Reordering, adding or
   * removing an entry changes both the SELECT list and the read order together. This array must
   * also stay declared above selectExpression_, because static fields initialize in textual order
   * and initializeSelectExpression reads columns_.
   */
  private static final AttributeSetter[] columns_ = {
    new AttributeSetter() {
      public String columnName() {
        return "id"; }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException {
        long value = resultSet.getLong(iColumn.next());
        // getLong returns 0 for SQL NULL, so wasNull() must be checked right after the read to
        // keep NULL distinct from a real 0.
        object.setId(resultSet.wasNull() ? null : new Long(value)); } },
        
    new AttributeSetter() {
      public String columnName() {
        return "owner_id"; }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException {
        long value = resultSet.getLong(iColumn.next());
        object.setOwnerKey(resultSet.wasNull() ? null : new Long(value)); } },

    new AttributeSetter() {
      public String columnName() {
        return "isActive"; }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException {
        String value = resultSet.getString(iColumn.next());
        // Only the exact string "1" counts as active. NULL and every other value give false.
        object.setActive("1".equals(value)); } },

    new AttributeSetter() {
      public String columnName() {
        return "effectiveDate"; }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException {
        Date value = resultSet.getDate(iColumn.next());
        object.setEffectiveDate(value); } },

    new AttributeSetter() {
      public String columnName() {
        return "expirationDate"; }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipClassificationHistory object) throws SQLException {
        Date value = resultSet.getDate(iColumn.next());
        object.setExpirationDate(value); } },
  };
  
  /**
   * hard-coded input table name for this factory
   */
  private static final String inputTableName_ = "STD_ZipClassificationHistory";
  
  /**
   * hard-coded SELECT expression for this factory. This is derived from the columns
   * of the STD_ZipClassificationHistory table.
   */
  private static final String selectExpression_ = initializeSelectExpression();
  
  /**
   * hard-coded COUNT expression for this factory.
   */
  private static final String countExpression_ = "SELECT count(*) FROM STD_ZipClassificationHistory";

  /**
   * hard-coded default ORDER BY expression for this factory.
   */
  private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

  /**
   * Insert into this collection the statement attribute names mapped to their SQL column name representation.
   * The names are expressed without an alias and the generators are responsible for applying the 
   * inputTableName_ in the generated SQL statement.
   */
  protected final static SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected final static SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

  static {
    // This runs after both generators above are constructed, because static initializers execute
    // in textual order.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }
  
  /*
   * Reconstitute a ZipClassificationHistory from a JDBC resultset
   * 
   * @param resultSet
   * @return 
   * @exception java.sql.SQLException
   */
  public ZipClassificationHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    // Objects come from newObject so a subclass can substitute its own type. Each setter then
    // fills one field.
    ReadonlyZipClassificationHistory result = newObject();
    
    // Each setter consumes exactly one column from iColumn, so the iterator ends one past the last
    // column read. A caller can pass an iterator that starts later in a wider row.
    int lim = columns_.length;
    int i = -1;
    while (++i < lim)
      columns_[i].set(row, iColumn, result);
    return result; }
    
  /**  
   * Factory method that allows subclasses to override the object being 
   * constructed.
   */
  protected ReadonlyZipClassificationHistory newObject() {
    // Create a new object.  We always create a read only instance.
    return (new ReadonlyZipClassificationHistory());
  }
    
  /*
   * Reconstitute a ZipClassificationHistory from a JDBC resultset
   * 
   * @param resultSet
   * @return 
   * @exception java.sql.SQLException
   */
  private ZipClassificationHistory instantiate(ResultSet row) throws SQLException {
    // Starts the column iterator at 1, since JDBC result set columns are numbered from 1.
    return instantiate(row, new IntIterator(1)); }
    
  /**
   * Returns the input table name of this factory.
   * @return java.lang.String
   */
  public static String inputTableName() {
    return inputTableName_; }
  
  /*
   * Initialize a reusable SELECT statement string
   */
  public static String initializeSelectExpression() {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");
    
    int i = -1;
    while (++i < columns_.length) {
      // The comma goes before every column except the first. With two columns this gives "SELECT
      // STD_ZipClassificationHistory.id,STD_ZipClassificationHistory.owner_id FROM
      // STD_ZipClassificationHistory".
      if (i != 0)
        buf.append(',');
      buf.append(inputTableName());
      buf.append('.');
      buf.append(columns_[i].columnName()); }
      
    buf.append(" FROM ");
    buf.append(inputTableName());
    return buf.toString(); }

  /**
   * Execute a count using a Statement on a java.sql.Connection instance retreived from the
   * DataSource singleton through the ConnectionProvider utility.
   * @return A count of instances.
   * @param String countStmt
   */
  private int count_(String countStmt) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    
    try {
      connection = connectionProvider.acquireConnection();
      
      // need to work on this to use PreparedStatement... but will PreparedStatement boost 
      // performance for a non-PK equality?
      statement = connection.createStatement();
      resultSet = statement.executeQuery(countStmt);
      // A count query that returns no row is reported as a FactoryException rather than 0.
      if (resultSet.next())
        return resultSet.getInt(1);
      else
        throw new FactoryException("No data returned: " + countStmt); }
    catch (SQLException x) {
    	if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage()); }
      // The SQLException is logged at WARN and then rethrown wrapped. Callers see only
      // FactoryException.
      throw new FactoryException(x); }
    finally {
      if (resultSet != null) {
        try {
          resultSet.close(); }
        catch (SQLException x) {
          }}
      if (statement != null) {
        try {
          statement.close(); }
        catch (SQLException x) {
          }}
      if (connection != null) {
        try {
          connectionProvider.releaseConnection(connection); }
        catch (SQLException x) {
          }}}}

  /**
   * Execute a select using a Statement on a java.sql.Connection instance retreived from the
   * DataSource singleton through the ConnectionProvider utility.
   * @return An array of ZipClassificationHistory instances.
   * @param String selectStmt
   */
  public ZipClassificationHistory[] select_(String selectStmt, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;
    
    try {
      connection = connectionProvider.acquireConnection();
      
      // need to work on this to use PreparedStatement... but will PreparedStatement boost 
      // performance for a non-PK equality?
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStmt);
      // Rows before first are skipped on the client. The database still produces them. If first
      // exceeds the row count, next() just keeps returning false.
      for (int i = 0; i < first; ++i)
        resultSet.next();
      Vector v = new Vector();
      // next() is evaluated before the size test, so the cursor moves one row past the last one
      // kept. A max of 0 returns an empty array. Integer.MAX_VALUE means no limit.
      while (resultSet.next() && v.size() < max)
        v.addElement(instantiate(resultSet));
      ZipClassificationHistory[] result;
      // The array's runtime type is ReadonlyZipClassificationHistory[]. Every element must be that
      // type or a subtype, which newObject guarantees.
      result = new ReadonlyZipClassificationHistory[v.size()];
      v.copyInto(result);
      return result; }
    catch (SQLException x) {
    	if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage()); }
      throw new FactoryException(x); }
    finally {
      if (resultSet != null) {
        try {
          resultSet.close(); }
        catch (SQLException x) {
          }}
      if (statement != null) {
        try {
          statement.close(); }
        catch (SQLException x) {
          }}
      if (connection != null) {
        try {
          connectionProvider.releaseConnection(connection); }
        catch (SQLException x) {
          }}}}

  /**
   * Execute a select which is expected to produce a unique
   * result.  If the key is invalid or no rows are actually produced, return null.
   * @return A new ZipClassificationHistory instance.
   * @param String selectStmt
   */
  private ZipClassificationHistory selectUnique_(String selectStmt) {
    ZipClassificationHistory[] result;
    // Asking for at most 2 rows is enough to tell unique from duplicate without reading every
    // match. 0 rows returns null, 1 returns that row, and 2 throws.
    result = select_(selectStmt, 0, 2);
    
    if (result.length == 0)
      return null;
      
    if (result.length == 1)
      return result[0];
    else
      throw new FactoryException("Multiple entries found for key: '" + selectStmt + "'"); }

  /**
   * Performs a count based on all possible instances for this object.
   * @return int
   */
  public int count() {
    // Criteria.ANY is handed to count(Criteria) to count every row.
    Criteria criteria = Criteria.ANY;
    return count(criteria); }

  /**
   * Invoked to perform an unconstrained query of this object type.
   * @return ZipClassificationHistory[]
   */
  public ZipClassificationHistory[] obtain() {
    Criteria criteria = Criteria.ANY;
    // Integer.MAX_VALUE as max returns every matching row. A null sort uses the default
    // owner/effectiveDate order.
    return obtain(criteria, 0, Integer.MAX_VALUE, null); }

  /**
   * Invoked to perform an unconstrained query of this object type.
   * @return ZipClassificationHistory[] (
   * @param int number of initial rows to skip
   * @param int maximum number of rows returned
   */
  public ZipClassificationHistory[] obtain(int first, int max) {
    Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, null); }

  /**
   * Invoked to perform an unconstrained query of this object type.
   * @return ZipClassificationHistory[] (
   * @param int first number of initial rows to skip
   * @param int max maximum number of rows returned
   * @param String sort ordered sequence of sort IDs
   */
  public ZipClassificationHistory[] obtain(int first, int max, String sort) {
    Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, sort); }

  /**
   * Execute the provided criteria via a count with this factory's
   * representative table.  The query generator turns the Criteria into the
   * WHERE condition, and this factory simply "assists" in 
   * generating a complete SQL statement.
   * @return int
   * @param Criteria criteria_
   */
  public int count(Criteria criteria) {
    String stmtSegment = queryGenerator_.generate(criteria);
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT count(*) FROM ");
    buf.append(inputTableName_);
    // A null or empty segment from the generator leaves out WHERE entirely, so the count covers
    // the whole table.
    if (stmtSegment != null && stmtSegment.length() != 0) {
      buf.append(" WHERE ");
      buf.append(stmtSegment); }
    return count_(buf.toString());
  }

  /**
   * Execute the provided criteria via an SQL SELECT statement with this factory's
   * representative table.  The query generator turns the Criteria into the
   * WHERE condition, and this factory simply "assists" in 
   * generating a complete SQL statement.
   * @return ZipClassificationHistory[]
   * @param Criteria criteria
   */
  public ZipClassificationHistory[] obtain(Criteria criteria) {
    return obtain(criteria, 0, Integer.MAX_VALUE, null); }

  /**
   * Execute the provided criteria via an SQL SELECT statement with this factory's
   * representative table.  The query generator turns the Criteria into the
   * WHERE condition, and this factory simply "assists" in 
   * generating a complete SQL statement.
   * @return ZipClassificationHistory[] (
   * @param Criteria criteria
   * @param int first number of initial rows to skip
   * @param int max maximum number of rows returned
   */
  public ZipClassificationHistory[] obtain(Criteria criteria, int first, int max) {
    return obtain(criteria, first, max, null); }

  /**
   * Execute the provided criteria via an SQL SELECT statement with this factory's
   * representative table.  The query generator turns the Criteria into the
   * WHERE condition, and this factory simply "assists" in 
   * generating a complete SQL statement.
   * @return ZipClassificationHistory[] (
   * @param Criteria criteria
   * @param int first number of initial rows to skip
   * @param int max maximum number of rows returned
   * @param String sort ordered sequence of sort IDs
   */
  public ZipClassificationHistory[] obtain(Criteria criteria, int first, int max, String sort) {
    String stmtSegment = queryGenerator_.generate(criteria);
    StringBuffer buf = new StringBuffer();
    buf.append(selectExpression_);
    if (stmtSegment != null && stmtSegment.length() != 0) {
      buf.append(" WHERE ");
      buf.append(stmtSegment); }
    buf.append(" ORDER BY ");
    // A caller's sort string is translated by the order-by generator, so attribute names such as
    // "owner" become columns. The default order_by_ is already in column names and is appended as
    // is.
    if (sort != null)
      buf.append(orderByGenerator_.generate(sort));
    else
      buf.append(order_by_);
    return select_(buf.toString(), first, max); }

  /**
   * Return the unique object indicated by the key passed in to this factory
   * @return ZipClassificationHistory
   */
  public ZipClassificationHistory obtain(ZipClassificationHistory.Key key) {
    if (logger_.isDebugEnabled()) {
      logger_.debug("Factory obtain(key) method called for : ZipClassificationHistory " +
      "SQL stmt =: "+selectExpression_ + 
       "WHERE "+"id = "+((ReadonlyZipClassificationHistory.Key)key).value());
    }
    // The key must be a ReadonlyZipClassificationHistory.Key, or the cast throws
    // ClassCastException. Its value is concatenated directly into the SQL text.
    return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyZipClassificationHistory.Key) key).value()); }

  /*
   * @param String keyString
   */
  public ZipClassificationHistory obtainFromKeyString(String keyString) {
    // Parsing of keyString is left entirely to Key.valueOf.
    return obtain(ReadonlyZipClassificationHistory.Key.valueOf(keyString)); }
  
  /*
   * @param Long keyValue
   */
  public ZipClassificationHistory obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyZipClassificationHistory.Key(keyValue)); }

  /**
   * Execute a select using a Statement on a java.sql.Connection instance retreived from the
   * DataSource singleton through the ConnectionProvider utility.
   * @return Array of owned ZipClassificationHistory instances.
   * @param String whereClause
   */
  protected ZipClassificationHistory[] obtain(String whereClause) {
    StringBuffer buf = new StringBuffer();
    buf.append(selectExpression_);
    if (whereClause != null && whereClause.length() != 0) {
      buf.append(" WHERE ");
      buf.append(whereClause); }
    buf.append(" ORDER BY ");
    // Unlike obtain(criteria, first, max, sort), the default order here goes through the order-by
    // generator.
    buf.append(orderByGenerator_.generate(order_by_));
    
    return select_(buf.toString(), 0, Integer.MAX_VALUE); }

  /**
   * Utility navigation method for evaluating the collection of objects owned by 
   * a given owner.
   */ 
  public ZipClassificationHistory[] obtain(ZipClassification owner) {
    StringBuffer buf = new StringBuffer();
    buf.append(selectExpression_);
    buf.append(" WHERE ");
    buf.append("owner_id = ");
    // The owner's id is concatenated into the SQL text, and a null owner throws
    // NullPointerException here.
    buf.append(owner.getId());
    buf.append(" ORDER BY ");
    buf.append(orderByGenerator_.generate(order_by_));
    return select_(buf.toString(), 0, Integer.MAX_VALUE); 
  }
  
  /**
   * Installs the attribute-to-column name mappings into the given generators.
   */
  protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator) {
    String attributePrefix = "";             // used to qualify a property with another object's attribute name
    String columnPrefix = "";             // used to prefix an SQL column name with a table abbreviation
    
    // Only the owner attribute is given a mapping here, and both generators receive the same one.
    orderByGenerator.setNameMapping("owner","owner_id");
    queryGenerator.setNameMapping("owner","owner_id");
  }
}
