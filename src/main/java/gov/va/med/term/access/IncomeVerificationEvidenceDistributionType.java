/*
 * Declares a read-only income verification evidence distribution type with a code, a name, a
 * description and its history entries, which can be asked whether it is active now or on a given
 * date. Its Factory is resolved once from ImplementorRegistry when the interface is first
 * initialized. That Factory counts rows, returns pages optionally narrowed by a Criteria and
 * sorted by an orderBy string, and fetches a single row by key, key string, Long key value, code
 * or name. Since the type extends the raw Comparable, compareTo takes any Object.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * An income verification evidence distribution type, with a code, a name and a description.
 * It is active over the date ranges of its IncomeVerificationEvidenceDistributionTypeHistory entries.
 */
public interface IncomeVerificationEvidenceDistributionType
   extends Comparable
{
    /**
     * The implementor registered for IncomeVerificationEvidenceDistributionType.Factory.
     */
    public static final IncomeVerificationEvidenceDistributionType.Factory factory = (IncomeVerificationEvidenceDistributionType.Factory)ImplementorRegistry.instance()
        .implementorFor(IncomeVerificationEvidenceDistributionType.Factory.class);

    public IncomeVerificationEvidenceDistributionType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    public boolean isActive(Date when);
    public IncomeVerificationEvidenceDistributionTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public IncomeVerificationEvidenceDistributionType[] obtain();
        public IncomeVerificationEvidenceDistributionType[] obtain(int first, int max);
        public IncomeVerificationEvidenceDistributionType[] obtain(int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionType[] obtain(Criteria criteria);
        public IncomeVerificationEvidenceDistributionType[] obtain(Criteria criteria, int first, int max);
        public IncomeVerificationEvidenceDistributionType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public IncomeVerificationEvidenceDistributionType obtain(IncomeVerificationEvidenceDistributionType.Key key);
        public IncomeVerificationEvidenceDistributionType obtainFromKeyString(String keyString);
        public IncomeVerificationEvidenceDistributionType obtainFromKeyValue(Long keyValue);
        /**
         * The code and name lookups each return one instance, not an array, so as declared each
         * one yields a single match.
         */
        public IncomeVerificationEvidenceDistributionType obtainByCode(String code);
        public IncomeVerificationEvidenceDistributionType obtainByName(String name);
    }
}
