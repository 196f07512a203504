/*
 * Declares a named zip classification that its factory finds only by Long id value, with no
 * counting, listing or Criteria. It declares no dates or history of its own; its dated state sits
 * in ZipClassificationHistory entries that point to it through getOwner.
 */
package gov.va.med.term.access;

import gov.va.med.term.access.util.ImplementorRegistry;

/**
 * A zip classification, reached from its ZipClassificationHistory entries.
 */
public interface ZipClassification
{
    /**
     * The implementor registered for ZipClassification.Factory.
     */
    public static final ZipClassification.Factory factory = (ZipClassification.Factory)ImplementorRegistry.instance()
        .implementorFor(ZipClassification.Factory.class);

    public ZipClassification.Key getKey();
    public Long getId();
    public String getName();

    public interface Key
    {
    }

    public interface Factory
    {
        public ZipClassification obtainFromKeyValue(Long keyValue);
    }
}
