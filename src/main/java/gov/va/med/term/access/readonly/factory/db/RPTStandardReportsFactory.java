/*
 * Reads rows of the STD_RPTStandardReports table into ReadonlyRPTStandardReports objects and
 * counts them. The public obtain and count overloads turn a Criteria, or a default criterion on
 * isActive, into a WHERE clause through queryGenerator_. They then add an ORDER BY and hand the
 * SQL text to select_ or count_, which run it on a connection borrowed from ConnectionProvider.
 * select_ builds one object per row with instantiate, whose setters in columns_ fill fields in the
 * same order the SELECT list names the columns. A static block installs name and history mappings
 * on the shared generators when the class loads.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.RPTStandardReports;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyRPTStandardReports;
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

public class RPTStandardReportsFactory
	implements ReadonlyRPTStandardReports.Factory
{
		/**
		 * Shared logger; SQL failures are logged at warn level before being rethrown, and key
		 * lookups log their statement at debug level.
		 */
		private static Logger logger_ =
		Logger.getLogger(RPTStandardReportsFactory.class);

	/**
	 * Checked before the warning text is built, so the string concatenation is skipped when
	 * warnings are off.
	 */
	private static Priority warn_ = Priority.WARN ;
	private static Priority info_ = Priority.INFO ;

	/**
	 * Fills a fresh object from the current row by running each setter in columns_ in array order.
	 * Columns are found by position taken from iColumn, not by name, so the row must list this
	 * table's columns in columns_ order starting at the iterator's position.
	 */
	public RPTStandardReports instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
		{
		ReadonlyRPTStandardReports result = newObject();
		
		int lim = columns_.length;
		for (int i=-1; ++i<lim;)
			{
			columns_[i].set(row, iColumn, result);
			}
		
		return result;
		}
	
	/**
	 * Supplies the object that instantiate fills; an override must still return a
	 * ReadonlyRPTStandardReports because every setter and the result array in select_ use that
	 * type.
	 */
	protected ReadonlyRPTStandardReports newObject() {
		return new ReadonlyRPTStandardReports();
	}
	
	/**
	 * Starts column numbering at 1, the first JDBC column, which fits statements built from
	 * selectExpression_, where this table's columns come first.
	 */
	private RPTStandardReports instantiate(ResultSet row) 
		throws SQLException
		{
		return instantiate(row, new IntIterator(1));
		}
	
	/**
	 * One entry per selected column: columnName gives the name for the SELECT list, and set copies
	 * that column's value into the object.
	 */
	private interface AttributeSetter
		{
		public String columnName();
		public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object) throws SQLException;
		}
	
	/**
	 * Array order is the column order both in the generated SELECT list and in the reads done by
	 * instantiate, so adding, removing or reordering an entry changes both together. It must stay
	 * declared above selectExpression_, whose initializer walks this array during class
	 * initialization and would find it null otherwise.
	 */
	private static final AttributeSetter[] columns_ =
		{
		new AttributeSetter()
			{
			public String columnName() { return "id"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object)
				throws SQLException
				{
				long value = row.getLong(iColumn.next());
				// getLong yields 0 for SQL NULL, so wasNull is checked right after it to store
				// null rather than a false id of 0.
				object.setId(row.wasNull() ? null : new Long(value));
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "code"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setCode(value);
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "name"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setName(value);
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "description"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object)
				throws SQLException
				{
				String value = row.getString(iColumn.next());
					object.setDescription(value);
				}
			}, 
		new AttributeSetter()
			{
			public String columnName() { return "type_id"; }
			public void set(ResultSet row, IntIterator iColumn, ReadonlyRPTStandardReports object)
				throws SQLException
				{
				long value = row.getLong(iColumn.next());
				// Same NULL check as for id, so a missing type_id becomes a null key rather than
				// 0.
				object.setTypeKey(row.wasNull() ? null : new Long(value));
				}
			}
		};
	
	private static final String inputTableName_ = "STD_RPTStandardReports";
	/**
	 * Built once at class load, giving "SELECT
	 * STD_RPTStandardReports.id,STD_RPTStandardReports.code,STD_RPTStandardReports.name,STD_RPTStandardReports.description,STD_RPTStandardReports.type_id
	 * FROM STD_RPTStandardReports".
	 */
	private static final String selectExpression_ = initializeSelectExpression();
	private static final String countExpression_  = "SELECT count(*) FROM " + inputTableName_;
	/**
	 * Default sort for the criteria overloads when no order is given; there it is appended as raw
	 * SQL.
	 */
	private static final String order_by_         = "name ASC" ;
	
	/**
	 * Shared by all instances and configured once by the static block; they translate Criteria and
	 * order strings into SQL using the mappings installed there.
	 */
	protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

	public static String inputTableName() { return inputTableName_; }
	
	/**
	 * Qualifies each column with the table name and puts a comma before every column but the
	 * first.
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
	 * Runs a count statement and returns the first column of its first row. A statement that
	 * yields no row raises FactoryException. An SQLException is logged at warn and rethrown
	 * wrapped in FactoryException, which is unchecked since the method declares nothing. The
	 * finally block closes the result set, then the statement, then returns the connection to the
	 * provider, swallowing close errors so they do not replace the result or the first exception.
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
	 * Runs a select and returns at most max objects, starting after the first rows it skips. For
	 * example, first = 10 and max = 5 steps over rows 1 to 10 and builds objects from rows 11 to
	 * 15. Fewer rows give a shorter or empty array, never null. Resources are closed and errors
	 * wrapped as in count_.
	 */
	public RPTStandardReports[] select_(String selectStatement, int first, int max)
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

			// Skips rows by moving the cursor on the client side, since the SQL itself carries no
			// offset.
			for (int i = 0; i < first; i++)
				{
				resultSet.next();
				}

			Vector found = new Vector();

			// Stops at max objects or at the last row, whichever comes first; with max =
			// Integer.MAX_VALUE every remaining row is read.
			while (resultSet.next() && found.size() < max)
				{
				found.addElement(instantiate(resultSet));
				}

			// The array's runtime type is the readonly class; the copy fits because every element
			// comes from newObject.
			RPTStandardReports[] result = new ReadonlyRPTStandardReports[found.size()];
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
	 * Fetches at most two rows so that a duplicate can be told apart from a single match: 0 rows
	 * give null, 1 gives that object, and 2 throw FactoryException naming the statement.
	 */
	private RPTStandardReports selectUnique_(String selectStatement)
		{
		RPTStandardReports[] result = select_(selectStatement, 0, 2);
		
		if (result.length == 0) return null;
		if (result.length == 1) return result[0];

		throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");    
		}
	
	/**
	 * Default filter for the argument-free count and obtain overloads: isActive equal to true,
	 * wrapped in a ValidTime criterion.
	 */
	public int count()
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return count(criteria);
		}
	
	public RPTStandardReports[] obtain()
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
		}
	
	public RPTStandardReports[] obtain(int first, int max)
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, first, max, null);
		}
	
	public RPTStandardReports[] obtain(int first, int max, String order)
		{
		Criteria criteria = new Criteria.ValidTime( new Criteria.Equal( "isActive", Boolean.TRUE ) );
		return obtain(criteria, first, max, order);
		}
	
	/**
	 * Adds WHERE only when the generator yields a non-empty condition, so an empty condition
	 * counts the whole table.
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

	public RPTStandardReports[] obtain(Criteria criteria)
		{
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
		}

	public RPTStandardReports[] obtain(Criteria criteria, int first, int max)
		{
		return obtain(criteria, first, max, null);
		}

	/**
	 * Builds the select for every criteria overload. A non-null order goes through
	 * orderByGenerator_, which applies mappings such as type to type_id. A null order falls back
	 * to order_by_. Either way the statement ends with an ORDER BY before select_ pages it with
	 * first and max.
	 */
	public RPTStandardReports[] obtain(Criteria criteria, int first, int max, String order)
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
	 * Looks up a single row by id, placing the key's value directly into the SQL text. The cast
	 * requires the key to be a ReadonlyRPTStandardReports.Key. The debug text is built apart from
	 * the executed statement.
	 */
	public RPTStandardReports obtain(final RPTStandardReports.Key key)
		{
		if ( logger_.isDebugEnabled() )
			{
			logger_.debug("Factory obtain(key) method called for : " + "RPTStandardReports SQL stmt =: " + selectExpression_ + 
				"WHERE " + "id" + " = " + ((ReadonlyRPTStandardReports.Key)key).value() );
				}
		return selectUnique_( selectExpression_ + 
			" WHERE " + "id" + " = " + ((ReadonlyRPTStandardReports.Key)key).value() );
		} 

	/**
	 * Parses the string with Key.valueOf, then looks up by id as obtain(key) does.
	 */
	public RPTStandardReports obtainFromKeyString( String keyString )
		{
		return obtain( ReadonlyRPTStandardReports.Key.valueOf( keyString ) );
		} 
	
	/**
	 * Wraps the Long in a key and looks up by id.
	 */
	public RPTStandardReports obtainFromKeyValue( Long keyValue )
		{
		return obtain( new ReadonlyRPTStandardReports.Key( keyValue ) );
		} 
	
	/**
	 * Takes a ready SQL condition instead of a Criteria, so no name mapping is applied to it. The
	 * default order here passes through orderByGenerator_, and all rows are returned.
	 */
	protected RPTStandardReports[] obtain(String condition)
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
	 * Runs after queryGenerator_ and orderByGenerator_ are assigned, because it follows them in
	 * the class, so the mappings land on the live generators.
	 */
	static
		{
		installCriteriaMappings(orderByGenerator_, queryGenerator_);
		}

	/**
	 * Maps the attribute type to column type_id for both filtering and sorting. It also maps
	 * _history to the history table's name and hands valid-time conditions to the history
	 * factory's query generator. Both prefixes are empty, so names are used as they stand.
	 */
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
		{
		final String attributePrefix = "";
		final String columnPrefix = "";

		orderByGenerator.setNameMapping(attributePrefix + "type", columnPrefix + "type_id");
		queryGenerator.setNameMapping(attributePrefix + "type", columnPrefix + "type_id");
		//Add history mapping	
		queryGenerator.setNameMapping(attributePrefix + "_history", RPTStandardReportsHistoryFactory.inputTableName());
		queryGenerator.setValidTimeGenerator(RPTStandardReportsHistoryFactory.queryGenerator_);
		}
}
