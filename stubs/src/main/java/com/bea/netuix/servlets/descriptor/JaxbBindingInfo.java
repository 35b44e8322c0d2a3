/*
 * Stand-in for the portal framework's record of a JAXB-bound event payload class (host code, not
 * part of this project): the schema location found for the class.
 */
package com.bea.netuix.servlets.descriptor;

public class JaxbBindingInfo
{
    private final String schemaLocation;

    public JaxbBindingInfo(String schemaLocation)
    {
        this.schemaLocation = schemaLocation;
    }

    public String getSchemaLocation()
    {
        return schemaLocation;
    }
}
