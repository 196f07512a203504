/*
 * Reads rows of the STD_IncomeThreshold table into ReadonlyIncomeThreshold objects and returns
 * them as IncomeThreshold values, either singly, as paged arrays or as a count. The ordered
 * columns_ array drives both sides of the mapping: its names build the SELECT list once at class
 * load, and its setters read each result row back in that same order. The obtain and count methods
 * turn a Criteria into SQL text through the shared queryGenerator_ and append WHERE and ORDER BY
 * as needed. They then hand the finished statement to select_ or count_, which borrow a connection
 * from ConnectionProvider and release it in a finally block. Static fields initialize top to
 * bottom, so columns_ must exist before selectExpression_ is built, and the generators must exist
 * before the static block installs their mappings.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IncomeThreshold;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyIncomeThreshold;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Factory for instances of {@link ReadonlyIncomeThreshold}.
 */
public class IncomeThresholdFactory implements ReadonlyIncomeThreshold.Factory
{
  /**
   * Shared by all instances; SQL failures are logged here at WARN level before being rethrown.
   */
  private static Logger logger_ = Logger.getLogger(IncomeThresholdFactory.class);

  /**
   * Checked with isEnabledFor before each warning, so the message string is only built when WARN
   * logging is on.
   */
  private static Priority warn_ = Priority.WARN;

  private static Priority info_ = Priority.INFO;
  
  /**
   * Pairs one column of the table with the code that copies its value into an object; each setter
   * takes its column index from the shared iterator by calling next once.
   */
  private interface AttributeSetter
  {
    String columnName();

    void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException;
  }
  
