package com.bea.netuix.util;

import java.io.Serializable;

import javax.servlet.ServletContext;

/**
 * Told when the web application it was registered for is destroyed.
 */
public abstract class ServletLifecycleListener implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract void destroy(ServletContext servletContext);
}
