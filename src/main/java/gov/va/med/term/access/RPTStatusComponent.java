/*
 * Declares a status component with a code, name and description, and the factory that finds
 * components by key, key string, Long id, code or name, or as counted and paged arrays narrowed by
 * Criteria. Callers reach the implementation only through the factory field, which
 * ImplementorRegistry supplies once when the interface is initialized. The raw Comparable lets
 * arrays of components be sorted.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A report status component, active over the date ranges of its RPTStatusComponentHistory entries.
 */
public interface RPTStatusComponent
   extends Comparable
{
    /**
     * The implementor registered for RPTStatusComponent.Factory.
     */
    public static final RPTStatusComponent.Factory factory = (RPTStatusComponent.Factory)ImplementorRegistry.instance()
        .implementorFor(RPTStatusComponent.Factory.class);

    public RPTStatusComponent.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    /**
     * When ObjectMatcher matches Criteria.ValidTime in memory, it reads this array and applies the
     * wrapped criteria to the first entry valid now, not to the component itself.
     */
    public RPTStatusComponentHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public RPTStatusComponent[] obtain();
        public RPTStatusComponent[] obtain(int first, int max);
        public RPTStatusComponent[] obtain(int first, int max, String orderBy);
        public RPTStatusComponent[] obtain(Criteria criteria);
        public RPTStatusComponent[] obtain(Criteria criteria, int first, int max);
        public RPTStatusComponent[] obtain(Criteria criteria, int first, int max, String orderBy);
        public RPTStatusComponent obtain(RPTStatusComponent.Key key);
        public RPTStatusComponent obtainFromKeyString(String keyString);
        public RPTStatusComponent obtainFromKeyValue(Long keyValue);
        public RPTStatusComponent obtainByCode(String code);
        public RPTStatusComponent obtainByName(String name);
    }
}
