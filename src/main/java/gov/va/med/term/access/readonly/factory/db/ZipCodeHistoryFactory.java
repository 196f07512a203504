/*
 * Reads zip code history rows from the STD_ZipCodeHistory table and turns each into a
 * ReadonlyZipCodeHistory. Every query builds SQL text from a fixed select or count prefix, an
 * optional WHERE condition from the shared query generator, and an ORDER BY clause. It then passes
 * that text to select_ or count_, which borrow a connection from ConnectionProvider and release it
 * in a finally block. Rows are mapped by walking the columns_ table in order, which keeps the
 * select list and the reader in step. Key lookups go through selectUnique_, and owner lookups
 * filter on owner_id.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipCode;
import gov.va.med.term.access.ZipCodeHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipCodeHistory;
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
 * Factory used to access persistent data
 */
public class ZipCodeHistoryFactory
implements
    ReadonlyZipCodeHistory.Factory
{
  private static Logger logger_ = Logger.getLogger(ZipCodeHistoryFactory.class);
  private static Priority warn_ = Priority.WARN;
  private static Priority info_ = Priority.INFO;

  //  ========== State & Behavior Declarations ==========

  private interface AttributeSetter
  {
    public String columnName();
    public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException;
  }

  /**
   * Ordered column readers. This order sets both the column order of the select list and the order
   * in which instantiate consumes result columns, so adding, removing or moving an entry changes
   * both together.
   */
  private static final AttributeSetter [] columns_ =
  {
    new AttributeSetter() {
      public String columnName()
      {
        return "id";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException
      {
        // getLong returns 0 for SQL NULL, so wasNull is checked to keep a missing id as null
        // rather than 0.
        long value = resultSet.getLong(iColumn.next());
        object.setId(resultSet.wasNull() ? null : new Long(value));
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "owner_id";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException
      {
        long value = resultSet.getLong(iColumn.next());
        object.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "isActive";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException
      {
        String value = resultSet.getString(iColumn.next());
        // Only the exact text "1" counts as active; "0", any other value and SQL NULL all give
        // false.
        object.setActive("1".equals(value));
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "effectiveDate";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException
      {
        Date value = resultSet.getDate(iColumn.next());
        object.setEffectiveDate(value);
      }
    },
    new AttributeSetter() {
      public String columnName()
      {
        return "expirationDate";
      }
      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyZipCodeHistory object) throws SQLException
      {
        Date value = resultSet.getDate(iColumn.next());
        object.setExpirationDate(value);
      }
    },
  };

  private static final String inputTableName_ = "STD_ZipCodeHistory";
  /**
   * Built during class initialisation from columns_, which must stay declared above this field
   * because static fields initialise in textual order.
   */
  private static final String selectExpression_ = initializeSelectExpression();
  private static final String countExpression_ = "SELECT count(*) FROM STD_ZipCodeHistory";
  /**
   * Default sort, appended as raw SQL when no order is given: one owner's rows are grouped,
   * earliest effective date first.
   */
  private static final String order_by_ = "owner_id ASC, effectiveDate ASC";
  /**
   * Both generators must exist before the static block below installs their name mappings, which
   * is why they are declared above it.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
  static
  {
    installCriteriaMappings(orderByGenerator_, queryGenerator_);
  }

  /**
   * Each setter takes its column index from iColumn in turn, so the same reader also works when
   * these columns sit inside a wider joined row.
   */
  public ZipCodeHistory instantiate(ResultSet row, IntIterator iColumn) throws SQLException
  {
    ReadonlyZipCodeHistory result = newObject();
    for (int i = -1, lim = columns_.length; ++i < lim;)
    {
      columns_[i].set(row, iColumn, result);
    }
    return result;
  }

  //  ========== ZipCodeHistoryFactory Interface Implementation Methods ==========

  protected ReadonlyZipCodeHistory newObject()
  {
    // Subclasses can override this to supply another ReadonlyZipCodeHistory subtype; instantiate
    // fills whatever object this returns.
    return new ReadonlyZipCodeHistory();
  }

  private ZipCodeHistory instantiate(ResultSet row) throws SQLException
  {
    return instantiate(row, new IntIterator(1));
  }

  public static String inputTableName()
  {
    return inputTableName_;
  }

  /**
   * Example: yields "SELECT
   * STD_ZipCodeHistory.id,STD_ZipCodeHistory.owner_id,...,STD_ZipCodeHistory.expirationDate FROM
   * STD_ZipCodeHistory", with commas only between entries.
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
      // An empty result from a count query is reported as a FactoryException rather than being
      // returned as 0.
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
      // Close failures are swallowed so they cannot mask the result or the original exception; the
      // connection goes back to the provider rather than being closed.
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
   * Paging happens on the client. The first rows are read and thrown away, then at most max rows
   * are mapped. Example: first 2, max 3 over 10 rows returns rows 3, 4 and 5. If first reaches the
   * row count, the result is empty.
   */
  public ZipCodeHistory[] select_(String selectStatement, int first, int max)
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
      // The return value of next is ignored while skipping; once past the end, next returns false
      // and nothing is collected.
      for (int i = 0; i < first; i++) resultSet.next();
      Vector v = new Vector();
      while (resultSet.next() && v.size() < max) v.addElement(instantiate(resultSet));
      // The runtime array type is ReadonlyZipCodeHistory[], which copyInto needs because every
      // stored element is of that type.
      ZipCodeHistory[] result = new ReadonlyZipCodeHistory[v.size()];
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
   * Asks for at most two rows. That is enough to tell none (null), one (that row) and several
   * (FactoryException) apart without reading further.
   */
  private ZipCodeHistory selectUnique_(String selectStatement)
  {
    ZipCodeHistory[] result = select_(selectStatement, 0, 2);
    if (result.length == 0) return null;
    if (result.length == 1) return result[0];
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

  public int count()
  {
    Criteria criteria = Criteria.ANY;
    return count(criteria);
  }

  public ZipCodeHistory [] obtain()
  {
    Criteria criteria = Criteria.ANY;
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ZipCodeHistory [] obtain(int first, int max)
  {
    Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, null);
  }

  public ZipCodeHistory [] obtain(int first, int max, String order)
  {
    Criteria criteria = Criteria.ANY;
    return obtain(criteria, first, max, order);
  }

  /**
   * Example: a generated condition c gives "SELECT count(*) FROM STD_ZipCodeHistory WHERE c"; a
   * null or empty condition counts every row.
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

  public ZipCodeHistory []  obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public ZipCodeHistory []  obtain(Criteria criteria, int first, int max)
  {
    return obtain(criteria, first, max, null);
  }

  public ZipCodeHistory []  obtain(Criteria criteria, int first, int max, String order)
  {
    String condition = queryGenerator_.generate(criteria);
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    // ORDER BY is always emitted. A caller's order goes through orderByGenerator_, which maps
    // owner to owner_id; a null order appends order_by_ verbatim.
    statement.append(" ORDER BY ");
    if (order != null) statement.append(orderByGenerator_.generate(order));
    else statement.append(order_by_);
    return select_(statement.toString(), first, max);
  }

  public ZipCodeHistory   obtain(ZipCodeHistory.Key key)
  {
    if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : ZipCodeHistory" + " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + " = " + ((ReadonlyZipCodeHistory.Key)key).value());
    // The key value is joined into the SQL text, for example "... FROM STD_ZipCodeHistory WHERE id
    // = 42"; duplicate ids raise FactoryException through selectUnique_.
    return selectUnique_(selectExpression_ + " WHERE " + "id" + " = " + ((ReadonlyZipCodeHistory.Key)key).value());
  }

  public ZipCodeHistory  obtainFromKeyString(java.lang.String s)
  {
    return obtain(ReadonlyZipCodeHistory.Key.valueOf(s));
  }

  public ZipCodeHistory  obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlyZipCodeHistory.Key(keyValue));
  }

  /**
   * Appends a raw SQL condition unchanged. It sorts by the default order passed through
   * orderByGenerator_, unlike obtain(criteria, ...), which appends it directly.
   */
  protected ZipCodeHistory []  obtain(String condition)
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
   * Returns every row whose owner_id equals the owner's id, oldest effective date first. getId is
   * called on owner, so owner must not be null.
   */
  public ZipCodeHistory  []obtain(ZipCode owner)
  {
    StringBuffer statement = new StringBuffer();
    statement.append(selectExpression_);
    statement.append(" WHERE ");
    statement.append("owner_id" + " = " + owner.getId());
    statement.append(" ORDER BY ");
    statement.append(orderByGenerator_.generate(order_by_));
    return select_(statement.toString(), 0, Integer.MAX_VALUE);
  }

  /**
   * Maps the criteria attribute owner to the owner_id column for both filtering and sorting. Both
   * prefixes are empty, so the names apply exactly as given. Runs once from the static
   * initialiser.
   */
  protected static void installCriteriaMappings(
      SQLOrderByGenerator orderByGenerator,
      SQLQueryGenerator queryGenerator)
  {
    String attributePrefix = "";
    String columnPrefix = "";
    orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
    queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
  }
}
