/*
 * Supplies a shared SQLQueryGenerator, configured once by the static block when the class is first
 * initialized, together with the history table name that inputTableName returns.
 */
package gov.va.med.term.access.readonly.factory.db;

import gov.va.med.term.access.criteria.SQLQueryGenerator;

/**
 * The history table of RPTStandardReportsFactory and the generator that renders its valid-time
 * criteria. No rows are read through this class: the owner factory uses only these two members.
 */
public class RPTStandardReportsHistoryFactory {

  private static final String inputTableName_ = "STD_RPTStandardReportsHistory";

  /**
   * RPTStandardReportsFactory installs this generator as its valid-time generator.
   */
  protected static final SQLQueryGenerator queryGenerator_ = new SQLQueryGenerator();
  static {
    installCriteriaMappings(queryGenerator_);
  }

  /**
   * Static, so the name can be read without an instance; every caller gets the same constant.
   */
  public static String inputTableName() {
    return inputTableName_;
  }

  protected static void installCriteriaMappings(
    SQLQueryGenerator queryGenerator
  ) {
    // Criteria refer to "owner", which the generator rewrites to the owner_id column.
    queryGenerator.setNameMapping(  "owner", "owner_id" );
  }
}
