package com.bea.portlet.container;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the custom portlet modes the deployed applications declare.
 */
public class CustomModeRegistry {

    private final Set<String> modes = Collections.synchronizedSet(new LinkedHashSet<String>());

    public void addCustomMode(String mode) {
        modes.add(mode);
    }
}
