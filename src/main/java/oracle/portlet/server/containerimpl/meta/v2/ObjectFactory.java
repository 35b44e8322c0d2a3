/*
 * Registry that JAXB reads to learn the element bindings of this package. Each no-argument method
 * returns a new, empty instance of one schema type. createPortletApp wraps a filled PortletAppType
 * as the portlet-app root element. Unmarshalling a portlet-app document uses that root declaration
 * to pick PortletAppType. Marshalling a PortletAppType as a document root goes through
 * createPortletApp, which supplies the element name.
 */
package oracle.portlet.server.containerimpl.meta.v2;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _PortletApp_QNAME = new QName("http://java.sun.com/xml/ns/portlet/portlet-app_2_0.xsd", "portlet-app");

    /**
     * These create methods take no input and set no fields. List-bearing types such as
     * CustomWindowStateType therefore start with null lists, which are built on the first get
     * call.
     */
    public PortletAppType createPortletAppType() {
        return new PortletAppType();
    }

    public SupportsType createSupportsType() {
        return new SupportsType();
    }

    public SecurityConstraintType createSecurityConstraintType() {
        return new SecurityConstraintType();
    }

    public EventDefinitionType createEventDefinitionType() {
        return new EventDefinitionType();
    }

    public PublicRenderParameterType createPublicRenderParameterType() {
        return new PublicRenderParameterType();
    }

    public RoleLinkType createRoleLinkType() {
        return new RoleLinkType();
    }

    public ContainerRuntimeOptionType createContainerRuntimeOptionType() {
        return new ContainerRuntimeOptionType();
    }

    public PortletType createPortletType() {
        return new PortletType();
    }

    public PortletNameType createPortletNameType() {
        return new PortletNameType();
    }

    public CacheScopeType createCacheScopeType() {
        return new CacheScopeType();
    }

    public PortletCollectionType createPortletCollectionType() {
        return new PortletCollectionType();
    }

    public EventDefinitionReferenceType createEventDefinitionReferenceType() {
        return new EventDefinitionReferenceType();
    }

    public NameType createNameType() {
        return new NameType();
    }

    public ListenerType createListenerType() {
        return new ListenerType();
    }

    /**
     * The returned object holds value 0 until setValue is called.
     */
    public ExpirationCacheType createExpirationCacheType() {
        return new ExpirationCacheType();
    }

    public TitleType createTitleType() {
        return new TitleType();
    }

    public UserDataConstraintType createUserDataConstraintType() {
        return new UserDataConstraintType();
    }

    public ValueType createValueType() {
        return new ValueType();
    }

    public SupportedLocaleType createSupportedLocaleType() {
        return new SupportedLocaleType();
    }

    public ShortTitleType createShortTitleType() {
        return new ShortTitleType();
    }

    public MimeTypeType createMimeTypeType() {
        return new MimeTypeType();
    }

    /**
     * The returned object has no window state. That element is marked required, so set it before
     * marshalling if the document is to be schema-valid.
     */
    public CustomWindowStateType createCustomWindowStateType() {
        return new CustomWindowStateType();
    }

    public DisplayNameType createDisplayNameType() {
        return new DisplayNameType();
    }

    public CustomPortletModeType createCustomPortletModeType() {
        return new CustomPortletModeType();
    }

    public ResourceBundleType createResourceBundleType() {
        return new ResourceBundleType();
    }

    public KeywordsType createKeywordsType() {
        return new KeywordsType();
    }

    public PortletModeType createPortletModeType() {
        return new PortletModeType();
    }

    public SecurityRoleRefType createSecurityRoleRefType() {
        return new SecurityRoleRefType();
    }

    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    public PortletInfoType createPortletInfoType() {
        return new PortletInfoType();
    }

    public PortletPreferencesType createPortletPreferencesType() {
        return new PortletPreferencesType();
    }

    public UserAttributeType createUserAttributeType() {
        return new UserAttributeType();
    }

    public PreferenceType createPreferenceType() {
        return new PreferenceType();
    }

    public InitParamType createInitParamType() {
        return new InitParamType();
    }

    public FilterMappingType createFilterMappingType() {
        return new FilterMappingType();
    }

    public FilterType createFilterType() {
        return new FilterType();
    }

    public WindowStateType createWindowStateType() {
        return new WindowStateType();
    }

    /**
     * This declaration makes JAXB treat a portlet-app element in the descriptor namespace as a
     * document root bound to PortletAppType.
     */
    @XmlElementDecl(namespace = "http://java.sun.com/xml/ns/portlet/portlet-app_2_0.xsd", name = "portlet-app")
    public JAXBElement<PortletAppType> createPortletApp(PortletAppType value) {
        // The null scope marks a global element rather than one local to an enclosing type, and
        // the given value becomes the element's content.
        return new JAXBElement<>(_PortletApp_QNAME, PortletAppType.class, null, value);
    }

}
