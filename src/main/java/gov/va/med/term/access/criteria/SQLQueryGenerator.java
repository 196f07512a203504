/*
 * Renders a Criteria tree as SQL condition text by recursing through generate. Equal becomes one
 * comparison, and ValidTime wraps its inner criteria in a current-time window, either on the same
 * rows or as a subquery over a history table. Attribute names go through names_ and fall back to
 * the name itself; a second generator may supply the names used inside that subquery.
 */
package gov.va.med.term.access.criteria;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns a Criteria into the condition of a WHERE clause over one table. Criteria.ANY gives an
 * empty condition. Values are written as SQL literals: Boolean.TRUE as '1' and Boolean.FALSE as
 * '0', numbers as they print, and anything else as a quoted string with each quote doubled.
 */
public class SQLQueryGenerator
{
    private final Map names_ = new HashMap();
    /**
     * Null means the subquery is rendered with this generator's own mappings.
     */
    private SQLQueryGenerator validTimeGenerator_ = null;

    /**
     * Maps an attribute name of a criteria to a column name. The name "_history" names the table
     * that ValidTime criteria are resolved against.
     */
    public void setNameMapping(String attributeName, String sqlName)
    {
        names_.put(attributeName, sqlName);
    }

    /**
     * Sets the generator that renders the criteria inside a ValidTime, over the history table.
     * Its "owner" mapping names the history column that holds the owner's id.
     */
    public void setValidTimeGenerator(SQLQueryGenerator validTimeGenerator)
    {
        validTimeGenerator_ = validTimeGenerator;
    }

    public String generate(Criteria criteria)
    {
        if (criteria == Criteria.ANY)
        {
            return "";
        }
        if (criteria instanceof Criteria.Equal)
        {
            Criteria.Equal equal = (Criteria.Equal)criteria;
            // With code mapped to CODE and the value O'Brien, this yields CODE = 'O''Brien'.
            return name(equal.getAttributeName()) + " = " + literal(equal.getValue());
        }
        if (criteria instanceof Criteria.ValidTime)
        {
            Criteria inner = ((Criteria.ValidTime)criteria).getCriteria();
            String window = "effectiveDate <= CURRENT_TIMESTAMP AND CURRENT_TIMESTAMP < expirationDate";
            // The history table is looked up in this generator's mappings, never in the ValidTime
            // generator's.
            String history = (String)names_.get("_history");
            if (history == null)
            {
                // No history table: the rows carry their own dates.
                return and(window, generate(inner));
            }
            SQLQueryGenerator generator = validTimeGenerator_ == null ? this : validTimeGenerator_;
            // With _history mapped to H and owner mapped to OWNER_ID, an inner ANY gives "id IN
            // (SELECT OWNER_ID FROM H WHERE " plus the window and ")", because and drops an empty
            // right side. The outer column is always the literal id.
            return "id IN (SELECT " + generator.name("owner") + " FROM " + history
                + " WHERE " + and(window, generator.generate(inner)) + ")";
        }
        throw new IllegalArgumentException("Unsupported criteria: " + criteria);
    }

    private String name(String attributeName)
    {
        String sqlName = (String)names_.get(attributeName);
        return sqlName == null ? attributeName : sqlName;
    }

    private static String and(String left, String right)
    {
        // Criteria.ANY renders as an empty right side, which leaves the left side alone. Any other
        // right side is parenthesised, so it stays one group after the window's own AND.
        return right.length() == 0 ? left : left + " AND (" + right + ")";
    }

    private static String literal(Object value)
    {
        if (value instanceof Boolean)
        {
            return ((Boolean)value).booleanValue() ? "'1'" : "'0'";
        }
        if (value instanceof Number)
        {
            return value.toString();
        }
        return "'" + String.valueOf(value).replace("'", "''") + "'";
    }
}
