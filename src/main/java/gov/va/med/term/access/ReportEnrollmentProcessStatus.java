/*
 * Declares a report enrollment process status with a code, name and description. Its factory finds
 * statuses by key, key string, Long id value, code or name, or as counted and paged arrays
 * narrowed by Criteria. Implementations are reached only through the factory field, which
 * ImplementorRegistry supplies at interface initialization. Comparable allows a status array to be
 * sorted.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A report enrollment process status, active over the date ranges of its
 * ReportEnrollmentProcessStatusHistory entries.
 */
public interface ReportEnrollmentProcessStatus
   extends Comparable
{
    /**
     * The implementor registered for ReportEnrollmentProcessStatus.Factory.
     */
    public static final ReportEnrollmentProcessStatus.Factory factory = (ReportEnrollmentProcessStatus.Factory)ImplementorRegistry.instance()
        .implementorFor(ReportEnrollmentProcessStatus.Factory.class);

    public ReportEnrollmentProcessStatus.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * ObjectMatcher reads this array for Criteria.ValidTime and judges the status by the first
     * entry valid now, so an entry earlier in the array that is valid now wins over a later one.
     */
    public ReportEnrollmentProcessStatusHistory[] getHistory();

    /**
     * Declares no members, so a key is opaque to callers: they get one from getKey and hand it
     * back to obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ReportEnrollmentProcessStatus[] obtain();
        public ReportEnrollmentProcessStatus[] obtain(int first, int max);
        public ReportEnrollmentProcessStatus[] obtain(int first, int max, String orderBy);
        public ReportEnrollmentProcessStatus[] obtain(Criteria criteria);
        public ReportEnrollmentProcessStatus[] obtain(Criteria criteria, int first, int max);
        public ReportEnrollmentProcessStatus[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ReportEnrollmentProcessStatus obtain(ReportEnrollmentProcessStatus.Key key);
        public ReportEnrollmentProcessStatus obtainFromKeyString(String keyString);
        public ReportEnrollmentProcessStatus obtainFromKeyValue(Long keyValue);
        public ReportEnrollmentProcessStatus obtainByCode(String code);
        public ReportEnrollmentProcessStatus obtainByName(String name);
    }
}
