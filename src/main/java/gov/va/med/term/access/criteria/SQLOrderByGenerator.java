/*
 * Builds the text of an ORDER BY list from an order string. Each attribute is swapped for its
 * mapped column, names with no mapping are copied unchanged, and the direction is passed through
 * as written.
 */
package gov.va.med.term.access.criteria;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns an order string such as "name ASC, code DESC" into an ORDER BY list, mapping each
 * attribute name to its column.
 */
public class SQLOrderByGenerator
{
    private final Map names_ = new HashMap();

    public void setNameMapping(String attributeName, String columnName)
    {
        names_.put(attributeName, columnName);
    }

    public String generate(String order)
    {
        StringBuffer buf = new StringBuffer();
        String[] terms = order.split(",");
        for (int i = 0; i < terms.length; i++)
        {
            // The limit of 2 keeps everything after the first word as one direction string, so
            // "name DESC NULLS LAST" with name mapped to NAME_COL gives "NAME_COL DESC NULLS
            // LAST".
            String[] words = terms[i].trim().split("\\s+", 2);
            String column = (String)names_.get(words[0]);
            if (i != 0)
            {
                buf.append(", ");
            }
            buf.append(column == null ? words[0] : column);
            if (words.length > 1)
            {
                buf.append(' ').append(words[1]);
            }
        }
        return buf.toString();
    }
}
