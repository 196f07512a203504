/*
 * Reads rows of the STD_RPTStatusComponent table into ReadonlyRPTStatusComponent objects and
 * counts them. The criteria-based obtain and count overloads build SQL from selectExpression_ or
 * countExpression_ plus a WHERE clause from queryGenerator_, and run it through select_ or count_
 * on a pooled connection. Lookups by id embed the key value in the statement. Lookups by code or
 * name bind the value to a PreparedStatement parameter. Every single-row lookup returns null, one
 * object, or throws when two rows match. Rows become objects through instantiate, which runs the
 * columns_ setters in the same order the SELECT list names the columns.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.RPTStatusComponent;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyRPTStatusComponent;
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

public class RPTStatusComponentFactory
	implements ReadonlyRPTStatusComponent.Factory
{
		/**
		 * Shared logger; SQL failures are logged at warn before being wrapped, and id lookups log
		 * their statement at debug.
		 */
		private static Logger logger_ =
		Logger.getLogger(RPTStatusComponentFactory.class);

	private static Priority warn_ = Priority.WARN ;
	private static Priority info_ = Priority.INFO ;

	/**
	 * Creates an object with newObject and lets each setter in columns_ read its column, in array
	 * order, at the position supplied by iColumn. The row must therefore present this table's
	 * columns consecutively in columns_ order from the iterator's starting index.
	 */
	public RPTStatusComponent instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
		{
		ReadonlyRPTStatusComponent result = newObject();
		
		int lim = columns_.length;
		for (int i=-1; ++i<lim;)
			{
			columns_[i].set(row, iColumn, result);
			}
		
		return result;
		}
	
	/**
	 * Supplies the object instantiate fills; it must be a ReadonlyRPTStatusComponent because the
	 * setters and the result array in select_ are typed to that class.
	 */
	protected ReadonlyRPTStatusComponent newObject() {
		return new ReadonlyRPTStatusComponent();
	}
	
	/**
	 * Column numbering starts at 1, the first JDBC column, matching statements built from
	 * selectExpression_.
	 */
	private RPTStatusComponent instantiate(ResultSet row) 
		throws SQLException
		{
		return instantiate(row, new IntIterator(1));
		}
	
	private interface AttributeSetter
		{
		public String columnName();
		public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponent object) throws SQLException;
		}
	
	/**
	 * Entry order fixes both the SELECT list and the read order, so the two always agree. This
	 * array must be declared above selectExpression_, whose initializer reads it during class
	 * initialization; declared later, it would still be null at that point.
	 */
	private static final AttributeSetter[] columns_ =
		{
		new AttributeSetter()
			{
			public String columnName() { return "id"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponent object)
				throws SQLException
				{
				long value = row.getLong(iColumn.next());
				// getLong returns 0 for SQL NULL, so wasNull, checked right after, decides between
				// null and the real id.
				object.setId(row.wasNull() ? null : new Long(value));
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "code"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponent object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setCode(value);
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "name"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponent object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setName(value);
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "description"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStatusComponent object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setDescription(value);
				}
			}
		};
	
	private static final String inputTableName_ = "STD_RPTStatusComponent";
	/**
	 * Built once at class load, giving "SELECT
	 * STD_RPTStatusComponent.id,STD_RPTStatusComponent.code,STD_RPTStatusComponent.name,STD_RPTStatusComponent.description
	 * FROM STD_RPTStatusComponent".
	 */
	private static final String selectExpression_ = initializeSelectExpression();
	private static final String countExpression_  = "SELECT count(*) FROM " + inputTableName_;
	/**
	 * Default sort used when a caller passes no order; the criteria overloads append it as raw
	 * SQL.
	 */
	private static final String order_by_         = "name ASC" ;
	
	/**
	 * Static and shared by every instance; the static block below installs their mappings once.
	 */
	protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

	public static String inputTableName() { return inputTableName_; }
	
	/**
	 * Writes each column as table.column, separated by commas, with none before the first.
	 */
	public static String initializeSelectExpression()
		{
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		
		for (int i=-1; ++i<columns_.length;)
			{
			if (i != 0)
				{
				buf.append(',');
				}
			buf.append(inputTableName_);
			buf.append('.');
			buf.append(columns_[i].columnName());
			}
		
		buf.append(" FROM ");
		buf.append(inputTableName_);
		return buf.toString();
		}
	
	/**
	 * Returns the integer in the first column of the first row; a statement that yields no row
	 * raises FactoryException. An SQLException is logged at warn and rethrown as the unchecked
	 * FactoryException. The finally block closes the result set and statement and releases the
	 * connection, in that order, and ignores failures while closing.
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

			if (!resultSet.next())
				{
				throw new FactoryException("No data returned: " + countStatement);
				}

			int result = resultSet.getInt(1);

			return result;
			} catch (SQLException x)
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
				try
					{
					resultSet.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}
			if (statement != null)
				{
				try
					{
					statement.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}

			if (connection != null)
				{
				try
					{
					connectionProvider.releaseConnection(connection);
					} catch (SQLException x)
					{
						// ignore
					}
				}
			}
		}
	
	/**
	 * Pages through the query result on the client side: it advances the cursor past first rows,
	 * then builds up to max objects. For example, first = 0 and max = 2 returns the first two
	 * rows, or fewer if the query has fewer. The result is never null.
	 */
	public RPTStatusComponent[] select_(String selectStatement, int first, int max)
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

			for (int i = 0; i < first; i++)
				{
				resultSet.next();
				}

			Vector found = new Vector();

			// Stops at max objects or at the end of the rows; with max = Integer.MAX_VALUE every
			// remaining row is read.
			while (resultSet.next() && found.size() < max)
				{
				found.addElement(instantiate(resultSet));
				}

			// The copy into an array of the readonly type fits because each element was made by
			// newObject.
			RPTStatusComponent[] result = new ReadonlyRPTStatusComponent[found.size()];
			found.copyInto(result);
			return result;
			} catch (SQLException x)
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
				try
					{
					resultSet.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}
			if (statement != null)
				{
				try
					{
					statement.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}

			if (connection != null)
				{
				try
					{
					connectionProvider.releaseConnection(connection);
					} catch (SQLException x)
					{
						// ignore
					}
				}
			}
		}
	
	/**
	 * Requests at most two rows, which is enough to detect a duplicate: none gives null, one gives
	 * the object, and two throw FactoryException with the statement text.
	 */
	private RPTStatusComponent selectUnique_(String selectStatement)
		{
		RPTStatusComponent[] result = select_(selectStatement, 0, 2);
		
		if (result.length == 0) return null;
		if (result.length == 1) return result[0];

		throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");    
		}
	
	/**
	 * Same null, one or throw rule as the other selectUnique_, but the statement is prepared and
	 * parameter is bound to its single ? placeholder with setString, so the value is not spliced
	 * into the SQL text. It opens and closes its own connection because select_ only runs plain
	 * Statements.
	 */
	private RPTStatusComponent selectUnique_(String selectStatement, String parameter)
		{
		ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;

		try
			{
			connection = connectionProvider.acquireConnection();
			statement = connection.prepareStatement(selectStatement);
			statement.setString(1, parameter);

			resultSet = statement.executeQuery();

			Vector found = new Vector();

			// Collects at most two rows, enough to tell a unique match from a duplicate.
			while (resultSet.next() && found.size() < 2)
				{
				found.addElement(instantiate(resultSet));
				}

			if (found.size() == 0) return null;
			if (found.size() == 1) return (RPTStatusComponent) found.elementAt(0);

			throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
			} catch (SQLException x)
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
				try
					{
					resultSet.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}
			if (statement != null)
				{
				try
					{
					statement.close();
					} catch (SQLException x)
					{
						// ignore
					}
				}

			if (connection != null)
				{
				try
					{
					connectionProvider.releaseConnection(connection);
					} catch (SQLException x)
					{
						// ignore
					}
				}
			}
		}
	
	/**
	 * Counts with the default filter: isActive equal to true, inside a ValidTime criterion.
	 */
	public int count()
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return count(criteria);
		}
	
	/**
	 * Returns all rows matching the default filter, in order_by_ order.
	 */
	public RPTStatusComponent[] obtain()
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
		}
	
	public RPTStatusComponent[] obtain(int first, int max)
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, first, max, null);
		}
	
	public RPTStatusComponent[] obtain(int first, int max, String order)
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, first, max, order);
		}
	
	/**
	 * WHERE is added only for a non-empty generated condition, so an empty one counts every row in
	 * the table.
	 */
	public int count(Criteria criteria)
		{
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append(countExpression_);
		if ((condition != null) && !condition.equals(""))
			{
			statement.append(" WHERE ");
			statement.append(condition);
			}
		return count_(statement.toString());
		}

	public RPTStatusComponent[] obtain(Criteria criteria)
		{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
		}

	public RPTStatusComponent[] obtain(Criteria criteria, int first, int max)
		{
		return obtain(criteria, first, max, null);
		}

	/**
	 * Builds the select for every criteria overload. A caller's order is translated by
	 * orderByGenerator_; a null order falls back to order_by_. The ORDER BY is always present
	 * before select_ applies first and max.
	 */
	public RPTStatusComponent[] obtain(Criteria criteria, int first, int max, String order)
		{
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		if ((condition != null) && !condition.equals(""))
			{
			statement.append(" WHERE ");
			statement.append(condition);
			}
		statement.append(" ORDER BY ");
		
		if ( order != null )
			statement.append(orderByGenerator_.generate(order));
		else
			statement.append(order_by_);
		return select_(statement.toString(), first, max);
		}


	/**
	 * Fetches one row by id with the key's value written into the SQL text; the key must be a
	 * ReadonlyRPTStatusComponent.Key for the cast to succeed.
	 */
	public RPTStatusComponent obtain(final RPTStatusComponent.Key key)
		{
		if ( logger_.isDebugEnabled() )
			{
			logger_.debug("Factory obtain(key) method called for : " + "RPTStatusComponent SQL stmt =: " + selectExpression_ + 
				"WHERE " + "id" + " = " + ((ReadonlyRPTStatusComponent.Key)key).value() );
				}
		return selectUnique_( selectExpression_ + 
			" WHERE " + "id" + " = " + ((ReadonlyRPTStatusComponent.Key)key).value() );
		} 

	/**
	 * Parses the string into a key with Key.valueOf, then delegates to obtain(key).
	 */
	public RPTStatusComponent obtainFromKeyString( String keyString )
		{
		return obtain( ReadonlyRPTStatusComponent.Key.valueOf( keyString ) );
		} 
	
	/**
	 * Wraps the Long in a key, then delegates to obtain(key).
	 */
	public RPTStatusComponent obtainFromKeyValue( Long keyValue )
		{
		return obtain( new ReadonlyRPTStatusComponent.Key( keyValue ) );
		} 
	
	/**
	 * Exact match on the code column, with the code bound as the statement parameter; two matching
	 * rows throw FactoryException.
	 */
	public RPTStatusComponent obtainByCode( String code ){
		return selectUnique_( selectExpression_ + 
			" WHERE " + "code" + " = ?", code );
		}
	
	/**
	 * Exact match on the name column, bound the same way as obtainByCode, with the same rule for
	 * duplicates.
	 */
	public RPTStatusComponent obtainByName( String name ){
		return selectUnique_( selectExpression_ + 
			" WHERE " + "name" + " = ?", name );
		}

	/**
	 * Uses a condition already written in SQL, so no attribute mapping applies to it; the default
	 * order passes through orderByGenerator_, and every matching row is returned.
	 */
	protected RPTStatusComponent[] obtain(String condition)
		{
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		if ((condition != null) && !condition.equals(""))
			{
			statement.append(" WHERE ");
			statement.append(condition);
			}
		statement.append(" ORDER BY ");
		statement.append(orderByGenerator_.generate(order_by_));
		return select_(statement.toString(), 0, Integer.MAX_VALUE);
		}

	/**
	 * Placed after the generator fields, so it runs once they are assigned during class
	 * initialization.
	 */
	static
		{
		installCriteriaMappings(orderByGenerator_, queryGenerator_);
		}

	/**
	 * Installs only the history mapping, naming the history factory's table, and hands valid-time
	 * conditions to that factory's query generator; no attribute here is renamed to a different
	 * column.
	 */
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
		{
		final String attributePrefix = "";

		//Add history mapping	
		queryGenerator.setNameMapping(attributePrefix + "_history", RPTStatusComponentHistoryFactory.inputTableName());
		queryGenerator.setValidTimeGenerator(RPTStatusComponentHistoryFactory.queryGenerator_);
		}
}
