/*
 * Gives read access to group types of ESR application parameter categories and their dated
 * history, through a static factory resolved from ImplementorRegistry when the interface is first
 * initialized. The factory counts, lists and pages group types, and finds one by Key, key string,
 * Long key value, code or name. The type declares no getKeyString or getVersion, so from an
 * instance a caller reaches its key only through getKey. Instances implement the raw Comparable,
 * so compareTo takes any Object without a compile-time check.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A group type of ESR application parameter categories, active over the date ranges of its ESRApplicationParameterCategoryGroupTypeHistory entries.
 */
public interface ESRApplicationParameterCategoryGroupType
   extends Comparable
{
    /**
     * The implementor registered for ESRApplicationParameterCategoryGroupType.Factory.
     */
    public static final ESRApplicationParameterCategoryGroupType.Factory factory = (ESRApplicationParameterCategoryGroupType.Factory)ImplementorRegistry.instance()
        .implementorFor(ESRApplicationParameterCategoryGroupType.Factory.class);

    /**
     * Key has no members, so the returned value is only useful when passed back to
     * Factory.obtain(Key).
     */
    public ESRApplicationParameterCategoryGroupType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, not a java.util.Date, so a plain java.util.Date has to be converted
     * first.
     */
    public boolean isActive(Date when);
    public ESRApplicationParameterCategoryGroupTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ESRApplicationParameterCategoryGroupType[] obtain();
        public ESRApplicationParameterCategoryGroupType[] obtain(int first, int max);
        /**
         * orderBy is a plain String handed to the implementor; this interface fixes no format for
         * it.
         */
        public ESRApplicationParameterCategoryGroupType[] obtain(int first, int max, String orderBy);
        public ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria);
        public ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria, int first, int max);
        public ESRApplicationParameterCategoryGroupType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ESRApplicationParameterCategoryGroupType obtain(ESRApplicationParameterCategoryGroupType.Key key);
        public ESRApplicationParameterCategoryGroupType obtainFromKeyString(String keyString);
        public ESRApplicationParameterCategoryGroupType obtainFromKeyValue(Long keyValue);
        /**
         * Looks up a group type by its String code; obtainByName below does the same with the
         * name.
         */
        public ESRApplicationParameterCategoryGroupType obtainByCode(String code);
        public ESRApplicationParameterCategoryGroupType obtainByName(String name);
    }
}
