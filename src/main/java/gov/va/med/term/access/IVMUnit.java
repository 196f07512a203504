/*
 * Declares an IVM unit and a Factory that counts, lists, pages and finds units by key, code or
 * name. isActive() answers without a date and isActive(Date) for a given day. getHistory() returns
 * IVMUnitHistory rows whose getOwner() leads back to the unit, and the factory constant is
 * resolved from ImplementorRegistry when the interface is first initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An IVM unit, active over the date ranges of its IVMUnitHistory entries.
 */
public interface IVMUnit
   extends Comparable
{
    /**
     * The implementor registered for IVMUnit.Factory.
     */
    public static final IVMUnit.Factory factory = (IVMUnit.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMUnit.Factory.class);

    public IVMUnit.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, the same type as the history rows' effective and expiration dates.
     */
    public boolean isActive(Date when);
    public IVMUnitHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IVMUnit[] obtain();
        public IVMUnit[] obtain(int first, int max);
        public IVMUnit[] obtain(int first, int max, String orderBy);
        public IVMUnit[] obtain(Criteria criteria);
        public IVMUnit[] obtain(Criteria criteria, int first, int max);
        public IVMUnit[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IVMUnit obtain(IVMUnit.Key key);
        public IVMUnit obtainFromKeyString(String keyString);
        public IVMUnit obtainFromKeyValue(Long keyValue);
        /**
         * The code and name lookups return one unit each, not an array.
         */
        public IVMUnit obtainByCode(String code);
        public IVMUnit obtainByName(String name);
    }
}
