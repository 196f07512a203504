/*
 * Declares a read-only standard report with an id, a code, a name and a description, whose Factory
 * is read once from ImplementorRegistry when the interface initializes. The Factory counts rows,
 * pages them with an optional Criteria and an orderBy string, and fetches one row by key, key
 * string or Long key value. The type declares no active check, no history and no lookup by code or
 * name.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * A standard report, active over the date ranges of the rows in its history table.
 */
public interface RPTStandardReports
{
    /**
     * The implementor registered for RPTStandardReports.Factory.
     */
    public static final RPTStandardReports.Factory factory = (RPTStandardReports.Factory)ImplementorRegistry.instance()
        .implementorFor(RPTStandardReports.Factory.class);

    public RPTStandardReports.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();

    public interface Key
    {
    }

    public interface Factory
    {
        /**
         * Paging pairs with count: the total tells a caller how many rows exist before choosing
         * the first and max arguments.
         */
        public int count();
        public int count(Criteria criteria);
        public RPTStandardReports[] obtain();
        public RPTStandardReports[] obtain(int first, int max);
        public RPTStandardReports[] obtain(int first, int max, String orderBy);
        public RPTStandardReports[] obtain(Criteria criteria);
        public RPTStandardReports[] obtain(Criteria criteria, int first, int max);
        public RPTStandardReports[] obtain(Criteria criteria, int first, int max, String orderBy);
        public RPTStandardReports obtain(RPTStandardReports.Key key);
        public RPTStandardReports obtainFromKeyString(String keyString);
        public RPTStandardReports obtainFromKeyValue(Long keyValue);
    }
}
