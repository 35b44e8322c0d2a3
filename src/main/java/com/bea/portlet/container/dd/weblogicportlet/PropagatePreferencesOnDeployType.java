/*
 * Reads one propagate-preferences-on-deploy element in the constructor into two final fields,
 * which the getters return unchanged.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import com.bea.wsrp.util.DomUtils;

import org.w3c.dom.Element;

/**
 * propagate-preferences-on-deploy: propagate-to-instances (boolean, default false) and master
 * (which side wins: "both", "file" or "database"; default "both").
 */
public class PropagatePreferencesOnDeployType {

    private final boolean propagateToInstances;
    private final String master;

    PropagatePreferencesOnDeployType(Element e) {
        Boolean toInstances = DomUtils.getBooleanValue(DdElement.value(e, "propagate-to-instances"));
        // When getBooleanValue yields null, because the flag is missing or not a boolean, the flag
        // counts as false rather than failing.
        this.propagateToInstances = toInstances != null && toInstances.booleanValue();
        String masterValue = DdElement.value(e, "master");
        // Only a null master value falls back to "both"; any other text, including unknown words,
        // is kept as written.
        this.master = masterValue == null ? "both" : masterValue;
    }

    public boolean getPropagateToInstances() {
        return propagateToInstances;
    }

    public String getMaster() {
        return master;
    }
}
