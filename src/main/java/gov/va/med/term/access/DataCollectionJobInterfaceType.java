/*
 * Gives read access to data-collection job interface types and their dated history, through a
 * static factory fetched from ImplementorRegistry when the interface is first initialized. The
 * factory counts, lists and pages types, and finds one by Key, key string, Long key value, code or
 * name. Types implement the raw Comparable, so compareTo takes any Object without a compile-time
 * check. getHistory returns the DataCollectionJobInterfaceTypeHistory entries, whose getOwner
 * leads back here.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A data-collection job interface type, active over the date ranges of its
 * DataCollectionJobInterfaceTypeHistory entries.
 */
public interface DataCollectionJobInterfaceType
   extends Comparable
{
    /**
     * The implementor registered for DataCollectionJobInterfaceType.Factory.
     */
    public static final DataCollectionJobInterfaceType.Factory factory = (DataCollectionJobInterfaceType.Factory)ImplementorRegistry.instance()
        .implementorFor(DataCollectionJobInterfaceType.Factory.class);

    public DataCollectionJobInterfaceType.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public Long getId();
    /**
     * The code is a String here, matching obtainByCode(String); ConfidentialAddressCategory uses
     * an Integer code, so code values cannot be passed between the two lookups.
     */
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date; a java.util.Date must be wrapped, for example as new
     * java.sql.Date(d.getTime()), before it can be passed.
     */
    public boolean isActive(Date when);
    public DataCollectionJobInterfaceTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public DataCollectionJobInterfaceType[] obtain();
        public DataCollectionJobInterfaceType[] obtain(int first, int max);
        public DataCollectionJobInterfaceType[] obtain(int first, int max, String orderBy);
        public DataCollectionJobInterfaceType[] obtain(Criteria criteria);
        public DataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max);
        public DataCollectionJobInterfaceType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public DataCollectionJobInterfaceType obtain(DataCollectionJobInterfaceType.Key key);
        public DataCollectionJobInterfaceType obtainFromKeyString(String keyString);
        public DataCollectionJobInterfaceType obtainFromKeyValue(Long keyValue);
        /**
         * obtainByCode and obtainByName are the only lookups that use a record's own data instead
         * of one of its key forms.
         */
        public DataCollectionJobInterfaceType obtainByCode(String code);
        public DataCollectionJobInterfaceType obtainByName(String name);
    }
}
