package com.bea.portlet.adapter.scopedcontent;

/**
 * The action requested of a window's content could not be found or run.
 */
public class ActionLookupFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public ActionLookupFailedException(final String uri, final String action) {
        this(uri, action, null);
    }

    public ActionLookupFailedException(final String uri, final String action, final Throwable cause) {
        super("Action " + action + " of " + uri + " could not be found", cause);
    }
}
