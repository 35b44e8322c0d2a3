/*
 * Stand-in for the portal framework's JAXB helper (host code, not part of this project):
 * JAXB contexts per class, and the schema location a class's package declares.
 */
package com.bea.netuix.xml.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlSchema;

public class JAXBUtility
{
    private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<Class<?>, JAXBContext>();

    /** The JAXB context for the class; cached unless fresh is asked for. */
    public static JAXBContext getContext(Class<?> c, boolean fresh) throws JAXBException
    {
        JAXBContext context = fresh ? null : CONTEXTS.get(c);
        if (context == null) {
            context = JAXBContext.newInstance(c);
            CONTEXTS.put(c, context);
        }
        return context;
    }

    /** The location the package's @XmlSchema names; null when it names none. */
    public static String getSchemaLocation(Class<?> c)
    {
        Package p = c.getPackage();
        XmlSchema schema = p == null ? null : p.getAnnotation(XmlSchema.class);
        if (schema == null || XmlSchema.NO_LOCATION.equals(schema.location()))
            return null;
        return schema.location();
    }
}
