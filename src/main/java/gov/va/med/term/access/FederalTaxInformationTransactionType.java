/*
 * Declares a transaction type that is counted, listed, paged and looked up through its registered
 * Factory, and that links to its history rows through getHistory(). The factory constant is
 * resolved once, when the interface is first initialized, from ImplementorRegistry and cast to
 * Factory. The interface extends the raw Comparable, so compareTo accepts any Object at compile
 * time and the order it defines lives in the implementation.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.criteria.Criteria;
import gov.va.med.term.access.util.ImplementorRegistry;

import java.sql.Date;

/**
 * A federal tax information transaction type, active over the date ranges of its FederalTaxInformationTransactionTypeHistory entries.
 */
public interface FederalTaxInformationTransactionType
   extends Comparable
{
    /**
     * The implementor registered for FederalTaxInformationTransactionType.Factory.
     */
    public static final FederalTaxInformationTransactionType.Factory factory = (FederalTaxInformationTransactionType.Factory)ImplementorRegistry.instance()
        .implementorFor(FederalTaxInformationTransactionType.Factory.class);

    public FederalTaxInformationTransactionType.Key getKey();
    public Long getId();
    public String getCode();
    public String getName();
    public String getDescription();
    public boolean isActive();
    /**
     * Takes a java.sql.Date, the same type the history rows use for their effective and expiration
     * dates.
     */
    public boolean isActive(Date when);
    /**
     * Each element's getOwner() returns this interface's type, so owner and history can be walked
     * in both directions.
     */
    public FederalTaxInformationTransactionTypeHistory[] getHistory();

    public interface Key
    {
    }

    public interface Factory
    {
        public int count();
        public int count(Criteria criteria);
        public FederalTaxInformationTransactionType[] obtain();
        public FederalTaxInformationTransactionType[] obtain(int first, int max);
        public FederalTaxInformationTransactionType[] obtain(int first, int max, String orderBy);
        public FederalTaxInformationTransactionType[] obtain(Criteria criteria);
        public FederalTaxInformationTransactionType[] obtain(Criteria criteria, int first, int max);
        public FederalTaxInformationTransactionType[] obtain(Criteria criteria, int first, int max, String orderBy);
        public FederalTaxInformationTransactionType obtain(FederalTaxInformationTransactionType.Key key);
        public FederalTaxInformationTransactionType obtainFromKeyString(String keyString);
        public FederalTaxInformationTransactionType obtainFromKeyValue(Long keyValue);
        /**
         * Besides the key lookups, a type can be found by its code or by its name; both return one
         * instance, not an array.
         */
        public FederalTaxInformationTransactionType obtainByCode(String code);
        public FederalTaxInformationTransactionType obtainByName(String name);
    }
}
