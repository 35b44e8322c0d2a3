package com.bea.portlet.adapter.scopedcontent;

import java.util.Map;

/**
 * What the scoped content stub hands back to the portal: the window's current content URI (or,
 * when redirect is set, the URI to redirect to), its module, and the headers the content set.
 */
public class ResponseState {

    private String currentContentUri;
    private String updatedModule;
    private boolean redirect;
    private Map responseHeaders;

    public String getCurrentContentUri() {
        return currentContentUri;
    }

    public void setCurrentContentUri(final String currentContentUri) {
        this.currentContentUri = currentContentUri;
    }

    public String getUpdatedModule() {
        return updatedModule;
    }

    public void setUpdatedModule(final String updatedModule) {
        this.updatedModule = updatedModule;
    }

    public boolean isRedirect() {
        return redirect;
    }

    public void setRedirect(final boolean redirect) {
        this.redirect = redirect;
    }

    public Map getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(final Map responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
