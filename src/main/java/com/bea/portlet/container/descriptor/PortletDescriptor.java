/*
 * Wraps one portlet entry from a parsed portlet deployment descriptor and answers the container's
 * questions about it: names, descriptions, init parameters, MIME types with their modes and window
 * states, preferences, role links, events and presentation settings. The constructor copies fixed
 * values from the PortletBean and, when an OraclePortletAppBean is given, may add its navigation
 * parameters as public render parameters. Per-MIME-type settings such as error URIs, markup URIs,
 * window states and titlebar, content and button presentations start empty and are filled through
 * the set methods. loadContainerOptions must run before any runtime-option reader, because it
 * builds the merged option map and derives from it the cached flags, the WSRP handle, the
 * attribute patterns, the portal info provider and the cache control factory.
 */
package com.bea.portlet.container.descriptor;

import com.bea.netuix.logging.NetUIxLoggerFactory;
import com.bea.netuix.servlets.descriptor.WlpFrameworkCommonConfig;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.DefaultPortalInfo;
import com.bea.portlet.container.DelegatedResourceBundle;
import com.bea.portlet.container.ICacheControlFactory;
import com.bea.portlet.container.IPortalInfo;
import com.bea.portlet.container.PortletResourceBundle;
import com.bea.portlet.container.dd.weblogicportlet.ButtonPresentationType;
import com.bea.portlet.container.dd.weblogicportlet.ContentPresentationType;
import com.bea.portlet.container.dd.weblogicportlet.LocalizedString;
import com.bea.portlet.container.dd.weblogicportlet.TitlebarPresentationType;
import com.bea.portlet.container.descriptor.bind.DescriptionBean;
import com.bea.portlet.container.descriptor.bind.DisplayNameBean;
import com.bea.portlet.container.descriptor.bind.EventReferenceBean;
import com.bea.portlet.container.descriptor.bind.InitParamBean;
import com.bea.portlet.container.descriptor.bind.PortletBean;
import com.bea.portlet.container.descriptor.bind.PortletInfoBean;
import com.bea.portlet.container.descriptor.bind.PortletPreferencesBean;
import com.bea.portlet.container.descriptor.bind.PreferenceBean;
import com.bea.portlet.container.descriptor.bind.SecurityRoleRefBean;
import com.bea.portlet.container.descriptor.bind.SupportsBean;
import com.bea.portlet.container.descriptor.bind.owc.NavigationParameterBean;
import com.bea.portlet.container.descriptor.bind.owc.OraclePortletAppBean;
import com.bea.portlet.container.descriptor.bind.owc.OraclePortletBean;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.portlet.prefs.Preference;
import com.bea.portlet.prefs.PreferenceImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.xml.namespace.QName;

public class PortletDescriptor {
    private static final Debug debug = Debug.getInstance(PortletDescriptor.class);

    /**
     * Portlet class name that loadContainerOptions exempts from the default that disallows
     * serveResource in JSR 168 compatibility mode.
     */
    private static final String ADF_BRIDGE_CLASS = "oracle.portlet.bridge.adf.application.ADFBridgePortlet";
    /**
     * Holds the title, short title and keywords declared inline in portlet-info under the standard
     * javax.portlet keys; stays null when the descriptor has no portlet-info element, and
     * getInlineResourceBundle then returns null.
     */
    private PortletResourceBundle defaultBundle;
    /**
     * Cache of parsed supported locales, filled on the first getSupportedLocales call and reused
     * afterwards.
     */
    private Locale[] locales;
    private String userPropertySet;
    /**
     * MIME type to error URI, written by setErrorUri and read by getErrorUri.
     */
    private Map errorUris;
    private PortletBean portletBean;
    /**
     * MIME type to a nested map of portlet mode name to markup URI.
     */
    private Map modeMarkupUris;
    /**
     * Preference name to Preference, built lazily under the instance lock by getPreferences; null
     * until that first call.
     */
    private Map preferences;
    /**
     * MIME type to the WindowState array registered by setSupportedStates; an absent or empty
     * entry means the three standard states.
     */
    private Map supportedStates = null;
    /**
     * MIME type to TitlebarPresentationType; contentPresentations below is keyed by MIME type in
     * the same way.
     */
    private Map titlebarPresentations;
    private Map contentPresentations;
    /**
     * MIME type to a nested map of button name to ButtonPresentationType; this one holds mode
     * buttons and stateButtonPresentations holds window-state buttons.
     */
    private Map modeButtonPresentations;
    private Map stateButtonPresentations;
    private String portletName;
    private String displayName;
    private String portletClass;
    /**
     * Declared expiration-cache value; stays 0 when the descriptor omits it, and
     * expirationCacheSet records whether it was declared so an explicit 0 can be told apart from
     * none.
     */
    private int cacheExpireInterval = 0;
    private boolean expirationCacheSet;
    private String resourceBundleName;
    /**
     * MIME types in the order of the supports entries; the direct and wildcard MIME lookups scan
     * this array in that order.
     */
    private String[] supportedMimeTypes;
    /**
     * Public render parameter identifiers, possibly extended with navigation parameters and
     * narrowed by ensurePublicRenderParameters; getSupportedPublicRenderParameterSet hands out
     * this same set.
     */
    private Set<String> publicRenderParamsSet;
    /**
     * Set by loadContainerOptions when the resolved compatibility mode names either JSR 168
     * compatibility value.
     */
    private boolean jsr168Compat;
    private boolean streamingOptimized = false;
    /**
     * Null until loadContainerOptions runs; afterwards the portlet's own options merged over the
     * application's, keyed by option name with the option's value list.
     */
    private Map<String, String[]> containerRuntimeOptions;
    private Pattern[] externalScopeRequestAttributes;
    private Pattern[] excludedActionScopeRequestAttributes;
    /**
     * Number of cached action scopes; stays 0 unless the action-scoped request attributes option
     * is "true", in which case loadContainerOptions leaves a positive count here.
     */
    private int numActionScopedReqAttrScopes = 0;
    /**
     * Starts as the portlet name and is replaced by the WSRP_PORTLET_HANDLE option value when one
     * is resolved.
     */
    private String wsrpPortletHandle;
    private boolean inIFrame = false;
    private boolean useWsrpUserContextForAuthentication = false;
    /**
     * Defaults to TRUE; only an explicit "false" option value changes it.
     */
    private Boolean proxiedResourceRewriteDefault = Boolean.TRUE;
    /**
     * Tri-state: null means no usable option value, otherwise the parsed "true" or "false".
     */
    private Boolean servedResourceRewriteDefault = null;
    private boolean trapWsrpRenderExceptions = false;
    private boolean trimEncodeUrls = true;
    /**
     * Tri-state: null when the option is absent, TRUE only for "true", FALSE for any other present
     * value.
     */
    private Boolean escapeXmlEncodeUrls = null;
    /**
     * Both this and cacheControlFactory are assigned at the end of loadContainerOptions and are
     * null before it.
     */
    private IPortalInfo portalInfoProvider = null;
    private ICacheControlFactory cacheControlFactory = null;

