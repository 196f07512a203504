/*
 * Describes one dated entry in an ESRApplicationParameterCategoryGroupType's history, and a static
 * factory, fetched from ImplementorRegistry when the interface is initialized, that counts, lists,
 * pages and looks up entries. Each entry has an active flag with an effective date and an
 * expiration date. Unlike most history types here it declares no name, key string or version. It
 * leads back to its group type as an object through getOwner and as a Long through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an ESRApplicationParameterCategoryGroupType, with the active flag that holds over it.
 */
public interface ESRApplicationParameterCategoryGroupTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for ESRApplicationParameterCategoryGroupTypeHistory.Factory.
     */
    public static final ESRApplicationParameterCategoryGroupTypeHistory.Factory factory = (ESRApplicationParameterCategoryGroupTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ESRApplicationParameterCategoryGroupTypeHistory.Factory.class);

    public ESRApplicationParameterCategoryGroupTypeHistory.Key getKey();
    public Long getId();
    /**
     * The Long matches the parameter type of
     * ESRApplicationParameterCategoryGroupType.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public ESRApplicationParameterCategoryGroupType getOwner();
    /**
     * A primitive boolean, so it is never null, unlike the Long getters.
     */
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * Both dates are java.sql.Date, the type
     * ESRApplicationParameterCategoryGroupType.isActive(Date) takes, so either can be passed to it
     * directly.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain();
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(int first, int max);
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(int first, int max, String orderBy);
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria);
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria, int first, int max);
        public ESRApplicationParameterCategoryGroupTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ESRApplicationParameterCategoryGroupTypeHistory obtain(ESRApplicationParameterCategoryGroupTypeHistory.Key key);
        public ESRApplicationParameterCategoryGroupTypeHistory obtainFromKeyString(String keyString);
        public ESRApplicationParameterCategoryGroupTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
