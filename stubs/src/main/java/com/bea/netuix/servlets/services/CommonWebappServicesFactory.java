/*
 * Stand-in for the portal framework's factory of common web application services (host code,
 * not part of this project). Settings are system properties:
 *   portal.reloadCheckSecs         seconds between descriptor/class reload checks (default -1: never)
 *   portal.productionMode          production mode (default false)
 *   portal.ignoreCloseOnForward    streams of forwarded/included content ignore close() (default true)
 * The services serve one web application at a time: the one whose name was last asked for
 * (the container asks when it starts for a context); context-relative paths resolve against it.
 */
package com.bea.netuix.servlets.services;

import java.io.File;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * One shared Services instance answers every call. Its volatile context field is set only by
 * getWebAppName, so file staleness reports doesNotExist until a web application name has been
 * asked for. Internal session attributes live in a synchronized weak map keyed by session, so
 * entries can go once a session is no longer referenced. The include fixup records which
 * attributes it set under a private request key, so the cleanup removes only those.
 */
public class CommonWebappServicesFactory
{
    private static final Services SERVICES = new Services();

    public static ICommonWebappServices getCommonServices()
    {
        return SERVICES;
    }

    /** The name of the web application the services serve; null before one was named. */
    public static String getWebAppName()
    {
        ServletContext context = SERVICES.context;
        return context == null ? null : SERVICES.getWebAppName(context);
    }

    private static class Services implements ICommonWebappServices
    {
        private static final String[] INCLUDE_ATTRIBUTES = {
            "javax.servlet.include.request_uri", "javax.servlet.include.context_path",
            "javax.servlet.include.servlet_path", "javax.servlet.include.path_info",
            "javax.servlet.include.query_string" };
        private static final String FIXED_KEY = Services.class.getName() + ".fixed";

        private volatile ServletContext context;
        private final Map<HttpSession, Map<String, Object>> internalAttributes =
            Collections.synchronizedMap(new WeakHashMap<HttpSession, Map<String, Object>>());

        public String getWebAppName(ServletContext context)
        {
            this.context = context;
            String path = context.getContextPath();
            return path.startsWith("/") ? path.substring(1) : path;
        }

        public int getServletReloadCheckSecs()
        {
            return Integer.parseInt(System.getProperty("portal.reloadCheckSecs", "-1"));
        }

        public boolean isProductionModeEnabled()
        {
            return Boolean.getBoolean("portal.productionMode");
        }

        public StaleStatus getFileStaleStatus(String path, long lastLoaded)
        {
            ServletContext ctx = context;
            String real = ctx == null ? null : ctx.getRealPath(path);
            if (real == null || !new File(real).exists())
                return StaleStatus.doesNotExist;
            return status(new File(real).lastModified(), lastLoaded);
        }

        public StaleStatus getClassStaleStatus(Class clazz, long since)
        {
            URL url = clazz.getResource(clazz.getName().substring(clazz.getName().lastIndexOf('.') + 1) + ".class");
            if (url == null)
                return StaleStatus.doesNotExist;
            if (!"file".equals(url.getProtocol()))
                return StaleStatus.notStale; // classes in archives do not change under us
            File file;
            try {
                file = new File(url.toURI());
            } catch (URISyntaxException e) {
                return StaleStatus.doesNotExist;
            }
            return file.exists() ? status(file.lastModified(), since) : StaleStatus.doesNotExist;
        }

        private static StaleStatus status(long modified, long lastLoaded)
        {
            return lastLoaded == 0 || modified > lastLoaded ? StaleStatus.stale : StaleStatus.notStale;
        }

        public ISessionInternal getInternalSession(final HttpSession session)
        {
            if (session == null)
                return null;
            return new ISessionInternal()
            {
                public boolean isValid()
                {
                    try {
                        session.getCreationTime();
                        return true;
                    } catch (IllegalStateException e) {
                        return false;
                    }
                }

                public Object getInternalAttribute(String name)
                {
                    Map<String, Object> map = internalAttributes.get(session);
                    return map == null ? null : map.get(name);
                }

                public void setInternalAttribute(String name, Object value)
                {
                    synchronized (internalAttributes) {
                        Map<String, Object> map = internalAttributes.get(session);
                        if (map == null)
                            internalAttributes.put(session, map = Collections.synchronizedMap(new HashMap<String, Object>()));
                        map.put(name, value);
                    }
                }
            };
        }

        public boolean wrapForwardRequestsToIgnoreClose()
        {
            return Boolean.parseBoolean(System.getProperty("portal.ignoreCloseOnForward", "true"));
        }

        /** Sets the include attributes the included resource reads, where the request lacks them. */
        public void fixupTomcatIncludeRequest(HttpServletRequest request, String contextPath, String path,
                                              String queryString, String pathInfo)
        {
            String[] values = { contextPath + path, contextPath, path, pathInfo, queryString };
            List<String> fixed = new ArrayList<String>();
            for (int i = 0; i < INCLUDE_ATTRIBUTES.length; i++) {
                if (values[i] != null && request.getAttribute(INCLUDE_ATTRIBUTES[i]) == null) {
                    request.setAttribute(INCLUDE_ATTRIBUTES[i], values[i]);
                    fixed.add(INCLUDE_ATTRIBUTES[i]);
                }
            }
            request.setAttribute(FIXED_KEY, (Serializable) fixed);
        }

        public void cleanupFixedTomcatIncludeRequest(HttpServletRequest request)
        {
            List<String> fixed = (List<String>) request.getAttribute(FIXED_KEY);
            if (fixed == null)
                return;
            for (String name : fixed)
                request.removeAttribute(name);
            request.removeAttribute(FIXED_KEY);
        }

        public boolean isUserInRole(String role, HttpServletRequest request)
        {
            return request.isUserInRole(role);
        }
    }
}
