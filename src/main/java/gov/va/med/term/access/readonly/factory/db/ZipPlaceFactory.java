/*
 * Reads zip places from STD_ZipPlace along the same path used for zip codes. Criteria become WHERE
 * text through the static queryGenerator_ and are appended to SQL built from the six-entry
 * columns_ table. select_ or count_ runs that SQL, and select_ builds each ReadonlyZipPlace by
 * applying every setter to one row through a shared IntIterator. Lookups by id or zipPlaceKey use
 * selectUnique_ with a bound parameter, and linked zip codes come from STD_ZipPlaceZipCode and are
 * resolved one by one through ZipCode.factory. Every query takes and releases its own connection,
 * and all shared state is static and fixed at class load.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipPlace;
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
 * Holds no instance fields; all instances share the static column table, SQL text and generators.
 */
public class ZipPlaceFactory implements ReadonlyZipPlace.Factory {

  /**
   * Gets a warning for each SQLException before it is rethrown, and the SQL of key lookups at
   * debug level.
   */
  private static Logger logger_ =
    org.apache.log4j.Logger.getLogger(ZipPlaceFactory.class);

  /**
   * Checked before each warning so the message is only assembled when WARN is enabled.
   */
  private static Priority warn_ = org.apache.log4j.Priority.WARN;
  private static Priority info_ = org.apache.log4j.Priority.INFO;

  /**
   * One selected column: columnName supplies its name for the SELECT, and set must take exactly
   * one index from iColumn so every later setter reads its own column.
   */
  private static interface AttributeSetter {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException;
  }

  /**
   * The select list is built from this array and each setter reads the next column from the shared
   * IntIterator, so entry i fills result column i+1. A new field needs only a new entry here,
   * because the SELECT and the reads both follow this array.
   */
  private static final AttributeSetter[] columns_ = {  new AttributeSetter() {
    public String columnName() { return "id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      // getLong returns 0 for SQL NULL, so wasNull must be checked right after the read to tell a
      // NULL id from a real 0.
      long value = resultSet.getLong(iColumn.next());
      target.setId(resultSet.wasNull() ? null : new Long(value));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "zipPlaceKey";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setZipPlaceKey(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "name";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "isApprovedMailingName";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      // "1" is true and any other text false, as for isActive; SQL NULL stays null.
      target.setApprovedMailingName(value == null ? null : Boolean.valueOf("1".equals(value)));
    }
  },

  new AttributeSetter() {
    public String columnName() { return "abbreviatedName";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      String value = resultSet.getString(iColumn.next());
      target.setAbbreviatedName(value);
    }
  },

  new AttributeSetter() {
    public String columnName() { return "zipPlaceFacility_id";  }
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipPlace target) throws SQLException {
      // The facility is kept only as its id; a NULL column becomes a null key rather than 0,
      // through the same wasNull check used for id.
      long value = resultSet.getLong(iColumn.next());
      target.setZipPlaceFacilityKey(resultSet.wasNull() ? null : new Long(value));
    }
  }
          };

  /**
   * Qualifies every column in the select list and names the FROM table; inputTableName returns it
   * while the class is still initializing.
   */
  private static final String inputTableName_ = "STD_ZipPlace";
  /**
   * Static fields are set in textual order, so columns_ must stay above this line or
   * initializeSelectExpression would walk a null array.
   */
  private static final String selectExpression_ =   initializeSelectExpression();
  /**
   * Names the table directly instead of using inputTableName_, so a rename must change both
   * strings.
   */
  private static final String countExpression_ =    "SELECT count(*) FROM STD_ZipPlace";
  /**
   * Default sort by the name column when no order is given.
   */
  private static final String order_by_ = "name ASC";

