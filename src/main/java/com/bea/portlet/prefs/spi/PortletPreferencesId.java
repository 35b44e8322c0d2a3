package com.bea.portlet.prefs.spi;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Identifies one set of stored preferences: the portlet definition, the portlet instance (its
 * numeric id and its label) and any further id properties the portal passes along. Ids with equal
 * parts are equal.
 */
public class PortletPreferencesId implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Instance ids handed out to clones start well above the ids a portal assigns itself.
     */
    private static final AtomicInteger nextCloneId = new AtomicInteger(1000000);

    private int instanceId;
    private String definitionLabel;
    private String instanceLabel;
    private Map<String, String> properties = new TreeMap<String, String>();

    /**
     * @param instanceId the portlet instance's id; -1 when the instance has none
     */
    public PortletPreferencesId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setDefinitionLabel(String definitionLabel) {
        this.definitionLabel = definitionLabel;
    }

    public void setInstanceLabel(String instanceLabel) {
        this.instanceLabel = instanceLabel;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    /**
     * A copy of this id for a new portlet instance, with a fresh instance id.
     */
    public PortletPreferencesId cloneForNewInstance() {
        PortletPreferencesId clone = new PortletPreferencesId(nextCloneId.incrementAndGet());
        clone.definitionLabel = definitionLabel;
        clone.instanceLabel = instanceLabel;
        clone.properties.putAll(properties);
        return clone;
    }

    public boolean equals(Object other) {
        if (!(other instanceof PortletPreferencesId)) return false;
        PortletPreferencesId id = (PortletPreferencesId) other;
        return instanceId == id.instanceId && eq(definitionLabel, id.definitionLabel)
            && eq(instanceLabel, id.instanceLabel) && properties.equals(id.properties);
    }

    public int hashCode() {
        return instanceId * 31 + (definitionLabel == null ? 0 : definitionLabel.hashCode())
            + (instanceLabel == null ? 0 : instanceLabel.hashCode() * 7) + properties.hashCode();
    }

    public String toString() {
        return definitionLabel + "/" + instanceLabel + "#" + instanceId + (properties.isEmpty() ? "" : properties.toString());
    }

    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
