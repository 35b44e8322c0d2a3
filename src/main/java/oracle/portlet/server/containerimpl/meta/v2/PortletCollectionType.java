/*
 * Binds a portlet-collection element, which is a list of portlet-name children with no attributes.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portlet-collectionType", propOrder = {
    "portletName"
})
public class PortletCollectionType {

    // Marked required in the schema, but nothing in this class checks that the list is non-empty.
    @XmlElement(name = "portlet-name", required = true)
    protected List<PortletNameType> portletName;

    // Creates the list on the first call and returns that same live list afterwards, so adding to
    // it changes what gets marshalled.
    public List<PortletNameType> getPortletName() {
        if (portletName == null) {
            portletName = new ArrayList<>();
        }
        return this.portletName;
    }

}
