/*
 * Reads ApplicationHistory rows from the STD_ApplicationHistory table through JDBC. Each row
 * becomes a ReadonlyApplicationHistory holding an owner key, an active flag and effective and
 * expiration dates. The columns_ array both lists the selected columns and copies them, in that
 * same order, onto a new object. Count and obtain variants build SQL text, using queryGenerator_
 * to render Criteria as a WHERE clause, and pass it to count_ or select_, which borrow a
 * connection from ConnectionProvider and release it in finally. ApplicationFactory uses this
 * class's table name and queryGenerator_ in its own criteria mappings.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.ApplicationHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyApplicationHistory;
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

public class ApplicationHistoryFactory
implements ReadonlyApplicationHistory.Factory
{
	/**
	 * Fills one object by running every setter in columns_ order. Each setter takes the next index
	 * from iColumn, so the iterator ends just past the last column read and the caller can go on
	 * reading later columns of the same row.
	 */
	public ApplicationHistory instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
	{
		ReadonlyApplicationHistory result = newObject();
		int lim = columns_.length;
		int i = -1;
		while( ++i < lim )
			columns_[i].set(row, iColumn, result);
		return result;
	}

	/**
	 * Subclasses can override this to supply a subtype; instantiate then fills whatever object is
	 * returned.
	 */
	protected ReadonlyApplicationHistory newObject()
	{
		return new ReadonlyApplicationHistory();
	}

	private ApplicationHistory instantiate(ResultSet row)
		throws SQLException
	{
		// JDBC column indexes start at 1, and this table's columns come first in the select list.
		return instantiate(row, new IntIterator(1));
	}

	public static String inputTableName()
	{
		return inputTableName_;
	}

	////////////////////////////////////////////////////////////////
	//
	// Round up the attribute (column name, setter) pairs into an array.
	// Specify the input table name and create a statement for initial select.
	// Specify a COUNT statement and also a default "order by" attribute name.
	//
