/*
 * Declares one history row of an HL724RaceMap and a Factory to count, list, page and load such
 * rows. This interface does not extend Comparable, so sorting by natural order cannot rely on it.
 * The factory constant is resolved from ImplementorRegistry on first initialization of the
 * interface.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an HL724RaceMap, with the active flag that holds over it.
 */
public interface HL724RaceMapHistory
{
    /**
     * The implementor registered for HL724RaceMapHistory.Factory.
     */
    public static final HL724RaceMapHistory.Factory factory = (HL724RaceMapHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724RaceMapHistory.Factory.class);

    public HL724RaceMapHistory.Key getKey();
    public Long getId();
    /**
     * Returns a Long, the type HL724RaceMap.Factory.obtainFromKeyValue(Long) accepts.
     */
    public Long getOwnerKey();
    public HL724RaceMap getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    public Date getExpirationDate();

    /**
     * Key declares nothing and only travels between getKey() and Factory.obtain(Key).
     */
    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public HL724RaceMapHistory[] obtain();
        public HL724RaceMapHistory[] obtain(int first, int max);
        public HL724RaceMapHistory[] obtain(int first, int max, String orderBy);
        public HL724RaceMapHistory[] obtain(Criteria criteria);
        public HL724RaceMapHistory[] obtain(Criteria criteria, int first, int max);
        public HL724RaceMapHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724RaceMapHistory obtain(HL724RaceMapHistory.Key key);
        public HL724RaceMapHistory obtainFromKeyString(String keyString);
        public HL724RaceMapHistory obtainFromKeyValue(Long keyValue);
    }
}
