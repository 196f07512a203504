/*
 * Gives read access to ethnicity records, which have a Long id and a name, through a static
 * factory from ImplementorRegistry whose only lookup is by a Long key value.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An ethnicity, reached from the rows that refer to it.
 */
public interface Ethnicity
{
    /**
     * The implementor registered for Ethnicity.Factory.
     */
    public static final Ethnicity.Factory factory = (Ethnicity.Factory)ImplementorRegistry.instance()
        .implementorFor(Ethnicity.Factory.class);

    public Ethnicity.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        public Ethnicity obtainFromKeyValue(Long keyValue);
    }
}
