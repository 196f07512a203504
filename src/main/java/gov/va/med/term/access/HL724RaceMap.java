/*
 * Maps a race to an HL7 value and name, with a Factory that counts, lists, pages and looks up maps
 * by key, HL7 value or name. The race appears only as a Long key, not as an object. isActive() and
 * isActive(Date) answer activity, and getHistory() returns the rows whose getOwner() points back
 * to this map.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * The HL7 value of a race, active over the date ranges of its HL724RaceMapHistory entries.
 */
public interface HL724RaceMap
   extends Comparable
{
    /**
     * The implementor registered for HL724RaceMap.Factory.
     */
    public static final HL724RaceMap.Factory factory = (HL724RaceMap.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724RaceMap.Factory.class);

    public HL724RaceMap.Key getKey();
    public Long getId();
    public String getHl7value();
    public String getName();
    /**
     * Only the race's Long key is given; no getter here returns the race object.
     */
    public Long getRaceKey();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    public HL724RaceMapHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public HL724RaceMap[] obtain();
        public HL724RaceMap[] obtain(int first, int max);
        public HL724RaceMap[] obtain(int first, int max, String orderBy);
        public HL724RaceMap[] obtain(Criteria criteria);
        public HL724RaceMap[] obtain(Criteria criteria, int first, int max);
        public HL724RaceMap[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724RaceMap obtain(HL724RaceMap.Key key);
        public HL724RaceMap obtainFromKeyString(String keyString);
        public HL724RaceMap obtainFromKeyValue(Long keyValue);
        /**
         * Each of these lookups returns one map rather than an array.
         */
        public HL724RaceMap obtainByHl7value(String hl7value);
        public HL724RaceMap obtainByName(String name);
    }
}
