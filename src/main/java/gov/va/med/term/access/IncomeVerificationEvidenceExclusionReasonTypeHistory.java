/*
 * Declares one read-only history entry of an exclusion reason type, holding an active flag with an
 * effective date and an expiration date. It names its owner both by Long key and as the owner
 * object. Its Factory, read once from ImplementorRegistry as the interface initializes, counts,
 * pages and filters entries by Criteria, and fetches single entries by key, key string or Long key
 * value. Because the type extends the raw Comparable, compareTo is typed on Object, so a
 * mismatched argument fails only at run time.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * One date range of a IncomeVerificationEvidenceExclusionReasonType, with the active flag that holds over it.
 */
public interface IncomeVerificationEvidenceExclusionReasonTypeHistory
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceExclusionReasonTypeHistory.Factory.
     */
    public static final IncomeVerificationEvidenceExclusionReasonTypeHistory.Factory factory = (IncomeVerificationEvidenceExclusionReasonTypeHistory.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceExclusionReasonTypeHistory.Factory.class);

    public IncomeVerificationEvidenceExclusionReasonTypeHistory.Key getKey();
    public Long getId();
    /**
     * The owner key is a boxed Long that fits the owner factory's obtainFromKeyValue, while
     * getOwner returns the owner object directly.
     */
    public Long getOwnerKey();
    public IncomeVerificationEvidenceExclusionReasonType getOwner();
    public boolean isActive();
    /**
     * Both dates are java.sql.Date, so the inherited before and after methods compare them with
     * other dates.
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
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain();
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(int first, int max);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory obtain(IncomeVerificationEvidenceExclusionReasonTypeHistory.Key key);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceExclusionReasonTypeHistory obtainFromKeyValue(Long keyValue);
    }
}
