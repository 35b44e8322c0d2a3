package com.bea.portlet.context;

import com.bea.netuix.util.PortletParameters;

import java.util.List;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

/**
 * Application interface to the URL rewriter.
 * <p>
 * The type of URL to rewrite is identified by the key "_urlType",
 * where the value can be one of the constants "action", "render",
 * or "resource", specified in this interface.
 * </p>
 */
public interface UrlRewriter
{
    /**
     * URL attribute specifying the type of url to rewrite.
     */
    static final String URL_TYPE  = "_urlType",
                        ACTION_URL_TYPE = "action",
                        RENDER_URL_TYPE = "render",
                        RESOURCE_URL_TYPE = "resource",
                        
                        ACTION_URL_TEMPLATE_TYPE = "action",
                        SECURE_ACTION_URL_TEMPLATE_TYPE = "secure-action",
                        RENDER_URL_TEMPLATE_TYPE = "render",
                        SECURE_RENDER_URL_TEMPLATE_TYPE = "secure-render",
                        PORTLET_RESOURCE_URL_TEMPLATE_TYPE = "portlet-resource",
                        SECURE_PORTLET_RESOURCE_URL_TEMPLATE_TYPE = "portlet-secure-resource",
                        RESOURCE_URL_TEMPLATE_TYPE = "resource",
                        SECURE_RESOURCE_URL_TEMPLATE_TYPE = "secure-resource";
    /*
     * URL property keys
     */
    static final String IFRAME_TARGET_PARENT_PROPERTY = "oracle:refreshParentOfIFramePortlet";
    /**
     * Property keys start with an underscore, like URL_TYPE. ACTION_URL_TYPE and
     * ACTION_URL_TEMPLATE_TYPE share the value "action". The render and resource pairs also share
     * their values, so a string match cannot tell a URL type from a template type.
     */
    static final String RESOURCE_ID_PROPERTY = "_resIdProp";
    /**
     * Key for a resource URL's cacheability setting.
     */
    static final String RESOURCE_CACHEABILITY_PROPERTY = "_resourceCacheability";
    /**
     * Values for this key are the one-letter constants below.
     */
    static final String ESCAPE_XML_PROPERTY = "_escapeXml";
    // Legal values for ESCAPE_XML_PROPERTY
    static final String ESCAPE_XML_PROP_TRUE = "T",
                        ESCAPE_XML_PROP_FALSE = "F",
                        ESCAPE_XML_PROP_DEFAULT = "D",
                        ESCAPE_XML_PROP_CRO = "C";
    // special property to indicate that a resource url still needs to be rewritten
    static final String RESOURCE_REWRITING_PROPERTY = "_resourceRequiresRewrite";


    /**
     * Gets the current namespace.
     */
    String getNamespace();

    /**
     * Encodes the provided parameter name, returning the encoded parameter
     * name.
     * <p>
     * The namespace is also appended to provided parameter name.
     * </p>
     * @param name the parameter name to be encoded
     * @return the encoded parameter.
     */
    String encodeNamespace(String name);

    /**
     * Decodes the provided parameter name, returning the decoded parameter
     * name.
     * <p>
     * The namespace is also removed from the provided parameter name.
     * </p>
     * @param name the parameter name to be decoded
     * @return the decoded parameter name.
     */
    String decodeNamespace(String name);

    /**
     * Rewrites the provided url using the supplied attributes.
     *
     * @param url the url string provided by the portlet
     * @param mustIncludeSelf true if the provided url should be rewritten even if its scope
     *     is self
     * @param portletParameters for the current portlet (may be null)
     * @param windowState for the current portlet (may be null)
     * @param portletMode for the current portlet (may be null)
     * @param extraHeaders header values to pass along with the url
     * @param publicRenderParameters public render parameters for the current portlet
     */
    String rewriteUrl(String url, boolean mustIncludeSelf, PortletParameters portletParameters, WindowState windowState,
                      PortletMode portletMode,
                      Map<String, List<String>> extraHeaders,
                      PortletParameters publicRenderParameters);


    /**
     * Rewrites the provided url using the supplied attributes.
     * This is a simplified version of the {@link #rewriteUrl(java.lang.String, boolean, com.bea.netuix.util.PortletParameters, javax.portlet.WindowState, javax.portlet.PortletMode, java.util.Map, com.bea.netuix.util.PortletParameters)} method of this
     * interface.
     *
     * @param url the url string provided by the portlet
     * @param secure whether the url must be rewritten to be secure
     * @param resourceUrl whether the url should be rewritten as a url of an outside resource, or if only
     *                    code local to the page should be performed on it
     * @param outputForCRO whether the url will be output to a CRO
     */
    String rewriteUrl(String url, Boolean secure, Boolean resourceUrl, Boolean outputForCRO);
}
