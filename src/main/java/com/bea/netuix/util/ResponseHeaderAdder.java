package com.bea.netuix.util;

import javax.servlet.http.Cookie;

/**
 * Takes the headers and cookies a portlet response adds, in place of the HTTP response.
 */
public interface ResponseHeaderAdder
{
    void addCookie(Cookie cookie);

    void addDateHeader(String name, long date);

    void addHeader(String name, String value);

    void addIntHeader(String name, int value);
}
