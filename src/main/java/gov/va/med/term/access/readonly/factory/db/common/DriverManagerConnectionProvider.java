/*
 * Serves as both the registry's ConnectionProvider.Factory and the provider that obtain returns,
 * so one instance serves every caller. The constructor loads url, user and password once. Each
 * acquire then opens a fresh connection with those settings, and each release closes it, with no
 * pooling in between.
 */
package gov.va.med.term.access.readonly.factory.db.common;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Opens a connection through java.sql.DriverManager for each query and closes it on release. The
 * url, user and password come from ConnectionProvider.properties beside this class on the
 * classpath.
 */
public class DriverManagerConnectionProvider
   implements ConnectionProvider, ConnectionProvider.Factory
{
    private final Properties settings_ = new Properties();

    public DriverManagerConnectionProvider()
    {
        // The resource is looked up relative to ConnectionProvider's package, which is also this
        // class's package. If the file is absent, construction fails at once rather than on the
        // first query.
        InputStream in = ConnectionProvider.class.getResourceAsStream("ConnectionProvider.properties");
        if (in == null)
        {
            throw new IllegalStateException("ConnectionProvider.properties is not on the classpath");
        }
        try
        {
            try
            {
                settings_.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException x)
        {
            throw new IllegalStateException("Cannot read ConnectionProvider.properties: " + x);
        }
    }

    public ConnectionProvider obtain()
    {
        return this;
    }

    public Connection acquireConnection() throws SQLException
    {
        // A missing key passes null for that argument.
        return DriverManager.getConnection(settings_.getProperty("url"),
            settings_.getProperty("user"), settings_.getProperty("password"));
    }

    public void releaseConnection(Connection connection) throws SQLException
    {
        // A null connection throws NullPointerException here.
        connection.close();
    }
}
