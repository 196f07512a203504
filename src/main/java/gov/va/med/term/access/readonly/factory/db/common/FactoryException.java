/*
 * Lets the db factories fail unchecked: the SQLException constructor keeps that exception as the
 * cause and takes its message from it, while the String constructor sets no cause.
 */
package gov.va.med.term.access.readonly.factory.db.common;

import java.sql.SQLException;

/**
 * Unchecked failure of a db factory, carrying the SQLException behind it where there is one.
 */
public class FactoryException
   extends RuntimeException
{
    public FactoryException(String message)
    {
        super(message);
    }

    public FactoryException(SQLException cause)
    {
        super(cause);
    }
}
