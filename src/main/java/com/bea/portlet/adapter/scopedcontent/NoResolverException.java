package com.bea.portlet.adapter.scopedcontent;

/**
 * No action resolver could be found or made for the given content URI.
 */
public class NoResolverException extends Exception {

    private static final long serialVersionUID = 1L;

    public NoResolverException(final String uri) {
        super("No action resolver for " + uri);
    }
}