    /**
     * Copies the descriptor's fixed values into fields and allocates the per-MIME-type maps that
     * the set methods fill later. oraclePortletApp may be null; when given, its entry for this
     * portlet name can supply navigation parameters. Runtime options are not read here, so
     * containerRuntimeOptions stays null until loadContainerOptions.
     */
    public PortletDescriptor(PortletBean portletBean, OraclePortletAppBean oraclePortletApp) {
        this.jsr168Compat = false;
        this.portletBean = portletBean;
        this.errorUris = new HashMap();
        this.modeMarkupUris = new HashMap();
        this.supportedStates = new HashMap();
        this.titlebarPresentations = new HashMap();
        this.contentPresentations = new HashMap();
        this.modeButtonPresentations = new HashMap();
        this.stateButtonPresentations = new HashMap();
        this.resourceBundleName = portletBean.getResourceBundle();
        PortletInfoBean portletInfo = portletBean.getPortletInfo();
        // Inline portlet-info values go under the standard javax.portlet keys so getTitle,
        // getShortTitle and getKeyWords find them through the same bundle lookup as values from a
        // named bundle; a missing element leaves its key undeclared.
        if (portletInfo != null) {
            this.defaultBundle = new PortletResourceBundle();
            if (portletInfo.getTitle() != null) {
                this.defaultBundle.declare("javax.portlet.title", portletInfo.getTitle());
            }

            String shortTitle = portletInfo.getShortTitle();
            if (shortTitle != null) {
                this.defaultBundle.declare("javax.portlet.short-title", shortTitle);
            }

            String keywords = portletInfo.getKeywords();
            if (keywords != null) {
                this.defaultBundle.declare("javax.portlet.keywords", keywords);
            }
        }

        this.portletName = portletBean.getPortletName();
        // The WSRP handle defaults to the portlet name; loadContainerOptions may replace it.
        this.wsrpPortletHandle = this.portletName;
        DisplayNameBean[] displayNames = portletBean.getDisplayNames();
        // Only the first display-name entry becomes displayName, whatever its language;
        // getAllDisplayNames exposes every entry.
        if (displayNames.length > 0) {
            this.displayName = displayNames[0].getStringValue();
        }

        this.portletClass = portletBean.getPortletClass();
        Integer expirationCache = portletBean.getExpirationCache();
        // A null Integer marks the value as undeclared, so the interval keeps its default of 0 and
        // isCacheExpireIntervalSet reports false; the unboxing below runs only for a declared
        // value.
        this.expirationCacheSet = expirationCache != null;
        if (this.expirationCacheSet) {
            this.cacheExpireInterval = expirationCache;
        }

        SupportsBean[] supports = portletBean.getSupportses();
        // One slot per supports entry in the same order, so a MIME type declared twice appears
        // twice.
        this.supportedMimeTypes = new String[supports.length];

        for(int i = 0; i < this.supportedMimeTypes.length; ++i) {
            this.supportedMimeTypes[i] = supports[i].getMimeType();
        }

        String[] publicRenderParams = portletBean.getSupportedPublicRenderParameters();
        // The set drops duplicate identifiers; the navigation-parameter merge below and
        // ensurePublicRenderParameters later edit this set in place.
        this.publicRenderParamsSet = new HashSet(publicRenderParams.length);

        for(int i = 0; i < publicRenderParams.length; ++i) {
            this.publicRenderParamsSet.add(publicRenderParams[i]);
        }

        if (oraclePortletApp != null) {
            // Looks up the OraclePortletBean by portlet name; no entry, or an entry without
            // navigation parameters, leaves the set as declared.
            OraclePortletBean oraclePortlet = oraclePortletApp.getPortlet(this.portletName);
            if (oraclePortlet != null && oraclePortlet.getNavigationParameters().length > 0) {
                // Navigation parameters are only used when no public render parameters are declared
                if (this.publicRenderParamsSet.size() != 0) {
                    // When both kinds are declared, the conflict is logged with the webapp and
                    // portlet names and the navigation parameters are not added.
                    PortletLoggerFactory.getContainerLogger().logOraclePortletNavParamPublicParamConflict(this.getWebappName(), this.portletName);
                } else {
                    NavigationParameterBean[] params = oraclePortlet.getNavigationParameters();

                    for (NavigationParameterBean param : params) {
                        // Each navigation parameter identifier is added as if it were a declared
                        // public render parameter, e.g. identifiers a and b give the set {a, b}.
                        this.publicRenderParamsSet.add(param.getIdentifier());
                    }
                }
            }
        }

        // Null marks the options as not yet loaded; getRuntimeOptionValue and the other option
        // readers need loadContainerOptions to have run first.
        this.containerRuntimeOptions = null;
    }

    /**
     * Webapp name from the shared framework configuration, used here only as context in log
     * messages.
     */
    private String getWebappName() {
        return WlpFrameworkCommonConfig.getInstance().getWebappName();
    }

