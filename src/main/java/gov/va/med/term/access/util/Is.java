/*
 * Calls equals only on a non-null first argument, so equal("a", null) returns false without a
 * NullPointerException.
 */
package gov.va.med.term.access.util;

/**
 * Null-safe comparisons.
 */
public class Is
{
    /**
     * True when both are null, or when a equals b.
     */
    public static boolean equal(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }
}
