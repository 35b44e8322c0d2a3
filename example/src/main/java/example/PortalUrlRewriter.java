package example;

import java.util.List;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

import com.bea.netuix.util.PortletParameters;
import com.bea.portlet.context.UrlRewriter;

/**
 * The example portal's UrlRewriter for one window: portlet parameter names are prefixed with the
 * window's namespace, and portlet URLs become links back to the portal page that name the window
 * (WINDOW), the URL type (TYPE) and any new mode (MODE) and window state (STATE), followed by the
 * portlet's namespaced parameters.
 */
public class PortalUrlRewriter implements UrlRewriter
{
    public static final String WINDOW = "_window", TYPE = "_type", MODE = "_mode", STATE = "_state", RESOURCE = "_resource";

    private final String portalPath;
    private final String windowId;
    private final String namespace;

    public PortalUrlRewriter(String portalPath, String windowId, String namespace)
    {
        this.portalPath = portalPath;
        this.windowId = windowId;
        this.namespace = namespace;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public String encodeNamespace(String name)
    {
        return namespace + name;
    }

    public String decodeNamespace(String name)
    {
        return name.startsWith(namespace) ? name.substring(namespace.length()) : name;
    }

    /**
     * @param url the container's URL: a query string of its properties, UrlRewriter.URL_TYPE first
     */
    public String rewriteUrl(String url, boolean mustIncludeSelf, PortletParameters portletParameters, WindowState windowState,
                             PortletMode portletMode, Map<String, List<String>> extraHeaders,
                             PortletParameters publicRenderParameters)
    {
        PortletParameters properties = new PortletParameters(url);
        PortletParameters link = new PortletParameters();
        link.put(WINDOW, windowId);
        link.put(TYPE, properties.getFirstValue(URL_TYPE));
        if (portletMode != null)
            link.put(MODE, portletMode.toString());
        if (windowState != null)
            link.put(STATE, windowState.toString());
        if (properties.getFirstValue(RESOURCE_ID_PROPERTY) != null)
            link.put(RESOURCE, properties.getFirstValue(RESOURCE_ID_PROPERTY));
        link.appendAll(portletParameters);
        String rewritten = portalPath + "?" + link.getAsString();
        if (ESCAPE_XML_PROP_TRUE.equals(properties.getFirstValue(ESCAPE_XML_PROPERTY)))
            rewritten = rewritten.replace("&", "&amp;");
        return rewritten;
    }

    /**
     * Resource paths the portlet encodes are served by the web application as they are.
     */
    public String rewriteUrl(String url, Boolean secure, Boolean resourceUrl, Boolean outputForCRO)
    {
        return url;
    }
}
