/*
 * Maps a marital status to an HL7 value and name, with a Factory that counts, lists, pages and
 * looks up maps by key, HL7 value or name. The marital status is exposed only as a Long key; no
 * getter here returns the status object. Activity is asked through isActive() or isActive(Date),
 * and getHistory() returns rows whose getOwner() leads back here.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * The HL7 value of a marital status, active over the date ranges of its HL724MaritalStatusMapHistory entries.
 */
public interface HL724MaritalStatusMap
   extends Comparable
{
    /**
     * The implementor registered for HL724MaritalStatusMap.Factory.
     */
    public static final HL724MaritalStatusMap.Factory factory = (HL724MaritalStatusMap.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724MaritalStatusMap.Factory.class);

    public HL724MaritalStatusMap.Key getKey();
    public Long getId();
    public String getHl7value();
    public String getName();
    /**
     * Only the Long key is given, so a caller needing the marital status itself must load it
     * separately.
     */
    public Long getMaritalstatusKey();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    public HL724MaritalStatusMapHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public HL724MaritalStatusMap[] obtain();
        public HL724MaritalStatusMap[] obtain(int first, int max);
        public HL724MaritalStatusMap[] obtain(int first, int max, String orderBy);
        public HL724MaritalStatusMap[] obtain(Criteria criteria);
        public HL724MaritalStatusMap[] obtain(Criteria criteria, int first, int max);
        public HL724MaritalStatusMap[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724MaritalStatusMap obtain(HL724MaritalStatusMap.Key key);
        public HL724MaritalStatusMap obtainFromKeyString(String keyString);
        public HL724MaritalStatusMap obtainFromKeyValue(Long keyValue);
        /**
         * The HL7 value and name lookups each return a single map, not an array.
         */
        public HL724MaritalStatusMap obtainByHl7value(String hl7value);
        public HL724MaritalStatusMap obtainByName(String name);
    }
}
