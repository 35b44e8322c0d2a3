/*
 * Stand-in for Apache Beehive NetUI's mutable URI (host code, not part of this project): a URI
 * whose path and query parameters can be changed before it is written out.
 */
package org.apache.beehive.netui.core.urls;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MutableURI
{
    private String scheme;
    private String authority;
    private String path;
    private String fragment;
    /** Decoded names to decoded values, in the order first seen. */
    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();

    /**
     * Parses the URI, which must be URL-encoded already (encoded true, as the callers pass it). A
     * relative URI (e.g. "/ctx/page.jsp?a=1", or "//host/x" without scheme) stays relative.
     */
    public MutableURI(String uriString, boolean encoded) throws URISyntaxException
    {
        if (!encoded) {
            throw new IllegalArgumentException("only URL-encoded URIs are taken: " + uriString);
        }
        URI uri = new URI(uriString);
        scheme = uri.getScheme();
        authority = uri.getRawAuthority();
        path = uri.getRawPath();
        fragment = uri.getRawFragment();
        String query = uri.getRawQuery();
        if (query != null && query.length() > 0) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                addParameter(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? null : pair.substring(eq + 1), true);
            }
        }
    }

    public static URIContext getDefaultContext()
    {
        return new URIContext();
    }

    /** The path as it is to be written, i.e. already encoded. */
    public void setPath(String path)
    {
        this.path = path;
    }

    /** Adds a value to the parameter; encoded tells whether name and value are URL-encoded. */
    public void addParameter(String name, String value, boolean encoded)
    {
        if (encoded) {
            name = decode(name);
            value = value == null ? null : decode(value);
        }
        List<String> values = parameters.get(name);
        if (values == null) {
            values = new ArrayList<String>();
            parameters.put(name, values);
        }
        values.add(value);
    }

    public String getURIString(URIContext context)
    {
        StringBuilder sb = new StringBuilder();
        if (scheme != null) {
            sb.append(scheme).append(':');
        }
        if (authority != null) {
            sb.append("//").append(authority);
        }
        if (path != null) {
            sb.append(path);
        }
        String separator = context == null || context.isUseAmpEntity() ? "&amp;" : "&";
        String lead = "?";
        for (Map.Entry<String, List<String>> e : parameters.entrySet()) {
            for (String value : e.getValue()) {
                sb.append(lead).append(encode(e.getKey()));
                if (value != null) {
                    sb.append('=').append(encode(value));
                }
                lead = separator;
            }
        }
        if (fragment != null) {
            sb.append('#').append(fragment);
        }
        return sb.toString();
    }

    private static String encode(String s)
    {
        try {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s)
    {
        try {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
