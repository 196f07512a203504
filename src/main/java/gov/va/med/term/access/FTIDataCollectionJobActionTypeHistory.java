/*
 * Describes one dated entry in an FTIDataCollectionJobActionType's history, and a static factory,
 * resolved from ImplementorRegistry when the interface is initialized, that counts, lists, pages
 * and looks up entries. Each entry holds an active flag together with an effective date and an
 * expiration date. Like the ESR group type history, it declares no name, key string or version. It
 * leads back to its action type through getOwner and getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an FTIDataCollectionJobActionType, with the active flag that holds over it.
 */
public interface FTIDataCollectionJobActionTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for FTIDataCollectionJobActionTypeHistory.Factory.
     */
    public static final FTIDataCollectionJobActionTypeHistory.Factory factory = (FTIDataCollectionJobActionTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(FTIDataCollectionJobActionTypeHistory.Factory.class);

    public FTIDataCollectionJobActionTypeHistory.Key getKey();
    public Long getId();
    /**
     * The Long matches the parameter type of
     * FTIDataCollectionJobActionType.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public FTIDataCollectionJobActionType getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * java.sql.Date, like the effective date, which is the type
     * FTIDataCollectionJobActionType.isActive(Date) takes.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FTIDataCollectionJobActionTypeHistory[] obtain();
        public FTIDataCollectionJobActionTypeHistory[] obtain(int first, int max);
        public FTIDataCollectionJobActionTypeHistory[] obtain(int first, int max, String orderBy);
        public FTIDataCollectionJobActionTypeHistory[] obtain(Criteria criteria);
        public FTIDataCollectionJobActionTypeHistory[] obtain(Criteria criteria, int first, int max);
        public FTIDataCollectionJobActionTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FTIDataCollectionJobActionTypeHistory obtain(FTIDataCollectionJobActionTypeHistory.Key key);
        public FTIDataCollectionJobActionTypeHistory obtainFromKeyString(String keyString);
        public FTIDataCollectionJobActionTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
