/*
 * Loads read-only zip-place history records from the STD_ZipPlaceHistory table and builds a
 * ReadonlyZipPlaceHistory from each row. The public count and obtain methods assemble SQL text
 * from a fixed SELECT or COUNT prefix, an optional WHERE condition generated from Criteria, and an
 * ORDER BY clause. They then pass that text to count_ or select_, which take a connection from
 * ConnectionProvider, run the query and release the result set, statement and connection in
 * finally. Each row is mapped by walking the columns_ setters in order, so the select list and the
 * setters share one column ordering. Any SQLException is logged at warn level and rethrown as
 * FactoryException.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipPlace;
import gov.va.med.term.access.ZipPlaceHistory;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyZipPlaceHistory;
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

public class ZipPlaceHistoryFactory
implements ReadonlyZipPlaceHistory.Factory
{
	private static Logger logger_=Logger.getLogger(ZipPlaceHistoryFactory.class);
	
	private static Priority warn_=Priority.WARN;
	private static Priority info_=Priority.INFO;
	
	/**
	 * Pairs a column name, used to build the select list, with the code that reads that column
	 * from a row into the object.
	 */
	private interface AttributeSetter
	{
		String columnName();
		void set(ResultSet row,IntIterator iColumn, ReadonlyZipPlaceHistory object)
			throws SQLException;
	}
	
	/**
	 * Array order is the column order: initializeSelectExpression lists the columns in this order
	 * and instantiate reads them in this order, so adding or moving an entry here changes both
	 * together.
	 */
	private static final AttributeSetter[] columns_=
	{
// id
		new AttributeSetter()
		{
			public String columnName(){ return "id"; }
			
			public void set(ResultSet row, IntIterator iColumn, ReadonlyZipPlaceHistory object)
				throws SQLException
			{
				long value=row.getLong(iColumn.next());
				// getLong returns 0 for SQL NULL, so wasNull is checked to give a null id instead
				// of 0.
				object.setId(row.wasNull()?null:new Long(value));
			}
		},
// owner
		new AttributeSetter()
		{
			public String columnName(){ return "owner_id"; }
			
			public void set(ResultSet row, IntIterator iColumn, ReadonlyZipPlaceHistory object)
				throws SQLException
			{
				long value=row.getLong(iColumn.next());
				object.setOwnerKey(row.wasNull()?null:new Long(value));
			}
		},
// active
		new AttributeSetter()
		{
			public String columnName(){ return "isActive"; }
			
			public void set(ResultSet row, IntIterator iColumn, ReadonlyZipPlaceHistory object)
				throws SQLException
			{
				String value=row.getString(iColumn.next());
				// Only the string "1" counts as active; NULL or any other value gives false.
				object.setActive("1".equals(value));
			}
		},
// effectiveDate
		new AttributeSetter()
		{
			public String columnName(){ return "effectiveDate"; }
			
			public void set(ResultSet row, IntIterator iColumn, ReadonlyZipPlaceHistory object)
				throws SQLException
			{
				Date value=row.getDate(iColumn.next());
				object.setEffectiveDate(value);
			}
		},
// expirationDate
		new AttributeSetter()
		{
			public String columnName(){ return "expirationDate"; }
			
			public void set(ResultSet row, IntIterator iColumn, ReadonlyZipPlaceHistory object)
				throws SQLException
			{
				Date value=row.getDate(iColumn.next());
				object.setExpirationDate(value);
			}
		},
	};
	
	/**
	 * Each setter calls iColumn.next() once, so five column indexes are taken per row, starting
	 * from wherever the caller positioned the iterator.
	 */
	public ZipPlaceHistory instantiate(ResultSet row, IntIterator iColumn)
		throws SQLException
	{
		ReadonlyZipPlaceHistory result=newObject();
		int i=-1,lim=columns_.length;
		while( ++i < lim )
			columns_[i].set(row,iColumn,result);
		return result;
	}
	
	protected ReadonlyZipPlaceHistory newObject()
	{ return new ReadonlyZipPlaceHistory(); }
	
	/**
	 * JDBC column indexes start at 1, so a row from this factory's own select is read from its
	 * first column.
	 */
	private ZipPlaceHistory instantiate(ResultSet row)
		throws SQLException
	{ return instantiate(row,new IntIterator(1)); }
	
	private static final String inputTableName_="STD_ZipPlaceHistory";
	
	public static String inputTableName()
	{ return inputTableName_; }
	
	private static final String selectExpression_=initializeSelectExpression();
	
	/**
	 * Callers may append a WHERE clause to this prefix, as count(Criteria) does.
	 */
	private static final String countExpression_="SELECT count(*) FROM STD_ZipPlaceHistory";
	
	/**
	 * Default ordering, grouping each owner's history entries by effective date.
	 */
	private static final String order_by_="owner_id ASC, effectiveDate ASC";
	
	/**
	 * Produces "SELECT STD_ZipPlaceHistory.id,STD_ZipPlaceHistory.owner_id,..." through
	 * expirationDate, then " FROM STD_ZipPlaceHistory". It runs during static initialization and
	 * depends on columns_ being initialized above it.
	 */
	public static String initializeSelectExpression()
	{
		StringBuffer buf=new StringBuffer();
		buf.append("SELECT ");
		int i=-1;
		while( ++i < columns_.length )
		{
			if( i != 0 )
				buf.append(',');
			
			buf.append(inputTableName_);
			buf.append('.');
			buf.append(columns_[i].columnName());
		}
		
		buf.append(" FROM ");
		buf.append(inputTableName_);
		
		return buf.toString();		
	}
	
	private int count_(String countStatement)
	{
		ConnectionProvider connectionProvider=ConnectionProvider.factory.obtain();
		Connection connection=null;
		Statement statement=null;
		ResultSet resultSet=null;
		
		try
		{
			connection=connectionProvider.acquireConnection();
			statement=connection.createStatement();
			resultSet=statement.executeQuery(countStatement);
			
			// COUNT(*) yields one row, so an empty result is treated as an error.
			if( ! resultSet.next() )
				throw new FactoryException("No data returned: "+countStatement);
			
			int result=resultSet.getInt(1);
			
			return result;
		}
		catch( SQLException x )
		{
			if( logger_.isEnabledFor(warn_) )
				logger_.warn("SQLException for class: "+getClass().getName()+
					" Error Message: "+x.getMessage());
			
			throw new FactoryException(x);
		}
		finally
		{
			if( resultSet != null )
				try
				{
					resultSet.close();
				}
				catch( SQLException x ) { }
			
			if( statement != null )
				try
				{
					statement.close();
				}
				catch( SQLException x ) { }
			
			if( connection != null )
				try
				{
					connectionProvider.releaseConnection(connection);
				}
				catch( SQLException x ) { }
		}
	}
	
	/**
	 * Paging happens on the client: all matching rows are queried, the first rows are skipped, and
	 * at most max rows are built.
	 */
	public ZipPlaceHistory[] select_(String selectStatement, int first, int max)
	{
		ConnectionProvider connectionProvider=ConnectionProvider.factory.obtain();
		Connection connection=null;
		Statement statement=null;
		ResultSet resultSet=null;
		
		try
		{
			connection=connectionProvider.acquireConnection();
			statement=connection.createStatement();
			resultSet=statement.executeQuery(selectStatement);
			
			int i=-1;
			// Skips first rows. If the result has fewer rows, the extra next() calls return false
			// and the loop below adds nothing.
			while( ++i < first )
				resultSet.next();
			
			Vector v=new Vector();
			// next() is evaluated before the size check, so the cursor moves once more after max
			// rows are collected, but that row is not read. For example, first=2 and max=3 return
			// rows 3 to 5, and max=0 returns an empty array.
			while( resultSet.next() && v.size() < max )
				v.addElement(instantiate(resultSet));
			
			ZipPlaceHistory[] result=new ReadonlyZipPlaceHistory[v.size()];
			v.copyInto(result);
			
			return result;
		}
		catch( SQLException x )
		{
			if( logger_.isEnabledFor(warn_) )
				logger_.warn("SQLException for class: "+getClass().getName()+
					" Error Message: "+x.getMessage());
			
			throw new FactoryException(x);
		}
		finally
		{
			if( resultSet != null )
				try
				{
					resultSet.close();
				}
				catch( SQLException x ) { }
			
			if( statement != null )
				try
				{
					statement.close();
				}
				catch( SQLException x ) { }			
			
			if( connection != null )
				try
				{
					connectionProvider.releaseConnection(connection);
				}
				catch( SQLException x ) { }
		}
	}
	
	private ZipPlaceHistory selectUnique_(String selectStatement)
	{
		// Asking for two rows is enough to tell a unique match from a duplicate without loading
		// every match.
		ZipPlaceHistory[] result=select_(selectStatement,0,2);
		
		if( result.length == 0 )
			return null;
		else
		if( result.length == 1 )
			return result[0];
		else
			throw new FactoryException("Multiple entries found for key: '"+selectStatement+"'");
	}
	
	public int count()
	{ return count(Criteria.ANY); }
	
	public ZipPlaceHistory[] obtain()
	{ return obtain(Criteria.ANY); }
	
	public ZipPlaceHistory[] obtain(int first, int max)
	{ return obtain(Criteria.ANY,first,max,null); }
	
	public ZipPlaceHistory[] obtain(int first, int max, String order)
	{ return obtain(Criteria.ANY,first,max,order); }

	public int count(Criteria criteria)
	{
		String condition=queryGenerator_.generate(criteria);
		
		StringBuffer statement=new StringBuffer();
		statement.append(countExpression_);
		
		if( condition != null && condition.length() != 0 )
		{
			statement.append(" WHERE ");
			statement.append(condition);	
		}

		return count_(statement.toString());
	}

	/**
	 * Integer.MAX_VALUE works as "no limit" for select_.
	 */
	public ZipPlaceHistory[] obtain(Criteria criteria)
	{ return obtain(criteria,0,Integer.MAX_VALUE,null); }

	public ZipPlaceHistory[] obtain(Criteria criteria, int first, int max)
	{ return obtain(criteria,first,max,null); }

	public ZipPlaceHistory[] obtain(Criteria criteria, int first, int max,String order)
	{
		String condition=queryGenerator_.generate(criteria);
		
		StringBuffer statement=new StringBuffer();
		statement.append(selectExpression_);
		
		if( condition != null && condition.length() != 0 )
		{
			statement.append(" WHERE ");
			statement.append(condition);	
		}
		
		// ORDER BY is always present. A caller's order text goes through orderByGenerator_, which
		// maps the attribute name "owner" to owner_id. Without one, the default owner and
		// effective-date order is used.
		statement.append(" ORDER BY ");
		
		if( order != null )
			statement.append(orderByGenerator_.generate(order));
		else
			statement.append(order_by_);

		return select_(statement.toString(),first,max);
	}
	
	public ZipPlaceHistory obtain(ZipPlaceHistory.Key key)
	{
		if( logger_.isDebugEnabled() )
			logger_.debug("Factory obtain(key) method called for : ZipPlaceHistory SQL stmt =: "+
				selectExpression_+"WHERE "+"id = "+((ReadonlyZipPlaceHistory.Key)key).value());
		// The key's value is concatenated into the SQL text. The cast means a Key that is not a
		// ReadonlyZipPlaceHistory.Key throws ClassCastException.
		return selectUnique_(selectExpression_+" WHERE "+"id = "+((ReadonlyZipPlaceHistory.Key)key).value()
		);
	}
	
	public ZipPlaceHistory obtainFromKeyString(String s)
	{ return obtain(ReadonlyZipPlaceHistory.Key.valueOf(s)); }
	
	public ZipPlaceHistory obtainFromKeyValue(Long keyValue)
	{ return obtain(new ReadonlyZipPlaceHistory.Key(keyValue)); }
	
	protected ZipPlaceHistory[] obtain(String condition)
	{
		StringBuffer statement=new StringBuffer();
		statement.append(selectExpression_);
		
		if( condition != null && condition.length() != 0 )
		{
			statement.append(" WHERE ");
			statement.append(condition);	
		}
		
		statement.append(" ORDER BY ");
		
		// The default ordering is passed through orderByGenerator_ before it is appended.
		statement.append(orderByGenerator_.generate(order_by_));

		return select_(statement.toString(),0,Integer.MAX_VALUE);
	}
	
	/**
	 * Returns every history row whose owner_id equals the owner's id, in the default order.
	 */
	public ZipPlaceHistory[] obtain(ZipPlace owner)
	{
		StringBuffer statement=new StringBuffer();
		statement.append(selectExpression_);
		statement.append(" WHERE ");
		statement.append("owner_id = "+owner.getId());
		
		statement.append(" ORDER BY ");
		
		statement.append(orderByGenerator_.generate(order_by_));

		return select_(statement.toString(),0,Integer.MAX_VALUE);
	}

	/**
	 * Registers the attribute-to-column mapping "owner" to owner_id in both generators. The
	 * prefixes are empty, so the names are used as they stand.
	 */
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator,
	SQLQueryGenerator queryGenerator)
	{
		String attributePrefix="";
		String columnPrefix="";
		
		orderByGenerator.setNameMapping(attributePrefix+"owner",columnPrefix+"owner_id");
		queryGenerator.setNameMapping(attributePrefix+"owner",columnPrefix+"owner_id");
	}

	protected static final SQLQueryGenerator queryGenerator_=new SQLQueryGenerator();
	protected static final SQLOrderByGenerator orderByGenerator_=new SQLOrderByGenerator();

	/**
	 * Runs once at class load, after both generators above have been created.
	 */
	static
	{ installCriteriaMappings(orderByGenerator_,queryGenerator_); }
}