private static final AttributeSetter[] columns_ =
{
	new AttributeSetter()
	{
		// Array order fixes both the select-list order and the order in which setters consume
		// column indexes, so a new column needs exactly one entry here.
		public String columnName() { return "id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			// getLong returns 0 for SQL NULL, so wasNull is checked to store null instead.
			object.setId(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "owner_id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			object.setOwnerKey(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "isActive"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object)
			throws SQLException
		{
			String value = resultSet.getString(iColumn.next());
			// Only the exact string 1 counts as active; 0, any other text and SQL NULL all give
			// false.
			object.setActive("1".equals(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "effectiveDate"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object)
			throws SQLException
		{
			// getDate returns null for SQL NULL, so a missing date stays null on the object.
			Date value = resultSet.getDate(iColumn.next());
			object.setEffectiveDate(value);
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "expirationDate"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object)
			throws SQLException
		{
			Date value = resultSet.getDate(iColumn.next());
			object.setExpirationDate(value);
		}
	}
};

/**
 * A constant expression, so initializeSelectExpression sees its value during class initialization
 * despite being declared below columns_.
 */
private static final String inputTableName_ = "STD_" + "ApplicationHistory";

/**
 * Must come after columns_ in the text, because static initializers run top to bottom and columns_
 * would otherwise still be null.
 */
private static final String selectExpression_ = initializeSelectExpression();

private static final String countExpression_ = "SELECT count(*) FROM " + inputTableName_;

/**
 * Groups rows by owner and lists each owner's rows with the earliest effective date first. It is
 * appended raw when obtain gets a null order.
 */
private static final String order_by_ = "owner_id ASC, effectiveDate ASC";

/**
 * Builds SELECT
 * STD_ApplicationHistory.id,STD_ApplicationHistory.owner_id,STD_ApplicationHistory.isActive,STD_ApplicationHistory.effectiveDate,STD_ApplicationHistory.expirationDate
 * FROM STD_ApplicationHistory.
 */
public static String initializeSelectExpression()
{
	StringBuffer buf = new StringBuffer();
	buf.append("SELECT ");
	int len = columns_.length;
	for( int i = -1; ++i < len; )
	{
		if( i != 0 ) buf.append(',');
		buf.append(inputTableName_);
		buf.append('.');
		buf.append(columns_[i].columnName());
	}
	buf.append(" FROM ");
	buf.append(inputTableName_);
	return buf.toString();
}

/**
 * Returns the first column of the first row. No row raises FactoryException, and an SQLException
 * is logged at warn level and rethrown wrapped in FactoryException.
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
		if( resultSet.next() )
		{
			int result = resultSet.getInt(1);
			return result;
		}
	  else
		{
			throw new FactoryException("No data returned: " + countStatement);
		}
	}
	catch( SQLException x )
	{
		if ( logger_.isEnabledFor( warn_ ) )
		{
			logger_.warn( "SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage() );
		}
		throw new FactoryException(x);
	}
	finally
	{
		// Closes in reverse order of acquisition. Each close swallows its own SQLException so the
		// later releases still run.
		if( resultSet != null )
		{
			try { resultSet.close(); } catch( SQLException x ) {}
		}
		if( statement != null )
		{
			try { statement.close(); } catch( SQLException x ) {}
		}
		if( connection != null )
		{
			try { connectionProvider.releaseConnection(connection); } catch( SQLException x ) {}
		}
	}
}

/**
 * Skips the first rows one by one, then turns up to max rows into objects. For example, first=0
 * and max=2 returns at most the first two rows.
 */
public ApplicationHistory[] select_(String selectStatement, int first, int max)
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
		for( int i = 0; i < first; i++ )
		{
			resultSet.next();
		}
		Vector v = new Vector();
		while( resultSet.next() && v.size() < max )
		{
			v.addElement(instantiate(resultSet));
		}
		// The array is created with ReadonlyApplicationHistory as its element type, matching what
		// instantiate creates.
		ApplicationHistory[] result = new ReadonlyApplicationHistory[v.size()];
		v.copyInto(result);
		return result;
	}
	catch( SQLException x )
	{
		if ( logger_.isEnabledFor( warn_ ) )
		{
			logger_.warn( "SQLException for class: " + this.getClass().getName() + " Error Message: " + x.getMessage() );
		}
		throw new FactoryException(x);
	}
	finally
	{
		if( resultSet != null )
		{
			try { resultSet.close(); } catch( SQLException x ) {}
		}
		if( statement != null )
		{
			try { statement.close(); } catch( SQLException x ) {}
		}
		if( connection != null )
		{
			try { connectionProvider.releaseConnection(connection); } catch( SQLException x ) {}
		}
	}
}

private ApplicationHistory selectUnique_(String selectStatement)
{
	// Two rows are enough to tell none, one and several apart.
	ApplicationHistory[] result = select_(selectStatement, 0, 2);
	if( result.length == 0 ) return null;
	if( result.length == 1 ) return result[0];
	throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
}

public int count()
{
	// Unlike ApplicationFactory's defaults, these variants use Criteria.ANY rather than an
	// active-at-valid-time criterion.
	Criteria criteria = Criteria.ANY;
	return count(criteria);
}

public ApplicationHistory[] obtain()
{
	Criteria criteria = Criteria.ANY;
	return obtain(criteria, 0, Integer.MAX_VALUE, null);
}

public ApplicationHistory[] obtain(int first, int max)
{
	Criteria criteria = Criteria.ANY;
	return obtain(criteria, first, max, null);
}

public ApplicationHistory[] obtain(int first, int max, String order)
{
	Criteria criteria = Criteria.ANY;
	return obtain(criteria, first, max, order);
}

//////////////////////////////////////////////////////////////
//
// Criteria Queries.
// The count and the three flavors of obtain offer access to the Criteria-based objects.
//
public int count(Criteria criteria)
{
	String condition = queryGenerator_.generate(criteria);
	StringBuffer statement = new StringBuffer();
	statement.append("SELECT count(*) FROM ");
	statement.append(inputTableName_);

	// A null or empty condition leaves out the WHERE keyword entirely.
	if( condition != null && condition.length() != 0 )
	{
		statement.append(" WHERE ");
		statement.append(condition);
	}
	return count_(statement.toString());
}

public ApplicationHistory[] obtain(Criteria criteria)
{
	return obtain(criteria, 0, Integer.MAX_VALUE, null);
}

public ApplicationHistory[] obtain(Criteria criteria, int first, int max)
{
	return obtain(criteria, first, max, null);
}

public ApplicationHistory[] obtain(Criteria criteria, int first, int max, String order)
{
	String condition = queryGenerator_.generate(criteria);
	StringBuffer statement = new StringBuffer();
	statement.append(selectExpression_);
	if( condition != null && condition.length() != 0 )
	{
		statement.append(" WHERE ");
		statement.append(condition);
	}
	// ORDER BY is always present, so paging sees a fixed order. A caller's order goes through
	// orderByGenerator_ and its owner mapping, while the default is appended raw.
	statement.append(" ORDER BY ");
	if( order != null )
		statement.append(orderByGenerator_.generate(order));
	else
		statement.append(order_by_);
	return select_(statement.toString(), first, max);
}

/**
 * Obtains the object given the key.
 * Returns null when nothing matches; throws FactoryException
 * when multiple entries match.
 */
public ApplicationHistory obtain(ApplicationHistory.Key key)
{
if ( logger_.isDebugEnabled() )
{
logger_.debug( "Factory obtain(key) method called for : ApplicationHistory SQL stmt =: " + selectExpression_ + "WHERE " + "id = " + ((ReadonlyApplicationHistory.Key) key).value() );
}

	// The key must be a ReadonlyApplicationHistory.Key, or the cast throws ClassCastException; its
	// value becomes the id in the SQL text.
	return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyApplicationHistory.Key) key).value());
}

