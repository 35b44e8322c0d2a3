/*
 * Stand-in for the portal framework's common web application services (host code, not part of
 * this project): what the server tells the portlet container about the web application.
 */
package com.bea.netuix.servlets.services;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public interface ICommonWebappServices
{
    /** How a file or class stands against a time it was last loaded at. */
    enum StaleStatus { stale, notStale, doesNotExist }

    /** The web application's name: its context path without the leading slash. */
    String getWebAppName(ServletContext context);

    /** Seconds between checks for changed descriptors and classes; -1 = never reload. */
    int getServletReloadCheckSecs();

    boolean isProductionModeEnabled();

    /** Compares the modification time of a file of the web application (context-relative path). */
    StaleStatus getFileStaleStatus(String path, long lastLoaded);

    /** Compares the modification time of the class file a class was loaded from. */
    StaleStatus getClassStaleStatus(Class clazz, long since);

    /** The server's view of a session (null for a null session). */
    ISessionInternal getInternalSession(HttpSession session);

    /** True when streams and writers handed to forwarded/included content must ignore close(). */
    boolean wrapForwardRequestsToIgnoreClose();

    void fixupTomcatIncludeRequest(HttpServletRequest request, String contextPath, String path,
                                   String queryString, String pathInfo);

    void cleanupFixedTomcatIncludeRequest(HttpServletRequest request);

    boolean isUserInRole(String role, HttpServletRequest request);
}
