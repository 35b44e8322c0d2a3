/*
 * Builds a portlet application's runtime settings from its parsed descriptor bean and an optional
 * second descriptor bean, then tracks the portlets deployed into it. The constructor runs the load
 * steps in a fixed order: container runtime options come before event payload types and request
 * attribute patterns, because both read those options. Portlets are added only after construction,
 * because addPortlet needs the public render parameter identifiers and runtime options that the
 * constructor built. The event, public render parameter and option maps are wrapped unmodifiable
 * once built. The portlet list, filter mappings, WSRP handle map and cache factory map stay
 * mutable.
 */
package com.bea.portlet.container.descriptor;

import com.bea.netuix.servlets.descriptor.JaxbBindingInfo;
import com.bea.netuix.servlets.descriptor.WlpFrameworkCommonConfig;
import com.bea.netuix.util.RoleLinkProvider;
import com.bea.netuix.xml.util.JAXBUtility;
import com.bea.portlet.container.CacheControlImpl;
import com.bea.portlet.container.CustomModeRegistry;
import com.bea.portlet.container.ICacheControlFactory;
import com.bea.portlet.container.descriptor.bind.CustomPortletModeBean;
import com.bea.portlet.container.descriptor.bind.EventDefinitionBean;
import com.bea.portlet.container.descriptor.bind.FilterBean;
import com.bea.portlet.container.descriptor.bind.FilterMappingBean;
import com.bea.portlet.container.descriptor.bind.ListenerBean;
import com.bea.portlet.container.descriptor.bind.PortletAppBean;
import com.bea.portlet.container.descriptor.bind.PortletBean;
import com.bea.portlet.container.descriptor.bind.PortletCollectionBean;
import com.bea.portlet.container.descriptor.bind.PublicRenderParameterBean;
import com.bea.portlet.container.descriptor.bind.SecurityConstraintBean;
import com.bea.portlet.container.descriptor.bind.UserAttributeBean;
import com.bea.portlet.container.descriptor.bind.owc.NavigationParameterBean;
import com.bea.portlet.container.descriptor.bind.owc.OraclePortletAppBean;
import com.bea.portlet.container.descriptor.bind.owc.OraclePortletBean;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.IPortletContainerLogger;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.wsrp.util.DomUtils;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.portlet.PortletURLGenerationListener;
import javax.xml.namespace.QName;

/**
 * Also supplies system role links, merged from every portlet currently added.
 */
public class PortletAppDescriptor implements RoleLinkProvider {

    // Transport guarantee returned for portlets without a security constraint
    public static final String TRANSPORT_GUARANTEE_NONE = "NONE";

    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();
    private static final IPortletContainerLogger logger = PortletLoggerFactory.getContainerLogger();

    public static final String APP_DESCRIPTOR = "com.bea.portlet.app_descriptor";

    /**
     * Filled by addPortlet and shrunk by removePortlet; insertion order decides which portlet wins
     * when getSystemRoleLinks merges duplicate keys.
     */
    private List<PortletDescriptor> portlets;
    private List<String> supportedStates;
    private List<String> supportedModes;

    /**
     * Starts true so the first call to getUserAttributeNames builds the set;
     * clearUserAttributeNames sets it back to force a rebuild.
     */
    private boolean userAttributesDirty = true;
    /**
     * One set instance that is cleared and refilled on rebuild, so callers holding the returned
     * set see later rebuilds.
     */
    private final HashSet<String> userAttributes = new HashSet<String>();
    private String userPropertySet;
    public static final String PREFERENCE_MASTER_BOTH = "both";
    public static final String PREFERENCE_MASTER_FILE = "file";
    public static final String PREFERENCE_MASTER_DATABASE = "database";
    private boolean propagatePreferences;
    private boolean propagateToInstances;

    private boolean disableJAXBCheck = false;
    private boolean allowWSRPExport = true;

    /**
     * Starts as "both"; setPreferenceMaster stores any string without checking it against the
     * three constants above.
     */
    private String preferenceMaster = PREFERENCE_MASTER_BOTH;
    private PortletAppBean portletAppBean;
    private OraclePortletAppBean oraclePortletAppBean;

