/*
 * Reads Application rows from the STD_Application table through JDBC and turns each row into a
 * ReadonlyApplication. The columns_ array drives both halves of that work: its column names build
 * the fixed SELECT list, and its setters copy each result column, in that same order, onto a new
 * object. The public count and obtain variants build SQL text, turning Criteria into a WHERE
 * clause with queryGenerator_. They then pass that text to count_ or select_, which borrow a
 * connection from ConnectionProvider, run the statement and release everything in finally. The
 * no-argument variants restrict results with an isActive test wrapped in a valid-time criterion.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.Application;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyApplication;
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

public class ApplicationFactory
implements ReadonlyApplication.Factory
{
	/**
	 * Fills one object by running every setter in columns_ order. Each setter takes the next index
	 * from iColumn, so the iterator ends just past the last column read and the caller can go on
	 * reading later columns of the same row.
	 */
	public Application instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
	{
		ReadonlyApplication result = newObject();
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
	protected ReadonlyApplication newObject()
	{
		return new ReadonlyApplication();
	}

	private Application instantiate(ResultSet row)
		throws SQLException
	{
		// JDBC column indexes start at 1, and this table's columns come first in the select list,
		// so reading begins at column 1.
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
		// Array order matters: it fixes both the order of the select list and the order in which
		// the setters consume column indexes. A new column therefore needs exactly one entry here
		// and nothing else.
		public String columnName() { return "id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			// getLong returns 0 for SQL NULL, so wasNull is checked to store null instead of a
			// zero id.
			object.setId(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "stationnumber_id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			object.setStationnumberKey(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "assigningauthority_id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			object.setAssigningauthorityKey(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "identifiertype_id"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object)
			throws SQLException
		{
			long value = resultSet.getLong(iColumn.next());
			object.setIdentifiertypeKey(resultSet.wasNull() ? null : new Long(value));
		}
	},
	new AttributeSetter()
	{
		public String columnName() { return "domainname"; }
		public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object)
			throws SQLException
		{
			String value = resultSet.getString(iColumn.next());
			// getString already yields null for SQL NULL, so no wasNull check is needed.
			object.setDomainname(value);
		}
	}
};

/**
 * This is a constant expression, so initializeSelectExpression sees its value during class
 * initialization even though it is declared below columns_.
 */
private static final String inputTableName_ = "STD_" + "Application";

/**
 * Computed once when the class loads. It must come after columns_ in the text, because static
 * initializers run top to bottom and columns_ would otherwise still be null.
 */
private static final String selectExpression_ = initializeSelectExpression();

private static final String countExpression_ = "SELECT count(*) FROM " + inputTableName_;

/**
 * Raw SQL used when a caller gives no order; unlike a caller's order, it is not passed through
 * orderByGenerator_ in obtain(Criteria, int, int, String).
 */
private static final String order_by_ = "id ASC";

/**
 * Builds SELECT
 * STD_Application.id,STD_Application.stationnumber_id,STD_Application.assigningauthority_id,STD_Application.identifiertype_id,STD_Application.domainname
 * FROM STD_Application; a comma goes before every column except the first.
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
 * Returns the first column of the first row. A query that returns no row raises FactoryException,
 * and an SQLException is logged at warn level and rethrown wrapped in FactoryException.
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
		// Closes in reverse order of acquisition. Each close swallows its own SQLException, so one
		// failure neither stops the later releases nor replaces the result or the exception
		// already in flight.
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
 * Pages by walking the cursor: it skips the first rows one by one, then turns up to max rows into
 * objects. For example, first=10 and max=5 skips rows 1 to 10 and returns rows 11 to 15, or fewer
 * if the result ends sooner.
 */
public Application[] select_(String selectStatement, int first, int max)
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
		// The array is created with ReadonlyApplication as its element type, matching the objects
		// instantiate creates.
		Application[] result = new ReadonlyApplication[v.size()];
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

private Application selectUnique_(String selectStatement)
{
	// Asking for at most two rows is enough to tell none, one and several apart without reading
	// the whole result.
	Application[] result = select_(selectStatement, 0, 2);
	if( result.length == 0 ) return null;
	if( result.length == 1 ) return result[0];
	throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
}

public int count()
{
	// Default filter: an equality on isActive wrapped in a valid-time criterion, which
	// queryGenerator_ renders with the history factory's generator installed in
	// installCriteriaMappings.
	Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
	return count(criteria);
}

public Application[] obtain()
{
	Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
	return obtain(criteria, 0, Integer.MAX_VALUE, null);
}

public Application[] obtain(int first, int max)
{
	Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
	return obtain(criteria, first, max, null);
}

public Application[] obtain(int first, int max, String order)
{
	Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive", Boolean.TRUE));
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

	// A null or empty condition means no filter, so the WHERE keyword is left out.
	if( condition != null && condition.length() != 0 )
	{
		statement.append(" WHERE ");
		statement.append(condition);
	}
	return count_(statement.toString());
}

public Application[] obtain(Criteria criteria)
{
	return obtain(criteria, 0, Integer.MAX_VALUE, null);
}

public Application[] obtain(Criteria criteria, int first, int max)
{
	return obtain(criteria, first, max, null);
}

public Application[] obtain(Criteria criteria, int first, int max, String order)
{
	String condition = queryGenerator_.generate(criteria);
	StringBuffer statement = new StringBuffer();
	statement.append(selectExpression_);
	if( condition != null && condition.length() != 0 )
	{
		statement.append(" WHERE ");
		statement.append(condition);
	}
	// ORDER BY is always added, so paging with first and max sees rows in a fixed order. A
	// caller's order is rendered by orderByGenerator_, which applies the attribute-to-column
	// mappings.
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
public Application obtain(Application.Key key)
{
if ( logger_.isDebugEnabled() )
{
logger_.debug( "Factory obtain(key) method called for : Application SQL stmt =: " + selectExpression_ + "WHERE " + "id = " + ((ReadonlyApplication.Key) key).value() );
}

	// The key must be a ReadonlyApplication.Key, or the cast throws ClassCastException; its value
	// is written into the SQL text as the id.
	return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyApplication.Key) key).value());
}

