/*
 * Enumerates the two allowed text values of a portal-managed element, mapping the strings "true"
 * and "false" to constants for JAXB and for callers.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "portal-managedType")
@XmlEnum
public enum PortalManagedType {

    @XmlEnumValue("true")
    TRUE("true"),
    @XmlEnumValue("false")
    FALSE("false");
    private final String value;

    private PortalManagedType(String v) {
        value = v;
    }

    public String value() {
        return value;
    }

    /**
     * Matching is exact and case-sensitive, so "True", "TRUE" or null finds no constant and throws
     * IllegalArgumentException.
     */
    public static PortalManagedType fromValue(String v) {
        for (PortalManagedType c : PortalManagedType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

}
