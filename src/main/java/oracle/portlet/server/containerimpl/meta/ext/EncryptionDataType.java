package oracle.portlet.server.containerimpl.meta.ext;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for encryption-dataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="encryption-dataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="encryption-key" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="encryption-transformation" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="encryption-provider" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "encryption-dataType", propOrder = {"encryptionKey", "encryptionTransformation", "encryptionProvider"})
public class EncryptionDataType {

    // Marked required, so a generated schema gives encryption-key no minOccurs="0". JAXB enforces
    // this only when a schema validates the document; otherwise a missing element leaves this
    // field null. The propOrder names must match these field names, or creating the JAXBContext
    // fails.
    @XmlElement(name = "encryption-key", required = true)
    protected String encryptionKey;
    // Optional: stays null when the element is absent, and a null value is omitted on marshal.
    @XmlElement(name = "encryption-transformation")
    protected String encryptionTransformation;
    // Optional: null when absent. No provider name is checked here.
    @XmlElement(name = "encryption-provider")
    protected String encryptionProvider;

    /**
     * Gets the value of the encryptionKey property.
     * 
     */
    public String getEncryptionKey() {
        return encryptionKey;
    }

    /**
     * Sets the value of the encryptionKey property.
     * 
     */
    public void setEncryptionKey(String value) {
        this.encryptionKey = value;
    }

    /**
     * Gets the value of the encryptionTransformation property.
     * 
     */
    public String getEncryptionTransformation() {
        return encryptionTransformation;
    }

    /**
     * Sets the value of the encryptionTransformation property.
     * 
     */
    public void setEncryptionTransformation(String value) {
        this.encryptionTransformation = value;
    }

    /**
     * Gets the value of the encryptionProvider property.
     * 
     */
    public String getEncryptionProvider() {
        return encryptionProvider;
    }

    /**
     * Sets the value of the encryptionProvider property.
     * 
     */
    public void setEncryptionProvider(String value) {
        this.encryptionProvider = value;
    }

}
