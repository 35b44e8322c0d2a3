/*
 * Stand-in for the portal framework's record of a JAXB-bound event payload class (host code, not
 * part of this project).
 */
package com.bea.netuix.servlets.descriptor;

import javax.xml.namespace.QName;

public class JaxbBindingInfo
{
    private final Class<?> boundClass;
    private final String schemaLocation;
    private final QName xmlType;

    public JaxbBindingInfo(Class<?> boundClass, String schemaLocation, QName xmlType)
    {
        this.boundClass = boundClass;
        this.schemaLocation = schemaLocation;
        this.xmlType = xmlType;
    }

    public Class<?> getBoundClass()
    {
        return boundClass;
    }

    public String getSchemaLocation()
    {
        return schemaLocation;
    }

    public QName getXmlType()
    {
        return xmlType;
    }
}
