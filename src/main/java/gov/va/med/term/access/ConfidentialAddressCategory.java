/*
 * Gives read access to confidential address categories and their dated history, through a static
 * factory resolved from ImplementorRegistry when the interface is first initialized. The factory
 * counts, lists and pages categories, and finds one by key, code or name. Categories implement the
 * raw Comparable, so compareTo accepts any Object and the compiler does not check the type of its
 * argument. getHistory returns ConfidentialAddressCategoryHistory entries, each of which leads
 * back to its category through getOwner.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A confidential address category, active over the date ranges of its
 * ConfidentialAddressCategoryHistory entries.
 */
public interface ConfidentialAddressCategory
   extends Comparable
{
    /**
     * The implementor registered for ConfidentialAddressCategory.Factory.
     */
    public static final ConfidentialAddressCategory.Factory factory = (ConfidentialAddressCategory.Factory)ImplementorRegistry.instance()
        .implementorFor(ConfidentialAddressCategory.Factory.class);

    public ConfidentialAddressCategory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public Long getId();
    /**
     * The code is an Integer here, and obtainByCode takes an Integer to match; unboxing a null
     * code into an int throws NullPointerException.
     */
    public Integer getCode();
    public String getName();
    public String getHl7Value();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, so a java.util.Date has to be converted first, for example with new
     * java.sql.Date(utilDate.getTime()).
     */
    public boolean isActive(Date when);
    public ConfidentialAddressCategoryHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public ConfidentialAddressCategory[] obtain();
        public ConfidentialAddressCategory[] obtain(int first, int max);
        public ConfidentialAddressCategory[] obtain(int first, int max, String orderBy);
        public ConfidentialAddressCategory[] obtain(Criteria criteria);
        public ConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max);
        public ConfidentialAddressCategory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ConfidentialAddressCategory obtain(ConfidentialAddressCategory.Key key);
        public ConfidentialAddressCategory obtainByCode(Integer code);
        public ConfidentialAddressCategory obtainByName(String name);
        public ConfidentialAddressCategory obtainFromKeyString(String keyString);
        public ConfidentialAddressCategory obtainFromKeyValue(Long keyValue);
    }
}
