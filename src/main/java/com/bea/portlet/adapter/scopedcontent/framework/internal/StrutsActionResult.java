package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.ActionResult;

/**
 * The result of a Struts action run in a scope: the URI it forwarded or redirected to, and the
 * status it set.
 */
public class StrutsActionResult implements ActionResult {

    private final String uri;
    private final boolean redirect;
    private final int statusCode;
    private final String statusMessage;
    private final boolean error;

    public StrutsActionResult(final String uri, final boolean redirect, final int statusCode,
            final String statusMessage, final boolean error) {
        this.uri = uri;
        this.redirect = redirect;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.error = error;
    }

    public String getURI() {
        return uri;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public boolean isError() {
        return error;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
