package oracle.portlet.server.containerimpl.meta.ext;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the oracle.portlet.server.containerimpl.meta.ext package.
 * 
 * An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _PortletAppExtension_QNAME = new QName("http://xmlns.oracle.com/portlet/oracle-portlet-app", "portlet-app-extension");

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: oracle.portlet.server.containerimpl.meta.ext
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link PortletAppExtensionType }
     * 
     */
    public PortletAppExtensionType createPortletAppExtensionType() {
        // Each factory method calls the no-arg constructor and returns a new instance whose fields
        // are all null. Lists are created later, on first access through their getters.
        return new PortletAppExtensionType();
    }

    /**
     * Create an instance of {@link PortletNameType }
     * 
     */
    public PortletNameType createPortletNameType() {
        return new PortletNameType();
    }

    /**
     * Create an instance of {@link LabelType }
     * 
     */
    public LabelType createLabelType() {
        return new LabelType();
    }

    /**
     * Create an instance of {@link EncryptionDataType }
     * 
     */
    public EncryptionDataType createEncryptionDataType() {
        return new EncryptionDataType();
    }

    /**
     * Create an instance of {@link PortletExtensionType }
     * 
     */
    public PortletExtensionType createPortletExtensionType() {
        return new PortletExtensionType();
    }

    /**
     * Create an instance of {@link HandledEventType }
     * 
     */
    public HandledEventType createHandledEventType() {
        return new HandledEventType();
    }

    /**
     * Create an instance of {@link HintType }
     * 
     */
    public HintType createHintType() {
        return new HintType();
    }

    /**
     * Create an instance of {@link PublishedEventType }
     * 
     */
    public PublishedEventType createPublishedEventType() {
        return new PublishedEventType();
    }

    /**
     * Create an instance of {@link NavigationParameterType }
     * 
     */
    public NavigationParameterType createNavigationParameterType() {
        return new NavigationParameterType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link PortletAppExtensionType }{@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://xmlns.oracle.com/portlet/oracle-portlet-app", name = "portlet-app-extension")
    public JAXBElement<PortletAppExtensionType> createPortletAppExtension(PortletAppExtensionType value) {
        // PortletAppExtensionType has no @XmlRootElement, so it can only be marshalled as a
        // document root inside this wrapper. A null scope marks the element as global.
        return new JAXBElement<PortletAppExtensionType>(_PortletAppExtension_QNAME, PortletAppExtensionType.class, null, value);
    }

}