  /**
   * Shared by all instances and declared above the static block, so both exist when
   * installCriteriaMappings configures them.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static {
    // Loading this class also initializes ZipPlaceHistoryFactory, because its query generator
    // becomes the valid-time generator here.
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Runs all six setters in array order on a fresh object; each takes one index from iColumn, so
   * iColumn advances by columns_.length and a caller can keep reading the columns after a zip
   * place in a wider row.
   */
  public ZipPlace instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
    ReadonlyZipPlace result = newObject();
    int lim = columns_.length;
    int i = -1;
    while (++i < lim) {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  /**
   * Hook for subclasses: the ReadonlyZipPlace subtype it returns is what instantiate fills and
   * select_ stores.
   */
  protected ReadonlyZipPlace newObject() {
    return new ReadonlyZipPlace();
  }

  /**
   * Column 1 is where selectExpression_ puts the first columns_ entry.
   */
  private ZipPlace instantiate(ResultSet row) throws SQLException {
    return instantiate(row,new IntIterator(1));
  }

  public static String inputTableName() {
    return inputTableName_;
  }
  
  /**
   * Produces "SELECT STD_ZipPlace.id,STD_ZipPlace.zipPlaceKey,...,STD_ZipPlace.zipPlaceFacility_id
   * FROM STD_ZipPlace", with columns in array order.
   */
  public static String initializeSelectExpression() {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");

    int i = -1;
    // The comma comes before every column after the first, so six entries give six qualified names
    // and five commas.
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
   * The count text is executed as a plain Statement, so the generated condition is embedded in the
   * SQL with nothing bound.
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

      // count(*) yields one row; getting none is reported as a FactoryException, not as 0.
      if (!resultSet.next()) {
        throw new FactoryException("No data returned: " + countStatement);
      }
      int result = resultSet.getInt(1);

      return result;

    } catch (SQLException x) {
      if (logger_.isEnabledFor(warn_)) {
        logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage() );
      }
      // Every SQLException reaches the caller as an unchecked FactoryException after a warning is
      // logged.
      throw new FactoryException(x);
    } finally {

      // Resources are released in reverse order of acquisition. Close failures are ignored so they
      // never replace the returned value or a FactoryException already thrown.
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
   * Paging is done on the cursor, not in SQL, so the whole query runs each time. Example: first=0
   * and max=1 returns only the first row, and first=5 with max=Integer.MAX_VALUE returns every row
   * from the sixth on. The method is public, so any statement whose columns follow
   * selectExpression_ can be run through it.
   */
  public ZipPlace[] select_(String selectStatement, int first, int max) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    Statement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.createStatement();
      resultSet = statement.executeQuery(selectStatement);

      // Skips rows by stepping the cursor, counting from 0, so first=10 starts at the eleventh
      // row. A negative first skips nothing.
      for (int i = 0; i < first; ++i) {
        resultSet.next();
      }

      Vector v = new Vector();
      // next() is tested before the size check, so reaching max leaves the cursor one row past the
      // last row read. A max of 0 or less gives an empty array.
      while (resultSet.next() && v.size() < max) {
        v.addElement(instantiate(resultSet));
      }

      // The array's runtime type is ReadonlyZipPlace[], so storing a different ZipPlace
      // implementation into it throws ArrayStoreException.
      ZipPlace[] result = new ReadonlyZipPlace[ v.size() ];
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
  private ZipPlace selectUnique_(String selectStatement, Object parameter) {
    // setObject binds the parameter with its own Java type: a Long for lookups by id and a String
    // for lookups by zipPlaceKey.
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      statement.setObject(1, parameter);
      resultSet = statement.executeQuery();

      // Two rows are enough to tell none, one and several apart.
      Vector v = new Vector();
      while (resultSet.next() && v.size() < 2) {
        v.addElement(instantiate(resultSet));
      }
      // Example: five rows match; the loop stops after two and this throws, naming the SQL and the
      // parameter.
      if (v.size() > 1) {
        throw new FactoryException("Multiple entries found for key: '" + selectStatement + "' ["
          + parameter + "]");
      }
      return v.size() == 0 ? null : (ZipPlace)v.elementAt(0);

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
   * Reads the keys in the first column of selectStatement, with parameter bound to its single ?.
   */
  private Long[] selectKeys_(String selectStatement, Long parameter) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(selectStatement);
      // parameter must not be null, since it is unboxed here; that NullPointerException escapes
      // without a FactoryException wrapper.
      statement.setLong(1, parameter.longValue());
      resultSet = statement.executeQuery();

      Vector v = new Vector();
      while (resultSet.next()) {
        v.addElement(new Long(resultSet.getLong(1)));
      }
      Long[] result = new Long[ v.size() ];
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

  public int count() {
        // Defaults to active rows under the valid-time rules, which are resolved against the
        // history table mapped in installCriteriaMappings.
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return count(criteria);
  }

  public ZipPlace[] obtain() {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    // Integer.MAX_VALUE as max means no row limit.
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  /**
   * Same active-row filter as obtain(), paged by first and max, in the default order.
   */
  public ZipPlace[] obtain(int first, int max) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, null);
  }

  /**
   * Same active-row filter, sorted by order; null gives the default name ASC.
   */
  public ZipPlace[] obtain(int first, int max, String order) {
        Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
    return obtain(criteria, first, max, order);
  }  

  /**
   * A null or empty condition omits the WHERE clause, so the result counts every row in
   * STD_ZipPlace.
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

  /**
   * No paging: starts at the first row with no limit, in the default order.
   */
  public ZipPlace[] obtain(Criteria criteria) {

    return  obtain(criteria, 0, Integer.MAX_VALUE, null );
  }

  public ZipPlace[] obtain(Criteria criteria, int first, int max) {
    return  obtain(criteria, first, max, null );
  }

  /**
   * Appends WHERE and the generated condition only when the generator returns text, then always an
   * ORDER BY. For example, a condition C and a null order give SELECT
   * STD_ZipPlace.id,...,STD_ZipPlace.zipPlaceFacility_id FROM STD_ZipPlace WHERE C ORDER BY name
   * ASC.
   */
  public ZipPlace[] obtain(Criteria criteria, int first, int max, String order) {

    String condition = queryGenerator_.generate( criteria );

    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);

    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }

	statement.append(" " + "ORDER BY" + " ");
    // A caller's order passes through orderByGenerator_, which maps attribute names such as
    // "zipPlaceFacility" to columns. The default order_by_ already names columns and is appended
    // as is.
    if ( order != null) {
        statement.append( orderByGenerator_.generate(order) );
    }
    else {
        statement.append( order_by_ );
    }

    return select_(statement.toString(), first, max);
  }

  public ZipPlace obtain(ZipPlace.Key key) {

    // The debug message shows the key value inline, while the executed query binds it as a
    // parameter.
    if (logger_.isDebugEnabled()) {logger_.debug("Factory obtain(key) method called for : ZipPlace SQL stmt =: " +
				selectExpression_ +
				"WHERE " +
				"id"
				+ " = " + ((ReadonlyZipPlace.Key)key).value() );}

    // key must be a ReadonlyZipPlace.Key or the cast throws ClassCastException. No match
    // returns null, and more than one throws FactoryException.
    return selectUnique_(selectExpression_ +
				" WHERE " +
				"id"
				+ " = ?", ((ReadonlyZipPlace.Key)key).value());
  }

  /**
   * Parses the string with ReadonlyZipPlace.Key.valueOf and then follows the obtain(key) path.
   */
  public ZipPlace obtainFromKeyString(String s) {
    return obtain(ReadonlyZipPlace.Key.valueOf(s));
  }

/**
 * Wraps the id in a ReadonlyZipPlace.Key so the lookup goes through obtain(key) and its debug
 * logging.
 */
public ZipPlace obtainFromKeyValue(Long keyValue) {
    return obtain(new ReadonlyZipPlace.Key(keyValue));
  }
  
  /**
   * No match returns null, and more than one throws FactoryException.
   */
  public ZipPlace obtainByZipPlaceKey(String value) {
    // value is bound as a String parameter rather than written into the SQL.
    return selectUnique_(selectExpression_ + " WHERE " + "zipPlaceKey" + " = ?", value);
  }

  /**
   * The link table STD_ZipPlaceZipCode holds one row per zip place and zip code that belong
   * together. Each ZipCode found there is resolved through ZipCode.factory, as every link is.
   */
  public ZipCode[] obtainZipCodes( ZipPlace place ) {
    // One query reads the linked zip code keys in ascending order, and each key then costs a
    // further ZipCode.factory lookup, so n links mean n+1 queries. The result has one slot per
    // link in key order. place.getId() must not be null because selectKeys_ unboxes it.
    Long[] keys = selectKeys_("SELECT zipCode_id FROM STD_ZipPlaceZipCode WHERE zipPlace_id = ?"
      + " ORDER BY zipCode_id", place.getId());
    ZipCode[] result = new ZipCode[ keys.length ];
    for (int i = 0; i < keys.length; ++i) {
      result[i] = ZipCode.factory.obtainFromKeyValue(keys[i]);
    }
    return result;
  }

  /**
   * condition is raw SQL text, not a Criteria, so it skips queryGenerator_ and its name mappings;
   * all matching rows are returned.
   */
  protected ZipPlace[] obtain(String condition) {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0) {
      statement.append(" WHERE ");
      statement.append(condition);
    }
	statement.append(" " + "ORDER BY" + " ");
    // Unlike the public obtain, this path sends the default order through orderByGenerator_ as
    // well.
    statement.append( orderByGenerator_.generate(order_by_) );
    return select_(statement.toString(), 0, Integer.MAX_VALUE);
  }

  /**
   * Works on the generators passed in rather than the static fields, so the same mappings can be
   * applied to any pair of generators; here it runs once, from the static block, while the class
   * loads.
   */
  protected static void installCriteriaMappings(
    SQLOrderByGenerator orderByGenerator, 
    SQLQueryGenerator queryGenerator
  ) {
    String attributePrefix = "";
    String columnPrefix = "";

    orderByGenerator.setNameMapping(  "zipPlaceFacility", "zipPlaceFacility_id" );
    // Criteria and order strings use the attribute name "zipPlaceFacility", which both generators
    // rewrite to zipPlaceFacility_id.
    queryGenerator.setNameMapping(  "zipPlaceFacility", "zipPlaceFacility_id" );

    // Valid-time criteria are resolved against the history table.
        queryGenerator.setNameMapping( "_history", ZipPlaceHistoryFactory.inputTableName() );

    // ValidTime criteria on zip places are built by the history factory's generator.
    queryGenerator.setValidTimeGenerator( ZipPlaceHistoryFactory.queryGenerator_ );

  }  
}
