/*
 * Stand-in for the portal framework's common configuration (host code, not part of this project):
 * the web application's name and the registry of JAXB-bound event payload classes.
 */
package com.bea.netuix.servlets.descriptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;

public class WlpFrameworkCommonConfig
{
    private static final WlpFrameworkCommonConfig INSTANCE = new WlpFrameworkCommonConfig();

    private final Map<Class<?>, JaxbBindingInfo> eventPayloadJaxbClasses = new ConcurrentHashMap<Class<?>, JaxbBindingInfo>();

    public static WlpFrameworkCommonConfig getInstance()
    {
        return INSTANCE;
    }

    /** The name of the web application the framework serves (null before it has one). */
    public String getWebappName()
    {
        return CommonWebappServicesFactory.getWebAppName();
    }

    public Map<Class<?>, JaxbBindingInfo> getEventPayloadJaxbClasses()
    {
        return eventPayloadJaxbClasses;
    }

    public void addEventPayloadJaxbClass(Class<?> c, String schemaLocation, QName xmlType)
    {
        eventPayloadJaxbClasses.put(c, new JaxbBindingInfo(schemaLocation));
    }
}
