/*
 * Each header setter records its value in an insertion-ordered list per name and calls
 * setWsrpHeaderMode instead of writing anything. flushHeaders then writes every buffered header in
 * that order, then the cookies, and empties both buffers.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.ResponseHeaderAdder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

import org.w3c.dom.Element;

/**
 * Holds back the headers and cookies a portlet sets until flushHeaders replays them, to the
 * ResponseHeaderAdder when there is one and to the wrapped response otherwise. After the replay the
 * response counts as closed.
 */
abstract class BufferHeadersResponse extends HttpServletResponseImpl {

    /**
     * Header name to its values, in order: String, Long for date headers, Integer for int headers.
     */
    protected final Map<String, List<Object>> headers = new LinkedHashMap<String, List<Object>>();
    protected final List<Cookie> cookies = new ArrayList<Cookie>();
    protected boolean isClosed = false;

    /**
     * May be null; flushHeaders then writes through the superclass methods to the wrapped
     * response.
     */
    private final ResponseHeaderAdder headerAcceptor;

    BufferHeadersResponse(ResponseHeaderAdder headerAcceptor, HttpServletResponse response,
                          boolean isJsr168Compatible, HttpServletRequestImpl request) {
        super(response, isJsr168Compatible, request);
        this.headerAcceptor = headerAcceptor;
    }

    private void add(String name, Object value, boolean replace) {
        setWsrpHeaderMode();
        List<Object> values = headers.get(name);
        // A set call replaces the whole list: addHeader(X, "a"), addHeader(X, "b"), setHeader(X,
        // "c") leaves [c], and X keeps its first position in the LinkedHashMap.
        if (values == null || replace) {
            values = new ArrayList<Object>(1);
            headers.put(name, values);
        }
        values.add(value);
    }

    public void addHeader(String name, String value) {
        add(name, value, false);
    }

    public void setHeader(String name, String value) {
        add(name, value, true);
    }

    public void addDateHeader(String name, long date) {
        add(name, Long.valueOf(date), false);
    }

    public void setDateHeader(String name, long date) {
        add(name, Long.valueOf(date), true);
    }

    public void addIntHeader(String name, int value) {
        add(name, Integer.valueOf(value), false);
    }

    public void setIntHeader(String name, int value) {
        add(name, Integer.valueOf(value), true);
    }

    /**
     * Sees only headers buffered since the last flush, not those already on the wrapped response.
     */
    public boolean containsHeader(String name) {
        return headers.containsKey(name);
    }

    public void addCookie(Cookie cookie) {
        setWsrpHeaderMode();
        cookies.add(cookie);
    }

    /**
     * The portal takes no head elements from buffered content.
     */
    protected void addHeadElement(String key, Element element) {
    }

    /**
     * Replays the held headers and cookies once.
     */
    protected void flushHeaders() {
        // The type recorded at add time picks the matching add method, so date and int headers are
        // formatted by the receiver, not here.
        for (Map.Entry<String, List<Object>> e : headers.entrySet()) {
            for (Object value : e.getValue()) {
                if (value instanceof Long) {
                    if (headerAcceptor != null) headerAcceptor.addDateHeader(e.getKey(), (Long) value);
                    else super.addDateHeader(e.getKey(), (Long) value);
                } else if (value instanceof Integer) {
                    if (headerAcceptor != null) headerAcceptor.addIntHeader(e.getKey(), (Integer) value);
                    else super.addIntHeader(e.getKey(), (Integer) value);
                } else {
                    if (headerAcceptor != null) headerAcceptor.addHeader(e.getKey(), (String) value);
                    else super.addHeader(e.getKey(), (String) value);
                }
            }
        }
        // Cookies go out after all headers, in the order they were added.
        for (Cookie cookie : cookies) {
            if (headerAcceptor != null) headerAcceptor.addCookie(cookie);
            else super.addCookie(cookie);
        }
        // Clearing makes a second call write nothing unless new headers or cookies were buffered
        // since.
        headers.clear();
        cookies.clear();
        // Set even when nothing was buffered.
        isClosed = true;
    }
}