    /**
     * Keeps only identifiers present in allowedSet, removing through the iterator so the set can
     * be edited during the walk. Example: {a, b, c} with allowedSet {a, c} leaves {a, c}. The
     * change shows through getSupportedPublicRenderParameterSet but not through
     * getSupportedPublicRenderParameters, which reads the bean.
     */
    protected void ensurePublicRenderParameters(Set<String> allowedSet) {
        Iterator keyIterator = this.publicRenderParamsSet.iterator();

        while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            if (!allowedSet.contains(key)) {
                keyIterator.remove();
            }
        }

    }

    /**
     * Uses the JVM default locale converted by localeToString, so the language key takes the
     * hyphenated form such as "en-US"; description entries must use that same form to match.
     */
    public String getDescription() {
        String locale = localeToString(Locale.getDefault());
        return this.getDescription(locale);
    }

    public String getDescription(String lang) {
        return getDescription(this.portletBean.getDescriptions(), lang);
    }

    /**
     * Chooses the value for lang by exact string comparison, falling back to the first entry that
     * has no language. A later matching entry overwrites an earlier one, so the last match wins.
     * Example: entries (none, "A"), ("en", "B"), ("en", "C") give "C" for lang "en" and "A" for
     * lang "fr". With no entries, or no match and no language-less entry, the result is null.
     */
    protected static String getDescription(DescriptionBean[] descriptions, String lang) {
        String description = null;
        String defDescription = null;
        if (descriptions != null && descriptions.length > 0) {
            for(int i = 0; i < descriptions.length; ++i) {
                String entryLang = descriptions[i].getLang();
                if (entryLang == null && defDescription == null) {
                    defDescription = descriptions[i].getStringValue();
                }

                if (entryLang != null && entryLang.equals(lang)) {
                    description = descriptions[i].getStringValue();
                }
            }
        }

        if (description == null) {
            description = defDescription;
        }

        return description;
    }

    /**
     * Builds a language-to-text map of every description. An entry without a language is keyed by
     * the default locale string from localeToString; when two entries share a key, the later one
     * replaces the earlier. Missing or empty descriptions give an empty map.
     */
    public Map getAllDescriptions() {
        Map map = new HashMap();
        DescriptionBean[] descriptions = this.portletBean.getDescriptions();
        if (descriptions != null && descriptions.length > 0) {
            for(int i = 0; i < descriptions.length; ++i) {
                String lang = localeToString(Locale.getDefault());
                String description = null;
                String entryLang = descriptions[i].getLang();
                if (entryLang != null) {
                    lang = entryLang;
                    description = descriptions[i].getStringValue();
                } else {
                    description = descriptions[i].getStringValue();
                }

                map.put(lang, description);
            }
        }

        return map;
    }

    public String getPortletName() {
        return this.portletName;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Same keying as getAllDescriptions, applied to display names: language-less entries go under
     * the default locale string and later duplicates replace earlier ones.
     */
    public Map getAllDisplayNames() {
        Map map = new HashMap();
        DisplayNameBean[] names = this.portletBean.getDisplayNames();
        if (names != null && names.length > 0) {
            for(int i = 0; i < names.length; ++i) {
                String lang = localeToString(Locale.getDefault());
                String aDisplayName = null;
                String entryLang = names[i].getLang();
                if (entryLang != null) {
                    lang = entryLang;
                    aDisplayName = names[i].getStringValue();
                } else {
                    aDisplayName = names[i].getStringValue();
                }

                map.put(lang, aDisplayName);
            }
        }

        return map;
    }

    public String getPortletClass() {
        return this.portletClass;
    }

    /**
     * Linear scan returning the value of the first parameter with exactly that name, or null when
     * none matches; a null name matches nothing.
     */
    public String getInitParameter(String name) {
        InitParamBean[] initParams = this.portletBean.getInitParams();

        for(int i = 0; i < initParams.length; ++i) {
            if (initParams[i].getName().equals(name)) {
                return initParams[i].getValue();
            }
        }

        return null;
    }

    /**
     * The enumeration re-reads the bean's init-param array on each hasMoreElements and nextElement
     * call and advances its own index i, returning names in declaration order.
     */
    public Enumeration getInitParameterNames() {
        return new Enumeration() {
            int i = 0;

            public boolean hasMoreElements() {
                return this.i < PortletDescriptor.this.portletBean.getInitParams().length;
            }

            public Object nextElement() {
                InitParamBean[] initParams = PortletDescriptor.this.portletBean.getInitParams();
                return initParams[this.i++].getName();
            }
        };
    }

    /**
     * Name-to-value map sized to the parameter count; when a name repeats, the later value
     * replaces the earlier, unlike getInitParameter, which returns the first.
     */
    public Map<String, String> getInitParameters() {
        InitParamBean[] initParams = this.portletBean.getInitParams();
        Map<String, String> m = new HashMap<String, String>(initParams.length);
        for (int i = 0; i < initParams.length; i++) {
            m.put(initParams[i].getName(), initParams[i].getValue());
        }
        return m;
    }

    public int getCacheExpireInterval() {
        return this.cacheExpireInterval;
    }

    /**
     * Distinguishes an undeclared expiration cache from a declared value of 0, since
     * getCacheExpireInterval returns 0 for both.
     */
    public boolean isCacheExpireIntervalSet() {
        return this.expirationCacheSet;
    }

    public String[] getSupportedMimeTypes() {
        return this.supportedMimeTypes;
    }

    public String getResourceBundleName() {
        return this.resourceBundleName;
    }

    public ResourceBundle getInlineResourceBundle() {
        return this.defaultBundle;
    }

    /**
     * With a bundle name, loads the named bundle for locale, retrying with the JVM default locale
     * when the first lookup throws MissingResourceException, and wraps the result in a
     * DelegatedResourceBundle together with the inline bundle. Without a bundle name only the
     * inline bundle is returned, which is null when no portlet-info was declared.
     */
    public ResourceBundle getResourceBundle(Locale locale) {
        if (this.getResourceBundleName() != null) {
            ResourceBundle bundle = null;

            try {
                bundle = ResourceBundle.getBundle(this.getResourceBundleName(), locale);
            } catch (MissingResourceException mre) {
                bundle = ResourceBundle.getBundle(this.getResourceBundleName());
            }

            if (debug.ON) {
                debug.out("Returning bundle in locale " + bundle.getLocale());
            }

            return new DelegatedResourceBundle(bundle, this.getInlineResourceBundle());
        } else {
            return this.getInlineResourceBundle();
        }
    }

    /**
     * On the first call, parses each supported-locale string and caches the array in locales;
     * later calls return that same array. Strings are split on underscores into language, country
     * and variant, e.g. "en_US" gives Locale("en", "US") and "de" gives Locale("de"); tokens after
     * the third are ignored.
     */
    public Locale[] getSupportedLocales() {
        if (this.locales == null) {
            String[] localeTypes = this.portletBean.getSupportedLocales();
            this.locales = new Locale[localeTypes.length];

            for(int i = 0; i < localeTypes.length; ++i) {
                StringTokenizer tokenizer = new StringTokenizer(localeTypes[i], "_");
                String language = null;
                String country = null;
                String variant = null;
                if (tokenizer.hasMoreTokens()) {
                    language = tokenizer.nextToken();
                }

                if (tokenizer.hasMoreTokens()) {
                    country = tokenizer.nextToken();
                }

                if (tokenizer.hasMoreTokens()) {
                    variant = tokenizer.nextToken();
                }

                // The constructor is chosen by how many of the three parts were found.
                if (country == null && variant == null) {
                    this.locales[i] = new Locale(language);
                } else if (country != null && variant == null) {
                    this.locales[i] = new Locale(language, country);
                } else {
                    this.locales[i] = new Locale(language, country, variant);
                }
            }
        }

        return this.locales;
    }

    /**
     * Either side being exactly "*" after trimming counts as a match; otherwise the trimmed parts
     * are compared exactly and case-sensitively.
     */
    private static boolean wildCardCompare(String firstString, String secondString) {
        firstString = firstString.trim();
        secondString = secondString.trim();
        if (!firstString.equals("*") && !secondString.equals("*")) {
            return firstString.equals(secondString);
        } else {
            return true;
        }
    }

    public static boolean wildCardMimeMatch(String firstString, String secondString) {
        if (firstString != null && secondString != null) {
            firstString = firstString.trim();
            secondString = secondString.trim();
            int firstStringIndex = firstString.indexOf('/');
            int secondStringIndex = secondString.indexOf('/');
            if (firstStringIndex >= 0 && secondStringIndex >= 0) {
                String firstStringBegin = firstString.substring(0, firstStringIndex);
                String secondStringBegin = secondString.substring(0, secondStringIndex);
                String firstStringEnd = firstString.substring(firstStringIndex + 1);
                String secondStringEnd = secondString.substring(secondStringIndex + 1);
                return wildCardCompare(firstStringBegin, secondStringBegin) && wildCardCompare(firstStringEnd, secondStringEnd);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses the exact declared entry when mimeType equals a supports MIME type; otherwise gathers
     * modes through wildcard matching across all entries. Either path puts VIEW in the result.
     */
    public PortletMode[] getSupportedModes(String mimeType) {
        String perfectMatch = this.findDirectMimeMatch(Collections.enumeration(Arrays.asList(mimeType)));
        return perfectMatch != null ? this.getPerfectMatchSupportedModes(perfectMatch) : this.getAllModesForWildCardMimeType(mimeType);
    }

    private PortletMode[] getAllModesForWildCardMimeType(String mimeType) {
        ArrayList modes = new ArrayList();
        SupportsBean[] supports = this.portletBean.getSupportses();

        for(int i = 0; i < supports.length; ++i) {
            String[] modeTypes = supports[i].getPortletModes();

            for(int j = 0; j < modeTypes.length; ++j) {
                PortletMode mode = new PortletMode(modeTypes[j]);
                if (!modes.contains(mode) && this.isPortletModeSupported(mode, mimeType)) {
                    modes.add(mode);
                }
            }
        }

        if (!modes.contains(PortletMode.VIEW)) {
            modes.add(PortletMode.VIEW);
        }

        return (PortletMode[])modes.toArray(new PortletMode[modes.size()]);
    }

    /**
     * Reads only the first supports entry whose MIME type equals mimeType exactly; later entries
     * with the same type are not consulted. Modes keep their declared order, and a type with no
     * entry yields just VIEW.
     */
    private PortletMode[] getPerfectMatchSupportedModes(String mimeType) {
        ArrayList modes = new ArrayList();
        SupportsBean[] supports = this.portletBean.getSupportses();

        for (SupportsBean support : supports) {
            String declaredMimeType = support.getMimeType();
            if (declaredMimeType.equals(mimeType)) {
                String[] modeTypes = support.getPortletModes();

                for (String modeType : modeTypes) {
                    PortletMode mode = new PortletMode(modeType);
                    modes.add(mode);
                }
                break;
            }
        }

        // VIEW mode is always supported
        if (!modes.contains(PortletMode.VIEW)) {
            modes.add(PortletMode.VIEW);
        }

        return (PortletMode[])modes.toArray(new PortletMode[modes.size()]);
    }

    /**
     * Registers a markup URI in a nested map, creating the per-MIME-type map on first use; a
     * second call for the same type and mode replaces the URI. The null checks apply only when
     * assertions are enabled.
     */
    public void setPortletModeMarkupUri(String mimeType, String mode, String uri) {
        assert mimeType != null;

        assert mode != null;

        assert uri != null;

        Map modes = (Map)this.modeMarkupUris.get(mimeType);
        if (modes == null) {
            modes = new HashMap();
            this.modeMarkupUris.put(mimeType, modes);
        }

        modes.put(mode, uri);
    }

    /**
     * Walks the MIME types in order and stops at the first one with any markup URI registered,
     * returning that type's URI for mode, or null when that type has none for this mode; later
     * types are not tried in that case.
     */
    public String getPortletModeMarkupUri(Enumeration<String> mimeTypes, String mode) {
        String uri = null;

        while(mimeTypes.hasMoreElements()) {
            Map modes = (Map)this.modeMarkupUris.get(mimeTypes.nextElement());
            if (modes != null) {
                uri = (String)modes.get(mode);
                break;
            }
        }

        return uri;
    }

    public String getSupportedMimeType(PortletMode mode, String type) {
        SupportsBean[] supports = this.portletBean.getSupportses();

        for (SupportsBean support : supports) {
            String mimeType = support.getMimeType();
            if (this.mimeTypeMatches(type, mimeType)) {
                if (mode.equals(PortletMode.VIEW)) {
                    return mimeType;
                }

                String[] modeTypes = support.getPortletModes();

                for (String modeType : modeTypes) {
                    if (modeType.equals(mode.toString())) {
                        return mimeType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Exact equality short-circuits before the wildcard comparison, which trims and splits both
     * strings.
     */
    private boolean mimeTypeMatches(String pattern, String type) {
        if (pattern.equals(type)) {
            return true;
        } else {
            return wildCardMimeMatch(pattern, type);
        }
    }

    /**
     * The enumeration is copied into a list first because it is read by two searches and an
     * Enumeration can be walked only once. An exact match on any requested type decides the answer
     * from that entry alone; only when no requested type matches exactly does the wildcard search
     * run, and it returns a type only if that type also supports mode.
     */
    public boolean isPortletModeSupported(PortletMode mode, Enumeration<String> mimeTypes) {
        ArrayList<String> mimeTypesList = Collections.list(mimeTypes);
        String matchMimeType = this.findDirectMimeMatch(Collections.enumeration(mimeTypesList));
        if (matchMimeType != null) {
            return this.isPerfectMatchPortletModeSupported(mode, matchMimeType);
        } else {
            String wildCardMimeMatch = this.findWildCardMimeMatch(Collections.enumeration(mimeTypesList), mode);
            return wildCardMimeMatch == null ? false : this.isPerfectMatchPortletModeSupported(mode, wildCardMimeMatch);
        }
    }

    /**
     * Single-type convenience that wraps mimeType in a one-element enumeration.
     */
    public boolean isPortletModeSupported(PortletMode mode, String mimeType) {
        return this.isPortletModeSupported(mode, Collections.enumeration(Arrays.asList(mimeType)));
    }

    /**
     * The outer loop runs over requested types and the inner over declared ones, so the caller's
     * order decides which requested type wins; returns the equal declared string, or null.
     */
    private String findDirectMimeMatch(Enumeration<String> mimeTypes) {
        String[] supportedMimeTypes = this.getSupportedMimeTypes();

        while(mimeTypes.hasMoreElements()) {
            String mimeType = mimeTypes.nextElement();

            for (String supportedMimeType : supportedMimeTypes) {
                if (supportedMimeType.equals(mimeType)) {
                    return supportedMimeType;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first declared type that wildcard-matches a requested type and, when mode is
     * non-null, also supports that mode in its exact entry (VIEW counts for every entry). A null
     * mode accepts the first wildcard match.
     */
    private String findWildCardMimeMatch(Enumeration<String> mimeTypes, PortletMode mode) {
        String[] supportedMimeTypes = this.getSupportedMimeTypes();

        while(mimeTypes.hasMoreElements()) {
            String mimeType = mimeTypes.nextElement();

            for (String supportedMimeType : supportedMimeTypes) {
                if (wildCardMimeMatch(supportedMimeType, mimeType)) {
                    if (mode == null) {
                        return supportedMimeType;
                    }

                    if (this.isPerfectMatchPortletModeSupported(mode, supportedMimeType)) {
                        return supportedMimeType;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Reuses getPerfectMatchSupportedModes, so VIEW gives true for every mimeType, even one
     * without a supports entry.
     */
    private boolean isPerfectMatchPortletModeSupported(PortletMode mode, String mimeType) {
        PortletMode[] modes = this.getPerfectMatchSupportedModes(mimeType);

        for(int i = 0; i < modes.length; ++i) {
            if (modes[i].equals(mode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the states of the first MIME type that has a non-empty registered array, skipping
     * types with nothing registered or an empty array. When no type qualifies, returns a new array
     * of NORMAL, MINIMIZED and MAXIMIZED.
     */
    public WindowState[] getSupportedStates(Enumeration<String> mimeTypes) {
        WindowState[] states = null;

        while(mimeTypes.hasMoreElements()) {
            states = (WindowState[])this.supportedStates.get(mimeTypes.nextElement());
            if (states != null && states.length != 0) {
                break;
            }
        }

        if (states == null || states.length == 0) {
            states = new WindowState[]{WindowState.NORMAL, WindowState.MINIMIZED, WindowState.MAXIMIZED};
        }

        return states;
    }

    /**
     * Same default as the enumeration form: a missing or empty entry for mimeType gives NORMAL,
     * MINIMIZED and MAXIMIZED.
     */
    public WindowState[] getSupportedStates(String mimeType) {
        WindowState[] states = (WindowState[])this.supportedStates.get(mimeType);
        if (states == null || states.length == 0) {
            states = new WindowState[]{WindowState.NORMAL, WindowState.MINIMIZED, WindowState.MAXIMIZED};
        }

        return states;
    }

    /**
     * Stores the caller's array as given; a later call for the same type replaces it, and the
     * getters treat an empty array like a missing entry.
     */
    public void setSupportedStates(String mimeType, WindowState[] supportedStates) {
        this.supportedStates.put(mimeType, supportedStates);
    }

    /**
     * Checks each requested type through getSupportedStates(String), which supplies the three
     * standard states for unregistered types, so those states count as supported as soon as one
     * requested type has no registered array. An empty enumeration gives false.
     */
    public boolean isWindowStateSupported(WindowState state, Enumeration<String> mimeTypes) {
        while(mimeTypes.hasMoreElements()) {
            WindowState[] states = this.getSupportedStates(mimeTypes.nextElement());

            for (WindowState windowState : states) {
                if (windowState.equals(state)) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean isWindowStateSupported(WindowState state, String mimeType) {
        return this.isWindowStateSupported(state, Collections.enumeration(Arrays.asList(mimeType)));
    }

    /**
     * Adds to the map that getPreferences builds lazily, so getPreferences must have run first for
     * the map to exist; a preference with an existing name replaces the earlier one.
     */
    public void addPreference(Preference preference) {
        this.preferences.put(preference.getName(), preference);
    }

    /**
     * Builds the preference map once under the instance lock so concurrent first calls create a
     * single map; later calls return that same map instance. Without a preferences element the map
     * is empty.
     */
    public Map getPreferences() {
        synchronized(this) {
            if (this.preferences == null) {
                PortletPreferencesBean portletPreferences = this.portletBean.getPortletPreferences();
                if (portletPreferences != null) {
                    PreferenceBean[] preferenceTypes = portletPreferences.getPreferences();
                    this.preferences = new HashMap(preferenceTypes.length);

                    for(int i = 0; i < preferenceTypes.length; ++i) {
                        String name = preferenceTypes[i].getName();
                        String[] values = preferenceTypes[i].getValues();
                        boolean isModifiable;
                        // A missing read-only flag means modifiable; an explicit true makes the
                        // preference read-only.
                        if (preferenceTypes[i].getReadOnly() == null) {
                            isModifiable = true;
                        } else {
                            isModifiable = !preferenceTypes[i].getReadOnly();
                        }

                        // Multi-valued is inferred from the count: two or more values; one value
                        // or none is single-valued.
                        boolean isMultiValued = values.length > 1;
                        PreferenceImpl impl = new PreferenceImpl(name, null, values, isModifiable, isMultiValued);
                        this.preferences.put(name, impl);
                    }
                } else {
                    this.preferences = new HashMap(0);
                }
            }
        }

        return this.preferences;
    }

    /**
     * Validator class name from the preferences element, or null when the portlet declares no
     * preferences element.
     */
    public String getPreferencesValidator() {
        PortletPreferencesBean portletPreferences = this.portletBean.getPortletPreferences();
        return portletPreferences != null ? portletPreferences.getPreferencesValidator() : null;
    }

    /**
     * One error URI per MIME type; a repeated call for the same type replaces it.
     */
    public void setErrorUri(String mimeType, String errorUri) {
        assert mimeType != null;

        assert errorUri != null;

        this.errorUris.put(mimeType, errorUri);
    }

    /**
     * Returns the error URI of the first requested type that has one, or null when none has one or
     * the enumeration is empty.
     */
    public String getErrorUri(Enumeration<String> mimeTypes) {
        String errorUri = null;

        while(mimeTypes.hasMoreElements()) {
            errorUri = (String)this.errorUris.get(mimeTypes.nextElement());
            if (errorUri != null) {
                break;
            }
        }

        return errorUri;
    }

    public void setUserPropertySet(String userPropertySet) {
        this.userPropertySet = userPropertySet;
    }

    public String getUserPropertySet() {
        return this.userPropertySet;
    }

    /**
     * Looks up javax.portlet.title in the default-locale bundle, which can come from a named
     * bundle or from the inline portlet-info title. A missing key is logged with the portlet,
     * bundle and webapp names and yields null; a found title is interned.
     */
    public String getTitle() {
        ResourceBundle resourceBundle = this.getResourceBundle(Locale.getDefault());
        String title = null;

        try {
            title = resourceBundle.getString("javax.portlet.title");
        } catch (MissingResourceException mre) {
            PortletLoggerFactory.getContainerLogger().logMissingResourceInBundle(this.getPortletName(), this.getResourceBundleName(), "javax.portlet.title", this.getWebappName());
        }

        if (title != null) {
            title = title.intern();
        }

        return title;
    }

    /**
     * Same lookup as getTitle for the short title, but a missing key only produces debug output
     * and null.
     */
    public String getShortTitle() {
        ResourceBundle resourceBundle = this.getResourceBundle(Locale.getDefault());
        String shortTitle = null;

        try {
            shortTitle = resourceBundle.getString("javax.portlet.short-title");
        } catch (MissingResourceException mre) {
            debug.out("Portlet does not have javax.portlet.short-title in bundle javax.portlet.short-title");
        }

        return shortTitle;
    }

    /**
     * Same lookup for the keywords entry; a missing key gives null.
     */
    public String getKeyWords() {
        ResourceBundle resourceBundle = this.getResourceBundle(Locale.getDefault());
        String keywords = null;

        try {
            keywords = resourceBundle.getString("javax.portlet.keywords");
        } catch (MissingResourceException mre) {
            debug.out("Portlet does not have javax.portlet.keywords in bundle javax.portlet.keywords");
        }

        return keywords;
    }

    /**
     * Returns the role link of the first role reference whose name equals givenRole, or null when
     * there are no references or none matches.
     */
    public String getRoleLink(String givenRole) {
        SecurityRoleRefBean[] securityRoleRefs = this.portletBean.getSecurityRoleRefs();
        if (securityRoleRefs != null && securityRoleRefs.length != 0) {
            for(int i = 0; i < securityRoleRefs.length; ++i) {
                if (securityRoleRefs[i].getRoleName().equals(givenRole)) {
                    return securityRoleRefs[i].getRoleLink();
                }
            }

            return null;
        } else {
            return null;
        }
    }

    /**
     * Maps each reference's role link, or its role name when the link is null, to its description
     * in lang as chosen by getDescription. References with neither are skipped, and when two share
     * a key the later wins. With no references an immutable empty map is returned.
     */
    public Map<String, String> getSystemRoleLinks(String lang) {
        SecurityRoleRefBean[] securityRoleRefs = this.portletBean.getSecurityRoleRefs();
        if (securityRoleRefs != null && securityRoleRefs.length != 0) {
            Map<String, String> map = new HashMap(securityRoleRefs.length);

            for(int i = 0; i < securityRoleRefs.length; ++i) {
                String roleName = securityRoleRefs[i].getRoleLink();
                if (roleName == null) {
                    roleName = securityRoleRefs[i].getRoleName();
                }

                if (roleName != null) {
                    map.put(roleName, getDescription(securityRoleRefs[i].getDescriptions(), lang));
                }
            }

            return map;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Registers the presentation only when both arguments are non-null, replacing any earlier
     * value for the type; the rest of the method only logs each set attribute when debug output is
     * on.
     */
    public void setTitlebarPresentationType(String mimeType, TitlebarPresentationType titlebarPresentation) {
        if (mimeType != null && titlebarPresentation != null) {
            this.titlebarPresentations.put(mimeType, titlebarPresentation);
            if (debug.ON) {
                debug.out("Set titlebar presentation type for mime type ", mimeType);
                if (titlebarPresentation.getId() != null) {
                    debug.out("-- presentation id: ", titlebarPresentation.getId());
                }

                if (titlebarPresentation.getStyle() != null) {
                    debug.out("-- presentation style: ", titlebarPresentation.getStyle());
                }

                if (titlebarPresentation.getClass1() != null) {
                    debug.out("-- presentation class: ", titlebarPresentation.getClass1());
                }

                if (titlebarPresentation.getSkeletonUri() != null) {
                    debug.out("-- skeleton uri: ", titlebarPresentation.getSkeletonUri());
                }

                if (titlebarPresentation.getProperties() != null) {
                    debug.out("-- properties: ", titlebarPresentation.getProperties());
                }

                if (titlebarPresentation.getIconUrl() != null) {
                    debug.out("-- icon url: ", titlebarPresentation.getIconUrl());
                }
            }
        }

    }

    /**
     * Same contract as setTitlebarPresentationType: null arguments are ignored and a later call
     * for the type replaces the earlier one.
     */
    public void setContentPresentationType(String mimeType, ContentPresentationType contentPresentation) {
        if (mimeType != null && contentPresentation != null) {
            this.contentPresentations.put(mimeType, contentPresentation);
            if (debug.ON) {
                debug.out("Set content presentation type for mime type ", mimeType);
                if (contentPresentation.getStyle() != null) {
                    debug.out("-- presentation style: ", contentPresentation.getStyle());
                }

                if (contentPresentation.getClass1() != null) {
                    debug.out("-- presentation class: ", contentPresentation.getClass1());
                }
            }
        }

    }

    /**
     * Stores the button under mimeType and then name, creating the inner map the first time a type
     * is seen; any null argument skips the call. The debug block lists each set attribute,
     * including each localized alt text.
     */
    public void setPortletModeButtonPresentationType(String mimeType, String name, ButtonPresentationType buttonPresentation) {
        if (mimeType != null && name != null && buttonPresentation != null) {
            Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
            if (buttonPresentations == null) {
                buttonPresentations = new HashMap();
                this.modeButtonPresentations.put(mimeType, buttonPresentations);
            }

            buttonPresentations.put(name, buttonPresentation);
            if (debug.ON) {
                debug.out("Set portlet mode (" + name + ") button presentation type for mime type " + mimeType);
                if (buttonPresentation.getId() != null) {
                    debug.out("-- presentation id: ", buttonPresentation.getId());
                }

                if (buttonPresentation.getStyle() != null) {
                    debug.out("-- presentation style: ", buttonPresentation.getStyle());
                }

                if (buttonPresentation.getClass1() != null) {
                    debug.out("-- presentation class: ", buttonPresentation.getClass1());
                }

                if (buttonPresentation.getSkeletonUri() != null) {
                    debug.out("-- skeleton uri: ", buttonPresentation.getSkeletonUri());
                }

                if (buttonPresentation.getProperties() != null) {
                    debug.out("-- properties: ", buttonPresentation.getProperties());
                }

                if (buttonPresentation.getActivateImage() != null) {
                    debug.out("-- activate image: ", buttonPresentation.getActivateImage());
                }

                if (buttonPresentation.getDeactivateImage() != null) {
                    debug.out("-- deactivate image: ", buttonPresentation.getDeactivateImage());
                }

                if (buttonPresentation.getActivateRolloverImage() != null) {
                    debug.out("-- activate rollover image: ", buttonPresentation.getActivateRolloverImage());
                }

                if (buttonPresentation.getDeactivateRolloverImage() != null) {
                    debug.out("-- deactivate rollover image: ", buttonPresentation.getDeactivateRolloverImage());
                }

                LocalizedString[] activateAltTexts = buttonPresentation.getActivateAltTextArray();
                int i;
                if (activateAltTexts != null) {
                    for(i = 0; i < activateAltTexts.length; ++i) {
                        debug.out("-- activate alt text for locale (" + activateAltTexts[i].getLocale() + "): " + activateAltTexts[i].getStringValue());
                    }
                }

                LocalizedString[] deactivateAltTexts = buttonPresentation.getDeactivateAltTextArray();
                if (deactivateAltTexts != null) {
                    for(i = 0; i < deactivateAltTexts.length; ++i) {
                        debug.out("-- deactivate alt text for locale (" + deactivateAltTexts[i].getLocale() + "): " + deactivateAltTexts[i].getStringValue());
                    }
                }
            }
        }

    }

    /**
     * Window-state counterpart of setPortletModeButtonPresentationType, writing to
     * stateButtonPresentations under the same null rules.
     */
    public void setWindowStateButtonPresentationType(String mimeType, String name, ButtonPresentationType buttonPresentation) {
        if (mimeType != null && name != null && buttonPresentation != null) {
            Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
            if (buttonPresentations == null) {
                buttonPresentations = new HashMap();
                this.stateButtonPresentations.put(mimeType, buttonPresentations);
            }

            buttonPresentations.put(name, buttonPresentation);
            if (debug.ON) {
                debug.out("Set window state (" + name + ") button presentation type for mime type " + mimeType);
                if (buttonPresentation.getId() != null) {
                    debug.out("-- presentation id: ", buttonPresentation.getId());
                }

                if (buttonPresentation.getStyle() != null) {
                    debug.out("-- presentation style: ", buttonPresentation.getStyle());
                }

                if (buttonPresentation.getClass1() != null) {
                    debug.out("-- presentation class: ", buttonPresentation.getClass1());
                }

                if (buttonPresentation.getSkeletonUri() != null) {
                    debug.out("-- skeleton uri: ", buttonPresentation.getSkeletonUri());
                }

                if (buttonPresentation.getProperties() != null) {
                    debug.out("-- properties: ", buttonPresentation.getProperties());
                }

                if (buttonPresentation.getActivateImage() != null) {
                    debug.out("-- activate image: ", buttonPresentation.getActivateImage());
                }

                if (buttonPresentation.getDeactivateImage() != null) {
                    debug.out("-- deactivate image: ", buttonPresentation.getDeactivateImage());
                }

                if (buttonPresentation.getActivateRolloverImage() != null) {
                    debug.out("-- activate rollover image: ", buttonPresentation.getActivateRolloverImage());
                }

                if (buttonPresentation.getDeactivateRolloverImage() != null) {
                    debug.out("-- deactivate rollover image: ", buttonPresentation.getDeactivateRolloverImage());
                }

                LocalizedString[] activateAltTexts = buttonPresentation.getActivateAltTextArray();
                int i;
                if (activateAltTexts != null) {
                    for(i = 0; i < activateAltTexts.length; ++i) {
                        debug.out("-- activate alt text for locale (" + activateAltTexts[i].getLocale() + "): " + activateAltTexts[i].getStringValue());
                    }
                }

                LocalizedString[] deactivateAltTexts = buttonPresentation.getDeactivateAltTextArray();
                if (deactivateAltTexts != null) {
                    for(i = 0; i < deactivateAltTexts.length; ++i) {
                        debug.out("-- deactivate alt text for locale (" + deactivateAltTexts[i].getLocale() + "): " + deactivateAltTexts[i].getStringValue());
                    }
                }
            }
        }

    }

    /**
     * The titlebar and content getters read the maps filled by the set methods and return null
     * when nothing is registered for the type.
     */
    public String getTitlebarPresentationId(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getId();
        }

        return value;
    }

    public String getTitlebarPresentationStyle(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getStyle();
        }

        return value;
    }

    public String getTitlebarPresentationClass(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getClass1();
        }

        return value;
    }

    public String getTitlebarSkeletonUri(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getSkeletonUri();
        }

        return value;
    }

    public String getTitlebarProperties(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getProperties();
        }

        return value;
    }

    public String getTitlebarIconUrl(String mimeType) {
        String value = null;
        TitlebarPresentationType titlebarPresentation = (TitlebarPresentationType)this.titlebarPresentations.get(mimeType);
        if (titlebarPresentation != null) {
            value = titlebarPresentation.getIconUrl();
        }

        return value;
    }

    public String getContentPresentationStyle(String mimeType) {
        String value = null;
        ContentPresentationType contentPresentation = (ContentPresentationType)this.contentPresentations.get(mimeType);
        if (contentPresentation != null) {
            value = contentPresentation.getStyle();
        }

        return value;
    }

    public String getContentPresentationClass(String mimeType) {
        String value = null;
        ContentPresentationType contentPresentation = (ContentPresentationType)this.contentPresentations.get(mimeType);
        if (contentPresentation != null) {
            value = contentPresentation.getClass1();
        }

        return value;
    }

    /**
     * Mode button getters look up the type's inner map and then the button name; a miss at either
     * level gives null.
     */
    public String getPortletModePresentationId(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getId();
            }
        }

        return value;
    }

    public String getPortletModePresentationStyle(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getStyle();
            }
        }

        return value;
    }

    public String getPortletModePresentationClass(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getClass1();
            }
        }

        return value;
    }

    public String getPortletModeSkeletonUri(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getSkeletonUri();
            }
        }

        return value;
    }

    public String getPortletModeProperties(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getProperties();
            }
        }

        return value;
    }

    public String getPortletModeActivateImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getActivateImage();
            }
        }

        return value;
    }

    public String getPortletModeDeactivateImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getDeactivateImage();
            }
        }

        return value;
    }

    public String getPortletModeActivateRolloverImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getActivateRolloverImage();
            }
        }

        return value;
    }

    public String getPortletModeDeactivateRolloverImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getDeactivateRolloverImage();
            }
        }

        return value;
    }

    /**
     * Chooses the alt text that best fits the requested locales through getBestResourceMatch;
     * locales may be null or empty.
     */
    public String getPortletModeActivateAltText(String mimeType, String name, Enumeration locales) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                LocalizedString[] localizedValues = buttonPresentation.getActivateAltTextArray();
                value = this.getBestResourceMatch(locales, localizedValues);
            }
        }

        return value;
    }

    public String getPortletModeDeactivateAltText(String mimeType, String name, Enumeration locales) {
        String value = null;
        Map buttonPresentations = (Map)this.modeButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                LocalizedString[] localizedValues = buttonPresentation.getDeactivateAltTextArray();
                value = this.getBestResourceMatch(locales, localizedValues);
            }
        }

        return value;
    }

    /**
     * Window-state button getters mirror the mode button ones but read stateButtonPresentations.
     */
    public String getWindowStatePresentationId(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getId();
            }
        }

        return value;
    }

    public String getWindowStatePresentationStyle(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getStyle();
            }
        }

        return value;
    }

    public String getWindowStatePresentationClass(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getClass1();
            }
        }

        return value;
    }

    public String getWindowStateSkeletonUri(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getSkeletonUri();
            }
        }

        return value;
    }

    public String getWindowStateProperties(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getProperties();
            }
        }

        return value;
    }

    public String getWindowStateActivateImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getActivateImage();
            }
        }

        return value;
    }

    public String getWindowStateDeactivateImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getDeactivateImage();
            }
        }

        return value;
    }

    public String getWindowStateActivateRolloverImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getActivateRolloverImage();
            }
        }

        return value;
    }

    public String getWindowStateDeactivateRolloverImage(String mimeType, String name) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                value = buttonPresentation.getDeactivateRolloverImage();
            }
        }

        return value;
    }

    /**
     * Alt text is chosen for the requested locales the same way as for mode buttons.
     */
    public String getWindowStateActivateAltText(String mimeType, String name, Enumeration locales) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                LocalizedString[] localizedValues = buttonPresentation.getActivateAltTextArray();
                value = this.getBestResourceMatch(locales, localizedValues);
            }
        }

        return value;
    }

    public String getWindowStateDeactivateAltText(String mimeType, String name, Enumeration locales) {
        String value = null;
        Map buttonPresentations = (Map)this.stateButtonPresentations.get(mimeType);
        if (buttonPresentations != null) {
            ButtonPresentationType buttonPresentation = (ButtonPresentationType)buttonPresentations.get(name);
            if (buttonPresentation != null) {
                LocalizedString[] localizedValues = buttonPresentation.getDeactivateAltTextArray();
                value = this.getBestResourceMatch(locales, localizedValues);
            }
        }

        return value;
    }

    /**
     * Builds one QName per event reference, in order: the reference's own QName when it has one,
     * otherwise its local name in defaultNamespace. Example: name "update" with namespace "urn:x"
     * gives {urn:x}update.
     */
    private QName[] getQNameArray(EventReferenceBean[] events, String defaultNamespace) {
        QName[] eventNames = new QName[events.length];
        for (int i = 0; i < events.length; i++) {
            if (events[i].getQName() != null) {
                eventNames[i] = events[i].getQName();
            } else {
                eventNames[i] = new QName(defaultNamespace, events[i].getName());
            }
        }
        return eventNames;
    }

    public QName[] getSupportedProcessingEvents(String defaultNamespace) {
        return getQNameArray(this.portletBean.getSupportedProcessingEvents(), defaultNamespace);
    }

    public QName[] getSupportedPublishingEvents(String defaultNamespace) {
        return getQNameArray(this.portletBean.getSupportedPublishingEvents(), defaultNamespace);
    }

    /**
     * Returns the live set, including any added navigation parameters and after any filtering by
     * ensurePublicRenderParameters.
     */
    public Set<String> getSupportedPublicRenderParameterSet() {
        return this.publicRenderParamsSet;
    }

    /**
     * Returns the bean's declared identifiers only, without navigation parameters or filtering.
     */
    public String[] getSupportedPublicRenderParameters() {
        return this.portletBean.getSupportedPublicRenderParameters();
    }

    @Override
    public String toString() {
        // Includes the default-locale description, so the text depends on the JVM locale.
        StringBuilder buf = new StringBuilder(super.toString());
        buf.append("[Portlet name: ").append(this.getPortletName());
        buf.append(", Description: <").append(this.getDescription());
        buf.append(">, Class: ").append(this.getPortletClass()).append("]");
        return buf.toString();
    }

    // Picks the value whose locale most closely matches the requested locales, falling back to the value without a locale
    private String getBestResourceMatch(Enumeration locales, LocalizedString[] localizedValues) {
        String matchValue = null;
        String defaultValue = null;
        if (localizedValues != null) {
            // With no requested locales a single empty locale is used; its only candidate is the
            // empty string, which selects a value with an empty locale.
            if (locales == null || !locales.hasMoreElements()) {
                locales = Collections.enumeration(Collections.singleton(new Locale("")));
            }

            // Requested locales are tried in order and the loop stops at the first one that yields
            // any match, so an earlier locale takes priority over a closer match for a later one.
            while(locales.hasMoreElements() && matchValue == null) {
                Locale locale = (Locale)locales.nextElement();
                List possibleLocaleMatches = new ArrayList();
                // Candidates run from most to least specific: the full locale string when a
                // variant exists, then language_country, then the language alone. Example: fr_CA
                // gives ["fr_CA", "fr"], so a value for "fr_CA" beats one for "fr".
                if (locale.getVariant().length() > 0 && (locale.getLanguage() != null || locale.getCountry() != null)) {
                    possibleLocaleMatches.add(locale.toString());
                }

                if (locale.getCountry().length() > 0) {
                    possibleLocaleMatches.add(locale.getLanguage() + "_" + locale.getCountry());
                }

                possibleLocaleMatches.add(locale.getLanguage());
                int bestMatchIndex = -1;

                for(int i = 0; i < localizedValues.length; ++i) {
                    String itemLocale = localizedValues[i].getLocale();
                    String itemValue = localizedValues[i].getStringValue();
                    itemLocale = itemLocale == null ? "" : itemLocale;
                    // The first value whose locale is null or blank becomes the fallback, whatever
                    // locale is requested.
                    if (defaultValue == null && itemLocale.trim().length() == 0) {
                        defaultValue = itemValue;
                    }

                    int matchIndex = possibleLocaleMatches.indexOf(itemLocale);
                    // Keeps the candidate with the lowest index seen so far, so the more specific
                    // match wins whatever the order of localizedValues.
                    if (matchIndex >= 0 && (bestMatchIndex == -1 || bestMatchIndex > matchIndex)) {
                        bestMatchIndex = matchIndex;
                        matchValue = itemValue;
                    }
                }
            }
        }

        // With no match, or null localizedValues, the blank-locale fallback is returned, which may
        // itself be null.
        if (matchValue == null) {
            matchValue = defaultValue;
        }

        return matchValue;
    }

    /**
     * Joins language and country with a hyphen, e.g. Locale("en", "US") gives "en-US"; this is the
     * key form used by the no-argument getDescription and by the getAll methods.
     */
    private static String localeToString(Locale locale) {
        String str = locale.getLanguage();
        String country = locale.getCountry();
        if (country != null) {
            str = str + "-" + country;
        }

        return str;
    }

    public boolean isJsr168Compatible() {
        return this.jsr168Compat;
    }

    public boolean isStreamingOptimized() {
        return this.streamingOptimized;
    }

    /**
     * Resolves the portlet's container runtime options against the application-level ones and
     * caches the derived settings. It reads the portlet options, settles the compatibility mode,
     * writes defaults implied by that mode and by the OraclePortletAppBean, picks attribute
     * patterns, sets and registers the WSRP handle, merges with the application map and finally
     * reads the merged map into fields. Defaults are written into the portlet-level map before the
     * merge, so they override application values for the same option. portletAppDescriptor and
     * appContainerOptions are both dereferenced.
     */
    protected void loadContainerOptions(Map<String, String[]> appContainerOptions, boolean isJsr168Namespace, OraclePortletAppBean oraclePortletApp, PortletAppDescriptor portletAppDescriptor) {
        this.containerRuntimeOptions = ContainerRuntimeOptionsUtil.getContainerSupportedOptions(this.portletBean.getContainerRuntimeOptions(), this.portletName);
        // Compatibility mode is looked up at portlet level first, then at application level.
        String[] compat = getCROValue(ContainerRuntimeOptionsUtil.COMPATIBILITY_MODE.name, appContainerOptions, this.containerRuntimeOptions);
        // A JSR 168 descriptor with no compatibility mode at either level gets one chosen by
        // whether an OraclePortletAppBean was supplied, stored at portlet level so later reads see
        // it.
        if (isJsr168Namespace && (compat == null || compat.length == 0)) {
            if (oraclePortletApp != null) {
                compat = new String[]{ContainerRuntimeOptionsUtil.COMPAT_OWC_168};
            } else {
                compat = new String[]{ContainerRuntimeOptionsUtil.COMPAT_OWLP_168};
            }

            this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.COMPATIBILITY_MODE.name, compat);
        }

        boolean wsrpUserContextAuthentication = false;
        boolean wc168Compat = false;
        if (compat != null) {
            // Only the first value naming one of the two JSR 168 modes counts; the loop breaks
            // there.
            for(int i = 0; i < compat.length; ++i) {
                if (ContainerRuntimeOptionsUtil.COMPAT_OWLP_168.equals(compat[i])) {
                    this.jsr168Compat = true;
                    // COMPAT_OWLP_168 turns streaming optimization on by default unless either
                    // level already sets that option.
                    String[] streamingOption = getCROValue(ContainerRuntimeOptionsUtil.STREAMING_OPTIMIZED.name, appContainerOptions, this.containerRuntimeOptions);
                    if (streamingOption == null || streamingOption.length == 0) {
                        this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.STREAMING_OPTIMIZED.name, ContainerRuntimeOptionsUtil.TRUE_ARRAY);
                    }
                    break;
                }

                // COMPAT_OWC_168 additionally enables the WSRP user-context default and the WSRP
                // handle defaults applied below.
                if (ContainerRuntimeOptionsUtil.COMPAT_OWC_168.equals(compat[i])) {
                    wsrpUserContextAuthentication = true;
                    this.jsr168Compat = true;
                    wc168Compat = true;
                    break;
                }
            }
        }

        if (this.jsr168Compat) {
            // In either JSR 168 mode serveResource is disallowed by default when neither level
            // sets the option, except for the ADF_BRIDGE_CLASS portlet class.
            String[] disallowServeResource = getCROValue(ContainerRuntimeOptionsUtil.DISALLOW_SERVE_RESOURCE.name, appContainerOptions, this.containerRuntimeOptions);
            if (disallowServeResource == null || disallowServeResource.length == 0) {
                if (!ADF_BRIDGE_CLASS.equals(this.portletClass)) {
                    this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.DISALLOW_SERVE_RESOURCE.name, ContainerRuntimeOptionsUtil.TRUE_ARRAY);
                }
            }
        }

        if (oraclePortletApp != null) {
            // Strict authentication in the OraclePortletAppBean cancels the WSRP user-context
            // default set by COMPAT_OWC_168.
            if (oraclePortletApp.getStrictAuthentication() != null && oraclePortletApp.getStrictAuthentication()) {
                wsrpUserContextAuthentication = false;
            }

            OraclePortletBean oraclePortlet = oraclePortletApp.getPortlet(this.portletName);
            if (oraclePortlet != null) {
                // Each OraclePortletBean setting is copied only when the portlet-level map lacks
                // that option; application-level values are not consulted here, so a copied value
                // wins over them after the merge.
                if (oraclePortlet.getRequireIframe() != null && oraclePortlet.getRequireIframe() && this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.REQUIRE_IFRAME.name) == null) {
                    this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.REQUIRE_IFRAME.name, ContainerRuntimeOptionsUtil.TRUE_ARRAY);
                }

                if (oraclePortlet.getMinimumWsrpVersion() != null && this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.MINIMUM_WSRP_VERSION.name) == null) {
                    String[] value = new String[]{oraclePortlet.getMinimumWsrpVersion().toString()};
                    this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.MINIMUM_WSRP_VERSION.name, value);
                }

                if (Boolean.TRUE.equals(oraclePortlet.getHidePortlet()) && this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.OFFER_PORTLET_OVER_WSRP.name) == null) {
                    this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.OFFER_PORTLET_OVER_WSRP.name, ContainerRuntimeOptionsUtil.FALSE_ARRAY);
                }

                if (oraclePortlet.getPortletId() != null && this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.WSRP_PORTLET_HANDLE.name) == null) {
                    // Handle built from the OraclePortletBean portlet id, e.g. id 42 gives
                    // "E:i42:default".
                    String[] value = new String[]{"E:i" + oraclePortlet.getPortletId() + ":default"};
                    this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.WSRP_PORTLET_HANDLE.name, value);
                }
            }
        }

        if (wc168Compat) {
            // COMPAT_OWC_168 defaults: a handle from the portlet name ("E:nfoo:default" for
            // portlet foo), a legacy handle from the bean index ("E:3:default" for index 3) and
            // served-resource rewriting on, each only when not already set at portlet level.
            if (this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.WSRP_PORTLET_HANDLE.name) == null) {
                String[] value = new String[]{"E:n" + this.portletName + ":default"};
                this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.WSRP_PORTLET_HANDLE.name, value);
            }

            if (this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.WSRP_LEGACY_PORTLET_HANDLE.name) == null) {
                String[] value = new String[]{"E:" + Integer.toString(this.portletBean.getIndex()) + ":default"};
                this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.WSRP_LEGACY_PORTLET_HANDLE.name, value);
            }

            if (this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.DEFAULT_SERVED_RESOURCE_REQUIRES_REWRITE.name) == null) {
                this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.DEFAULT_SERVED_RESOURCE_REQUIRES_REWRITE.name, ContainerRuntimeOptionsUtil.TRUE_ARRAY);
            }
        }

        // Applied only when the option is absent at portlet level, so an explicit portlet-level
        // value stands.
        if (wsrpUserContextAuthentication && this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.USE_WSRP_USER_CONTEXT_FOR_USER_AUTHENTICATION.name) == null) {
            this.containerRuntimeOptions.put(ContainerRuntimeOptionsUtil.USE_WSRP_USER_CONTEXT_FOR_USER_AUTHENTICATION.name, ContainerRuntimeOptionsUtil.TRUE_ARRAY);
        }

        // Portlet-level patterns are compiled by the app descriptor; without them the
        // application's compiled patterns are used as returned.
        String[] attributePatterns = this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.EXTERNAL_SCOPE_REQUEST_ATTRIBUTES.name);
        if (attributePatterns == null) {
            this.externalScopeRequestAttributes = portletAppDescriptor.getExternalScopeRequestAttributes();
        } else {
            this.externalScopeRequestAttributes = portletAppDescriptor.compileRegExList(attributePatterns, ContainerRuntimeOptionsUtil.EXTERNAL_SCOPE_REQUEST_ATTRIBUTES.name);
        }

        attributePatterns = this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES.name);
        if (attributePatterns == null) {
            this.excludedActionScopeRequestAttributes = portletAppDescriptor.getExcludedActionScopeRequestAttributes();
        } else {
            this.excludedActionScopeRequestAttributes = portletAppDescriptor.compileRegExList(attributePatterns, ContainerRuntimeOptionsUtil.EXCLUDED_ACTION_SCOPE_REQUEST_ATTRIBUTES.name);
        }

        // Runs before the merge, so only a portlet-level or defaulted handle replaces the portlet
        // name; registration happens in every case, with a legacy handle that may be null.
        String handle = this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.WSRP_PORTLET_HANDLE.name);
        if (handle != null) {
            this.wsrpPortletHandle = handle;
        }

        portletAppDescriptor.registerWsrpPortletHandles(this.wsrpPortletHandle, this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.WSRP_LEGACY_PORTLET_HANDLE.name), this.portletName);
        // Portlet-level options take precedence over application-level ones
        if (this.containerRuntimeOptions.size() == 0) {
            this.containerRuntimeOptions = appContainerOptions;
        } else if (appContainerOptions.size() != 0) {
            for (String key : appContainerOptions.keySet()) {
                if (!this.containerRuntimeOptions.containsKey(key)) {
                    this.containerRuntimeOptions.put(key, appContainerOptions.get(key));
                }
            }

            this.containerRuntimeOptions = Collections.unmodifiableMap(this.containerRuntimeOptions);
        }

        // From here on flags are read from the merged map, so application-level values count too,
        // and getRuntimeOptionValue looks only at the first value of each option.
        if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.STREAMING_OPTIMIZED.name))) {
            this.streamingOptimized = true;
        }

        if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.REQUIRE_IFRAME.name))) {
            this.inIFrame = true;
        }

        if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.name))) {
            String[] values = this.containerRuntimeOptions.get(ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.name);
            // The expected shape is three values: "true", a marker equal to the option's second
            // default value, and a positive count. Example: a third value of "5" gives 5 scopes,
            // while "0", "x" or a wrong marker give -1. A lone "true" leaves the count at 0 and
            // takes the default without logging.
            if (values.length >= 3 && ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.defaultValues[1].equals(values[1])) {
                try {
                    this.numActionScopedReqAttrScopes = Integer.parseInt(values[2]);
                } catch (NumberFormatException e) {
                    this.numActionScopedReqAttrScopes = -1;
                }

                if (this.numActionScopedReqAttrScopes < 1) {
                    this.numActionScopedReqAttrScopes = -1;
                }
            } else if (values.length > 1) {
                this.numActionScopedReqAttrScopes = -1;
            }

            // -1 marks an invalid value list, which is logged with each value bracketed, e.g.
            // "[true], [abc]".
            if (this.numActionScopedReqAttrScopes == -1) {
                StringBuilder valueList = new StringBuilder();

                for(int i = 0; i < values.length; ++i) {
                    if (i > 0) {
                        valueList.append(", ");
                    }

                    valueList.append('[');
                    valueList.append(values[i]);
                    valueList.append(']');
                }

                PortletLoggerFactory.getContainerLogger().logRuntimeOptionValueInvalid(this.portletName, ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.name, valueList.toString(), "[true], [numberOfCachedScopes], [" + ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.defaultValues[2] + "]", "[true], [numberOfCachedScopes], [<number of cached scopes>]", this.getWebappName());
            }

            // Any count that is not positive falls back to the option's third default value.
            if (this.numActionScopedReqAttrScopes <= 0) {
                this.numActionScopedReqAttrScopes = Integer.parseInt(ContainerRuntimeOptionsUtil.ACTION_SCOPED_REQUEST_ATTRIBUTES.defaultValues[2]);
            }
        }

        if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.USE_WSRP_USER_CONTEXT_FOR_USER_AUTHENTICATION.name))) {
            this.useWsrpUserContextForAuthentication = true;
        }

        // Only the exact strings "true" and "false" set the served-resource default; any other
        // value, or none, leaves it null.
        String value = this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.DEFAULT_SERVED_RESOURCE_REQUIRES_REWRITE.name);
        if (value == null) {
            this.servedResourceRewriteDefault = null;
        } else if ("true".equals(value)) {
            this.servedResourceRewriteDefault = Boolean.TRUE;
        } else if ("false".equals(value)) {
            this.servedResourceRewriteDefault = Boolean.FALSE;
        } else {
            this.servedResourceRewriteDefault = null;
        }

        // Proxied rewriting stays TRUE unless the option is exactly "false".
        if ("false".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.DEFAULT_PROXIED_RESOURCE_REQUIRES_REWRITE.name))) {
            this.proxiedResourceRewriteDefault = Boolean.FALSE;
        }

        if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.TRAP_WSRP_RENDER_EXCEPTIONS.name))) {
            this.trapWsrpRenderExceptions = true;
        }

        if ("false".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.TRIM_ENCODE_URLS.name))) {
            this.trimEncodeUrls = false;
        }

        // Any present value other than "true" gives FALSE; without the option the field stays
        // null.
        if (this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.ESCAPE_XML_ENCODE_URLS.name) != null) {
            if ("true".equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.ESCAPE_XML_ENCODE_URLS.name))) {
                this.escapeXmlEncodeUrls = Boolean.TRUE;
            } else {
                this.escapeXmlEncodeUrls = Boolean.FALSE;
            }
        }

        // Instantiates the named provider class through its no-argument constructor; any failure
        // to load, create or cast it is logged and DefaultPortalInfo is used instead.
        String portalInfoValue = this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.PORTAL_INFO_PROVIDER.name);
        if (portalInfoValue == null) {
            this.portalInfoProvider = new DefaultPortalInfo();
        } else {
            try {
                Class providerClass = Class.forName(portalInfoValue);
                this.portalInfoProvider = (IPortalInfo)providerClass.newInstance();
            } catch (Exception e) {
                NetUIxLoggerFactory.getLogger().logTaskException("", "com.bea.portlet.container.descriptor.PortletDescriptor", e);
                this.portalInfoProvider = new DefaultPortalInfo();
            }
        }

        // Without the option the first default value names the factory, which the app descriptor
        // then resolves.
        String cacheControlImpl = this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.CACHE_CONTROL_FACTORY.name);
        if (cacheControlImpl == null) {
            cacheControlImpl = ContainerRuntimeOptionsUtil.CACHE_CONTROL_FACTORY.defaultValues[0];
        }

        this.cacheControlFactory = portletAppDescriptor.getCacheControlFactory(cacheControlImpl);
    }

    // Portlet-level value first, then the application-level one
    private String[] getCROValue(String name, Map<String, String[]> app, Map<String, String[]> portlet) {
        // Null is returned only when neither map holds the name.
        String[] values = portlet.get(name);
        if (values == null) {
            values = app.get(name);
        }

        return values;
    }

    public Map<String, String[]> getContainerRuntimeOptions() {
        return this.containerRuntimeOptions;
    }

    /**
     * Returns the first value of the option, or null when it is missing or has no values; callers
     * compare it as a string, e.g. against "true". Needs loadContainerOptions to have run.
     */
    public String getRuntimeOptionValue(String optionName) {
        String[] values = this.containerRuntimeOptions.get(optionName);
        return values != null && values.length != 0 ? values[0] : null;
    }

    /**
     * Compares only the first compatibility-mode value; a null argument gives false.
     */
    public boolean hasCompatibilityMode(String compatMode) {
        if (compatMode == null) {
            return false;
        } else {
            return compatMode.equals(this.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.COMPATIBILITY_MODE.name));
        }
    }

    public Pattern[] getExternalScopeRequestAttributes() {
        return this.externalScopeRequestAttributes;
    }

    public Pattern[] getExcludedActionScopeRequestAttributes() {
        return this.excludedActionScopeRequestAttributes;
    }

    /**
     * 0 when action-scoped request attributes are off; otherwise the positive count resolved by
     * loadContainerOptions.
     */
    public int getActionScopedReqAttrScopes() {
        return this.numActionScopedReqAttrScopes;
    }

    public boolean isInIFrame() {
        return this.inIFrame;
    }

    public boolean useWsrpUserContextForAuthentication() {
        return this.useWsrpUserContextForAuthentication;
    }

    /**
     * The same index that COMPAT_OWC_168 puts into the legacy WSRP handle.
     */
    public int getPortletIndex() {
        return this.portletBean.getIndex();
    }

    public Boolean getServedResourceRewriteDefault() {
        return this.servedResourceRewriteDefault;
    }

    public Boolean getProxiedResourceRewriteDefault() {
        return this.proxiedResourceRewriteDefault;
    }

    public boolean getTrapWsrpRenderExceptions() {
        return this.trapWsrpRenderExceptions;
    }

    public boolean getTrimEncodeUrls() {
        return this.trimEncodeUrls;
    }

    public Boolean getEscapeXmlEncodeUrls() {
        return this.escapeXmlEncodeUrls;
    }

    public IPortalInfo getPortalInfoProvider() {
        return this.portalInfoProvider;
    }

    public ICacheControlFactory getCacheControlFactory() {
        return this.cacheControlFactory;
    }
}
