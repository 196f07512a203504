/*
 * Builds immutable condition trees from two kinds, attribute equality and validity now, plus the
 * shared match-all instance; both subclasses only store what they are given.
 */
package gov.va.med.term.access.criteria;

/**
 * A condition on the objects a factory returns. A db factory turns it into a WHERE condition
 * through SQLQueryGenerator, a cache factory tests its objects against it through ObjectMatcher.
 */
public class Criteria
{
    /**
     * Matches every object.
     */
    public static final Criteria ANY = new Criteria();

    /**
     * Protected, so conditions come only from subclasses. ObjectMatcher recognizes match-all by
     * identity with ANY, and any other bare Criteria or unknown subclass makes it throw
     * IllegalArgumentException.
     */
    protected Criteria()
    {
    }

    /**
     * Matches the objects whose attribute equals the value.
     */
    public static class Equal
       extends Criteria
    {
        private final String attributeName_;
        private final Object value_;

        /**
         * In memory the attribute name is resolved through ObjectMatcher.accessor, so a link such
         * as owner compares its Long key.
         */
        public Equal(String attributeName, Object value)
        {
            attributeName_ = attributeName;
            value_ = value;
        }

        public String getAttributeName()
        {
            return attributeName_;
        }

        public Object getValue()
        {
            return value_;
        }
    }

    /**
     * Matches the objects whose history entry valid now satisfies the wrapped criteria. An entry
     * is valid at t when effectiveDate <= t < expirationDate.
     */
    public static class ValidTime
       extends Criteria
    {
        private final Criteria criteria_;

        /**
         * The wrapped criteria is applied to the history entry that is valid now, not to the
         * object that owns the history.
         */
        public ValidTime(Criteria criteria)
        {
            criteria_ = criteria;
        }

        public Criteria getCriteria()
        {
            return criteria_;
        }
    }
}
