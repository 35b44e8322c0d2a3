package com.bea.portlet.prefs;

/**
 * Thrown when preferences would have to be copied to a new portlet instance (or written at all)
 * where that is not allowed, for example a store() during render.
 */
public class PortletCloneNotSupportedException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PortletCloneNotSupportedException(String message) {
        super(message);
    }
}
