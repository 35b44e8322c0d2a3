package oracle.portlet.server.containerimpl.meta.ext;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for portlet-app-extensionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="portlet-app-extensionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="portlet-extension" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}portlet-extensionType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="export-size-limit" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="allow-export" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="allow-import" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="allow-copy-portlets" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="export-encryption-data" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}encryption-dataType" minOccurs="0"/>
 *         &lt;element name="use-jazn-security" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *         &lt;element name="strict-authentication" type="{http://www.w3.org/2001/XMLSchema}boolean" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" default="1.0" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "portlet-app-extensionType", propOrder = {"portletExtension", "exportSizeLimit", "allowExport", "allowImport", "allowCopyPortlets", "exportEncryptionData", "useJaznSecurity", "strictAuthentication"})
public class PortletAppExtensionType {

    // Null until the document supplies an element or getPortletExtension() is first called. There
    // is no setter; callers change the returned list itself. An empty list marshals to no
    // elements.
    @XmlElement(name = "portlet-extension")
    protected List<PortletExtensionType> portletExtension;
    // Wrapper types keep "absent" (null) apart from 0 or false. Callers must null-check before
    // unboxing, or get a NullPointerException.
    @XmlElement(name = "export-size-limit")
    protected Integer exportSizeLimit;
    @XmlElement(name = "allow-export")
    protected Boolean allowExport;
    @XmlElement(name = "allow-import")
    protected Boolean allowImport;
    @XmlElement(name = "allow-copy-portlets")
    protected Boolean allowCopyPortlets;
    // Optional nested block. When present, its encryption-key is required by the schema.
    @XmlElement(name = "export-encryption-data")
    protected EncryptionDataType exportEncryptionData;
    @XmlElement(name = "use-jazn-security")
    protected Boolean useJaznSecurity;
    @XmlElement(name = "strict-authentication")
    protected Boolean strictAuthentication;
    // The field holds no default and stays null when the attribute is missing. The "1.0" default
    // is applied only by getVersion().
    @XmlAttribute
    protected String version;

    /**
     * Gets the value of the portletExtension property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the portletExtension property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getPortletExtension().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link PortletExtensionType }
     * 
     * 
     */
    public List<PortletExtensionType> getPortletExtension() {
        // Lazy creation means callers never see null. Once created, the same list instance is
        // returned on every later call.
        if (portletExtension == null) {
            portletExtension = new ArrayList<PortletExtensionType>();
        }
        return this.portletExtension;
    }

    /**
     * Gets the value of the exportSizeLimit property.
     * 
     */
    public Integer getExportSizeLimit() {
        return exportSizeLimit;
    }

    /**
     * Sets the value of the exportSizeLimit property.
     * 
     */
    public void setExportSizeLimit(Integer value) {
        this.exportSizeLimit = value;
    }

    /**
     * Gets the value of the allowExport property.
     * 
     */
    public Boolean isAllowExport() {
        // Returns a Boolean that may be null. Code like "if (isAllowExport())" throws a
        // NullPointerException when the element was absent.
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
     * Gets the value of the allowCopyPortlets property.
     * 
     */
    public Boolean isAllowCopyPortlets() {
        return allowCopyPortlets;
    }

    /**
     * Sets the value of the allowCopyPortlets property.
     * 
     */
    public void setAllowCopyPortlets(Boolean value) {
        this.allowCopyPortlets = value;
    }

    /**
     * Gets the value of the exportEncryptionData property.
     * 
     * @return
     *     possible object is
     *     {@link EncryptionDataType }
     *     
     */
    public EncryptionDataType getExportEncryptionData() {
        return exportEncryptionData;
    }

    /**
     * Sets the value of the exportEncryptionData property.
     * 
     * @param value
     *     allowed object is
     *     {@link EncryptionDataType }
     *     
     */
    public void setExportEncryptionData(EncryptionDataType value) {
        this.exportEncryptionData = value;
    }

    /**
     * Gets the value of the useJaznSecurity property.
     * 
     */
    public Boolean isUseJaznSecurity() {
        return useJaznSecurity;
    }

    /**
     * Sets the value of the useJaznSecurity property.
     * 
     */
    public void setUseJaznSecurity(Boolean value) {
        this.useJaznSecurity = value;
    }

    /**
     * Gets the value of the strictAuthentication property.
     * 
     */
    public Boolean isStrictAuthentication() {
        return strictAuthentication;
    }

    /**
     * Sets the value of the strictAuthentication property.
     * 
     */
    public void setStrictAuthentication(Boolean value) {
        this.strictAuthentication = value;
    }

    /**
     * Gets the value of the version property.
     * 
     */
    public String getVersion() {
        // A null field reads as "1.0" but is still marshalled with no version attribute. Calling
        // setVersion(null) restores the default reading.
        if (version == null) {
            return "1.0";
        }
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
