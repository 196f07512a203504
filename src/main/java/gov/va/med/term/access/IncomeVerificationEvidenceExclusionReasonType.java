/*
 * Declares a read-only income verification evidence exclusion reason type with a code, a name and
 * a description, which can be asked whether it is active now or on a given date and which returns
 * its history entries. Its Factory comes from ImplementorRegistry once, when the interface
 * initializes. It counts rows, returns pages filtered by an optional Criteria and ordered by an
 * orderBy string, and fetches one row by key, key string, Long key value, code or name. The type
 * extends the raw Comparable, so compareTo takes an Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An income verification evidence exclusion reason type, with a code, a name and a description.
 * It is active over the date ranges of its IncomeVerificationEvidenceExclusionReasonTypeHistory entries.
 */
public interface IncomeVerificationEvidenceExclusionReasonType
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceExclusionReasonType.Factory.
     */
    public static final IncomeVerificationEvidenceExclusionReasonType.Factory factory = (IncomeVerificationEvidenceExclusionReasonType.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceExclusionReasonType.Factory.class);

    public IncomeVerificationEvidenceExclusionReasonType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Passing a java.sql.Date lets a caller ask about a chosen date; a java.util.Date must first
     * be wrapped, as in new java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    public IncomeVerificationEvidenceExclusionReasonTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceExclusionReasonType[] obtain();
        public IncomeVerificationEvidenceExclusionReasonType[] obtain(int first, int max);
        public IncomeVerificationEvidenceExclusionReasonType[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceExclusionReasonType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceExclusionReasonType obtain(IncomeVerificationEvidenceExclusionReasonType.Key key);
        public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceExclusionReasonType obtainFromKeyValue(Long keyValue);
        /**
         * Each of these lookups returns a single instance, not an array.
         */
        public IncomeVerificationEvidenceExclusionReasonType obtainByCode(String code);
        public IncomeVerificationEvidenceExclusionReasonType obtainByName(String name);
    }
}
