/*
 * Declares one read-only history entry of a person merge status, made of an active flag with an
 * effective date and an expiration date, linked to its owner by Long key and as the owner object.
 * Its Factory, fetched once from ImplementorRegistry, counts, pages and filters entries by
 * Criteria, and fetches one entry by key, key string or Long key value. Unlike its owner, it does
 * not extend Comparable, so it has no natural ordering for sorting.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a PersonMergeStatus, with the active flag that holds over it.
 */
public interface PersonMergeStatusHistory
{
    /**
     * The implementor registered for PersonMergeStatusHistory.Factory.
     */
    public static final PersonMergeStatusHistory.Factory factory = (PersonMergeStatusHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(PersonMergeStatusHistory.Factory.class);

    public PersonMergeStatusHistory.Key getKey();
    public Long getId();
    /**
     * This boxed Long key fits PersonMergeStatus.factory.obtainFromKeyValue, while getOwner
     * returns the same owner directly.
     */
    public Long getOwnerKey();
    public PersonMergeStatus getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public PersonMergeStatusHistory[] obtain();
        public PersonMergeStatusHistory[] obtain(int first, int max);
        public PersonMergeStatusHistory[] obtain(int first, int max, String orderBy);
        public PersonMergeStatusHistory[] obtain(Criteria criteria);
        public PersonMergeStatusHistory[] obtain(Criteria criteria, int first, int max);
        public PersonMergeStatusHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public PersonMergeStatusHistory obtain(PersonMergeStatusHistory.Key key);
        public PersonMergeStatusHistory obtainFromKeyString(String keyString);
        public PersonMergeStatusHistory obtainFromKeyValue(Long keyValue);
    }
}
