/*
 * Resolves an interface to one shared implementation. The single instance loads its bindings when
 * the class is initialized. implementorFor looks the interface up by its binary name, creates the
 * bound class on first use and caches it under the Class object. Lookups are synchronized, so two
 * threads asking at once get the same object.
 */
package gov.va.med.term.access.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Hands out the implementation bound to an interface. The bindings are read from
 * ImplementorRegistry.properties beside this class on the classpath, one line per interface:
 * the interface's binary name = the implementation's class name. Each implementation is created
 * once, on its first request, with its public no-argument constructor, and shared after that.
 */
public class ImplementorRegistry
{
    /**
     * Built during class initialization, so a missing or unreadable properties file surfaces as
     * ExceptionInInitializerError on first use of this class.
     */
    private static final ImplementorRegistry instance_ = new ImplementorRegistry();

    private final Properties bindings_ = new Properties();
    private final Map implementors_ = new HashMap();

    public static ImplementorRegistry instance()
    {
        return instance_;
    }

    private ImplementorRegistry()
    {
        InputStream in = ImplementorRegistry.class.getResourceAsStream("ImplementorRegistry.properties");
        if (in == null)
        {
            throw new IllegalStateException("ImplementorRegistry.properties is not on the classpath");
        }
        try
        {
            try
            {
                bindings_.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException x)
        {
            throw new IllegalStateException("Cannot read ImplementorRegistry.properties: " + x);
        }
    }

    public synchronized Object implementorFor(Class interfaceClass)
    {
        Object implementor = implementors_.get(interfaceClass);
        if (implementor == null)
        {
            // getName gives the binary name, so a nested interface such as
            // ConnectionProvider.Factory must appear in the file as its package plus
            // ConnectionProvider$Factory.
            String className = bindings_.getProperty(interfaceClass.getName());
            if (className == null)
            {
                throw new IllegalArgumentException("No implementor bound to " + interfaceClass.getName());
            }
            try
            {
                // trim drops stray spaces around the class name. A failed creation is not cached,
                // so every later call tries again.
                implementor = Class.forName(className.trim()).newInstance();
            }
            catch (Exception x)
            {
                throw new IllegalStateException("Cannot create " + className + ": " + x);
            }
            implementors_.put(interfaceClass, implementor);
        }
        return implementor;
    }
}
