package oracle.portlet.server.containerimpl.meta.ext;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for portlet-extensionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portlet-extensionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="portlet-name" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}portlet-nameType"/>
 *         &lt;element name="published-events" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}published-eventType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="handled-events" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}handled-eventType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="navigation-parameters" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}navigation-parameterType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="portlet-id" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="allow-export" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="allow-import" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="hide-portlet" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="require-iframe" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="minimum-wsrp-version" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" default="1"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portlet-extensionType", propOrder = {"portletName", "publishedEvents", "handledEvents", "navigationParameters", "portletId", "allowExport", "allowImport", "hidePortlet", "requireIframe", "minimumWsrpVersion"})
public class PortletExtensionType {

    // portlet-name and portlet-id are required by the schema. Unless the document is validated, a
    // missing element leaves the field null.
    @XmlElement(name = "portlet-name", required = true)
    protected PortletNameType portletName;
    // Each list item is its own sibling element with no wrapper element. For example, two
    // published events marshal as two <published-events> elements, one after the other.
    @XmlElement(name = "published-events")
    protected List<PublishedEventType> publishedEvents;
    // Same layout as publishedEvents: one <handled-events> element per item. Null until the
    // document supplies one or the getter is called.
    @XmlElement(name = "handled-events")
    protected List<HandledEventType> handledEvents;
    // One <navigation-parameters> element per item. Each item needs name, type and label under the
    // schema.
    @XmlElement(name = "navigation-parameters")
    protected List<NavigationParameterType> navigationParameters;
    // In propOrder, portlet-id comes after the three lists. Reordering propOrder changes the
    // element order on marshal, and a schema-validated read would then reject the document.
    @XmlElement(name = "portlet-id", required = true)
    protected String portletId;
    @XmlElement(name = "allow-export")
    protected Boolean allowExport;
    @XmlElement(name = "allow-import")
    protected Boolean allowImport;
    @XmlElement(name = "hide-portlet")
    protected Boolean hidePortlet;
    @XmlElement(name = "require-iframe")
    protected Boolean requireIframe;
    // BigInteger can hold 0 or negative values, but positiveInteger allows only 1 and up. That
    // range is checked only when a schema validates the document.
    @XmlElement(name = "minimum-wsrp-version", defaultValue = "1")
    @XmlSchemaType(name = "positiveInteger")
    protected BigInteger minimumWsrpVersion;

    /**
     * Gets the value of the portletName property.
     * 
     * @return
     *     possible object is
     *     {@link PortletNameType }
     *     
     */
    public PortletNameType getPortletName() {
        return portletName;
    }

    /**
     * Sets the value of the portletName property.
     * 
     * @param value
     *     allowed object is
     *     {@link PortletNameType }
     *     
     */
    public void setPortletName(PortletNameType value) {
        this.portletName = value;
    }

    /**
     * Gets the value of the publishedEvents property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the publishedEvents property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPublishedEvents().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PublishedEventType }
     * 
     * 
     */
    public List<PublishedEventType> getPublishedEvents() {
        // Lazy creation means callers never see null. Changes to the returned list are changes to
        // this object.
        if (publishedEvents == null) {
            publishedEvents = new ArrayList<PublishedEventType>();
        }
        return this.publishedEvents;
    }

    /**
     * Gets the value of the handledEvents property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the handledEvents property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getHandledEvents().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link HandledEventType }
     * 
     * 
     */
    public List<HandledEventType> getHandledEvents() {
        // The same lazy-list rule applies: add handled events through the returned list.
        if (handledEvents == null) {
            handledEvents = new ArrayList<HandledEventType>();
        }
        return this.handledEvents;
    }

    /**
     * Gets the value of the navigationParameters property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the navigationParameters property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNavigationParameters().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link NavigationParameterType }
     * 
     * 
     */
    public List<NavigationParameterType> getNavigationParameters() {
        // The same lazy-list rule applies: add navigation parameters through the returned list.
        if (navigationParameters == null) {
            navigationParameters = new ArrayList<NavigationParameterType>();
        }
        return this.navigationParameters;
    }

    /**
     * Gets the value of the portletId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPortletId() {
        return portletId;
    }

    /**
     * Sets the value of the portletId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPortletId(String value) {
        this.portletId = value;
    }

    /**
     * Gets the value of the allowExport property.
     * 
     */
    public Boolean isAllowExport() {
        // These Boolean getters return null when the element is absent. Null-check them before
        // unboxing.
        return allowExport;
    }

    /**
     * Sets the value of the allowExport property.
     * 
     */
    public void setAllowExport(Boolean value) {
        this.allowExport = value;
    }

    /**
     * Gets the value of the allowImport property.
     * 
     */
    public Boolean isAllowImport() {
        return allowImport;
    }

    /**
     * Sets the value of the allowImport property.
     * 
     */
    public void setAllowImport(Boolean value) {
        this.allowImport = value;
    }

    /**
     * Gets the value of the hidePortlet property.
     * 
     */
    public Boolean isHidePortlet() {
        return hidePortlet;
    }

    /**
     * Sets the value of the hidePortlet property.
     * 
     */
    public void setHidePortlet(Boolean value) {
        this.hidePortlet = value;
    }

    /**
     * Gets the value of the requireIframe property.
     * 
     */
    public Boolean isRequireIframe() {
        return requireIframe;
    }

    /**
     * Sets the value of the requireIframe property.
     * 
     */
    public void setRequireIframe(Boolean value) {
        this.requireIframe = value;
    }

    /**
     * Gets the value of the minimumWsrpVersion property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getMinimumWsrpVersion() {
        // The schema default "1" is not applied here. A null field returns null, unlike
        // getVersion() in PortletAppExtensionType.
        return minimumWsrpVersion;
    }

    /**
     * Sets the value of the minimumWsrpVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setMinimumWsrpVersion(BigInteger value) {
        this.minimumWsrpVersion = value;
    }

}
