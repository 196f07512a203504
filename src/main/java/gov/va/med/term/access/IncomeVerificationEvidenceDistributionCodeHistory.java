/*
 * Declares one read-only history entry of a distribution code: an active flag together with an
 * effective date and an expiration date. The entry names its owner twice, once as a Long key and
 * once as the resolved owner object. Its Factory is taken from ImplementorRegistry when the
 * interface initializes. It counts, pages and filters entries by Criteria, and fetches single
 * entries by key, key string or Long key value. Because the type extends the raw Comparable,
 * compareTo takes an Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a IncomeVerificationEvidenceDistributionCode, with the active flag that holds over it.
 */
public interface IncomeVerificationEvidenceDistributionCodeHistory
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceDistributionCodeHistory.Factory.
     */
    public static final IncomeVerificationEvidenceDistributionCodeHistory.Factory factory = (IncomeVerificationEvidenceDistributionCodeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceDistributionCodeHistory.Factory.class);

    public IncomeVerificationEvidenceDistributionCodeHistory.Key getKey();
    public Long getId();
    /**
     * This is the bare owner key; getOwner already returns the owner object, so a caller needs no
     * separate obtainFromKeyValue lookup on the owner's factory.
     */
    public Long getOwnerKey();
    public IncomeVerificationEvidenceDistributionCode getOwner();
    public boolean isActive();
    /**
     * Both bounds are java.sql.Date values, a subclass of java.util.Date, so before and after
     * apply to them directly.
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
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain();
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(int first, int max);
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceDistributionCodeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionCodeHistory obtain(IncomeVerificationEvidenceDistributionCodeHistory.Key key);
        public IncomeVerificationEvidenceDistributionCodeHistory obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceDistributionCodeHistory obtainFromKeyValue(Long keyValue);
    }
}
