package oracle.portlet.server.containerimpl.meta.ext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * <p>Java class for navigation-parameterType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="navigation-parameterType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}QName"/>
 *         &lt;element name="type" type="{http://www.w3.org/2001/XMLSchema}QName"/>
 *         &lt;element name="label" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}labelType"/>
 *         &lt;element name="hint" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}hintType" minOccurs="0"/>
 *         &lt;element name="usage" type="{http://xmlns.oracle.com/portlet/oracle-portlet-app}navigation-usageType" minOccurs="0"/>
 *         &lt;element name="aliases" type="{http://www.w3.org/2001/XMLSchema}QName" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "navigation-parameterType", propOrder = {"name", "type", "label", "hint", "usage", "aliases"})
public class NavigationParameterType {

    // The name, type and label fields are required. Unless the document is validated against a
    // schema, a missing element just leaves its field null.
    @XmlElement(required = true)
    protected QName name;
    @XmlElement(required = true)
    protected QName type;
    @XmlElement(required = true)
    protected LabelType label;
    // Without @XmlElement these map to elements named after the field ("hint", "usage",
    // "aliases"). Because the package is QUALIFIED, all three sit in the package namespace. Each
    // is optional and null when absent.
    protected HintType hint;
    protected String usage;
    // A single QName, not a list: only one aliases element is bound.
    protected QName aliases;

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setName(QName value) {
        this.name = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setType(QName value) {
        this.type = value;
    }

    /**
     * Gets the value of the label property.
     * 
     * @return
     *     possible object is
     *     {@link LabelType }
     *     
     */
    public LabelType getLabel() {
        return label;
    }

    /**
     * Sets the value of the label property.
     * 
     * @param value
     *     allowed object is
     *     {@link LabelType }
     *     
     */
    public void setLabel(LabelType value) {
        this.label = value;
    }

    /**
     * Gets the value of the hint property.
     * 
     * @return
     *     possible object is
     *     {@link HintType }
     *     
     */
    public HintType getHint() {
        return hint;
    }

    /**
     * Sets the value of the hint property.
     * 
     * @param value
     *     allowed object is
     *     {@link HintType }
     *     
     */
    public void setHint(HintType value) {
        this.hint = value;
    }

    /**
     * Gets the value of the usage property.
     * 
     */
    public String getUsage() {
        return usage;
    }

    /**
     * Sets the value of the usage property.
     * 
     */
    public void setUsage(String value) {
        this.usage = value;
    }

    /**
     * Gets the value of the aliases property.
     * 
     * @return
     *     possible object is
     *     {@link QName }
     *     
     */
    public QName getAliases() {
        return aliases;
    }

    /**
     * Sets the value of the aliases property.
     * 
     * @param value
     *     allowed object is
     *     {@link QName }
     *     
     */
    public void setAliases(QName value) {
        this.aliases = value;
    }

}