    /**
     * Portlet name to transport guarantee text; portlets missing from it get
     * TRANSPORT_GUARANTEE_NONE.
     */
    private Map<String, String> portletTransportGuarantees;

    private Map<QName, QName[]> eventAliases;
    /**
     * Holds entries only for events that declare a value type.
     */
    private Map<QName, EventPayloadType> eventPayloadTypes;
    private Map<QName, PublicRenderParameterDescriptor> publicRenderParamsByName;
    private Map<String, PublicRenderParameterDescriptor> publicRenderParamsById;
    private List<String> listenerClasses;
    private Map<String, FilterDescriptor> filterDescriptorMap;
    private ArrayList<FilterMappingBean> filterMappingsList;
    /**
     * Option name to its values; unmodifiable once loadContainerOptions finishes.
     */
    private Map<String, String[]> containerRuntimeOptions;

    /**
     * WSRP handle or legacy handle to the portlet name that registered it.
     */
    private Map<String, String> wsrpPortletHandles;

    // Container Runtime Options
    private Map<String, Pattern> compiledRegEx;
    private Pattern[] externalScopeRequestAttributes;
    private Pattern[] excludedActionScopeRequestAttributes;
    /**
     * Read once at construction and passed to every log call.
     */
    private String webappName = WlpFrameworkCommonConfig.getInstance().getWebappName();
    /**
     * Factory per class name, including the CacheControlImpl fallback stored for names that failed
     * to load.
     */
    private Map<String, ICacheControlFactory> cacheFactories;

    public PortletAppDescriptor(PortletAppBean portletAppBean, OraclePortletAppBean oraclePortletAppBean, CustomModeRegistry modeRegistry) {
        this.portletAppBean = portletAppBean;
        this.oraclePortletAppBean = oraclePortletAppBean;

        // These collections must exist before the load steps, since loadSecurityConstraints writes
        // into portletTransportGuarantees.
        this.portlets = new ArrayList<PortletDescriptor>();
        this.supportedStates = new ArrayList<String>();
        this.supportedModes = new ArrayList<String>();
        this.portletTransportGuarantees = new HashMap<String, String>();
        this.cacheFactories = new HashMap<String, ICacheControlFactory>();

        this.wsrpPortletHandles = new HashMap<String, String>();

        loadSecurityConstraints();
        // Must come before loadEventAliasesAndTypes and loadScopedRequestAttrs, which read
        // containerRuntimeOptions and disableJAXBCheck.
        loadContainerOptions();

        loadEventAliasesAndTypes();
        // Builds publicRenderParamsById, which addPortlet passes to each portlet.
        loadPublicRenderParameters();

        loadUrlListeners();
        loadFilters();
        loadScopedRequestAttrs();

        loadCustomPortletModes(modeRegistry);
    }

    /**
     * Call only after construction. The portlet gets the application's public render parameter
     * identifiers, the runtime options, the namespace flag, the second descriptor bean and this
     * descriptor before it joins the list.
     */
    public void addPortlet(PortletDescriptor portlet) {
        portlet.ensurePublicRenderParameters(publicRenderParamsById.keySet());
        portlet.loadContainerOptions(containerRuntimeOptions, isJsr168Namespace(), oraclePortletAppBean, this);
        portlets.add(portlet);
    }

    /**
     * Membership uses equals. A portlet that is not in the list raises IllegalArgumentException,
     * with a message built from its portlet class.
     */
    public void removePortlet(PortletDescriptor portlet) {
        if (portlets.contains(portlet)) {
            portlets.remove(portlet);
        } else {
            // The container should never be asked to delete a portlet that is
            // not installed
            throw new IllegalArgumentException(formatter.undeployingPortletThatDoesNotExist(portlet.getPortletClass()));
        }
    }

    /**
     * Iterates the live list, so an addPortlet or removePortlet during iteration makes the next
     * call on the iterator fail.
     */
    public Iterator getPortletIterator() {
        return portlets.iterator();
    }

    /**
     * Duplicates are kept. isPortletModeSupported does a linear, exact, case-sensitive match.
     */
    public void addSupportedMode(String mode) {
        supportedModes.add(mode);
    }

