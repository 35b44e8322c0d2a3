/*
 * Adapts a Beehive page-flow ActionResult to the framework's ActionResult type by forwarding each
 * of the five getters to the wrapped object, so the URI, redirect and error flags, status code and
 * status message come back unchanged.
 */
package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.ActionResult;

/**
 * ActionResult that wraps the Beehive implementation.
 */
public class BeehiveActionResult implements ActionResult
{
    private org.apache.beehive.netui.pageflow.ActionResult delegate;

    /**
     * The delegate is stored without a null check; the Beehive page-flow delegate only builds one
     * from a non-null result.
     */
    public BeehiveActionResult( org.apache.beehive.netui.pageflow.ActionResult delegate )
    {
        this.delegate = delegate;
    }

    public String getURI()
    {
        return this.delegate.getURI();
    }

    public boolean isRedirect()
    {
        return this.delegate.isRedirect();
    }

    public boolean isError()
    {
        return this.delegate.isError();
    }

    public int getStatusCode()
    {
        return this.delegate.getStatusCode();
    }

    public String getStatusMessage()
    {
        return this.delegate.getStatusMessage();
    }
}