public ApplicationHistory obtainFromKeyString(String s)
{
	// Parses the string into a key, then follows the same path as obtain(Key).
	return obtain(ReadonlyApplicationHistory.Key.valueOf(s));
}

public ApplicationHistory obtainFromKeyValue(Long keyValue)
{
	return obtain(new ReadonlyApplicationHistory.Key(keyValue));
}

/**
 * Takes raw SQL condition text rather than Criteria and returns every matching row in the default
 * order.
 */
protected ApplicationHistory[] obtain(String condition)
{
	StringBuffer statement = new StringBuffer();
	statement.append(selectExpression_);
	if( condition != null && condition.length() != 0 )
	{
		statement.append(" WHERE ");
		statement.append(condition);
	}
	statement.append(" ORDER BY ");
	statement.append(orderByGenerator_.generate(order_by_));
	return select_(statement.toString(), 0, Integer.MAX_VALUE);
}

/**
 * Returns every history row whose owner_id equals owner.getId(), ordered by owner and effective
 * date. owner must be non-null, and its id is written straight into the SQL text.
 */
public ApplicationHistory[] obtain(Application owner)
{
	StringBuffer statement = new StringBuffer();
	statement.append(selectExpression_);
	statement.append(" WHERE ");
	statement.append("owner_id = " + owner.getId());
	statement.append(" ORDER BY ");
	statement.append(orderByGenerator_.generate(order_by_));
	return select_(statement.toString(), 0, Integer.MAX_VALUE);
}

/**
 * Only owner needs a mapping, to owner_id, and with empty prefixes the names pass through
 * unchanged.
 */
protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
{
	String attributePrefix = "";
	String columnPrefix = "";

		orderByGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");
	queryGenerator.setNameMapping(attributePrefix + "owner", columnPrefix + "owner_id");

}

/**
 * One entry per column: the select-list name and the code that copies that column onto the object.
 */
private interface AttributeSetter
{
	String columnName();
	void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplicationHistory object) throws SQLException;
}

/**
 * ApplicationFactory passes this same instance to its own query generator as the valid-time
 * generator.
 */
protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();

/**
 * Both generators are declared above the static block that installs their mappings, since static
 * code runs in textual order.
 */
protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

static { installCriteriaMappings(orderByGenerator_, queryGenerator_); }

private static Logger logger_ = Logger.getLogger( ApplicationHistoryFactory.class );
private static Priority warn_ = Priority.WARN;
private static Priority info_ = Priority.INFO;

}
