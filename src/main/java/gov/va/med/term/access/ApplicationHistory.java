/*
 * Describes one dated entry in an Application's history and a static factory, taken from
 * ImplementorRegistry when the interface is initialized, that counts, lists and looks up such
 * entries. Each entry leads back to its Application in two ways: as an object through getOwner,
 * and as a Long through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an Application, with the active flag that holds over it.
 */
public interface ApplicationHistory
   extends Comparable
{
    /**
     * The implementor registered for ApplicationHistory.Factory.
     */
    public static final ApplicationHistory.Factory factory = (ApplicationHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(ApplicationHistory.Factory.class);

    public ApplicationHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long has the parameter type of Application.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public Application getOwner();
    /**
     * Returns a primitive boolean, so unlike the Integer and Long getters it can never yield null.
     */
    public boolean isActive();
    /**
     * Both dates are java.sql.Date, the type that Application.isActive(Date) takes, so either one
     * can be passed to it without conversion.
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
        public ApplicationHistory[] obtain();
        public ApplicationHistory[] obtain(int first, int max);
        public ApplicationHistory[] obtain(int first, int max, String orderBy);
        public ApplicationHistory[] obtain(Criteria criteria);
        public ApplicationHistory[] obtain(Criteria criteria, int first, int max);
        public ApplicationHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public ApplicationHistory obtain(ApplicationHistory.Key key);
        public ApplicationHistory obtainFromKeyString(String keyString);
        public ApplicationHistory obtainFromKeyValue(Long keyValue);
    }
}
