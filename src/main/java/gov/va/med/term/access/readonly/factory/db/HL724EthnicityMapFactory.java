/*
 * Builds read-only HL7 ethnicity map objects from rows of the STD_HL724EthnicityMap table. The
 * columns_ array drives the whole class: it lists the SELECT columns in order and reads each
 * column back by position, so the query text and the row reader always agree. Public obtain and
 * count methods turn a Criteria into a SQL condition with the shared generators and append it to
 * the fixed select or count text. select_ or count_ then runs the query on a pooled connection,
 * which is released in finally. Static fields must be initialised in the order declared, because
 * selectExpression_ reads columns_.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.HL724EthnicityMap;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyHL724EthnicityMap;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;
import gov.va.med.term.access.readonly.factory.db.common.IntIterator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Instances keep no fields of their own: the loggers, column setters, SQL text and generators are
 * all static and shared.
 */
public class HL724EthnicityMapFactory
	implements ReadonlyHL724EthnicityMap.Factory
{

	/**
	 * Reads one column per columns_ entry, in array order, taking each index from iColumn, and
	 * writes the values into a fresh object from newObject().
	 */
	public HL724EthnicityMap instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
	{
		ReadonlyHL724EthnicityMap result = newObject();
		for (int i = 0, lim = columns_.length; i < lim; ++i)
		{
			columns_[i].set(row, iColumn, result);
		}
		return result;
	}

	/**
	 * Subclasses can override this to fill a subtype, because instantiate only needs a
	 * ReadonlyHL724EthnicityMap.
	 */
	protected ReadonlyHL724EthnicityMap newObject()
	{
		return new ReadonlyHL724EthnicityMap();
	}

	private HL724EthnicityMap instantiate(ResultSet row)
		throws SQLException
	{
		// Starts at column 1 because JDBC column indexes are 1-based, and selectExpression_ puts
		// this entity's columns first.
		return instantiate (row, new IntIterator(1)); 
	}

	private static interface AttributeSetter
	{
		public void set(ResultSet row, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
			throws SQLException;

		public String columnName();

	}
	private static Logger logger_ = Logger.getLogger(HL724EthnicityMapFactory.class);
	private static Priority warn_ = Priority.WARN;
	private static Priority info_ = Priority.INFO;
	/**
	 * The order of these setters fixes both the SELECT column order and the read order.
	 * Reordering, adding or removing an entry changes both together. This field must stay above
	 * selectExpression_, or initializeSelectExpression would see a null array.
	 */
	private static final AttributeSetter[] columns_ =
	{
		new AttributeSetter()
		{

			public String columnName() {
				return "id";
			}

			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
				throws SQLException
			{
				long value = resultSet.getLong(iColumn.next());
				// getLong returns 0 for SQL NULL, so wasNull is checked to store null instead of a
				// false zero id.
				object.setId(resultSet.wasNull()?null:new Long(value));
			}
		},
		new AttributeSetter()
		{

			public String columnName() {
				return "hl7value";
			}

			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
				throws SQLException
			{
				String value = resultSet.getString(iColumn.next());
				object.setHl7value(value);
			}
		},
		new AttributeSetter()
		{

			public String columnName() {
				return "name";
			}

			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
				throws SQLException
			{
				String value = resultSet.getString(iColumn.next());
				object.setName(value);
			}
		},
		new AttributeSetter()
		{

			public String columnName() {
				return "ethnicity_id";
			}

			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
				throws SQLException
			{
				long value = resultSet.getLong(iColumn.next());
				// Same NULL check as id, so a missing ethnicity_id becomes null rather than 0.
				object.setEthnicityKey(resultSet.wasNull()?null:new Long(value));
			}
		},
		new AttributeSetter()
		{

			public String columnName() {
				return "description";
			}

			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyHL724EthnicityMap object)
				throws SQLException
			{
				String value = resultSet.getString(iColumn.next());
				object.setDescription(value);
			}
		}
	};
	private static final String inputTableName_ = "STD_HL724EthnicityMap";
	private static final String selectExpression_ = initializeSelectExpression();
	private static final String countExpression_ = "SELECT count(*) FROM STD_HL724EthnicityMap";
	private static final String order_by_ = "name ASC";
	protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

	/**
	 * Runs after the static fields above, so both generators already exist when the mappings are
	 * installed into them.
	 */
	static
	{
		HL724EthnicityMapFactory.installCriteriaMappings(orderByGenerator_, queryGenerator_);
	}

	
	public static String inputTableName()
	{
		return inputTableName_;
	}

	/**
	 * The comma is added before every column except the first. The result is "SELECT
	 * STD_HL724EthnicityMap.id,STD_HL724EthnicityMap.hl7value,STD_HL724EthnicityMap.name,STD_HL724EthnicityMap.ethnicity_id,STD_HL724EthnicityMap.description
	 * FROM STD_HL724EthnicityMap".
	 */
	public static String initializeSelectExpression()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		for (int i = -1; ++i < columns_.length;)
		{
			if (i != 0)
				buf.append(',');
			buf.append(HL724EthnicityMapFactory.inputTableName());
			buf.append('.');
			buf.append(columns_[i].columnName());
		}
		buf.append(" FROM ");
		buf.append(HL724EthnicityMapFactory.inputTableName());
		return buf.toString();
	}
	/**
	 * Expects a single-row count query and returns its first column. A query that returns no row
	 * becomes a FactoryException.
	 */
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
			if (resultSet.next())
			{
				int result = resultSet.getInt(1);

				return result;
			}
			throw new FactoryException("No data returned: " + countStatement);
		}
		catch (SQLException x)
		{
			if (logger_.isEnabledFor(warn_))
			{
				logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
			}
			throw new FactoryException(x);
		}
		finally
		{
			// Close errors are swallowed here so they cannot replace the count result or the
			// exception already being thrown.
			if (resultSet != null)
			{
				try {resultSet.close();} catch(SQLException x) { }
			}
			if (statement != null)
			{
				try {statement.close();} catch(SQLException x) { }
			}
			if (connection != null)
			{
				try {connectionProvider.releaseConnection(connection);} catch(SQLException x) { }
			}
		}
	}
	/**
	 * Skips the first "first" rows, then collects up to max rows. For example, first=2 and max=3
	 * over 10 rows returns rows 3 to 5. Integer.MAX_VALUE reads every remaining row.
	 */
	public HL724EthnicityMap[] select_(String selectStatement, int first, int max)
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
			// Rows are skipped on the client by stepping the cursor, because no OFFSET is added to
			// the SQL.
			for (int i = 0; i < first; ++i)
			{
				resultSet.next();
			}
			Vector v = new Vector();
			while (resultSet.next() && v.size() < max)
			{
				v.addElement(instantiate(resultSet));
			}
			HL724EthnicityMap[] result = new ReadonlyHL724EthnicityMap[v.size()];
			v.copyInto(result);
			return result;
		}
		catch (SQLException x)
		{
			if (logger_.isEnabledFor(warn_))
			{
				logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
			}
			throw new FactoryException(x);
		}
		finally
		{
			if (resultSet != null)
			{
				try {resultSet.close();} catch(SQLException x) { }
			}
			if (statement != null)
			{
				try {statement.close();} catch(SQLException x) { }
			}
			if (connection != null)
			{
				try {connectionProvider.releaseConnection(connection);} catch(SQLException x) { }
			}
		}
	}

	/**
	 * Asks select_ for at most two rows, which is enough to tell "none", "one" and "duplicate"
	 * apart without reading the whole result.
	 */
	private HL724EthnicityMap selectUnique_(String selectStatement)
	{
		HL724EthnicityMap[] result = select_(selectStatement, 0, 2);
		if (result.length == 0)
			return null;
		if (result.length == 1)
			return result[0];
		throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
	}

	public int count()
	{
		// The no-argument forms count and fetch only rows whose isActive is true, wrapped in
		// ValidTime by the generator setup.
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return count(criteria);
	}

	public HL724EthnicityMap[] obtain()
	{
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public HL724EthnicityMap[] obtain(int first, int max)
	{
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return obtain(criteria, first, max, null);
	}

	public HL724EthnicityMap[] obtain(int first, int max, String order)
	{
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
		return obtain(criteria, first, max, order);
	}

	public int count(Criteria criteria)
	{
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append("SELECT count(*) FROM " + HL724EthnicityMapFactory.inputTableName());

		// When the criteria yield a null or empty condition, no WHERE is added and every row in
		// the table is counted.
		if (condition != null && condition.length() != 0)
		{
			statement.append(" WHERE ");
			statement.append(condition);
		}
		return count_(statement.toString());
	}

	public HL724EthnicityMap[] obtain(Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}

	public HL724EthnicityMap[] obtain(Criteria criteria, int first, int max)
	{
		return obtain(criteria, first, max, null);
	}

	public HL724EthnicityMap[] obtain(Criteria criteria, int first, int max, String order)
	{
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);

		if (condition != null && condition.length() != 0)
		{
			statement.append(" WHERE ");
			statement.append(condition);
		}
		// An ORDER BY is always added, so paging with first and max sees a stable order. A
		// caller's order string goes through orderByGenerator_, so attribute names such as
		// "ethnicity" become column names. The default "name ASC" is appended as written.
		statement.append(" ORDER BY ");
		if (order != null)
		{
			statement.append(orderByGenerator_.generate(order));
		}
		else
		{
			statement.append(order_by_);
		}
		return select_(statement.toString(), first, max);
	}

	/**
	 * The key is cast to ReadonlyHL724EthnicityMap.Key, so any other Key implementation raises
	 * ClassCastException. Its value is placed unquoted after "id =".
	 */
	public HL724EthnicityMap obtain(HL724EthnicityMap.Key key)
	{
		if (logger_.isDebugEnabled())
		{
			logger_.debug("Factory obtain(key) method called for : HL724EthnicityMap SQL stmt =: " + selectExpression_+("WHERE "+("id = "+(((ReadonlyHL724EthnicityMap.Key)key).value())))  );
		}
		return selectUnique_(			selectExpression_
			+ (" WHERE "
			+ ("id = "
			+ (((ReadonlyHL724EthnicityMap.Key)key).value())))
		);
	}

	public HL724EthnicityMap obtainFromKeyString(String id)
	{
		return obtain(ReadonlyHL724EthnicityMap.Key.valueOf(id));
	}

	public HL724EthnicityMap obtainFromKeyValue(Long id)
	{
		return obtain(new ReadonlyHL724EthnicityMap.Key(id));
	}

	public HL724EthnicityMap obtainByHl7value(String hl7value)
	{
		// The value is quoted and its single quotes doubled. For example, O'Neil becomes hl7value
		// = 'O''Neil'.
		return selectUnique_(			selectExpression_
			+ (" WHERE "
			+ ("hl7value = "
			+ ("'" + escapeSqlLiteral(hl7value) + "'")))
		);
	}

	public HL724EthnicityMap obtainByName(String name)
	{
		return selectUnique_(			selectExpression_
			+ (" WHERE "
			+ ("name = "
			+ ("'" + escapeSqlLiteral(name) + "'")))
		);
	}

	// Doubles single quotes so the value stays inside its SQL string literal
	private static String escapeSqlLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Unlike obtain(Criteria, ...), this form takes a ready SQL condition, always returns every
	 * matching row, and passes the default order through orderByGenerator_.
	 */
	protected HL724EthnicityMap[] obtain(String condition)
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
	 * Maps the criteria attribute "ethnicity" to column ethnicity_id for both filtering and
	 * ordering. It points "_history" at the history table, and hands time-validity conditions to
	 * the history factory's generator.
	 */
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
	{
		String attributePrefix = "";
		String columnPrefix = "";
			orderByGenerator.setNameMapping("ethnicity", "ethnicity_id");
			queryGenerator.setNameMapping("ethnicity", "ethnicity_id");
			queryGenerator.setNameMapping("_history", HL724EthnicityMapHistoryFactory.inputTableName());
			queryGenerator.setValidTimeGenerator(HL724EthnicityMapHistoryFactory.queryGenerator_);
	}
	
}
