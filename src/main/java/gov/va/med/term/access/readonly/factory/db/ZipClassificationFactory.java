/*
 * Looks up one zip classification by numeric id with a prepared statement on a connection from the
 * shared ConnectionProvider. It copies the row's id and name into a new ReadonlyZipClassification
 * and hands the connection back through releaseConnection on every exit path.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.ZipClassification;
import gov.va.med.term.access.readonly.ReadonlyZipClassification;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads zip classifications from STD_ZipClassification by id.
 */
public class ZipClassificationFactory implements ZipClassification.Factory {

  private static final String select_ = "SELECT id, name FROM STD_ZipClassification WHERE id = ?";

  /**
   * No match returns null.
   */
  public ZipClassification obtainFromKeyValue(Long keyValue) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(select_);
      // keyValue must not be null: unboxing it throws NullPointerException, which is not wrapped,
      // though the finally block still releases the connection.
      statement.setLong(1, keyValue.longValue());
      resultSet = statement.executeQuery();
      // Only the first row is read, so a duplicate id is not detected here.
      if (!resultSet.next()) {
        return null;
      }
      ReadonlyZipClassification result = new ReadonlyZipClassification();
      result.setId(new Long(resultSet.getLong(1)));
      result.setName(resultSet.getString(2));
      return result;
    } catch (SQLException x) {
      // Callers see the unchecked FactoryException instead of SQLException.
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