public Application obtainFromKeyString(String s)
{
	// Parses the string into a key, then takes the same lookup path as obtain(Key).
	return obtain(ReadonlyApplication.Key.valueOf(s));
}

public Application obtainFromKeyValue(Long keyValue)
{
	return obtain(new ReadonlyApplication.Key(keyValue));
}

/**
 * Takes raw SQL condition text rather than Criteria and returns every matching row in the default
 * order.
 */
protected Application[] obtain(String condition)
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
 * Maps the attribute names used in Criteria and ordering to columns. Each reference attribute maps
 * to its _id column, and with empty prefixes the names pass through unchanged. _history maps to
 * the history table name, and valid-time conditions go to ApplicationHistoryFactory's generator;
 * reading that field loads that class.
 */
protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator)
{
	String attributePrefix = "";
	String columnPrefix = "";

		orderByGenerator.setNameMapping(attributePrefix + "stationnumber", columnPrefix + "stationnumber_id");
	queryGenerator.setNameMapping(attributePrefix + "stationnumber", columnPrefix + "stationnumber_id");

		orderByGenerator.setNameMapping(attributePrefix + "assigningauthority", columnPrefix + "assigningauthority_id");
	queryGenerator.setNameMapping(attributePrefix + "assigningauthority", columnPrefix + "assigningauthority_id");

		orderByGenerator.setNameMapping(attributePrefix + "identifiertype", columnPrefix + "identifiertype_id");
	queryGenerator.setNameMapping(attributePrefix + "identifiertype", columnPrefix + "identifiertype_id");

	queryGenerator.setNameMapping(attributePrefix + "_history", ApplicationHistoryFactory.inputTableName());
	queryGenerator.setValidTimeGenerator(ApplicationHistoryFactory.queryGenerator_);
}

/**
 * One entry per column: the name used in the select list and the code that copies that column onto
 * the object.
 */
private interface AttributeSetter
{
	String columnName();
	void set(ResultSet resultSet, IntIterator iColumn, ReadonlyApplication object) throws SQLException;
}

protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();

/**
 * Both generators are declared above the static block that installs their mappings, because static
 * code runs in textual order and the block needs them already built.
 */
protected static final SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();

static { installCriteriaMappings(orderByGenerator_, queryGenerator_); }

private static Logger logger_ = Logger.getLogger( ApplicationFactory.class );
private static Priority warn_ = Priority.WARN;
private static Priority info_ = Priority.INFO;

}
