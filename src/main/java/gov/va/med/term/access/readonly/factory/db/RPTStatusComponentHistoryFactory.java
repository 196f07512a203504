package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.RPTStatusComponentHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyRPTStatusComponentHistory;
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
 * Read-only factory for STD_RPTStatusComponentHistory rows: it builds SQL text, runs it on a
 * pooled connection, and turns each row into a ReadonlyRPTStatusComponentHistory value object.
 */
public class RPTStatusComponentHistoryFactory implements ReadonlyRPTStatusComponentHistory.Factory
{
	/** Handles interaction with the SQL Exception error Logger */
	private static Logger logger_ =
		Logger.getLogger(RPTStatusComponentHistoryFactory.class);

	private static Priority warn_ = Priority.WARN;
	private static Priority info_ = Priority.INFO;

	private interface AttributeSetter
	{
		public String columnName();
		/**
		 * Each setter reads exactly one column and advances iColumn by one, so setters must
		 * consume columns in the same order as columns_.
		 */
		public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
		throws SQLException;
	}

	/**
	 * Matches <code>STD_RPTStatusComponentHistory</code> columns to <code>Value Object</code> attributes.
	 */
	private static final AttributeSetter[] columns_ =
	{
		new AttributeSetter()
		{
			public String columnName() { return "id"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
			throws SQLException
			{
				// getLong returns 0 for SQL NULL, so wasNull is checked to keep a NULL id as null
				// instead of 0.
				long value = row.getLong(iColumn.next());
				object.setId(row.wasNull() ? null : new Long(value));
			}
		},
		new AttributeSetter()
		{
			public String columnName() { return "owner_id"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
			throws SQLException
			{
				long value = row.getLong(iColumn.next());
				object.setOwnerKey(row.wasNull() ? null : new Long(value));
			}
		},
		new AttributeSetter()
		{
			public String columnName() { return "isActive"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
			throws SQLException
			{
				String value = row.getString(iColumn.next());
				// Only the exact string "1" means active; NULL, "0" or any other text all give
				// false.
				object.setActive( "1".equals(value) );
			}
		},
		new AttributeSetter()
		{
			public String columnName() { return "effectiveDate"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
			throws SQLException
			{
				// getDate already returns null for SQL NULL, so no wasNull check is needed.
				java.sql.Date value = row.getDate(iColumn.next());
				object.setEffectiveDate(value);
			}
		},
		new AttributeSetter()
		{
			public String columnName() { return "expirationDate"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponentHistory object)
			throws SQLException
			{
				java.sql.Date value = row.getDate(iColumn.next());
				object.setExpirationDate(value);
			}
		}
	};
	
	private static final String inputTableName_ = "STD_RPTStatusComponentHistory";
	/**
	 * This must stay below columns_, because static initializers run in textual order and columns_
	 * would still be null here otherwise. Result: "SELECT
	 * STD_RPTStatusComponentHistory.id,STD_RPTStatusComponentHistory.owner_id,...,STD_RPTStatusComponentHistory.expirationDate
	 * FROM STD_RPTStatusComponentHistory".
	 */
	private static final String selectExpression_ = initializeSelectExpression();
	private static final String countExpression_ = "SELECT count(*) FROM STD_RPTStatusComponentHistory";
	/**
	 * Default order lists each owner's history chronologically by effective date.
	 */
	private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

	public RPTStatusComponentHistoryFactory() {}

	public RPTStatusComponentHistory instantiate(ResultSet row, IntIterator iColumn)
	throws SQLException
	{
		ReadonlyRPTStatusComponentHistory result = newObject();
		// Walks every setter once against a shared iColumn, so a row is read left to right
		// starting at whatever index iColumn holds.
		int i = -1, lim = columns_.length;
		while (++i < lim)
			columns_[i].set(row, iColumn, result);
		return result;
	}
	
	/**
	 * Default to using a plain <code>ReadonlyRPTStatusComponentHistory</code> value object.
	 */
	protected ReadonlyRPTStatusComponentHistory newObject()
	{
		// A replacement object must still be a ReadonlyRPTStatusComponentHistory, because select_
		// stores results in an array of that type.
		return new ReadonlyRPTStatusComponentHistory();
	}

	/**
	 * Builds a value object from the row, starting at the first column.
	 */
	private RPTStatusComponentHistory instantiate(ResultSet row)
	throws SQLException
	{
		// JDBC column indexes are 1-based.
		return instantiate(row, new IntIterator(1));
	}

	public static String inputTableName()
	{
		return inputTableName_;
	}

	public static String initializeSelectExpression()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		int i = -1;
		while (++i < columns_.length)
		{
			if (i != 0) buf.append(',');
			buf.append(inputTableName());
			buf.append('.');
			buf.append(columns_[i].columnName());
		}
		buf.append(" FROM ");
		buf.append(inputTableName());
		return buf.toString();
	}

	/**
	 * Returns an int value that is the number rows for the
	 * given <code>countStatement</code>.  Connection pooling
	 * is handled by <code>ConnectionProvider</code>.
	 * @param countStatement the count query statement
	 * @return int the number of rows returned by <code>countStatement</code>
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
			// A count query always yields one row, so an empty result is treated as an error.
			if (resultSet.next())
			{
				int result = resultSet.getInt(1);
				return result;
			}
			else
				// Throw an exception - no data returned
				throw new FactoryException("No data returned: " + countStatement);
		}
		catch (java.sql.SQLException x)
		{
			// FactoryException thrown above is not an SQLException, so it skips this handler but
			// still runs the finally block.
			if (logger_.isEnabledFor(warn_))
				logger_.warn("SQLException for class: " + this.getClass().getName() +
					" Error Message: " + x.getMessage());
			throw new FactoryException(x);
		}
		finally
		{
			// Close failures are swallowed so they cannot replace the returned value or the
			// exception already in flight. The connection goes back through the provider instead
			// of being closed.
			if (resultSet != null) try { resultSet.close(); } catch (SQLException x) {}
			if (statement != null) try { statement.close(); } catch (SQLException x) {}
			if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {}
		}
	}

	/**
	 * Returns a array of values that are populated by the RPTStatusComponentHistory table.
	 * <code>first</code> parameter specifies the row number for first index of the array.
	 * <code>max</code> parameter specifies the maximum number of rows to be returned in the array
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param selectStatement the select query statement
	 * @return RPTStatusComponentHistory[] an array of RPTStatusComponentHistory available in the RPTStatusComponentHistory table as per the
	 * <code>selectStatement</code>
	 */
	public RPTStatusComponentHistory[] select_(String selectStatement, int first, int max)
	{
		ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try
		{
			connection = connectionProvider.acquireConnection();
			statement = connection.createStatement();
			// Paging happens on the client: the first "first" rows are fetched and thrown away,
			// and the return value of next() is not checked while skipping. For example, first=10
			// and max=5 gives rows 11 to 15.
			resultSet = statement.executeQuery(selectStatement);
			// Scroll to the first row desired
			for (int i = 0; i < first; i++)
				resultSet.next();

			Vector v = new Vector();
			// next() is evaluated before the size test, so once max rows are held the cursor moves
			// one row further without reading it. max=0 gives an empty array.
			while (resultSet.next() && v.size() < max)
			{
				v.addElement(instantiate(resultSet));
			}
			RPTStatusComponentHistory[] result = new ReadonlyRPTStatusComponentHistory[v.size()];
			v.copyInto(result);
			return result;
		}
		catch (java.sql.SQLException x)
		{
			if (logger_.isEnabledFor(warn_))
				logger_.warn("SQLException for class: " + this.getClass().getName() +
					" Error Message: " + x.getMessage());			
			throw new FactoryException(x);
		}
		finally
		{
			if (resultSet != null) try { resultSet.close(); } catch (SQLException x) {}
			if (statement != null) try { statement.close(); } catch (SQLException x) {}
			if (connection != null) try { connectionProvider.releaseConnection(connection); } catch (SQLException x) {}
		}
	}

	/**
	 * Returns <code>RPTStatusComponentHistory</code> available in the <code>RPTStatusComponentHistory</code>.
	 * <code>selectStatement</code> specifies the query for the SQL statement.
	 * @param selectStatement the select query statement
	 * @return RPTStatusComponentHistory one row that will be populated by resultSet for the selectStatement
	 */
	private RPTStatusComponentHistory selectUnique_(String selectStatement)
	{
		// Asking for at most two rows is enough to tell "one" from "more than one" without reading
		// the whole result.
		RPTStatusComponentHistory[] result = select_(selectStatement, 0, 2);
		if (result.length == 0)
			return null;
		else if (result.length == 1)
			return result[0];
		else throw new FactoryException ("Multiple entries found for key: '" + selectStatement + "'");
	}
	/**
	 * Returns an int value that is the number of <code>RPTStatusComponentHistory</code> rows populated by the RPTStatusComponentHistory table.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @return int the number of rows available in RPTStatusComponentHistory
	 */
	public int count()
	{
		Criteria criteria = Criteria.ANY;
		return count(criteria);
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code> populated by the RPTStatusComponentHistory table.
	 * Consider using <code>obtain(Criteria)</code> methods if it would be more efficient.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @return RPTStatusComponentHistory[] array of RPTStatusComponentHistory available in the RPTStatusComponentHistory table
	 */
	public RPTStatusComponentHistory[] obtain()
	{
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code>.
	 * <code>first</code> parameter specifies the row number for first index of the array.
	 * <code>max</code> parameter specifies the maximum number of rows to be returned in the array
	 * Consider using <code>obtain(Criteria)</code> methods if it would be more efficient.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param first the first row of records for array
	 * @param max the maximum number of rows for array
	 * @return RPTStatusComponentHistory[] array of RPTStatusComponentHistory
	 */
	public RPTStatusComponentHistory[] obtain(int first, int max)
	{
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, first, max, (String) null);
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code>.
	 * <code>first</code> parameter specifies the row number for first index of the array.
	 * <code>max</code> parameter specifies the maximum number of rows to be returned in the array
	 * <code>order</code> parameter specifies the order of <code>RPTStatusComponentHistory</code> record(s)
	 * populated by the array.
	 * Consider using <code>obtain(Criteria)</code> methods if it would be more efficient.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param first the first row of records for array
	 * @param max the maximum number of rows for array
	 * @param order the ordering of RPTStatusComponentHistory for the array
	 * @return RPTStatusComponentHistory[] array of RPTStatusComponentHistory
	 */
	public RPTStatusComponentHistory[] obtain(int first, int max, String order)
	{
		Criteria criteria = Criteria.ANY;
		return obtain(criteria, first, max, order);
	}
	/**
	 * Returns an int value that is the number of <code>RPTStatusComponentHistory</code> rows
	 * populated by the RPTStatusComponentHistory table.
	 * <code>criteria</code> specifies the query condition for the SQL statement.  
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param criteria the query statement conditions for the Criteria
	 * @return int the number of RPTStatusComponentHistory rows returned by the query statement
	 */
	public int count(Criteria criteria)
	{
		String condition = queryGenerator_.generate(criteria);

		StringBuffer statement = new StringBuffer();
		statement.append(countExpression_);
		// A null or empty condition yields an unfiltered count with no WHERE clause.
		if (condition != null && condition.length() != 0)
		{
			statement.append(" WHERE ");
			statement.append(condition);
		}

		return count_(statement.toString());
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code>.
	 * <code>criteria</code> specifies the query condition for the SQL statement.  
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param criteria the query statement conditions for the Criteria
	 * @return RPTStatusComponentHistory[] array RPTStatusComponentHistory
	 */
	public RPTStatusComponentHistory[] obtain(Criteria criteria)
	{
		return obtain(criteria, 0, Integer.MAX_VALUE, (String) null);
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code>.
	 * <code>criteria</code> specifies the query condition for the SQL statement.  
	 * <code>first</code> parameter specifies the row number for first index of the array.
	 * <code>max</code> parameter specifies the maximum number of rows to be returned in the array
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param criteria the query statement conditions for the Criteria
	 * @param first the first row of records for array
	 * @param max the maximum number of rows for array
	 * @return RPTStatusComponentHistory[] array of RPTStatusComponentHistory
	 */
	public RPTStatusComponentHistory[] obtain(Criteria criteria, int first, int max)
	{
		return obtain(criteria, first, max, (String) null);
	}

	/**
	 * Returns array of <code>RPTStatusComponentHistory</code>.
	 * <code>criteria</code> specifies the query condition for the SQL statement.  
	 * <code>first</code> parameter specifies the row number for first index of the array.
	 * <code>max</code> parameter specifies the maximum number of rows to be returned in the array
	 * <code>order</code> parameter specifies the order of RPTStatusComponentHistory record(s)
	 * populated by the array.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param criteria the query statement conditions for the Criteria
	 * @param first the first row of records for array
	 * @param max the maximum number of rows for array
	 * @param order the ordering of RPTStatusComponentHistory for the array
	 * @return RPTStatusComponentHistory[] array of RPTStatusComponentHistory
	 */
	public RPTStatusComponentHistory[] obtain(Criteria criteria, int first, int max, String order)
	{
		String condition = queryGenerator_.generate(criteria);

		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		if (condition != null && condition.length() != 0)
		{
			statement.append(" WHERE ");
			statement.append(condition);
		}
		statement.append(" ORDER BY ");
		// A caller-supplied order goes through orderByGenerator_ so attribute names such as
		// "owner" map to columns. The default order_by_ is appended as-is.
		if (order != null)
			statement.append(orderByGenerator_.generate(order));
		else
			statement.append(RPTStatusComponentHistoryFactory.order_by_);
		return select_(statement.toString(), first, max);
	}

	/**
	 * Returns the <code>RPTStatusComponentHistory</code> with the given key, or null if there is none.
	 * Connection pooling is handled by <code>ConnectionProvider</code>.
	 * @param key the key for the RPTStatusComponentHistory
	 * @return RPTStatusComponentHistory the matching RPTStatusComponentHistory, or null
	 */
	public RPTStatusComponentHistory obtain(RPTStatusComponentHistory.Key key)
	{
		// The key must be a ReadonlyRPTStatusComponentHistory.Key, or the cast throws
		// ClassCastException. Its value is placed directly into the SQL text.
		if (logger_.isDebugEnabled()) logger_.debug("Factory obtain(key) method called for : RPTStatusComponentHistory" + " SQL stmt =: " + selectExpression_ + "WHERE " + "id" + " = " + ((ReadonlyRPTStatusComponentHistory.Key) key).value());
		return selectUnique_( selectExpression_ +
			" WHERE " + "id" + " = " + ((ReadonlyRPTStatusComponentHistory.Key) key).value());
	}

	public RPTStatusComponentHistory obtainFromKeyString(String stringForm)
	{
		return obtain(ReadonlyRPTStatusComponentHistory.Key.valueOf(stringForm));
	}
	
	public RPTStatusComponentHistory obtainFromKeyValue(java.lang.Long keyValue)
	{
		return obtain(new ReadonlyRPTStatusComponentHistory.Key(keyValue));
	}
	protected RPTStatusComponentHistory[] obtain(String condition)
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

	public RPTStatusComponentHistory[] obtain(gov.va.med.term.access.RPTStatusComponent owner)
	{
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		statement.append(" WHERE ");
		// owner must be non-null. Its id is concatenated directly into the WHERE clause.
		statement.append("owner_id = " + owner.getId());
		statement.append(" ORDER BY ");
		statement.append(orderByGenerator_.generate(order_by_));
		return select_(statement.toString(), 0, Integer.MAX_VALUE);
	}

	/**
	 * Both generators must be created before the static block that follows, which installs their
	 * name mappings.
	 */
	protected final static SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected final static SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
	static {installCriteriaMappings(orderByGenerator_, queryGenerator_);}
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
	{
		final String attributePrefix = "";
		final String columnPrefix = "";
		// Both prefixes are empty, so the attribute "owner" maps straight to the column "owner_id"
		// in criteria and in ordering.
		orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
		queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
	}
}
