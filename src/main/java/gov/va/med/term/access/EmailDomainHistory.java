/*
 * Describes one dated entry in an EmailDomain's history, with a static factory, taken from
 * ImplementorRegistry when the interface is initialized, that counts, lists, pages and looks up
 * entries. Each entry carries an active flag between an effective date and an expiration date. It
 * refers back to its domain as an object through getOwner and as a Long through getOwnerKey.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of an EmailDomain, with the active flag that holds over it.
 */
public interface EmailDomainHistory
   extends Comparable
{
    /**
     * The implementor registered for EmailDomainHistory.Factory.
     */
    public static final EmailDomainHistory.Factory factory = (EmailDomainHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(EmailDomainHistory.Factory.class);

    public EmailDomainHistory.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * The Long has the parameter type of EmailDomain.Factory.obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public EmailDomain getOwner();
    public boolean isActive();
    public Date getEffectiveDate();
    /**
     * java.sql.Date, the type EmailDomain.isActive(Date) accepts, so the date can be passed there
     * directly.
     */
    public Date getExpirationDate();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public EmailDomainHistory[] obtain();
        public EmailDomainHistory[] obtain(int first, int max);
        public EmailDomainHistory[] obtain(int first, int max, String orderBy);
        public EmailDomainHistory[] obtain(Criteria criteria);
        public EmailDomainHistory[] obtain(Criteria criteria, int first, int max);
        public EmailDomainHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public EmailDomainHistory obtain(EmailDomainHistory.Key key);
        public EmailDomainHistory obtainFromKeyString(String keyString);
        public EmailDomainHistory obtainFromKeyValue(Long keyValue);
    }
}
