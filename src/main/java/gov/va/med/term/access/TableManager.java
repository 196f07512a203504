/*
 * Declares the per-table freshness check a cache factory makes before relying on what it holds,
 * with managers looked up by table name.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Timestamp;

/**
 * Tells the cache factories when a table they hold in memory has changed.
 */
public interface TableManager
{
    /**
     * Resolved from ImplementorRegistry when the interface is first initialized and shared by
     * every caller afterwards.
     */
    public static final TableManager.Factory factory = (TableManager.Factory)ImplementorRegistry.instance()
        .implementorFor(TableManager.Factory.class);

    /**
     * True while the table has not changed since primedAt.
     */
    public boolean isCacheCurrent(String tableName, Timestamp primedAt);

    public interface Factory
    {
        /**
         * Returns the manager of the table, or null for a table that no manager watches.
         */
        public TableManager obtainByTableName(String tableName);
    }
}
