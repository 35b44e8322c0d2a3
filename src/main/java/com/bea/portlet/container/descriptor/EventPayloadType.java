/*
 * Describes an event payload type: its Java class, whether a JAXB binding check is still required
 * at runtime, a schema location and an XML type name, all fixed at construction and exposed
 * through getters with no further logic.
 */
package com.bea.portlet.container.descriptor;

import javax.xml.namespace.QName;

public class EventPayloadType {
    /**
     * Fully qualified holder class names listed as allowable payload types.
     */
    public static final String[] ALLOWABLE_EVENT_PAYLOAD_TYPES = new String[] { "com.bea.wsrp.ext.holders.XmlPayload",
            "com.bea.wsrp.ext.holders.NamedStringArray" };
    private Class type;
    private boolean runtimeJAXBCheck;
    private String schemaLocation;
    private QName xmlType;

    public EventPayloadType(Class type, boolean runtimeJAXBCheckRequired, String schemaLocation, QName xmlType) {
        this.type = type;
        this.runtimeJAXBCheck = runtimeJAXBCheckRequired;
        this.schemaLocation = schemaLocation;
        this.xmlType = xmlType;
    }

    public Class getClassType() {
        return type;
    }

    public boolean isRuntimeJAXBCheckRequired() {
        return runtimeJAXBCheck;
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public QName getXmlType() {
        return xmlType;
    }
}
