/*
 * Reads rows of the STD_DetailedIncFinDoc table over JDBC and turns each into a
 * ReadonlyDetailedIncomeFinancialDocument. The public count and obtain overloads build SQL text
 * from a Criteria, through the shared static query generator, or from a key. They then pass it to
 * count_ or select_, which borrow a connection from ConnectionProvider, run the query and close or
 * release everything in finally. Each row is mapped by walking the static columns_ array, whose
 * order also fixes the SELECT column list, so reading and selecting stay aligned. Static field
 * order matters, since selectExpression_ and the criteria mappings are built from fields declared
 * before them.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.DetailedIncomeFinancialDocument;
import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.criteria.SQLOrderByGenerator;
import gov.va.med.term.access.criteria.SQLQueryGenerator;
import gov.va.med.term.access.readonly.ReadonlyDetailedIncomeFinancialDocument;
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

public class DetailedIncomeFinancialDocumentFactory implements ReadonlyDetailedIncomeFinancialDocument.Factory {
	/**
	 * Each setter takes its column index from iColumn, in columns_ order, so this entity's columns
	 * must appear in the row in that order, starting where iColumn stands.
	 */
	public DetailedIncomeFinancialDocument instantiate(ResultSet row, IntIterator iColumn) throws SQLException {
		final ReadonlyDetailedIncomeFinancialDocument result = newObject();
		int lim = columns_.length;
		int i = -1;
		while (++i < lim) {
			columns_[i].set(row, iColumn, result);
		}
		return result;
	}

	/**
	 * Overridable hook, so a subclass can have instantiate fill a more specific object.
	 */
	protected ReadonlyDetailedIncomeFinancialDocument newObject() {
		return new ReadonlyDetailedIncomeFinancialDocument();
	}

	private DetailedIncomeFinancialDocument instantiate(ResultSet row) throws SQLException {
		// JDBC columns are 1-based, and a row produced from selectExpression_ holds exactly this
		// entity's columns from the first position.
		return instantiate(row, new IntIterator(1));
	}

	public static String inputTableName() {
		return inputTableName_;
	}
	
	/**
	 * Puts a comma before every column but the first, giving "SELECT
	 * STD_DetailedIncFinDoc.id,STD_DetailedIncFinDoc.detailedIncomeType_id,STD_DetailedIncFinDoc.financialDocumType_id
	 * FROM STD_DetailedIncFinDoc".
	 */
	public static String initializeSelectExpression() {
		StringBuffer buf = new StringBuffer();
		buf.append("SELECT ");
		int i = -1;
		while (++i < columns_.length) {
			if (i != 0) {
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
	 * Returns the integer in the first column of the first row, and throws FactoryException when
	 * the query yields no row. An SQLException is logged at warn level and rethrown wrapped in
	 * FactoryException.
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
			if (resultSet.next()) {
				final int result = resultSet.getInt(1);
				return result;
			}
			else {
				throw new FactoryException("No data returned: " + countStatement);
			}
		} catch (SQLException x) {
			if (logger_.isEnabledFor(warn_))
				logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
			throw new FactoryException(x);
		} finally {
			if (resultSet != null)
				try {
					resultSet.close();
				} catch (SQLException x) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException x) {
				}
			if (connection != null)
				try {
					connectionProvider.releaseConnection(connection);
				} catch (SQLException x) {
				}
		}
	}

	/**
	 * Paging happens on the client. The first rows are skipped by calling next and ignoring its
	 * result, so a first value past the end simply gives an empty array. Then at most max rows are
	 * collected; for example, first=2 and max=3 on 10 rows returns rows 3 to 5.
	 */
	public DetailedIncomeFinancialDocument[] select_(String selectStatement, int first, int max) {
		ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();
		Connection connection = null;
		Statement statement = null;
		ResultSet resultSet = null;
		try {
			connection = connectionProvider.acquireConnection();
			statement = connection.createStatement();
			resultSet = statement.executeQuery(selectStatement);
			for (int i = 0; i < first; i++) {
				resultSet.next();
			}
			Vector v = new Vector();
			while (resultSet.next() && v.size() < max)
				v.addElement(instantiate(resultSet));
			// The array's runtime type is ReadonlyDetailedIncomeFinancialDocument[], which holds
			// whatever newObject creates.
			final DetailedIncomeFinancialDocument[] result = new ReadonlyDetailedIncomeFinancialDocument[v.size()];
			v.copyInto(result);
			return result;
		} catch (SQLException x) {
			if (logger_.isEnabledFor(warn_))
				logger_.warn("SQLException for class: " + getClass().getName() + " Error Message: " + x.getMessage());
			throw new FactoryException(x);
		} finally {
			if (resultSet != null)
				try {
					resultSet.close();
				} catch (SQLException x) {
				}
			if (statement != null)
				try {
					statement.close();
				} catch (SQLException x) {
				}
			if (connection != null)
				try {
					connectionProvider.releaseConnection(connection);
				} catch (SQLException x) {
				}
		}
	}

	/**
	 * Two rows are enough to tell none, one and many apart: none gives null, one gives that row,
	 * and two throw FactoryException.
	 */
	private  DetailedIncomeFinancialDocument selectUnique_(String selectStatement) {
		final DetailedIncomeFinancialDocument[] result = select_(selectStatement, 0, 2);
		if (result.length == 0) {
			return null;
		} else if (result.length == 1) {
			return result[0];
		}
		throw new FactoryException("Multiple entries found for key: '" + selectStatement + "'");
	}

	/**
	 * Counts the number of actual rows in the database that are active and valid
	 */
	public int count() {
		// Only rows with isActive true are counted, and the condition is wrapped in ValidTime,
		// whose translation uses the history factory's generator installed in
		// installCriteriaMappings.
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
		return count(criteria);
	}
	
	/**
	 * Obtains the actual rows from the database that are active and valid
	 */
	public DetailedIncomeFinancialDocument[] obtain() {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	/**
	 * Obtains the actual rows from the database that are active and valid
	 */
	public DetailedIncomeFinancialDocument[] obtain(int first, int max) {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
		return obtain(criteria, first, max, null);
	}
	
	/**
	 * Obtains the actual rows from the database that are active and valid
	 */
	public DetailedIncomeFinancialDocument[] obtain(int first, int max, String order) {
		Criteria criteria = new Criteria.ValidTime(new Criteria.Equal("isActive",Boolean.TRUE));
		return obtain(criteria, first, max, order);
	}
	
	/**
	 * A null or empty condition leaves out WHERE, so every row in the table is counted.
	 */
	public int count(Criteria criteria) {
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append("SELECT count(*) FROM ");
		statement.append(inputTableName_);
		if (condition != null && condition.length() != 0) {
			statement.append(" WHERE ");
			statement.append(condition);
		}
		return count_(statement.toString());
	}
	
	public DetailedIncomeFinancialDocument[] obtain(Criteria criteria) {
		return obtain(criteria, 0, Integer.MAX_VALUE, null);
	}
	
	public DetailedIncomeFinancialDocument[] obtain(Criteria criteria, int first, int max) {
		return obtain(criteria, first, max, null);
	}
	
	/**
	 * ORDER BY is always added. A caller's order goes through orderByGenerator_, which maps
	 * property names to columns; otherwise the default "id ASC" is appended as it is. A fixed
	 * order keeps first/max pages consistent between calls.
	 */
	public DetailedIncomeFinancialDocument[] obtain(Criteria criteria, int first, int max, String order) {
		String condition = queryGenerator_.generate(criteria);
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		if (condition != null && condition.length() != 0) {
			statement.append(" WHERE ");
			statement.append(condition);
		}
		statement.append(" ORDER BY ");
		if (order != null) {
			statement.append(orderByGenerator_.generate(order));
		} else {
			statement.append(order_by_);
		}
		return select_(statement.toString(), first, max);
	}
	
	public DetailedIncomeFinancialDocument obtain(DetailedIncomeFinancialDocument.Key key) {
		// The guard means the debug string is only built when debug logging is on.
		if (logger_.isDebugEnabled()) {
			logger_.debug("Factory obtain(key) method called for : DetailedIncomeFinancialDocument SQL stmt =: " + selectExpression_ + "WHERE " + "id = " + ((ReadonlyDetailedIncomeFinancialDocument.Key) key).value());
		}
		// The key's value is appended directly, giving for example "... WHERE id = 42". The cast
		// needs the key to be a ReadonlyDetailedIncomeFinancialDocument.Key, or a
		// ClassCastException follows.
		return selectUnique_(selectExpression_ + " WHERE " + "id = " + ((ReadonlyDetailedIncomeFinancialDocument.Key) key).value());
	}
	
	public DetailedIncomeFinancialDocument obtainFromKeyString(String keyString) {
		return obtain(ReadonlyDetailedIncomeFinancialDocument.Key.valueOf(keyString));
	}
	
	public DetailedIncomeFinancialDocument obtainFromKeyValue(Long keyValue) {
		return obtain(new ReadonlyDetailedIncomeFinancialDocument.Key(keyValue));
	}
	
	/**
	 * Takes an SQL condition that is already written, with no paging. Unlike the public overload,
	 * it passes the default order through orderByGenerator_.
	 */
	protected DetailedIncomeFinancialDocument[] obtain(String condition) {
		StringBuffer statement = new StringBuffer();
		statement.append(selectExpression_);
		if (condition != null && condition.length() != 0) {
			statement.append(" WHERE ");
			statement.append(condition);
		}
		statement.append(" ORDER BY ");
		statement.append(orderByGenerator_.generate(order_by_));
		return select_(statement.toString(), 0, Integer.MAX_VALUE);
	}
	
	/**
	 * Pairs one selected column name with the code that reads it into the object.
	 */
	private interface AttributeSetter {
		String columnName();
		void set(ResultSet resultSet, IntIterator iColumn, ReadonlyDetailedIncomeFinancialDocument object) throws SQLException;
	}
	
	// map property names to DB column names
	protected static void installCriteriaMappings(SQLOrderByGenerator orderByGenerator, SQLQueryGenerator queryGenerator) {
		// Both prefixes are empty, so each property maps straight to its "_id" column, for example
		// detailedIncomeType to detailedIncomeType_id. "_history" maps to the history table, and
		// the history factory's generator handles valid-time conditions, so using it here also
		// initializes that class.
		String attributePrefix = "";
		String columnPrefix = "";
		orderByGenerator.setNameMapping(attributePrefix + "detailedIncomeType", columnPrefix + "detailedIncomeType_id");
		queryGenerator.setNameMapping(attributePrefix + "detailedIncomeType", columnPrefix + "detailedIncomeType_id");
		orderByGenerator.setNameMapping(attributePrefix + "financialDocumType", columnPrefix + "financialDocumType_id");
		queryGenerator.setNameMapping(attributePrefix + "financialDocumType", columnPrefix + "financialDocumType_id");
		queryGenerator.setNameMapping("_history", DetailedIncomeFinancialDocumentHistoryFactory.inputTableName());
		queryGenerator.setValidTimeGenerator(DetailedIncomeFinancialDocumentHistoryFactory.queryGenerator_);
	}
	
	/**
	 * The element order defines both the SELECT column list and the order in which instantiate
	 * reads columns; reordering one without the other is impossible because both come from this
	 * array.
	 */
	private static final AttributeSetter[] columns_ = {
		new AttributeSetter() {
			public String columnName() { return "id"; }
			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyDetailedIncomeFinancialDocument object) throws SQLException {
				// getLong returns 0 for SQL NULL, so wasNull is checked to store null instead of
				// 0.
				final long value = resultSet.getLong(iColumn.next());
				object.setId(resultSet.wasNull() ? null : new Long(value));
			}
		},
		new AttributeSetter() {
			public String columnName() { return "detailedIncomeType_id"; }
			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyDetailedIncomeFinancialDocument object) throws SQLException {
				final long value = resultSet.getLong(iColumn.next());
				object.setDetailedIncomeTypeKey(resultSet.wasNull() ? null : new Long(value));
			}
		},
		new AttributeSetter() {
			public String columnName() { return "financialDocumType_id"; }
			public void set(ResultSet resultSet, IntIterator iColumn, ReadonlyDetailedIncomeFinancialDocument object) throws SQLException {
				final long value = resultSet.getLong(iColumn.next());
				object.setFinancialDocumTypeKey(resultSet.wasNull() ? null : new Long(value));
			}
		}};

	private final static String inputTableName_ = "STD_DetailedIncFinDoc";
	/**
	 * Needs columns_ to be set up first; static fields initialize in textual order, and declared
	 * above columns_ this would fail with a NullPointerException during class initialization.
	 */
	private final static String selectExpression_ = initializeSelectExpression();
	private final static String countExpression_ = "SELECT count(*) FROM " + inputTableName_;
	private final static String order_by_ = "id ASC";
	/**
	 * Shared by all instances and visible to subclasses; its name mappings are installed once by
	 * the static block.
	 */
	protected final static SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
	protected final static SQLOrderByGenerator orderByGenerator_ = new SQLOrderByGenerator();
	private static Logger logger_ = Logger.getLogger(DetailedIncomeFinancialDocumentFactory.class);
	private static Priority warn_ = Priority.WARN;	// Get warn level from here
	private static Priority info_ = Priority.INFO;	// Get info level from here

	static {
		// Runs after all static fields above are assigned, because static initializers execute in
		// textual order.
		installCriteriaMappings(orderByGenerator_,queryGenerator_);
	}
}
