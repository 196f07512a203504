/*
 * Maps an Ethnicity to an HL7 value and name, with a Factory to count, list, page and look up
 * maps, including by HL7 value or by name. Unlike the race and marital-status maps, it exposes a
 * key string and a version number, and it returns the linked Ethnicity object as well as its Long
 * key. Its history rows come from getHistory(), and each row's getOwner() leads back here.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * The HL7 value of an ethnicity, active over the date ranges of its HL724EthnicityMapHistory entries.
 */
public interface HL724EthnicityMap
   extends Comparable
{
    /**
     * The implementor registered for HL724EthnicityMap.Factory.
     */
    public static final HL724EthnicityMap.Factory factory = (HL724EthnicityMap.Factory)ImplementorRegistry.instance()
        .implementorFor(HL724EthnicityMap.Factory.class);

    public HL724EthnicityMap.Key getKey();
    /**
     * Returns a String, the type Factory.obtainFromKeyString(String) accepts.
     */
    public String getKeyString();
    public Integer getVersion();
    public Long getId();
    public String getHl7value();
    public String getName();
    /**
     * This gives only the Long key, while getEthnicity() returns the Ethnicity object itself.
     */
    public Long getEthnicityKey();
    public Ethnicity getEthnicity();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    public HL724EthnicityMapHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public HL724EthnicityMap[] obtain();
        public HL724EthnicityMap[] obtain(int first, int max);
        public HL724EthnicityMap[] obtain(int first, int max, String orderBy);
        public HL724EthnicityMap[] obtain(Criteria criteria);
        public HL724EthnicityMap[] obtain(Criteria criteria, int first, int max);
        public HL724EthnicityMap[] obtain(Criteria criteria, int first, int max, String orderBy);
        public HL724EthnicityMap obtain(HL724EthnicityMap.Key key);
        public HL724EthnicityMap obtainFromKeyString(String keyString);
        public HL724EthnicityMap obtainFromKeyValue(Long keyValue);
        /**
         * A lookup by HL7 value returns one map, not an array.
         */
        public HL724EthnicityMap obtainByHl7value(String hl7value);
        public HL724EthnicityMap obtainByName(String name);
    }
}
