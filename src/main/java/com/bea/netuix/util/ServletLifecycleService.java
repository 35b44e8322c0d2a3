package com.bea.netuix.util;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * Keeps the lifecycle listeners of each web application (in a context attribute) and calls them
 * when the portal destroys the application.
 */
public class ServletLifecycleService {

    private static final String LISTENERS = ServletLifecycleService.class.getName() + ".listeners";

    public static void addServletLifecycleListener(ServletContext context, ServletLifecycleListener listener)
        throws ServletException {
        if (context == null) {
            throw new ServletException("No servlet context to register a lifecycle listener with");
        }
        synchronized (ServletLifecycleService.class) {
            getListeners(context, true).add(listener);
        }
    }

    /**
     * Calls every listener registered for the context, in the order they were added, and forgets
     * them.
     */
    public static void destroy(ServletContext context) {
        List<ServletLifecycleListener> listeners;
        synchronized (ServletLifecycleService.class) {
            listeners = getListeners(context, false);
            context.removeAttribute(LISTENERS);
        }
        if (listeners != null) {
            for (ServletLifecycleListener listener : listeners) {
                listener.destroy(context);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ServletLifecycleListener> getListeners(ServletContext context, boolean create) {
        List<ServletLifecycleListener> listeners = (List<ServletLifecycleListener>) context.getAttribute(LISTENERS);
        if (listeners == null && create) {
            listeners = new ArrayList<ServletLifecycleListener>();
            context.setAttribute(LISTENERS, listeners);
        }
        return listeners;
    }
}