  /**
   * Both initializeSelectExpression and instantiate walk this one array, so the SELECT list and
   * the reading order always agree. A column is added, removed or moved by editing only its entry
   * here, and its setter must use the ResultSet getter that matches the column's SQL type.
   */
  private static final AttributeSetter[] columns_ = new AttributeSetter[]
  {
    new AttributeSetter()
    {
      public String columnName()
      {
        return "id";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        // getLong returns 0 for SQL NULL, so wasNull is checked right after the read to store null
        // rather than an id of 0.
        long value =resultSet.getLong(iColumn.next());
        object.setId(resultSet.wasNull()? null : new Long(value));
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "income_threshold_year";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        // Same NULL handling as the id: without the wasNull check, a missing year would read as 0.
        int value =resultSet.getInt(iColumn.next());
        object.setIncome_threshold_year(resultSet.wasNull()? null : new Integer(value));
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "exempt_amount";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        // getBigDecimal returns null for SQL NULL by itself, so the monetary columns need no
        // wasNull check.
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setExempt_amount(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "medical_expense_deductible";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setMedical_expense_deductible(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "child_income_exclusion";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setChild_income_exclusion(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "dependent";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setDependent(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "add_dependent_threshold";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setAdd_dependent_threshold(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "property_threshold";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setProperty_threshold(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "pension_threshold";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setPension_threshold(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "pension_1_dependent";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setPension_1_dependent(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "add_dependent_pension";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setAdd_dependent_pension(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "ninety_day_hospital_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setNinety_day_hospital_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "add_90_day_hospital_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setAdd_90_day_hospital_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "outpatient_basic_care_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setOutpatient_basic_care_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "outpatient_specialty_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setOutpatient_specialty_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "threshold_effective_date";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        // getDate also yields null for SQL NULL, so a missing effective date is stored as null.
        Date value =resultSet.getDate(iColumn.next());
        object.setThreshold_effective_date(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "aid_and_attendance_threshold";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setAid_and_attendance_threshold(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "outpatient_preventive_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setOutpatient_preventive_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "medication_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setMedication_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "medication_copay_annual_cap";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setMedication_copay_annual_cap(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "ltc_inpatient_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setLtc_inpatient_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "ltc_outpatient_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setLtc_outpatient_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "ltc_domiciliary_copay";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setLtc_domiciliary_copay(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "inpatient_per_diem";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        BigDecimal value =resultSet.getBigDecimal(iColumn.next());
        object.setInpatient_per_diem(value);
      }
    },
    new AttributeSetter()
    {
      public String columnName()
      {
        return "description";
      }

      public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyIncomeThreshold object) throws SQLException
      {
        // Last column of the SELECT list; getString returns null for SQL NULL.
        String value =resultSet.getString(iColumn.next());
        object.setDescription(value);
      }
    }
  };

  /**
   * Fills one object from the current row by running every setter in columns_ order. Each of the
   * 25 setters asks iColumn for one index, so the columns are read in sequence from wherever the
   * iterator stands.
   */
  public IncomeThreshold instantiate(ResultSet row, IntIterator iColumn) throws SQLException
  {
    // Created through newObject, so an override of that method decides the concrete type that gets
    // filled.
    ReadonlyIncomeThreshold result  = newObject();

    int i            = -1;
    int lim            = columns_.length;
    for (;++i<lim;) columns_[i].set(row, iColumn, result);
    return result;
    
  }

  /*
   * To be replaced by sub-factories that need to instantiate sub-classes.
   */
  protected ReadonlyIncomeThreshold newObject()
  {
    return new ReadonlyIncomeThreshold();
  }

  private IncomeThreshold instantiate(ResultSet row) throws SQLException
  {
    // Passes 1, JDBC's first column index, because the select expression puts these columns first
    // in the result set.
    return instantiate(row, new IntIterator(1)); 
  }

  /**
   * Used both as the FROM target and to qualify each selected column.
   */
  private static final String inputTableName_ = "STD_IncomeThreshold";

  public static String inputTableName()
  {
    return inputTableName_;
  }

  /**
   * Built once at class load from columns_, which is declared above and is therefore already
   * filled when this runs.
   */
  private static final String selectExpression_ = initializeSelectExpression();

  /**
   * Holds the table name literally rather than through inputTableName_, so the two must be kept in
   * agreement.
   */
  private static final String countExpression_ = "SELECT count(*) FROM STD_IncomeThreshold";
    
  /**
   * Default sort used when a caller passes no order: rows come back by ascending year.
   */
  private static final String order_by_ = "income_threshold_year ASC";

  /**
   * With the first two entries, the result begins "SELECT
   * STD_IncomeThreshold.id,STD_IncomeThreshold.income_threshold_year" and ends " FROM
   * STD_IncomeThreshold". Commas go only between columns, never before the first one.
   */
  public static String initializeSelectExpression()
  {
    StringBuffer buf = new StringBuffer();
    buf.append("SELECT ");
    int i = -1;
    for (;++i < columns_.length;)
    {
      if (i != 0) buf.append(',');
      buf.append(inputTableName_);
      buf.append('.');
      buf.append(columns_[i].columnName());
    }
    buf.append(" FROM ");
    buf.append(inputTableName_);
    return buf.toString();
  }

  /**
   * Runs a count statement and returns its single integer; an empty result set is reported as a
   * FactoryException carrying the statement text.
   */
  private int count_(String countStatement)
  {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection  = null;
    Statement statement  = null;
    ResultSet resultSet  = null;
    try
    {
      connection  = connectionProvider.acquireConnection();
      statement  = connection.createStatement();

      resultSet  = statement.executeQuery(countStatement);
      if (!resultSet.next())
      {
        throw new FactoryException("No data returned: " + countStatement);
      } else
      {
        int result = resultSet.getInt(1);
        return result;
      }
    } catch(SQLException x)
    {
      // The exception is logged with this class's name and then wrapped, so callers only see
      // FactoryException.
      if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
    } finally
    {
      // Resources are closed in reverse order of opening, and each close error is swallowed. A
      // failed close therefore neither replaces the result or the original exception nor stops the
      // connection from being released.
      if(resultSet != null)
      {
        try { resultSet.close(); } catch (SQLException x) {} // ignore
      }
      if (statement != null)
      {
        try { statement.close(); } catch (SQLException x) {} // ignore
      }
      if (connection != null)
      {
        try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {} // ignore
      }
    }
  }

  /**
   * Executes the statement, drops the first 'first' rows and returns up to max of the following
   * rows as objects. For example, first 10 and max 5 yields rows 11 through 15, or fewer when the
   * result runs out.
   */
  public IncomeThreshold[] select_(String selectStatement, int first, int max)
  {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
    Connection connection  = null;
    Statement statement  = null;
    ResultSet resultSet  = null;
    
    try
    {
      connection  = connectionProvider.acquireConnection();
      statement  = connection.createStatement();
      
      resultSet  = statement.executeQuery(selectStatement);
      // skip the first 'first' elements:
      int i  = 0;
      // Moves the cursor without reading, so paging happens here in Java rather than in the SQL,
      // and every skipped row is still fetched.
      for(;i < first; i++)resultSet.next();
      // Rows are gathered into a growable Vector because their number is unknown until the cursor
      // is exhausted or max is reached.
      java.util.Vector  rows  = new Vector();
      while(resultSet.next() && rows.size() < max)rows.addElement(instantiate(resultSet));
      // The array is typed ReadonlyIncomeThreshold[] and filled by copyInto, so every element must
      // be a ReadonlyIncomeThreshold, which newObject's return type ensures.
      ReadonlyIncomeThreshold[] result  = new ReadonlyIncomeThreshold[rows.size()];
      rows.copyInto(result);
      return result;
    } catch(SQLException x)
    {
      if (logger_.isEnabledFor(warn_)) logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
      throw new FactoryException(x);
    } finally
    {
      // Same reverse-order cleanup as in count_, with close errors ignored.
      if(resultSet != null)
      {
        try { resultSet.close(); } catch (SQLException x) {} // ignore
      }
      if (statement != null)
      {
        try { statement.close(); } catch (SQLException x) {} // ignore
      }
      if (connection != null)
      {
        try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {} // ignore
      }
    }
  }

  /**
   * Asks for at most two rows, which is enough to tell none, one and several apart without reading
   * the whole result. None gives null, one gives that row, and two throws.
   */
  private IncomeThreshold selectUnique_(String selectStatement)
  {
    IncomeThreshold[] result  = select_(selectStatement, 0, 2);
    if (result.length == 0) return null;
    if (result.length == 1) return result[0];
    throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
  }

   public int count()
   {
     // Default filter for the no-argument forms: only rows whose isActive equals TRUE, wrapped in
     // a ValidTime criterion that the query generator translates.
     Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
     return count(criteria);
   }
                  
  public IncomeThreshold[] obtain()
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    // Integer.MAX_VALUE as max means no upper limit on the number of rows.
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public IncomeThreshold[] obtain(int first, int max)
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, null);
  }

  public IncomeThreshold[] obtain(int first, int max, String order)
  {
    Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
    return obtain(criteria, first, max, order);
  }

  /**
   * Translates the criteria and adds a WHERE clause only when the translation is non-empty. An
   * empty condition therefore counts the whole table with "SELECT count(*) FROM
   * STD_IncomeThreshold".
   */
  public int count(Criteria criteria)
  {
    String condition  = queryGenerator_.generate(criteria);
    StringBuffer statement  = new StringBuffer();
    statement.append(countExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    
    return count_(statement.toString());
  }

  public IncomeThreshold[] obtain(Criteria criteria)
  {
    return obtain(criteria, 0, Integer.MAX_VALUE, null);
  }

  public IncomeThreshold[] obtain(Criteria criteria, int first, int max)
  {
    return obtain(criteria, first, max, null);
  }

  /**
   * Builds the SELECT, an optional WHERE and a mandatory ORDER BY. A caller's order string is
   * translated by orderByGenerator_, while null falls back to income_threshold_year ASC, so paging
   * always runs over a defined order.
   */
  public IncomeThreshold[] obtain(Criteria criteria, int first, int max, String order)
  {
    String condition  = queryGenerator_.generate(criteria);
    StringBuffer statement  = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    statement.append(" ORDER BY ");
    if (order != null)
    {
      statement.append(orderByGenerator_.generate(order));
    } else
    {
      statement.append(order_by_);
    }
    
    return select_(statement.toString(), first, max);
  }

  /**
   * Looks up one row by its id. The key must be a ReadonlyIncomeThreshold.Key or the cast throws
   * ClassCastException, and its value is written into the WHERE clause as text.
   */
  public IncomeThreshold obtain(IncomeThreshold.Key key)
  {
    if( logger_.isDebugEnabled())
      logger_.debug( "Factory obtain(key) method called for : IncomeThreshold SQL stmt =: " + selectExpression_ + "WHERE " + "id = " + ((ReadonlyIncomeThreshold.Key) key).value());
    
    // Returns null when no row has the id and throws FactoryException when more than one does.
    return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyIncomeThreshold.Key) key).value());
  }

  public IncomeThreshold obtainFromKeyString(String keyString)
  {
    // Parses the string into a key and delegates to obtain(Key), so an id with no row gives null.
    return obtain(ReadonlyIncomeThreshold.Key.valueOf(keyString));
  }

  /**
   * Wraps the Long in a key and delegates to obtain(Key), with the same null and duplicate rules.
   */
  public IncomeThreshold obtainFromKeyValue(Long keyValue)
  {
    return obtain(new ReadonlyIncomeThreshold.Key(keyValue));
  }
  
  /**
   * As different from <code>obtain(Criteria)</code>, this method results in the
   * given <code>condition</code> being inserted directly into the WHERE clause of
   * the SQL statement. This allows native SQL, e.g. function calls in the query.
   */
   protected IncomeThreshold[] obtain(String condition)
  {
    // Unlike the criteria forms, no paging is applied and every matching row is returned.
    StringBuffer statement  = new StringBuffer();
    statement.append(selectExpression_);
    if (condition != null && condition.length() != 0)
    {
      statement.append(" WHERE ");
      statement.append(condition);
    }
    statement.append(" ORDER BY ");
    // The default order is passed through orderByGenerator_ here, whereas the criteria form
    // appends it as written.
    statement.append(orderByGenerator_.generate(order_by_));

    return select_(statement.toString(), 0, Integer.MAX_VALUE);
  }
 
  /**
   * Shared by every instance; the static block at the end of the class configures it once when the
   * class loads.
   */
  protected static final SQLQueryGenerator queryGenerator_  = new SQLQueryGenerator();

  protected static final SQLOrderByGenerator orderByGenerator_  = new SQLOrderByGenerator();

  /**
   * Lets the query generator resolve the "_history" name to the history table and hand valid-time
   * conditions to the history factory's query generator.
   */
  protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
  {
    queryGenerator.setNameMapping("_history", IncomeThresholdHistoryFactory.inputTableName());
    queryGenerator.setValidTimeGenerator(IncomeThresholdHistoryFactory.queryGenerator_);
  }

  static{ installCriteriaMappings(orderByGenerator_, queryGenerator_); }
}
