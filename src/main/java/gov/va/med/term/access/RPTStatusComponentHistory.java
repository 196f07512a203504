/*
 * Declares one dated entry in the history of an RPTStatusComponent, and the factory that finds
 * entries by key, key string or Long id, or as counted and paged arrays narrowed by Criteria. Each
 * entry links back to its component both as a Long key and as the object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an RPTStatusComponent, with the active flag that holds over it.
 */
public interface RPTStatusComponentHistory
{
    /**
     * The implementor registered for RPTStatusComponentHistory.Factory.
     */
    public static final RPTStatusComponentHistory.Factory factory = (RPTStatusComponentHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(RPTStatusComponentHistory.Factory.class);

    public RPTStatusComponentHistory.Key getKey();
    public Long getId();
    /**
     * In memory, Criteria.Equal("owner", v) resolves to this getter before getOwner, so v must be
     * the owner's Long key and not the component.
     */
    public Long getOwnerKey();
    public RPTStatusComponent getOwner();
    public boolean isActive();
    /**
     * ObjectMatcher treats the range as half open. With effective day 10 and expiration day 20,
     * days 10 through 19 match and day 20 does not.
     */
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public RPTStatusComponentHistory[] obtain();
        public RPTStatusComponentHistory[] obtain(int first, int max);
        public RPTStatusComponentHistory[] obtain(int first, int max, String orderBy);
        public RPTStatusComponentHistory[] obtain(Criteria criteria);
        public RPTStatusComponentHistory[] obtain(Criteria criteria, int first, int max);
        public RPTStatusComponentHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public RPTStatusComponentHistory obtain(RPTStatusComponentHistory.Key key);
        public RPTStatusComponentHistory obtainFromKeyString(String keyString);
        public RPTStatusComponentHistory obtainFromKeyValue(Long keyValue);
    }
}
