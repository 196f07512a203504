/*
 * Declares a criteria type with only a key, id and name, and a Factory that loads one from a Long
 * key value alone. No count, listing, activity check or history getter is declared, so callers
 * start from a Long such as a history row's getOwnerKey(), or from that row's getOwner().
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * A prioritization criteria type of potential IVM cases, reached from its history entries.
 */
public interface IVMPotentialCasePrioritizationCriteriaType
   extends Comparable
{
    /**
     * The implementor registered for IVMPotentialCasePrioritizationCriteriaType.Factory.
     */
    public static final IVMPotentialCasePrioritizationCriteriaType.Factory factory = (IVMPotentialCasePrioritizationCriteriaType.Factory)ImplementorRegistry.instance()
        .implementorFor(IVMPotentialCasePrioritizationCriteriaType.Factory.class);

    public IVMPotentialCasePrioritizationCriteriaType.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        public IVMPotentialCasePrioritizationCriteriaType obtainFromKeyValue(Long keyValue);
    }
}
