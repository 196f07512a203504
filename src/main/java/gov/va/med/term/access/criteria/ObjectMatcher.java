/*
 * Evaluates a Criteria tree against objects already in memory, reading attributes by reflection.
 * filter fixes one instant, keeps the matching objects in order, and builds a result array typed
 * like the input. matches dispatches on the criteria kind and recurses into the condition that
 * ValidTime wraps. accessor and the value methods find and invoke the getter, turning lookup and
 * access failures into IllegalArgumentException.
 */
package gov.va.med.term.access.criteria;

import gov.va.med.term.access.util.Is;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Tests objects in memory against a Criteria, with the meaning SQLQueryGenerator gives it in SQL.
 * An attribute "x" is read through getXKey(), so that a link compares its key as the x_id column
 * does, else through getX(), isX() or x().
 */
public class ObjectMatcher
{
    /**
     * Returns the objects that match, in their order, in an array of the same runtime type.
     */
    public static <T> T[] filter(Criteria criteria, T[] objects)
    {
        // Taken once, so every object in one call is judged at the same instant.
        Date now = new Date(System.currentTimeMillis());
        List matches = new ArrayList();
        for (int i = 0; i < objects.length; i++)
        {
            if (matches(criteria, objects[i], now))
            {
                matches.add(objects[i]);
            }
        }
        // Using the input's component type makes a ZipCode[] come back as a ZipCode[], not an
        // Object[]. An empty input yields an empty array of that type.
        T[] result = (T[])Array.newInstance(objects.getClass().getComponentType(), matches.size());
        return (T[])matches.toArray(result);
    }

    private static boolean matches(Criteria criteria, Object object, Date now)
    {
        // Identity test: only the shared ANY instance matches everything. A null criteria falls
        // through every test to the exception below, and with ANY even null elements are kept.
        if (criteria == Criteria.ANY)
        {
            return true;
        }
        if (criteria instanceof Criteria.Equal)
        {
            Criteria.Equal equal = (Criteria.Equal)criteria;
            return Is.equal(value(object, equal.getAttributeName()), equal.getValue());
        }
        if (criteria instanceof Criteria.ValidTime)
        {
            // An object with a history is judged by its first entry valid now, as its isActive
            // is; an object without one, such as a history entry, by its own dates.
            Object[] entries = accessor(object.getClass(), "history") == null
                ? new Object[] { object }
                : (Object[])value(object, "history");
            // A later entry that overlaps the first valid one is never consulted. An empty history
            // matches nothing, and a null history array throws NullPointerException here.
            for (int i = 0; i < entries.length; i++)
            {
                Date effective = (Date)value(entries[i], "effectiveDate");
                Date expiration = (Date)value(entries[i], "expirationDate");
                // An entry whose expiration equals now no longer matches, while one whose
                // effective date equals now does.
                if (effective != null && expiration != null && !effective.after(now) && now.before(expiration))
                {
                    // The recursion keeps the same now, so a nested ValidTime judges the entry by
                    // the entry's own dates.
                    return matches(((Criteria.ValidTime)criteria).getCriteria(), entries[i], now);
                }
            }
            return false;
        }
        throw new IllegalArgumentException("Unsupported criteria: " + criteria);
    }

    /**
     * Finds the public no-argument method that reads the attribute, or null.
     */
    static Method accessor(Class type, String attributeName)
    {
        // An empty attribute name throws StringIndexOutOfBoundsException at charAt(0).
        String capitalized = Character.toUpperCase(attributeName.charAt(0)) + attributeName.substring(1);
        String[] names = { "get" + capitalized + "Key", "get" + capitalized, "is" + capitalized, attributeName };
        for (int i = 0; i < names.length; i++)
        {
            try
            {
                // getMethod sees only public methods, inherited ones included, and only those that
                // take no arguments.
                return type.getMethod(names[i], new Class[0]);
            }
            catch (NoSuchMethodException x)
            {
                // try the next form
            }
        }
        return null;
    }

    static Object value(Object object, String attributeName)
    {
        return value(object, accessor(object.getClass(), attributeName), attributeName);
    }

    static Object value(Object object, Method accessor, String attributeName)
    {
        if (accessor == null)
        {
            // Reached for a misspelled attribute or for one the object lacks, such as
            // effectiveDate on an object without a history.
            throw new IllegalArgumentException("No attribute " + attributeName + " on " + object.getClass().getName());
        }
        try
        {
            return accessor.invoke(object, new Object[0]);
        }
        catch (IllegalAccessException x)
        {
            // The access failure is rethrown as IllegalArgumentException carrying only its text.
            throw new IllegalArgumentException(x.toString());
        }
        catch (InvocationTargetException x)
        {
            Throwable cause = x.getTargetException();
            // Runtime exceptions from the getter pass through unchanged, while checked exceptions
            // and errors are wrapped in a RuntimeException.
            throw cause instanceof RuntimeException ? (RuntimeException)cause : new RuntimeException(cause);
        }
    }
}
