/*
 * Gives read access to assigning authority records, which have a Long id and a name. The only
 * lookup is by a Long key value, through the static factory that ImplementorRegistry supplies when
 * the interface is initialized.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * An assigning authority, reached from the rows that refer to it.
 */
public interface AssigningAuthority
{
    /**
     * The implementor registered for AssigningAuthority.Factory.
     */
    public static final AssigningAuthority.Factory factory = (AssigningAuthority.Factory)ImplementorRegistry.instance()
        .implementorFor(AssigningAuthority.Factory.class);

    public AssigningAuthority.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        public AssigningAuthority obtainFromKeyValue(Long keyValue);
    }
}
