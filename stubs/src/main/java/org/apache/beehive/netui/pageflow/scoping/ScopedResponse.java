/*
 * Stand-in for Apache Beehive NetUI's scoped response (host code, not part of this project): the
 * response of one scope (e.g. a portal window). Redirects, errors, status and headers are
 * recorded here instead of being sent; the rest goes to the outer response.
 */
package org.apache.beehive.netui.pageflow.scoping;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class ScopedResponse extends HttpServletResponseWrapper
{
    private final Map<String, List<Object>> headers = new LinkedHashMap<String, List<Object>>();
    private String redirectURI;
    private int statusCode = SC_OK;
    private String statusMessage;
    private boolean error;

    public ScopedResponse(HttpServletResponse outerResponse)
    {
        super(outerResponse);
    }

    public void sendRedirect(String location)
    {
        redirectURI = location;
    }

    public boolean didRedirect()
    {
        return redirectURI != null;
    }

    public String getRedirectURI()
    {
        return redirectURI;
    }

    public void sendError(int status)
    {
        sendError(status, null);
    }

    public void sendError(int status, String message)
    {
        statusCode = status;
        statusMessage = message;
        error = true;
    }

    public void setStatus(int status)
    {
        statusCode = status;
    }

    public void setStatus(int status, String message)
    {
        statusCode = status;
        statusMessage = message;
    }

    public boolean isError()
    {
        return error;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    public String getStatusMessage()
    {
        return statusMessage;
    }

    /** The recorded headers: name to values in the order set. */
    public Map getHeaders()
    {
        return headers;
    }

    public boolean containsHeader(String name)
    {
        return headers.containsKey(name);
    }

    public void setHeader(String name, String value)
    {
        headers.remove(name);
        addHeader(name, value);
    }

    public void addHeader(String name, String value)
    {
        addHeaderValue(name, value);
    }

    public void setIntHeader(String name, int value)
    {
        headers.remove(name);
        addIntHeader(name, value);
    }

    public void addIntHeader(String name, int value)
    {
        addHeaderValue(name, Integer.valueOf(value));
    }

    public void setDateHeader(String name, long date)
    {
        headers.remove(name);
        addDateHeader(name, date);
    }

    public void addDateHeader(String name, long date)
    {
        addHeaderValue(name, Long.valueOf(date));
    }

    private void addHeaderValue(String name, Object value)
    {
        List<Object> values = headers.get(name);
        if (values == null)
            headers.put(name, values = new ArrayList<Object>());
        values.add(value);
    }
}
