/*
 * Stand-in for Apache Beehive NetUI's scoped request (host code, not part of this project): a
 * view of the outer request for one scope (e.g. a portal window). It keeps its own request URI,
 * attributes and forwarded URI; it sees the outer request's parameters whose names carry its
 * scope (or a scope it listens to), without that prefix.
 */
package org.apache.beehive.netui.pageflow.scoping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

public class ScopedRequest extends HttpServletRequestWrapper
{
    private final Object scopeKey;
    private final boolean seeOuterRequestAttributes;
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();
    private final List<String> listenScopes = new ArrayList<String>();
    private String requestURI;
    private String forwardedURI;

    public ScopedRequest(HttpServletRequest outerRequest, String requestURI, Object scopeKey,
                         boolean seeOuterRequestAttributes)
    {
        super(outerRequest);
        this.requestURI = requestURI;
        this.scopeKey = scopeKey;
        this.seeOuterRequestAttributes = seeOuterRequestAttributes;
    }

    public HttpServletRequest getOuterRequest()
    {
        return (HttpServletRequest) getRequest();
    }

    // ---- request URI and forwards

    public String getRequestURI()
    {
        return requestURI;
    }

    public void setRequestURI(String requestURI)
    {
        this.requestURI = requestURI;
    }

    /** The request URI within the context: the scope's "servlet" is its whole URI. */
    public String getServletPath()
    {
        String contextPath = getContextPath();
        if (requestURI == null)
            return "";
        return requestURI.startsWith(contextPath) ? requestURI.substring(contextPath.length()) : requestURI;
    }

    public String getPathInfo()
    {
        return null;
    }

    public String getForwardedURI()
    {
        return forwardedURI;
    }

    /** Records a forward (a context-relative URI) instead of performing it. */
    public void setForwardedURI(String forwardedURI)
    {
        this.forwardedURI = forwardedURI;
    }

    /** Makes the recorded forward the request URI, as if the forward had happened. */
    public void doForward()
    {
        requestURI = getContextPath() + forwardedURI;
    }

    /** Marks this scope as the one the request is for; nothing here depends on which one is. */
    public void setActiveRequest()
    {
    }

    // ---- attributes: the scope's own, then (if so made) the outer request's

    public Object getAttribute(String name)
    {
        if (attributes.containsKey(name))
            return attributes.get(name);
        return seeOuterRequestAttributes ? getRequest().getAttribute(name) : null;
    }

    public void setAttribute(String name, Object value)
    {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }

    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    /** The names of the scope's own attributes. */
    public Enumeration getAttributeNames()
    {
        return Collections.enumeration(new ArrayList<String>(attributes.keySet()));
    }

    /** A copy of the scope's own attributes. */
    public Map getAttributeMap()
    {
        return new HashMap<String, Object>(attributes);
    }

    /** Adds the given attributes to the scope's own. */
    public void setAttributeMap(Map map)
    {
        for (Object entry : map.entrySet())
            setAttribute((String) ((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
    }

    // ---- parameters of the scope and of the scopes it listens to

    public void addListenScope(Object scopeKey)
    {
        listenScopes.add(String.valueOf(scopeKey));
    }

    public Map getParameterMap()
    {
        Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();
        for (String listenScope : listenScopes)
            addScopedParameters(parameters, listenScope);
        addScopedParameters(parameters, scopeKey);
        return Collections.unmodifiableMap(parameters);
    }

    private void addScopedParameters(Map<String, String[]> parameters, Object scope)
    {
        String prefix = ScopedServletUtils.getScopedName("", scope);
        for (Object entry : getRequest().getParameterMap().entrySet()) {
            String name = (String) ((Map.Entry) entry).getKey();
            if (name.startsWith(prefix) && name.length() > prefix.length())
                parameters.put(name.substring(prefix.length()), (String[]) ((Map.Entry) entry).getValue());
        }
    }

    public String getParameter(String name)
    {
        String[] values = getParameterValues(name);
        return values != null && values.length > 0 ? values[0] : null;
    }

    public String[] getParameterValues(String name)
    {
        return (String[]) getParameterMap().get(name);
    }

    public Enumeration getParameterNames()
    {
        return Collections.enumeration(getParameterMap().keySet());
    }
}