    public boolean isPortletModeSupported(String mode) {
        return (supportedModes.contains(mode));
    }

    /**
     * Same handling as modes: duplicates kept, and lookup is an exact string match.
     */
    public void addSupportedState(String state) {
        supportedStates.add(state);
    }

    public boolean isWindowStateSupported(String state) {
        return (supportedStates.contains(state));
    }

    /**
     * Only marks the set stale; the rebuild happens on the next getUserAttributeNames call.
     */
    public void clearUserAttributeNames() {
        userAttributesDirty = true;
    }

    public UserAttributeBean[] getUserAttributeArray() {
        return this.portletAppBean.getUserAttributes();
    }

    /**
     * Under the lock, a stale set is cleared and refilled with the names from the bean, so
     * duplicate names collapse to one. The flag is reset first, so later calls skip the rebuild
     * until clearUserAttributeNames runs again.
     */
    public Set<String> getUserAttributeNames() {
        synchronized (this) {
            if (userAttributesDirty) {
                userAttributesDirty = false;
                UserAttributeBean[] userAttributeTypes = getUserAttributeArray();
                userAttributes.clear();
                if (userAttributeTypes.length > 0) {
                    for (int i = 0; i < userAttributeTypes.length; i++) {
                        userAttributes.add(userAttributeTypes[i].getName());
                    }
                }
            }
        }
        return userAttributes;
    }

    public void setUserPropertySet(String userPropertySet) {
        this.userPropertySet = userPropertySet;
    }

    public String getUserPropertySet() {
        return userPropertySet;
    }

    public void setPropagatePreferences(boolean propagatePreferences) {
        this.propagatePreferences = propagatePreferences;
    }

    public boolean getPropagatePreferences() {
        return propagatePreferences;
    }

    public void setPropagatePreferencesToInstances(boolean propagateToInstances) {
        this.propagateToInstances = propagateToInstances;
    }

    public void setPreferenceMaster(String preferenceMaster) {
        this.preferenceMaster = preferenceMaster;
    }

    public String getPreferenceMaster() {
        return this.preferenceMaster;
    }

    public boolean getPropagatePreferencesToInstances() {
        return this.propagateToInstances;
    }

    /**
     * Example: with no security constraint naming portlet "cart", this returns "NONE".
     */
    public String getTransportGuarantee(String portletName) {
        if (this.portletTransportGuarantees.containsKey(portletName)) {
            return this.portletTransportGuarantees.get(portletName);
        }
        return TRANSPORT_GUARANTEE_NONE;
    }

    /**
     * Holds only class names whose instance passed the listener type check in loadUrlListeners.
     */
    public List<String> getUrlGenerationListeners() {
        return this.listenerClasses;
    }

    public String getDefaultNamespace() {
        return portletAppBean.getDefaultNamespace();
    }

    public Map<QName, QName[]> getEventAliasMap() {
        return eventAliases;
    }

    public Map<QName, EventPayloadType> getEventPayloadTypeMap() {
        return eventPayloadTypes;
    }

    public Map<QName, PublicRenderParameterDescriptor> getPublicRenderParameterMapByName() {
        return publicRenderParamsByName;
    }

    public Map<String, PublicRenderParameterDescriptor> getPublicRenderParameterMapByIdentifier() {
        return publicRenderParamsById;
    }

    /**
     * Maps each event's QName to its aliases, and each event with a value type to an
     * EventPayloadType. The payload type records the class, whether JAXB must be checked at
     * runtime, the schema location and the configured XML type. Classes whose JAXB context
     * succeeds are registered in the shared WlpFrameworkCommonConfig.
     */
    private void loadEventAliasesAndTypes() {
        HashMap<QName, QName[]> aliasMap = new HashMap<QName, QName[]>();
        HashMap<QName, EventPayloadType> typeMap = new HashMap<QName, EventPayloadType>();
        HashMap<String, QName> classToXmlType = new HashMap<String, QName>();

        EventDefinitionBean[] events = portletAppBean.getEventDefinitions();
        String defaultEventNamespace = portletAppBean.getDefaultNamespace();
        WlpFrameworkCommonConfig wlpFrameworkCommonConfig = WlpFrameworkCommonConfig.getInstance();

        // Get the bits to track the mapping of XMLType for payload classes
        String[] values = containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.EVENT_PAYLOADS_XML_TYPE.name);
        if (values != null) {
            for (String value : values) {
                // Each value is split at its first colon into class name and QName text. Example:
                // "a.Pay:{urn:x}Pay" gives class "a.Pay" and QName namespace "urn:x", local part
                // "Pay". Values with no colon are logged and skipped.
                int i = value.indexOf(":");
                if (i < 0) {
                    logger.logEventPayloadsXmlTypeError(webappName, value, "{", "}");
                } else {
                    String className = value.substring(0, i);
                    value = value.substring(i + 1);
                    QName type = QName.valueOf(value);
                    classToXmlType.put(className, type);
                }
            }
        }

