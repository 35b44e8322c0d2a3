package com.bea.portlet.adapter.scopedcontent;

/**
 * The action of a window's content ended in an error response (status and message).
 */
public class ActionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActionException(final String uri, final String action, final int statusCode,
            final String message) {
        super("Action " + action + " of " + uri + " failed: " + statusCode
            + (message != null ? " " + message : ""));
    }
}
