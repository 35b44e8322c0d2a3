package com.bea.portlet.adapter.scopedcontent.framework;

/**
 * <p/>
 * Encapsulates information about the result of a page flow action.  This object is returned from calls to
 * {@link PageFlowUtils#strutsLookup}.
 */
public interface ActionResult
{
    /**
     * Get the URI corresponding to the action.
     */
    public String getURI();

    /**
     * Check whether the response uses a redirect.
     * @return <code>true</code> if a redirect was used.
     */
    public boolean isRedirect();


    /**
     * Check whether the result was an error.
     * @return <code>true</code> if the result was an error.
     */
    public boolean isError();

    /**
     * Return the error status code.
     * @return the error status code for this response.
     */
    public int getStatusCode();

    /**
     * Return the error status message.
     * @return the error status message for this response.
     */
    public String getStatusMessage();
}
