/*
 * Declares the read-only view of one history row for an FTIDataCollectionJobStatusType, plus a
 * Factory that counts, lists, pages and loads such rows. The factory constant is set when the
 * interface is first initialized: ImplementorRegistry.instance().implementorFor(...) is asked for
 * the Factory implementor and the result is cast, so a wrong type fails there with a
 * ClassCastException. Each row points back to its owner both by Long key and by object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an FTIDataCollectionJobStatusType, with the active flag that holds over it.
 */
public interface FTIDataCollectionJobStatusTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for FTIDataCollectionJobStatusTypeHistory.Factory.
     */
    public static final FTIDataCollectionJobStatusTypeHistory.Factory factory = (FTIDataCollectionJobStatusTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(FTIDataCollectionJobStatusTypeHistory.Factory.class);

    /**
     * The returned Key is what Factory.obtain(Key) accepts.
     */
    public FTIDataCollectionJobStatusTypeHistory.Key getKey();
    public Long getId();
    public Long getOwnerKey();
    public FTIDataCollectionJobStatusType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    /**
     * Each list overload builds on the last, adding a first/max window and then an orderBy String,
     * with or without a Criteria filter.
     */
    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FTIDataCollectionJobStatusTypeHistory[] obtain();
        public FTIDataCollectionJobStatusTypeHistory[] obtain(int first, int max);
        public FTIDataCollectionJobStatusTypeHistory[] obtain(int first, int max, String orderBy);
        public FTIDataCollectionJobStatusTypeHistory[] obtain(Criteria criteria);
        public FTIDataCollectionJobStatusTypeHistory[] obtain(Criteria criteria, int first, int max);
        public FTIDataCollectionJobStatusTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FTIDataCollectionJobStatusTypeHistory obtain(FTIDataCollectionJobStatusTypeHistory.Key key);
        public FTIDataCollectionJobStatusTypeHistory obtainFromKeyString(String keyString);
        public FTIDataCollectionJobStatusTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