        for (EventDefinitionBean event : events) {
            QName eventName = event.getQname();
            // An event with no explicit QName is named by the application's default namespace plus
            // its plain name.
            if (eventName == null) {
                eventName = new QName(defaultEventNamespace, event.getName());
            }

            // The duplicate is only logged. The later definition replaces the aliases, and it
            // replaces the payload type only if it declares a value type itself.
            if (aliasMap.containsKey(eventName)) {
                logger.logDuplicateEventDefinition(webappName, eventName.toString());
            }

            aliasMap.put(eventName, event.getAliases());

            // load this one's payload class name, if any
            String className = event.getValueType();
            if (className != null) {
                Class payloadClass = null;
                boolean payloadTypeException = false;
                boolean runtimeJAXBCheck = false;
                String schemaLocation = null;
                QName xmlType = classToXmlType.get(className);

                // Allowed payload types skip the JAXB checks below but still get a payload entry.
                for (String allowedType : EventPayloadType.ALLOWABLE_EVENT_PAYLOAD_TYPES) {
                    if (className.equals(allowedType)) {
                        payloadTypeException = true;
                        break;
                    }
                }

                try {
                    payloadClass = Class.forName(className);
                } catch (Exception e) {
                    logger.logInvalidEventValueTypeDefinition(webappName, eventName.toString(), className, e.toString());
                    // A class that cannot be loaded is recorded as void.class, and the JAXB checks
                    // are skipped.
                    payloadClass = void.class;

                    payloadTypeException = true;
                }

                // Creating a JAXBContext is costly, so a class whose context could be created is
                // registered with WlpFrameworkCommonConfig; classes already registered there are
                // not checked again.
                if (!payloadTypeException) {
                    Map<Class<?>, JaxbBindingInfo> jaxbClasses = wlpFrameworkCommonConfig.getEventPayloadJaxbClasses();
                    // Classes already registered reuse their stored schema location and keep
                    // runtimeJAXBCheck false.
                    if (!jaxbClasses.containsKey(payloadClass)) {
                        boolean jaxbContextHappy = false;
                        try {
                            JAXBUtility.getContext(payloadClass, false);
                            jaxbContextHappy = true;
                            schemaLocation = JAXBUtility.getSchemaLocation(payloadClass);
                        } catch (Exception e) {
                            // If we are disabling the check, just silently ignore this
                            if (!disableJAXBCheck) {
                                // With the check enabled, a context failure rejects a final class
                                // as void.class and marks a non-final class for runtime checking.
                                // With the check disabled, the class is kept as is.
                                if ((payloadClass.getModifiers() & Modifier.FINAL) > 0) {
                                    // A final class has no subclasses that could be JAXB types, so reject it
                                    logger.logEventValueTypeDefinitionNotJAXBException(webappName, eventName.toString(), className, e);
                                    payloadClass = void.class;
                                } else {
                                    runtimeJAXBCheck = true;
                                }
                            }
                        }

                        // A missing schema location forces a runtime check. This includes every
                        // context failure, even when the JAXB check is disabled.
                        if (schemaLocation == null) {
                            runtimeJAXBCheck = true;
                        }

                        // Still make sure it is an allowable JAXB type.
                        if (jaxbContextHappy && !DomUtils.isJAXBType(payloadClass)) {
                            jaxbContextHappy = false;
                            schemaLocation = null;
                            // JAXB primitive types are accepted as they are
                            if (!disableJAXBCheck && !DomUtils.isJAXBPrimitiveType(payloadClass)) {
                                if ((payloadClass.getModifiers() & Modifier.FINAL) > 0) {
                                    // A final class has no subclasses that could be JAXB types, so reject it
                                    logger.logEventValueTypeDefinitionNotJAXB(webappName, eventName.toString(), className);
                                    payloadClass = void.class;
                                } else {
                                    // A subclass instance may still be a JAXB type, so check at runtime
                                    runtimeJAXBCheck = true;
                                }
                            }
                        }

                        // Only classes that passed both the context creation and the JAXB type
                        // test are registered for reuse.
                        if (jaxbContextHappy) {
                            wlpFrameworkCommonConfig.addEventPayloadJaxbClass(payloadClass, schemaLocation, xmlType);
                        }
                    } else {
                        schemaLocation = jaxbClasses.get(payloadClass).getSchemaLocation();
                    }
                }

                // An entry is stored even when the class was replaced by void.class.
                typeMap.put(eventName, new EventPayloadType(payloadClass, runtimeJAXBCheck, schemaLocation, xmlType));
            }
        }

