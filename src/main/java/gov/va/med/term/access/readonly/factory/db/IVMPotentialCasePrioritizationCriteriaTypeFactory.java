/*
 * Fetches one prioritization criteria type row by primary key and copies its id and name into a
 * new read-only object. Each call borrows a connection from the shared ConnectionProvider and
 * hands it back in the finally block once the result set and statement are closed, so nothing is
 * held between calls. SQL failures come out as FactoryException, while failures during cleanup are
 * dropped.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.IVMPotentialCasePrioritizationCriteriaType;
import gov.va.med.term.access.readonly.ReadonlyIVMPotentialCasePrioritizationCriteriaType;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;
import gov.va.med.term.access.readonly.factory.db.common.FactoryException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads prioritization criteria types of potential IVM cases from STD_IVMCasePriorCrit by id.
 */
public class IVMPotentialCasePrioritizationCriteriaTypeFactory implements IVMPotentialCasePrioritizationCriteriaType.Factory {

  private static final String select_ = "SELECT id, name FROM STD_IVMCasePriorCrit WHERE id = ?";

  /**
   * No match returns null.
   */
  public IVMPotentialCasePrioritizationCriteriaType obtainFromKeyValue(Long keyValue) {
    ConnectionProvider connectionProvider = ConnectionProvider.factory.obtain();

    Connection connection = null;
    PreparedStatement statement = null;
    ResultSet resultSet = null;

    try {
      connection = connectionProvider.acquireConnection();
      statement = connection.prepareStatement(select_);
      // keyValue must not be null: unboxing it throws NullPointerException before the query runs,
      // and the finally block still returns the connection.
      statement.setLong(1, keyValue.longValue());
      resultSet = statement.executeQuery();
      if (!resultSet.next()) {
        return null;
      }
      ReadonlyIVMPotentialCasePrioritizationCriteriaType result = new ReadonlyIVMPotentialCasePrioritizationCriteriaType();
      result.setId(new Long(resultSet.getLong(1)));
      result.setName(resultSet.getString(2));
      return result;
    } catch (SQLException x) {
      throw new FactoryException(x);
    } finally {
      try {
        if (resultSet != null) resultSet.close();
        if (statement != null) statement.close();
        // The connection is given back through the provider that handed it out instead of being
        // closed here.
        if (connection != null) connectionProvider.releaseConnection(connection);
      }
      catch (SQLException x) {
        // Who cares?
      }
    }
  }
}
