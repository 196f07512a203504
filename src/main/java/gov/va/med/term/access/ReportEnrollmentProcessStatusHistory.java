/*
 * Declares one dated entry in the history of a ReportEnrollmentProcessStatus, and the factory that
 * finds entries by key, key string or Long id, or as counted and paged arrays narrowed by
 * Criteria. The owning status is reachable as a Long key or as an object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a ReportEnrollmentProcessStatus, with the active flag that holds over it.
 */
public interface ReportEnrollmentProcessStatusHistory
{
    /**
     * The implementor registered for ReportEnrollmentProcessStatusHistory.Factory.
     */
    public static final ReportEnrollmentProcessStatusHistory.Factory factory = (ReportEnrollmentProcessStatusHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ReportEnrollmentProcessStatusHistory.Factory.class);

    public ReportEnrollmentProcessStatusHistory.Key getKey();
    public Long getId();
    /**
     * A Criteria.Equal on attribute owner is matched in memory against this Long, since
     * ObjectMatcher tries getOwnerKey before getOwner.
     */
    public Long getOwnerKey();
    public ReportEnrollmentProcessStatus getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * The expiration day itself is outside the entry: an entry running from day 5 to day 8 is
     * valid in memory on days 5, 6 and 7 only.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ReportEnrollmentProcessStatusHistory[] obtain();
        public ReportEnrollmentProcessStatusHistory[] obtain(int first, int max);
        public ReportEnrollmentProcessStatusHistory[] obtain(int first, int max, String orderBy);
        public ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria);
        public ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria, int first, int max);
        public ReportEnrollmentProcessStatusHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ReportEnrollmentProcessStatusHistory obtain(ReportEnrollmentProcessStatusHistory.Key key);
        public ReportEnrollmentProcessStatusHistory obtainFromKeyString(String keyString);
        public ReportEnrollmentProcessStatusHistory obtainFromKeyValue(Long keyValue);
    }
}
