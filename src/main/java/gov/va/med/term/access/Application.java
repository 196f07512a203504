/*
 * Gives read access to application records and to one shared factory for counting, listing, paging
 * and looking them up. The static factory is fetched from ImplementorRegistry and cast when the
 * interface is first initialized, and every caller then uses that same instance. If the lookup or
 * the cast throws, the interface fails to initialize, and every later use of factory fails as
 * well. Each record refers to an Institution, an AssigningAuthority and an IdentifierType, and
 * returns its ApplicationHistory entries through getHistory.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An application, active over the date ranges of its ApplicationHistory entries.
 */
public interface Application
   extends Comparable
{
    /**
     * The implementor registered for Application.Factory.
     */
    public static final Application.Factory factory = (Application.Factory)ImplementorRegistry.instance()
        .implementorFor(Application.Factory.class);

    /**
     * Key declares no members, so a key taken from getKey is only useful when it is handed back,
     * for example to Factory.obtain(Key).
     */
    public Application.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    public Long getStationnumberKey();
    public Institution getStationnumber();
    /**
     * The Long returned here has the parameter type of
     * AssigningAuthority.factory.obtainFromKeyValue, which is the only lookup that factory offers.
     */
    public Long getAssigningauthorityKey();
    public AssigningAuthority getAssigningauthority();
    public Long getIdentifiertypeKey();
    public IdentifierType getIdentifiertype();
    public String getDomainname();
    public boolean isActive();
    public boolean isActive(Date when);
    public ApplicationHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public Application[] obtain();
        public Application[] obtain(int first, int max);
        public Application[] obtain(int first, int max, String orderBy);
        public Application[] obtain(Criteria criteria);
        public Application[] obtain(Criteria criteria, int first, int max);
        public Application[] obtain(Criteria criteria, int first, int max, String orderBy);
        public Application obtain(Application.Key key);
        public Application obtainFromKeyString(String keyString);
        public Application obtainFromKeyValue(Long keyValue);
    }
}
