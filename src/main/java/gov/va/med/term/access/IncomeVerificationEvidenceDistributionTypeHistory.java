/*
 * Declares one read-only history entry of a distribution type, made of an active flag and an
 * effective date and an expiration date. The owner is reachable both as a Long key and as the
 * resolved owner object. Its Factory is read once from ImplementorRegistry as the interface
 * initializes. It counts, pages and filters entries by Criteria, and fetches one entry by key, key
 * string or Long key value. Extending the raw Comparable leaves compareTo typed on Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a IncomeVerificationEvidenceDistributionType, with the active flag that holds over it.
 */
public interface IncomeVerificationEvidenceDistributionTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceDistributionTypeHistory.Factory.
     */
    public static final IncomeVerificationEvidenceDistributionTypeHistory.Factory factory = (IncomeVerificationEvidenceDistributionTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceDistributionTypeHistory.Factory.class);

    public IncomeVerificationEvidenceDistributionTypeHistory.Key getKey();
    public Long getId();
    /**
     * The key is a boxed Long, so it can be null, and it matches the parameter type of the owner
     * factory's obtainFromKeyValue.
     */
    public Long getOwnerKey();
    public IncomeVerificationEvidenceDistributionType getOwner();
    public boolean isActive();
    /**
     * These dates come back as java.sql.Date, a subclass of java.util.Date, so before and after
     * from java.util.Date work on them without conversion.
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
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain();
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(int first, int max);
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceDistributionTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionTypeHistory obtain(IncomeVerificationEvidenceDistributionTypeHistory.Key key);
        public IncomeVerificationEvidenceDistributionTypeHistory obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceDistributionTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
