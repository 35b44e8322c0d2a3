/*
 * Registry of the runtime options the container recognizes. Each OptionInfo constant puts itself
 * into the static supportedOptions map under its name as it is constructed, together with its
 * defaults, whether several values are allowed, the accepted values (null meaning any) and its
 * scope. Static lookups return those details or a description map by name, and give null or false
 * for unknown names. getContainerSupportedOptions filters the options declared in a descriptor
 * down to known names whose scope fits. Values that are empty, surplus or not listed are only
 * logged and are still returned.
 */
package com.bea.portlet.container.descriptor;

import com.bea.netuix.servlets.descriptor.WlpFrameworkCommonConfig;
import com.bea.portlet.container.descriptor.bind.ContainerRuntimeOptionBean;
import com.bea.portlet.logging.IPortletContainerLogger;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * NOTE!!!  The static OptionInfo definitions must be declared after supportedOptions, because the
 * OptionInfo constructor registers each option in that map.
 */
public class ContainerRuntimeOptionsUtil {
    private static final IPortletContainerLogger logger = PortletLoggerFactory.getContainerLogger();
    public static enum SCOPE {
        PORTLET, APPLICATION, ALL
    }

    /**
     * Keyed by option name; a constant registered later under the same name replaces the earlier
     * entry.
     */
    private static HashMap<String, OptionInfo> supportedOptions = new HashMap<String, ContainerRuntimeOptionsUtil.OptionInfo>();
    public final static String TRUE = "true";
    public final static String FALSE = "false";
    public final static String[] TRUE_ARRAY = new String[] { TRUE };
    public final static String[] FALSE_ARRAY = new String[] { FALSE };
    /**
     * Accepted-value list shared by the boolean options.
     */
    private final static String[] TRUE_FALSE = { TRUE, FALSE };

