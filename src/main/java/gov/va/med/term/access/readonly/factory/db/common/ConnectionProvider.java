/*
 * Connections reach callers in pairs: acquireConnection, then releaseConnection on the same
 * provider. The shared factory field is filled from the registry when the interface is first
 * initialized, so a missing binding fails at that point rather than at a later query.
 */
package gov.va.med.term.access.readonly.factory.db.common;

import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Lends the db factories their connections. A factory acquires one per query and releases it
 * when done.
 */
public interface ConnectionProvider
{
    public static final ConnectionProvider.Factory factory = (ConnectionProvider.Factory)ImplementorRegistry.instance()
        .implementorFor(ConnectionProvider.Factory.class);

    public Connection acquireConnection() throws SQLException;

    public void releaseConnection(Connection connection) throws SQLException;

    public interface Factory
    {
        public ConnectionProvider obtain();
    }
}
