package com.bea.portlet.container;

/**
 * A portlet application's descriptors could not be read or deployed.
 */
public class DeploymentException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeploymentException(Throwable cause) {
        super(cause == null ? null : cause.toString(), cause);
    }
}
