/*
 * Runs the library end to end against an empty in-memory database. One raw connection creates the
 * schema and inserts an institution, three email domains and their history rows, and it is
 * released before the factory is used. Only the two domains whose history is flagged 1 are
 * expected in the output.
 */
package gov.va.med.term.access.example;

import gov.va.med.term.access.EmailDomain;
import gov.va.med.term.access.readonly.factory.db.common.ConnectionProvider;

import java.sql.Connection;
import java.sql.Statement;

/**
 * Creates the in-memory H2 database named in ConnectionProvider.properties from the shipped
 * schema, inserts three email domains, one of them inactive, and prints the active ones as
 * EmailDomain.factory returns them.
 */
public class EmailDomainExample
{
    public static void main(String[] args) throws Exception
    {
        ConnectionProvider provider = ConnectionProvider.factory.obtain();
        Connection connection = provider.acquireConnection();
        Statement statement = connection.createStatement();
        statement.execute("RUNSCRIPT FROM 'classpath:/gov/va/med/term/access/schema.sql'");
        statement.execute("INSERT INTO STD_Institution (id, name) VALUES (1, 'Example Medical Center')");
        statement.execute("INSERT INTO STD_Email_Domain (id, institution_id, email_domain_name) VALUES"
            + " (1, 1, 'va.gov'), (2, 1, 'med.va.gov'), (3, 1, 'old.va.gov')");
        statement.execute("INSERT INTO STD_Email_DomainHistory (id, owner_id, isActive, effectiveDate, expirationDate) VALUES"
            + " (1, 1, '1', DATE '2000-01-01', DATE '2999-01-01'),"
            + " (2, 2, '1', DATE '2000-01-01', DATE '2999-01-01'),"
            + " (3, 3, '0', DATE '2000-01-01', DATE '2999-01-01')");
        statement.close();
        provider.releaseConnection(connection);

        // The arguments are offset 0, a limit of Integer.MAX_VALUE and the email_domain_name
        // column; each domain's institution is then reached through its institution_id.
        EmailDomain[] domains = EmailDomain.factory.obtain(0, Integer.MAX_VALUE, "email_domain_name");
        System.out.println(domains.length + " active email domains:");
        for (int i = 0; i < domains.length; i++)
        {
            System.out.println("  " + domains[i].getName() + " (" + domains[i].getInstitution().getName() + ")");
        }
    }
}
