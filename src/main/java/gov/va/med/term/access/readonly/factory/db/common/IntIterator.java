/*
 * Hands out consecutive ints, one per next() call; past Integer.MAX_VALUE the count wraps to
 * Integer.MIN_VALUE, and the calls are not synchronized.
 */
package gov.va.med.term.access.readonly.factory.db.common;

/**
 * Counts up from a start value: next() returns start, then start+1, and so on.
 */
public class IntIterator
{
    private int next_;

    public IntIterator(int start)
    {
        next_ = start;
    }

    public int next()
    {
        return next_++;
    }
}
