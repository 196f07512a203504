/*
 * Gives read access to status types of FTI data-collection jobs and their dated history, through a
 * static factory fetched from ImplementorRegistry when the interface is first initialized. The
 * factory counts, lists and pages status types, and finds one by Key, key string, Long key value,
 * code or name. Instances implement the raw Comparable, so compareTo accepts any Object without a
 * compile-time check. getHistory returns FTIDataCollectionJobStatusTypeHistory entries.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A status type of an FTI data-collection job, active over the date ranges of its FTIDataCollectionJobStatusTypeHistory entries.
 */
public interface FTIDataCollectionJobStatusType
   extends Comparable
{
    /**
     * The implementor registered for FTIDataCollectionJobStatusType.Factory.
     */
    public static final FTIDataCollectionJobStatusType.Factory factory = (FTIDataCollectionJobStatusType.Factory)ImplementorRegistry.instance()
        .implementorFor(FTIDataCollectionJobStatusType.Factory.class);

    /**
     * Key declares nothing, so the returned key is only useful when it is passed back, for example
     * to Factory.obtain(Key).
     */
    public FTIDataCollectionJobStatusType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, so a java.util.Date has to be converted before the call.
     */
    public boolean isActive(Date when);
    public FTIDataCollectionJobStatusTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FTIDataCollectionJobStatusType[] obtain();
        public FTIDataCollectionJobStatusType[] obtain(int first, int max);
        public FTIDataCollectionJobStatusType[] obtain(int first, int max, String orderBy);
        public FTIDataCollectionJobStatusType[] obtain(Criteria criteria);
        public FTIDataCollectionJobStatusType[] obtain(Criteria criteria, int first, int max);
        public FTIDataCollectionJobStatusType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FTIDataCollectionJobStatusType obtain(FTIDataCollectionJobStatusType.Key key);
        public FTIDataCollectionJobStatusType obtainFromKeyString(String keyString);
        public FTIDataCollectionJobStatusType obtainFromKeyValue(Long keyValue);
        /**
         * Looks up a status type by its String code; obtainByName below does the same with the
         * name.
         */
        public FTIDataCollectionJobStatusType obtainByCode(String code);
        public FTIDataCollectionJobStatusType obtainByName(String name);
    }
}
