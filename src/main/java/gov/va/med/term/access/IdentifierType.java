/*
 * Declares a read-only identifier type with an id and a name, whose Factory is read once from
 * ImplementorRegistry when the interface initializes and can resolve an instance only from a Long
 * key value.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An identifier type, reached from the rows that refer to it.
 */
public interface IdentifierType
{
    /**
     * The implementor registered for IdentifierType.Factory.
     */
    public static final IdentifierType.Factory factory = (IdentifierType.Factory)ImplementorRegistry.instance()
        .implementorFor(IdentifierType.Factory.class);

    public IdentifierType.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        /**
         * This is the only lookup the factory declares; it has no count, no listing and no lookup
         * by code or name.
         */
        public IdentifierType obtainFromKeyValue(Long keyValue);
    }
}
