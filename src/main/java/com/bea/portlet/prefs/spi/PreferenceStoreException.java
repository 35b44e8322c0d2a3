package com.bea.portlet.prefs.spi;

/**
 * A failure of the preference store.
 */
public class PreferenceStoreException extends Exception {

    private static final long serialVersionUID = 1L;

    public PreferenceStoreException(String message, Throwable cause) {
        super(message, cause);
    }
}
