/*
 * Reports whether a cached copy of a table is still current by reading that table's lastChanged
 * time from STD_TableManager. obtainByTableName hands back this same instance for any table that
 * has a row, so one object serves all managed tables. Every check runs a fresh query on a
 * connection taken from ConnectionProvider and handed back in finally.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.TableManager;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Table manager backed by STD_TableManager, which holds one row per managed table with the time
 * that table last changed. Whoever changes a table sets its lastChanged.
 */
public class TableManagerFactory implements TableManager, TableManager.Factory {

  private static final String select_ = "SELECT lastChanged FROM STD_TableManager WHERE tableName = ?";

  public TableManager obtainByTableName(String tableName) {
    // Null means there is no row for the table, or a row whose lastChanged is SQL NULL, since
    // getTimestamp returns null for it.
    return lastChanged_(tableName) == null ? null : this;
  }

  /**
   * The cache is current when the table last changed before it was primed. A change in the same
   * millisecond counts as newer.
   */
  public boolean isCacheCurrent(String tableName, Timestamp primedAt) {
    Timestamp lastChanged = lastChanged_(tableName);
    return lastChanged != null && lastChanged.before(primedAt);
  }

  private Timestamp lastChanged_(String tableName) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(select_);
      statement.setString(1, tableName);
      resultSet = statement.executeQuery();
      // Only the first matching row is read, and an empty result gives null.
      return resultSet.next() ? resultSet.getTimestamp(1) : null;
    } catch (SQLException x) {
      // Callers get an unchecked FactoryException instead of a checked SQLException.
      throw new FactoryException(x);
    } finally {
      try {
        if (resultSet != null) resultSet.close();
        if (statement != null) statement.close();
        if (connection != null) connectionProvider.releaseConnection(connection);
      }
      catch (SQLException x) {
        // Who cares?
      }
    }
  }
}