        eventAliases = Collections.unmodifiableMap(aliasMap);
        eventPayloadTypes = Collections.unmodifiableMap(typeMap);
    }

    /**
     * Builds both public render parameter maps from the standard descriptor. It then adds
     * navigation parameters from the second descriptor whose identifiers are not already defined.
     */
    private void loadPublicRenderParameters() {
        Map<QName, PublicRenderParameterDescriptor> byName = new HashMap<QName, PublicRenderParameterDescriptor>();
        Map<String, PublicRenderParameterDescriptor> byId = new HashMap<String, PublicRenderParameterDescriptor>();

        PublicRenderParameterBean[] prps = portletAppBean.getPublicRenderParameters();

        String defaultNamespace = portletAppBean.getDefaultNamespace();

        for (PublicRenderParameterBean bean : prps) {
            PublicRenderParameterDescriptor prp = new PublicRenderParameterDescriptor(bean, defaultNamespace);
            // Duplicate names or identifiers in the descriptor silently overwrite earlier entries.
            byName.put(prp.getName(), prp);
            byId.put(prp.getIdentifier(), prp);
        }

        // Unknown identifiers that a portlet claims to support are only logged; nothing is removed
        // or added.
        for (PortletBean portlet : portletAppBean.getPortlets()) {
            for (String identifier : portlet.getSupportedPublicRenderParameters()) {
                if (!byId.containsKey(identifier)) {
                    logger.logSupportedPRPDefinitionNotFound(webappName, portlet.getPortletName(), identifier);
                }
            }
        }

        // Now bring in the Navigational Parameters from the Oracle Portlet App descriptor
        if (oraclePortletAppBean != null) {
            HashMap<String, PublicRenderParameterDescriptor> oracleNavParams = new HashMap<String, PublicRenderParameterDescriptor>();
            Collection<OraclePortletBean> oraclePortlets = oraclePortletAppBean.getPortlets();
            for (OraclePortletBean oraclePortlet : oraclePortlets) {
                NavigationParameterBean[] navParams = oraclePortlet.getNavigationParameters();
                for (NavigationParameterBean navParam : navParams) {
                    // The same identifier seen in several portlets is merged when the names agree.
                    // A differing name is logged, and the first definition is kept.
                    PublicRenderParameterDescriptor prpd = oracleNavParams.get(navParam.getIdentifier());
                    if (prpd == null) {
                        oracleNavParams.put(navParam.getIdentifier(), new PublicRenderParameterDescriptor(navParam));
                    } else if (prpd.getName().equals(navParam.getName())) {
                        prpd.merge(navParam);
                    } else {
                        // duplicate identifier definition
                        logger.logOraclePortletNavParamIdConflict(webappName, prpd.getIdentifier(), prpd.getName().toString(), navParam.getName()
                                .toString(), oraclePortlet.getPortletName());
                    }
                }
            }

            // See if these conform with what we already have by identifier and, if not, note them
            // Note that we mention them for error processing but don't actually do anything about them
            for (String id : oracleNavParams.keySet()) {
                PublicRenderParameterDescriptor oprpd = oracleNavParams.get(id);
                PublicRenderParameterDescriptor prpd = byId.get(id);
                // The standard descriptor wins on a shared identifier. A name conflict, or aliases
                // on the navigation parameter, are only logged.
                if (prpd != null) {
                    if (!prpd.getName().equals(oprpd.getName())) {
                        logger.logOraclePortletNavParamPRPConflict(webappName, prpd.getIdentifier(), prpd.getName().toString(), oprpd.getName()
                                .toString());
                    } else {
                        if (oprpd.getAliases().length != 0) {
                            logger.logOraclePortletNavParamAliasesIgnored(webappName, id, prpd.getName().toString());
                        }
                    }
                } else {
                    // The new entry goes into byName under its QName, replacing any standard entry
                    // with that name but another identifier.
                    byName.put(oprpd.getName(), oprpd);
                    byId.put(oprpd.getIdentifier(), oprpd);
                }
            }
        }

        publicRenderParamsByName = Collections.unmodifiableMap(byName);
        publicRenderParamsById = Collections.unmodifiableMap(byId);
    }

    /**
     * A null constraint array means no constraints. A later constraint that names the same portlet
     * overwrites the guarantee from an earlier one.
     */
    private void loadSecurityConstraints() {
        SecurityConstraintBean[] constraints = portletAppBean.getSecurityConstraints();
        if (constraints == null) {
            return;
        }

        for (int i = 0; i < constraints.length; i++) {
            final String transportGuarantee = constraints[i].getUserDataConstraint().getTransportGuarantee().toString();
            PortletCollectionBean portletCollection = constraints[i].getPortletCollection();
            String[] portletNames = portletCollection.getPortletNames();
            for (int k = 0; k < portletNames.length; k++) {
                this.portletTransportGuarantees.put(portletNames[k], transportGuarantee);
            }
        }
    }

    /**
     * Each listener class is loaded and instantiated once to test its type. The instance is
     * dropped and only the class name is kept.
     */
    private void loadUrlListeners() {
        ListenerBean[] listeners = portletAppBean.getListeners();
        listenerClasses = new ArrayList<String>(listeners.length);
        for (int i = 0; i < listeners.length; i++) {
            String className = listeners[i].getListenerClass();
            try {
                Class listenerClass = Class.forName(className);
                Object listener = listenerClass.newInstance();
                // If it isn't instance of ...ListenerClass, report, otherwise, add
                if (!(listener instanceof PortletURLGenerationListener)) {
                    logger.logPortletUrlListenerInvalidClass(webappName, className);
                } else {
                    listenerClasses.add(className);
                }
            } catch (Exception e) {
                // Any Exception, such as a missing class or no public no-arg constructor, is
                // logged and the listener is skipped.
                logger.logPortletUrlListenerClassLoadError(webappName, className, e.toString());
            }
        }
    }

    /**
     * createFilterDescriptor gets the filter's position in the descriptor. A null result marks the
     * filter as invalid, and its name is remembered so mappings to it are dropped without a second
     * log.
     */
    private void loadFilters() {
        FilterBean[] filters = portletAppBean.getFilters();
        filterDescriptorMap = new HashMap<String, FilterDescriptor>(filters.length);
        HashSet<String> badFilters = new HashSet<String>();
        for (int i = 0; i < filters.length; i++) {
            FilterDescriptor descriptor = FilterDescriptor.createFilterDescriptor(filters[i], i);
            if (descriptor == null) {
                badFilters.add(filters[i].getFilterName());
            } else {
                // A later filter with a repeated name replaces the earlier descriptor.
                filterDescriptorMap.put(descriptor.getFilterName(), descriptor);
            }
        }

        // Mappings keep descriptor order and are kept only when their filter produced a
        // descriptor.
        FilterMappingBean[] mappings = portletAppBean.getFilterMappings();
        filterMappingsList = new ArrayList<FilterMappingBean>(mappings.length);
        for (int i = 0; i < mappings.length; i++) {
            String filterName = mappings[i].getFilterName();
            if (filterDescriptorMap.get(filterName) != null) {
                filterMappingsList.add(mappings[i]);
            } else if (!badFilters.contains(filterName)) {
                // Only log this error if we don't already have a bad filter
                // with this name.
                logger.logFilterNotFound(webappName, filterName);
            }
        }
    }

    /**
     * Custom modes are added to the shared registry. A null registry, or no declared modes, makes
     * this do nothing.
     */
    private void loadCustomPortletModes(CustomModeRegistry modeRegistry) {
        if (modeRegistry == null) {
            // If no custom mode registry, just return
            return;
        }
        CustomPortletModeBean[] modes = portletAppBean.getCustomPortletModes();
        if (modes == null || modes.length == 0) {
            return;
        }
        for (CustomPortletModeBean mode : modes) {
            modeRegistry.addCustomMode(mode.getPortletMode());
        }
    }

    public Map<String, FilterDescriptor> getFilters() {
        return filterDescriptorMap;
    }

    public List<FilterMappingBean> getFilterMappingsList() {
        return filterMappingsList;
    }

    /**
     * Walks backwards so remove(i) never shifts an element not yet visited. Example: [A,B,A] minus
     * A removes index 2, keeps B, removes index 0, giving [B].
     */
    public void removeFilterMappings(String filterName) {
        for (int i = filterMappingsList.size() - 1; i >= 0; i--) {
            FilterMappingBean mapping = filterMappingsList.get(i);
            if (mapping.getFilterName().equals(filterName)) {
                filterMappingsList.remove(i);
            }
        }
    }

    private void loadContainerOptions() {
        // Only options recognised by ContainerRuntimeOptionsUtil are kept from the descriptor's
        // runtime options.
        containerRuntimeOptions = ContainerRuntimeOptionsUtil.getContainerSupportedOptions(portletAppBean.getContainerRuntimeOptions(), null);
        // The second descriptor's allowExport fills the WSRP export option only when the standard
        // options did not set it and allowExport is non-null.
        if (oraclePortletAppBean != null && containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.ALLOW_WSRP_EXPORT.name) == null
                && oraclePortletAppBean.getAllowExport() != null) {
            containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.ALLOW_WSRP_EXPORT.name,
                    (oraclePortletAppBean.getAllowExport() ? ContainerRuntimeOptionsUtil.TRUE_ARRAY : ContainerRuntimeOptionsUtil.FALSE_ARRAY));
        }

        // The put above has to happen before this wrap, since the wrapped map rejects changes.
        containerRuntimeOptions = Collections.unmodifiableMap(containerRuntimeOptions);

        // Commonly-used values are going to be kept in handy spots for intensive calls
        this.disableJAXBCheck = getContainerRuntimeOption(ContainerRuntimeOptionsUtil.IGNORE_JAXB_EVENT_REQUIREMENT.name, false);
        allowWSRPExport = getContainerRuntimeOption(ContainerRuntimeOptionsUtil.ALLOW_WSRP_EXPORT.name, true);
    }

    /**
     * Only the first value counts, and only exact "true" or "false". Example: "TRUE", "yes" or an
     * empty array all return defaultValue.
     */
    private boolean getContainerRuntimeOption(String name, boolean defaultValue) {
        String[] values = containerRuntimeOptions.get(name);
        if (values != null && values.length > 0) {
            if ("true".equals(values[0])) {
                return true;
            } else if ("false".equals(values[0])) {
                return false;
            }
        }
        return defaultValue;
    }

    /**
     * A missing option falls back to the defaults from ContainerRuntimeOptionsUtil. An option that
     * is present with no values yields an empty pattern array.
     */
    private void loadScopedRequestAttrs() {
        compiledRegEx = new HashMap<String, Pattern>();
        String[] values = containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.EXTERNAL_SCOPE_REQUEST_ATTRIBUTES.name);
        if (values == null) {
            values = ContainerRuntimeOptionsUtil.EXTERNAL_SCOPE_REQUEST_ATTRIBUTES.defaultValues;
        }
        externalScopeRequestAttributes = compileRegExList(values, ContainerRuntimeOptionsUtil.EXTERNAL_SCOPE_REQUEST_ATTRIBUTES.name);

        values = containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES.name);
        if (values == null) {
            values = ContainerRuntimeOptionsUtil.EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES.defaultValues;
        }
        excludedActionScopeRequestAttributes = compileRegExList(values, ContainerRuntimeOptionsUtil.EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES.name);
    }

    /**
     * Patterns that fail to compile are dropped, so the result can be shorter than the input. A
     * repeated source appears once per occurrence but is compiled once.
     */
    protected Pattern[] compileRegExList(String[] regex, String croName) {
        ArrayList<Pattern> patterns = new ArrayList<Pattern>(regex.length);
        for (int i = 0; i < regex.length; i++) {
            Pattern p = compileRegEx(regex[i], croName);
            if (p != null) {
                patterns.add(p);
            }
        }
        return patterns.toArray(new Pattern[patterns.size()]);
    }

    private Pattern compileRegEx(String regex, String croName) {
        Pattern p = compiledRegEx.get(regex);
        if (p != null) {
            return p;
        }
        try {
            p = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            logger.logRegExCompileFailure(webappName, croName, regex, e.toString());
            e.printStackTrace();
        }
        compiledRegEx.put(regex, p);
        return p;
    }

    /*
     * We will be deploying one or more portlets in the web application, and so clean up any stale deployment artifacts.
     */
    public void startPortletDeployment() {
        // Clearing at both the start and the end limits handle collision checks to the portlets
        // deployed within one batch.
        wsrpPortletHandles.clear();
    }

    public void endPortletDeployment() {
        wsrpPortletHandles.clear();
    }

    /**
     * On a collision the newer portlet takes the handle after logging. Handles and legacy handles
     * share one map, so a legacy handle can collide with another portlet's normal handle.
     */
    protected void registerWsrpPortletHandles(String handle, String legacyHandle, String portletName) {
        if (handle != null) {
            String origPortlet = wsrpPortletHandles.get(handle);
            if (origPortlet != null) {
                logger.logWsrpPortletHandleCollision(webappName, portletName, origPortlet, handle);
            }
            wsrpPortletHandles.put(handle, portletName);
        }
        if (legacyHandle != null) {
            String origPortlet = wsrpPortletHandles.get(legacyHandle);
            if (origPortlet != null) {
                logger.logWsrpLegacyPortletHandleCollision(webappName, portletName, origPortlet, legacyHandle);
            }
            wsrpPortletHandles.put(legacyHandle, portletName);
        }
    }

    /**
     * The lookup result is cached per class name. A class that fails to load, instantiate or cast
     * falls back to a CacheControlImpl, so each bad name is logged once.
     */
    public ICacheControlFactory getCacheControlFactory(String className) {
        ICacheControlFactory factory = cacheFactories.get(className);
        if (factory == null) {
            try {
                Class factoryClass = Class.forName(className);
                factory = (ICacheControlFactory) factoryClass.newInstance();
            } catch (Exception e) {
                logger.logCacheControlFactoryInvalidClass(webappName, className, e.toString());
                factory = new CacheControlImpl();
            }
            cacheFactories.put(className, factory);
        }
        return factory;
    }

    public Map<String, String[]> getContainerRuntimeOptions() {
        return containerRuntimeOptions;
    }

    public boolean isJsr168Namespace() {
        // True only when the descriptor's namespace version is exactly 1.
        return portletAppBean.getNsVersion() == 1;
    }

    public Pattern[] getExternalScopeRequestAttributes() {
        return externalScopeRequestAttributes;
    }

    public Pattern[] getExcludedActionScopeRequestAttributes() {
        return excludedActionScopeRequestAttributes;
    }

    public boolean isJAXBCheckDisabled() {
        return disableJAXBCheck;
    }

    public boolean isWsrpExportAllowed() {
        return allowWSRPExport;
    }

    /**
     * Builds a new map on each call. When two portlets share a key, the portlet added later wins.
     */
    public Map<String, String> getSystemRoleLinks(String lang) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (PortletDescriptor portlet : portlets) {
            map.putAll(portlet.getSystemRoleLinks(lang));
        }
        return map;
    }
}
