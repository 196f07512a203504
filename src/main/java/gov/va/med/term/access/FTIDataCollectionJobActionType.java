/*
 * Gives read access to action types of FTI data-collection jobs and their dated history, through a
 * static factory resolved from ImplementorRegistry when the interface is first initialized. The
 * factory counts, lists and pages action types, and finds one by Key, key string, Long key value,
 * code or name. No getKeyString or getVersion is declared, so from an instance a caller reaches
 * the key only through getKey. Instances implement the raw Comparable, so compareTo accepts any
 * Object unchecked.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An action type of an FTI data-collection job, active over the date ranges of its FTIDataCollectionJobActionTypeHistory entries.
 */
public interface FTIDataCollectionJobActionType
   extends Comparable
{
    /**
     * The implementor registered for FTIDataCollectionJobActionType.Factory.
     */
    public static final FTIDataCollectionJobActionType.Factory factory = (FTIDataCollectionJobActionType.Factory)ImplementorRegistry.instance()
        .implementorFor(FTIDataCollectionJobActionType.Factory.class);

    public FTIDataCollectionJobActionType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date; a java.util.Date has to be wrapped, for example as new
     * java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    public FTIDataCollectionJobActionTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FTIDataCollectionJobActionType[] obtain();
        public FTIDataCollectionJobActionType[] obtain(int first, int max);
        public FTIDataCollectionJobActionType[] obtain(int first, int max, String orderBy);
        public FTIDataCollectionJobActionType[] obtain(Criteria criteria);
        public FTIDataCollectionJobActionType[] obtain(Criteria criteria, int first, int max);
        /**
         * The widest list form, combining criteria, paging and orderBy; the shorter overloads each
         * leave out some of these.
         */
        public FTIDataCollectionJobActionType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FTIDataCollectionJobActionType obtain(FTIDataCollectionJobActionType.Key key);
        public FTIDataCollectionJobActionType obtainFromKeyString(String keyString);
        public FTIDataCollectionJobActionType obtainFromKeyValue(Long keyValue);
        /**
         * A lookup by the String code, matching the type getCode returns.
         */
        public FTIDataCollectionJobActionType obtainByCode(String code);
        public FTIDataCollectionJobActionType obtainByName(String name);
    }
}
