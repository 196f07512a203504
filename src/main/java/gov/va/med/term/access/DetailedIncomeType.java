/*
 * Gives read access to detailed income types, which have a Long id and a name. The only lookup is
 * by a Long key value, through the static factory fetched from ImplementorRegistry when the
 * interface is initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * A detailed income type, reached from the rows that refer to it.
 */
public interface DetailedIncomeType
{
    /**
     * The implementor registered for DetailedIncomeType.Factory.
     */
    public static final DetailedIncomeType.Factory factory = (DetailedIncomeType.Factory)ImplementorRegistry.instance()
        .implementorFor(DetailedIncomeType.Factory.class);

    public DetailedIncomeType.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        public DetailedIncomeType obtainFromKeyValue(Long keyValue);
    }
}
