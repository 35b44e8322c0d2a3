package com.bea.portlet.context;

import java.io.Serializable;

/**
 *
 * Holds whether the markup returned by a portlet is valid.
 *
 */
public class ContainerResponse implements Serializable {

    /**
     * Markup counts as valid until a caller sets this to false.
     */
    private boolean validMarkup = true;

    public boolean isValidMarkup() {
        return validMarkup;
    }

    public void setValidMarkup(boolean validMarkup) {
        this.validMarkup = validMarkup;
    }
}
