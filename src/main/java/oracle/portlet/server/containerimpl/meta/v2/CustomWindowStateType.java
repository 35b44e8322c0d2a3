/*
 * Binds a custom window state entry of the portlet descriptor through JAXB field access. It holds
 * zero or more descriptions, one required window-state element and an optional id attribute, and
 * writes them in that element order.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "custom-window-stateType", propOrder = {
    "description",
    "windowState"
})
public class CustomWindowStateType {

    // This list is created lazily by getDescription, and there is no setter, so callers add
    // descriptions to the live list that getter returns.
    protected List<DescriptionType> description;
    @XmlElement(name = "window-state", required = true)
    protected WindowStateType windowState;
    @XmlAttribute
    protected String id;

    public List<DescriptionType> getDescription() {
        if (description == null) {
            description = new ArrayList<>();
        }
        return this.description;
    }

    public WindowStateType getWindowState() {
        return windowState;
    }

    public void setWindowState(WindowStateType value) {
        this.windowState = value;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