    public final static OptionInfo ESCAPE_XML = new OptionInfo("javax.portlet.escapeXml", TRUE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo SERVLET_DEFAULT_SESSION_SCOPE = new OptionInfo("javax.portlet.servletDefaultSessionScope",
            "APPLICATION_SCOPE", false, new String[] { "APPLICATION_SCOPE", "PORTLET_SCOPE" }, SCOPE.ALL);

    /**
     * Uses the array constructor because the default has several entries; being multivalued with a
     * null valid list, its values are never checked.
     */
    public final static OptionInfo ACTION_SCOPED_REQUEST_ATTRIBUTES = new OptionInfo("javax.portlet.actionScopedRequestAttributes",
            new String[] { "false", "numberOfCachedScopes", "4" }, true, null, SCOPE.ALL);

    public final static String COMPAT_OWLP_168 = "owlp168";
    public final static String COMPAT_OWC_168 = "owc168";
    public final static String COMPAT_NONE = "none";
    public final static OptionInfo COMPATIBILITY_MODE = new OptionInfo("com.oracle.portlet.compatibilityMode",
            COMPAT_NONE, false, new String[] { COMPAT_NONE, COMPAT_OWLP_168, COMPAT_OWC_168 }, SCOPE.ALL);

    public final static OptionInfo DISALLOW_SERVE_RESOURCE = new OptionInfo(
            "com.oracle.portlet.disallowResourceServing", TRUE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo STREAMING_OPTIMIZED = new OptionInfo("com.oracle.portlet.streamingOptimized", FALSE, false,
            TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo MINIMUM_WSRP_VERSION = new OptionInfo("com.oracle.portlet.minimumWsrpVersion", "1", false,
            new String[] { "1", "2" }, SCOPE.ALL);

    public final static String WSRP_HEADER_CLIENT = "client";
    public final static String WSRP_HEADER_CONSUMER = "consumer";
    public final static String WSRP_HEADER_BOTH = "both";
    public final static OptionInfo WSRP_HEADER_MODE = new OptionInfo("com.oracle.portlet.wsrpHeaderMode", WSRP_HEADER_BOTH, false,
            new String[] { WSRP_HEADER_CLIENT, WSRP_HEADER_CONSUMER, WSRP_HEADER_BOTH }, SCOPE.ALL);

    public final static OptionInfo SUPPRESS_WSRP_OPTIMISTIC_RENDER = new OptionInfo("com.oracle.portlet.suppressWsrpOptimisticRender",
            FALSE, false, TRUE_FALSE, SCOPE.ALL);

    /**
     * The defaults are written in regular-expression form, with escaped dots and trailing
     * wildcards, and because the valid list is null any entry is accepted.
     */
    public final static OptionInfo EXTERNAL_SCOPE_REQUEST_ATTRIBUTES = new OptionInfo(
            "com.oracle.portlet.externalScopeRequestAttributes", new String[] { "com\\.bea\\.netuix.*",
                    "com\\.bea\\.wlw\\.runtime.*", "com\\.bea\\.wsrp.*", "javax\\.servlet.*", "weblogic\\.servlet.*",
                    "com\\.bea\\.p13n.*", "javax\\.portlet\\.userinfo", "org\\.apache\\.catalina.*", "org\\.apache\\.tomcat.*" },
            true, null, SCOPE.ALL);

    public final static OptionInfo EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES = new OptionInfo(
            "com.oracle.portlet.excludedActionScopeRequestAttributes", new String[] { "javax\\.portlet.*",
                    "oracle\\.portlet.*", "com\\.oracle\\.portlet.*" }, true, null, SCOPE.ALL);

    public final static OptionInfo OFFER_PORTLET_OVER_WSRP = new OptionInfo("com.oracle.portlet.offerPortletOverWsrp", TRUE,
            false, TRUE_FALSE, SCOPE.ALL);

    /**
     * APPLICATION scope: validateScope accepts this option only when no portlet name is given.
     */
    public final static OptionInfo IGNORE_JAXB_EVENT_REQUIREMENT = new OptionInfo(
            "com.oracle.portlet.allowEventPayloadsWithoutJAXBBindings", FALSE, false, TRUE_FALSE, SCOPE.APPLICATION);

    public final static OptionInfo REDIRECT_AFTER_ACTION = new OptionInfo("com.oracle.portlet.redirectAfterAction", FALSE, false,
            TRUE_FALSE, SCOPE.ALL);

    /**
     * The (String) cast selects the single-value constructor, which leaves defaultValues null, so
     * getDefaultValues returns null and the description omits a default.
     */
    public final static OptionInfo WSRP_PORTLET_HANDLE = new OptionInfo("com.oracle.portlet.wsrpPortletHandle", (String)null, false, null, SCOPE.PORTLET);

    public final static OptionInfo WSRP_LEGACY_PORTLET_HANDLE = new OptionInfo("com.oracle.portlet.wsrpLegacyPortletHandle", (String)null, false, null, SCOPE.PORTLET);

    public final static OptionInfo REQUIRE_IFRAME = new OptionInfo("com.oracle.portlet.requireIFrame", FALSE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo RAISE_UNDECLARED_CONTEXTUAL_EVENTS = new OptionInfo("oracle.portlet.bridge.adf.raiseUndeclaredContextualEvents", FALSE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo ALLOW_WSRP_EXPORT = new OptionInfo("com.oracle.portlet.allowWsrpExport", TRUE, false, TRUE_FALSE, SCOPE.APPLICATION);

    public final static OptionInfo USE_WSRP_USER_CONTEXT_FOR_USER_AUTHENTICATION = new OptionInfo(
            "com.oracle.portlet.useWsrpUserContextForUserAuthenticationInfo", FALSE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo DEFAULT_SERVED_RESOURCE_REQUIRES_REWRITE = new OptionInfo(
            "com.oracle.portlet.defaultServedResourceRequiresWsrpRewrite", "unspecified", false, new String[] { "true", "false", "unspecified" }, SCOPE.ALL);

    public final static OptionInfo DEFAULT_PROXIED_RESOURCE_REQUIRES_REWRITE = new OptionInfo(
            "com.oracle.portlet.defaultProxiedResourceRequiresWsrpRewrite", "true", false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo EVENT_PAYLOADS_XML_TYPE = new OptionInfo("com.oracle.portlet.eventPayloadsXmlType", (String)null, true, null, SCOPE.APPLICATION);

    public final static OptionInfo TRAP_WSRP_RENDER_EXCEPTIONS = new OptionInfo("com.oracle.portlet.trapWsrpRenderExceptions", FALSE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo TRIM_ENCODE_URLS = new OptionInfo("com.oracle.portlet.trimEncodeUrls", TRUE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo ESCAPE_XML_ENCODE_URLS = new OptionInfo("com.oracle.portlet.escapeXmlEncodeUrls", FALSE, false, TRUE_FALSE, SCOPE.ALL);

    public final static OptionInfo PORTAL_INFO_PROVIDER = new OptionInfo("com.oracle.portlet.portalInfoProvider", (String)null, false, null, SCOPE.ALL);

    /**
     * The default is a class name, and the null valid list lets any value through.
     */
    public final static OptionInfo CACHE_CONTROL_FACTORY = new OptionInfo("com.oracle.portlet.cacheControlFactory", "com.bea.portlet.container.CacheControlImpl", false, null, SCOPE.ALL);
    
    public final static OptionInfo IMPORT_CSS_TO_IFRAME = new OptionInfo("com.oracle.portlet.importCssToIFrame", FALSE, false, TRUE_FALSE, SCOPE.ALL);
    

    /**
     * Returns the map's live key set, so it lists every name registered by the constants above.
     */
    public static Set<String> getContainerSupportedOptions() {
        return supportedOptions.keySet();
    }

    /**
     * runtimeOptions must not be null, since its length sizes the map. Unknown names are skipped
     * without logging, and a repeated name keeps the later values. For example, ESCAPE_XML
     * declared for a portlet with {"yes"} is stored as {"yes"}, and an invalid-value message is
     * logged.
     */
    public static Map<String, String[]> getContainerSupportedOptions(ContainerRuntimeOptionBean[] runtimeOptions,
            String portletName) {
        HashMap<String, String[]> map = new HashMap<String, String[]>(runtimeOptions.length);
        for (ContainerRuntimeOptionBean option : runtimeOptions) {
            String name = option.getName();
            OptionInfo info = supportedOptions.get(name);
            if ((info != null) && (info.validateScope(portletName))) {
                String[] values = option.getValues();
                map.put(name, values);
                // Checking happens after storing, so logged problems never keep a value out of the
                // result.
                info.checkValues(values, portletName);
            }
        }
        return map;
    }

    public static String[] getDefaultValues(String option) {
        OptionInfo info = supportedOptions.get(option);
        if (info == null) {
            return null;
        }
        return info.defaultValues;
    }

    public static String[] getValidValues(String option) {
        OptionInfo info = supportedOptions.get(option);
        if (info == null) {
            return null;
        }
        return info.validValues;
    }
    
    public static boolean isMultivalued(String option) {
        OptionInfo info = supportedOptions.get(option);
        if (info == null) {
            return false;
        }
        return info.multivalued;
    }

    public static SCOPE getScope(String option) {
        OptionInfo info = supportedOptions.get(option);
        if (info == null) {
            return null;
        }
        return info.scope;
    }

    public static Map<String, String[]> getDescription(String optionName) {
        OptionInfo info = supportedOptions.get(optionName);
        if (info == null) {
            return null;
        }
        return info.getDescriptionMap();
    }

    /**
     * Describes one supported option. Both constructors register the new instance in
     * supportedOptions, so constructing one anywhere adds or replaces an entry.
     */
    public static class OptionInfo {
        public final String name;
        public final String[] defaultValues;
        private final boolean multivalued;
        private final String[] validValues;
        private final SCOPE scope;

        public OptionInfo(String name, String defaultValue, boolean multivalued, String[] validValues, SCOPE scope) {
            this.name = name;
            if (defaultValue == null) {
                this.defaultValues = null;
            } else {
                // A single default is wrapped in a one-element array so both constructors expose
                // the same shape.
                this.defaultValues = new String[] { defaultValue };
            }
            this.multivalued = multivalued;
            this.validValues = validValues;
            this.scope = scope;
            supportedOptions.put(name, this);
        }

        public OptionInfo(String name, String[] defaultValues, boolean multivalued, String[] validValues, SCOPE scope) {
            this.name = name;
            this.defaultValues = defaultValues;
            this.multivalued = multivalued;
            this.validValues = validValues;
            this.scope = scope;
            supportedOptions.put(name, this);
        }

        public Map<String, String[]> getDescriptionMap() {
            LinkedHashMap<String, String[]> m = new LinkedHashMap<String, String[]>(5);
            m.put("Container Runtime Option Name", new String[] { this.name });
            // Any scope other than ALL or PORTLET, including null, is described as application
            // only.
            m.put("Applicable Scope", new String[] { SCOPE.ALL.equals(this.scope) ? "portlet or application"
                    : (SCOPE.PORTLET.equals(this.scope) ? "portlet only" : "application only") });
            m.put("Value Type", new String[] { this.multivalued ? "multiple values" : "single value" });
            // Absent defaults or valid values leave their keys out, so the map holds three to five
            // entries in insertion order.
            if (defaultValues != null) {
                m.put("Default Values", this.defaultValues);
            }
            if (validValues != null) {
                m.put("Valid Values", this.validValues);
            }
            return m;
        }

        /**
         * @param portletName
         *            is null for application level
         */
        protected boolean validateScope(String portletName) {
            // ALL is accepted anywhere, PORTLET only with a portlet name, and APPLICATION only
            // without one; each rejection is logged and the option ignored.
            if (this.scope == SCOPE.ALL) {
                return true;
            }
            if (this.scope == SCOPE.PORTLET) {
                if (portletName != null) {
                    // portlet specified for portlet level option - good
                    return true;
                }
                logger.logPortletRuntimeOptionScopeInvalid(name, getWebappName());
                return false;
            }
            if (portletName != null) {
                // portlet specified for application level option - log message and ignore
                logger.logAppRuntimeOptionScopeInvalid(name, portletName, getWebappName());
                return false;
            }
            return true;
        }

        protected void checkValues(String[] values, String portletName) {
            // An empty value list is logged and nothing more is checked, but the caller has
            // already stored the empty array.
            if (values.length == 0) {
                if (portletName == null) {
                    logger.logAppRuntimeOptionNoValues(name, getWebappName());
                } else {
                    logger.logRuntimeOptionNoValues(portletName, name, getWebappName());
                }
                return;
            }
            // For a single-valued option given extra values, only values[0] is validated; with
            // {"true", "maybe"} a too-many message is logged and "true" passes.
            if (!multivalued) {
                if (values.length > 1) {
                    if (portletName == null) {
                        logger.logAppRuntimeOptionTooManyValues(name, values[0], getWebappName());
                    } else {
                        logger.logRuntimeOptionTooManyValues(portletName, name, values[0], getWebappName());
                    }
                }
                checkValueValid(values[0], portletName);
            } else {
                for (String v : values) {
                    checkValueValid(v, portletName);
                }
            }
        }

        private void checkValueValid(String value, String portletName) {
            // A null valid list means any value is accepted.
            if (validValues == null) {
                return;
            }
            for (String valid : validValues) {
                if (valid.equals(value)) {
                    return;
                }
            }
            // Builds a quoted, comma-separated list; TRUE_FALSE yields "true", "false".
            StringBuilder validList = new StringBuilder();
            for (int i = 0; i < validValues.length; i++) {
                if (i > 0) {
                    validList.append(", ");
                }
                validList.append("\"");
                validList.append(validValues[i]);
                validList.append("\"");
            }
            String defaultText;
            // The default text is null, the lone value as is, or each value in brackets;
            // ACTION_SCOPED_REQUEST_ATTRIBUTES gives [false], [numberOfCachedScopes], [4].
            if (defaultValues == null) {
                defaultText = null;
            } else if (defaultValues.length > 1) {
                StringBuilder defaultList = new StringBuilder();
                for (int i = 0; i < defaultValues.length; i++) {
                    if (i > 0) {
                        defaultList.append(", ");
                    }
                    defaultList.append('[');
                    defaultList.append(defaultValues[i]);
                    defaultList.append(']');
                }
                defaultText = defaultList.toString();
            } else {
                defaultText = defaultValues[0];
            }
            if (portletName == null) {
                logger.logAppRuntimeOptionValueInvalid(name, value, defaultText, validList.toString(), getWebappName());
            } else {
                logger.logRuntimeOptionValueInvalid(portletName, name, value, defaultText, validList.toString(), getWebappName());
            }
        }
    }

    /**
     * Used only to name the web application in log messages.
     */
    private static String getWebappName() {
        return WlpFrameworkCommonConfig.getInstance().getWebappName();
    }
}
