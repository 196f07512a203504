/*
 * Declares a read-only income verification evidence distribution code that can be asked whether it
 * is active, either now or on a given date, and that returns its history entries. Its Factory is
 * read once from ImplementorRegistry as the interface initializes. It counts and pages rows,
 * optionally filtered by a Criteria and sorted by an orderBy string, and fetches one row by key,
 * key string, Long key value, code or name. Because the type extends the raw Comparable, compareTo
 * accepts any Object, so a wrong argument type is caught only at run time.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An income verification evidence distribution code, with a code, a name and a description.
 * It is active over the date ranges of its IncomeVerificationEvidenceDistributionCodeHistory entries.
 */
public interface IncomeVerificationEvidenceDistributionCode
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceDistributionCode.Factory.
     */
    public static final IncomeVerificationEvidenceDistributionCode.Factory factory = (IncomeVerificationEvidenceDistributionCode.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceDistributionCode.Factory.class);

    public IncomeVerificationEvidenceDistributionCode.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * The dated form takes a java.sql.Date, so a java.util.Date must be converted before the call,
     * for example with new java.sql.Date(d.getTime()).
     */
    public boolean isActive(Date when);
    public IncomeVerificationEvidenceDistributionCodeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceDistributionCode[] obtain();
        public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int max);
        public IncomeVerificationEvidenceDistributionCode[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceDistributionCode[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionCode obtain(IncomeVerificationEvidenceDistributionCode.Key key);
        public IncomeVerificationEvidenceDistributionCode obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceDistributionCode obtainFromKeyValue(Long keyValue);
        public IncomeVerificationEvidenceDistributionCode obtainByCode(String code);
        public IncomeVerificationEvidenceDistributionCode obtainByName(String name);
    }
}
