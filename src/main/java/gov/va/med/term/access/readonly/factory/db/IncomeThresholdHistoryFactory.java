/*
 * Supplies the table name of income threshold history rows and one query generator whose only
 * mapping, set by the static block when the class loads, renders the criteria name owner as the
 * owner_id column.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.criteria.SQLQueryGenerator;

/**
 * Names the history table of income thresholds and renders the valid-time criteria over it for
 * IncomeThresholdFactory.
 */
public class IncomeThresholdHistoryFactory {

  private static final String inputTableName_ = "STD_IncomeThresholdHistory";

  /**
   * IncomeThresholdFactory installs this generator as its valid-time generator.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  static {
    queryGenerator_.setNameMapping(  "owner", "owner_id" );
  }

  public static String inputTableName() {
    return inputTableName_;
  }
}
