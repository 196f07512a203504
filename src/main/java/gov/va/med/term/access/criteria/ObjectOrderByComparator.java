/*
 * Sorts objects in memory by a comma-separated list of attributes, each optionally followed by a
 * direction. The constructor parses the list once into three parallel arrays of name, getter and
 * direction, one slot per term. compare walks the terms in that order and returns at the first one
 * that differs, so earlier terms outrank later ones.
 */
package gov.va.med.term.access.criteria;

import java.lang.reflect.Method;
import java.util.Comparator;

/**
 * Orders objects by an order string such as "name ASC, code DESC", the syntax SQLOrderByGenerator
 * takes. Each attribute is read through the getters of the given type, as ObjectMatcher reads it,
 * and compared with nulls first; objects equal on every attribute compare as 0.
 */
public class ObjectOrderByComparator
   implements Comparator
{
    private final String[] names_;
    private final Method[] accessors_;
    private final boolean[] descending_;

    public ObjectOrderByComparator(Class type, String orderBy)
    {
        String[] terms = orderBy.split(",");
        names_ = new String[terms.length];
        accessors_ = new Method[terms.length];
        descending_ = new boolean[terms.length];
        for (int i = 0; i < terms.length; i++)
        {
            String[] words = terms[i].trim().split("\\s+");
            names_[i] = words[0];
            accessors_[i] = ObjectMatcher.accessor(type, words[0]);
            // Only a second word equal to DESC, in any case, reverses a term. No second word, ASC
            // or any other word sorts ascending, and later words are ignored, so "name, code desc"
            // gives the flags false then true.
            descending_[i] = words.length > 1 && words[1].equalsIgnoreCase("DESC");
        }
    }

    public int compare(Object left, Object right)
    {
        for (int i = 0; i < accessors_.length; i++)
        {
            Comparable value = (Comparable)ObjectMatcher.value(left, accessors_[i], names_[i]);
            Comparable otherValue = (Comparable)ObjectMatcher.value(right, accessors_[i], names_[i]);
            // Nulls rank below any value before the direction is applied, so a DESC term puts
            // nulls last.
            int result = value == null
                ? (otherValue == null ? 0 : -1)
                : (otherValue == null ? 1 : value.compareTo(otherValue));
            if (result != 0)
            {
                return descending_[i] ? -result : result;
            }
        }
        return 0;
    }
}
