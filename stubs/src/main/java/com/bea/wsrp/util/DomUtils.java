/*
 * Stand-in for the remote-portlet framework's DOM helpers (host code, not part of this project):
 * child elements by local name (any namespace), text content, QName and boolean values, and the
 * JAXB type checks used for event payloads.
 */
package com.bea.wsrp.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DomUtils
{
    /** The Java types JAXB binds to XML schema built-in types. */
    private static final Set<Class<?>> JAXB_PRIMITIVES = new HashSet<Class<?>>(Arrays.<Class<?>>asList(
        String.class, Boolean.class, Byte.class, Short.class, Integer.class, Long.class, Float.class,
        Double.class, Character.class, BigInteger.class, BigDecimal.class, Calendar.class, Date.class,
        QName.class, URI.class, UUID.class, Duration.class, XMLGregorianCalendar.class, byte[].class,
        boolean.class, byte.class, short.class, int.class, long.class, float.class, double.class, char.class));

    public static List<Element> findAllChildElements(Element parent, String localName)
    {
        List<Element> result = new ArrayList<Element>();
        if (parent == null)
            return result;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n)))
                result.add((Element) n);
        }
        return result;
    }

    /** The first child element with the local name; null when there is none. */
    public static Element findFirstChildElement(Element parent, String localName)
    {
        if (parent == null)
            return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(localName(n)))
                return (Element) n;
        }
        return null;
    }

    private static String localName(Node n)
    {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    /** The element's text; null for a null element. */
    public static String getTextContent(Element element)
    {
        return element == null ? null : element.getTextContent();
    }

    public static String trim(String s)
    {
        return s == null ? null : s.trim();
    }

    /** The element's "prefix:local" text as a QName, the prefix resolved in the element's scope. */
    public static QName getQNameContent(Element element)
    {
        String text = trim(getTextContent(element));
        if (text == null || text.length() == 0)
            return null;
        int colon = text.indexOf(':');
        if (colon < 0) {
            String ns = element.lookupNamespaceURI(null);
            return new QName(ns == null ? "" : ns, text);
        }
        String prefix = text.substring(0, colon);
        String ns = element.lookupNamespaceURI(prefix);
        if (ns == null)
            throw new IllegalArgumentException("Undeclared namespace prefix in " + text);
        return new QName(ns, text.substring(colon + 1), prefix);
    }

    /** XML schema boolean: "true"/"1" or "false"/"0", surrounding white space ignored; else null. */
    public static Boolean getBooleanValue(String value)
    {
        String v = trim(value);
        if ("true".equals(v) || "1".equals(v))
            return Boolean.TRUE;
        if ("false".equals(v) || "0".equals(v))
            return Boolean.FALSE;
        return null;
    }

    public static Boolean getBooleanValue(Element element)
    {
        return getBooleanValue(getTextContent(element));
    }

    /** A class JAXB maps as a bean of its own: annotated as a root element or an XML type. */
    public static boolean isJAXBType(Class c)
    {
        return c.isAnnotationPresent(XmlRootElement.class) || c.isAnnotationPresent(XmlType.class);
    }

    public static boolean isJAXBPrimitiveType(Class c)
    {
        return JAXB_PRIMITIVES.contains(c);
    }
}
