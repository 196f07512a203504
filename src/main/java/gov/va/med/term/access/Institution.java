/*
 * Declares a read-only institution with an id and a name, whose Factory is read from
 * ImplementorRegistry once and resolves an institution only by Long key value.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An institution, reached from the rows that refer to it.
 */
public interface Institution
{
    /**
     * The implementor registered for Institution.Factory.
     */
    public static final Institution.Factory factory = (Institution.Factory)ImplementorRegistry.instance()
        .implementorFor(Institution.Factory.class);

    public Institution.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        /**
         * This factory declares no other lookup, count or listing.
         */
        public Institution obtainFromKeyValue(Long keyValue);
    }
}
