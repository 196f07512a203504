/*
 * Describes one dated entry in a DataCollectionJobInterfaceType's history, and a static factory,
 * resolved once from ImplementorRegistry when the interface is initialized, that counts, lists,
 * pages and looks up entries. Each entry has an active flag with an effective date and an
 * expiration date. It refers back to its type both as an object through getOwner and as a Long
 * through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a DataCollectionJobInterfaceType, with the active flag that holds over it.
 */
public interface DataCollectionJobInterfaceTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for DataCollectionJobInterfaceTypeHistory.Factory.
     */
    public static final DataCollectionJobInterfaceTypeHistory.Factory factory = (DataCollectionJobInterfaceTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(DataCollectionJobInterfaceTypeHistory.Factory.class);

    public DataCollectionJobInterfaceTypeHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long matches the parameter type of
     * DataCollectionJobInterfaceType.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public DataCollectionJobInterfaceType getOwner();
    /**
     * A primitive boolean, so it is never null, unlike the wrapper-typed getters above it.
     */
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * Both dates are java.sql.Date, the type DataCollectionJobInterfaceType.isActive(Date) takes,
     * so either date can be passed to it directly.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public DataCollectionJobInterfaceTypeHistory[] obtain();
        public DataCollectionJobInterfaceTypeHistory[] obtain(int first, int max);
        public DataCollectionJobInterfaceTypeHistory[] obtain(int first, int max, String orderBy);
        public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria);
        public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria, int first, int max);
        public DataCollectionJobInterfaceTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public DataCollectionJobInterfaceTypeHistory obtain(DataCollectionJobInterfaceTypeHistory.Key key);
        public DataCollectionJobInterfaceTypeHistory obtainFromKeyString(String keyString);
        public DataCollectionJobInterfaceTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
