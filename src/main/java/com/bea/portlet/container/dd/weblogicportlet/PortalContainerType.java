/*
 * Reads a portal-container element: user-property-set as a simple value, and the first
 * propagate-preferences-on-deploy child, if any, as its own type.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import org.w3c.dom.Element;

/**
 * portal-container: user-property-set and propagate-preferences-on-deploy.
 */
public class PortalContainerType {

    private final String userPropertySet;
    private final PropagatePreferencesOnDeployType propagate;

    PortalContainerType(Element e) {
        this.userPropertySet = DdElement.value(e, "user-property-set");
        Element propagateElement = DdElement.child(e, "propagate-preferences-on-deploy");
        // Absence is kept as null, which isSetPropagatePreferencesOnDeploy reports as false; check
        // it before using the getter.
        this.propagate = propagateElement == null ? null : new PropagatePreferencesOnDeployType(propagateElement);
    }

    public String getUserPropertySet() {
        return userPropertySet;
    }

    public boolean isSetPropagatePreferencesOnDeploy() {
        return propagate != null;
    }

    public PropagatePreferencesOnDeployType getPropagatePreferencesOnDeploy() {
        return propagate;
    }
}
