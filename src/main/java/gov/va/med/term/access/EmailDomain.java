/*
 * Gives read access to email domains, each tied to an Institution, and to their dated history. The
 * static factory is resolved from ImplementorRegistry when the interface is first initialized; it
 * counts, lists and pages domains and finds one by Key, key string or Long key value. getHistory
 * returns the EmailDomainHistory entries, whose getOwner leads back to the domain.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An email domain, active over the date ranges of its EmailDomainHistory entries.
 */
public interface EmailDomain
   extends Comparable
{
    /**
     * The implementor registered for EmailDomain.Factory.
     */
    public static final EmailDomain.Factory factory = (EmailDomain.Factory)ImplementorRegistry.instance()
        .implementorFor(EmailDomain.Factory.class);

    public EmailDomain.Key getKey();
    public String getKeyString();
    public Integer getVersion();
    public String getName();
    public Long getId();
    /**
     * A Long here; getInstitution returns the Institution object for the same reference.
     */
    public Long getInstitutionKey();
    public Institution getInstitution();
    /**
     * An implementor must provide this exact underscored spelling, in addition to getName.
     */
    public String getEmail_domain_name();
    public boolean isActive();
    /**
     * Takes a java.sql.Date; a java.util.Date must be converted before it is passed.
     */
    public boolean isActive(Date when);
    public EmailDomainHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public EmailDomain[] obtain();
        public EmailDomain[] obtain(int first, int max);
        public EmailDomain[] obtain(int first, int max, String orderBy);
        public EmailDomain[] obtain(Criteria criteria);
        public EmailDomain[] obtain(Criteria criteria, int first, int max);
        public EmailDomain[] obtain(Criteria criteria, int first, int max, String orderBy);
        public EmailDomain obtain(EmailDomain.Key key);
        public EmailDomain obtainFromKeyString(String keyString);
        public EmailDomain obtainFromKeyValue(Long keyValue);
    }
}
