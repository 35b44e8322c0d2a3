package com.bea.portlet.ext;

import javax.portlet.ActionResponse;
import javax.servlet.http.Cookie;

/**
 * An ActionResponse that also lets the portlet set HTTP headers and cookies on the portal's
 * response.
 */
public interface WindowActionResponse extends ActionResponse {

    void addCookie(Cookie cookie);

    void addDateHeader(String name, long date);

    void setDateHeader(String name, long date);

    void addHeader(String name, String value);

    void setHeader(String name, String value);

    void addIntHeader(String name, int value);

    void setIntHeader(String name, int value);

    boolean containsHeader(String name);
}
