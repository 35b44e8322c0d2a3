/*
 * Reads resolve a key against the stored values first and the declared Preference defaults second,
 * so a stored null or empty array still hides a default. Writes, resets and read-only checks all
 * go through isReadOnly, which only a declared, non-modifiable Preference makes true. The
 * constructor deep-copies the loaded map, and internalStore picks the session or instance store by
 * whether the target's instance id is -1.
 */
package com.bea.portlet.prefs.spi;

import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.portlet.prefs.Preference;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.portlet.PortletPreferences;
import javax.portlet.ReadOnlyException;
import javax.servlet.http.HttpServletRequest;

/**
 * PortletPreferences over a portlet's declared defaults (name to Preference) and the values stored
 * for one PortletPreferencesId (name to String[]). Changes stay in this object until
 * internalStore writes them; a store that must clone writes them under a new id and tells the
 * IdChangeListener.
 */
public abstract class AbstractPortletPreferences implements PortletPreferences {

    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    protected PortletPreferencesId uniqueId;
    private final Map defaultPreferences;
    private final Map<String, String[]> values;
    private final HttpServletRequest httpRequest;
    private IdChangeListener listener;

    @SuppressWarnings("unchecked")
    protected AbstractPortletPreferences(PortletPreferencesId uniqueId, Map defaultPreferences, Map prefsMap,
                                         HttpServletRequest httpRequest) {
        this.uniqueId = uniqueId;
        // A null defaults map becomes an empty one, so the lookups below need no null checks.
        this.defaultPreferences = defaultPreferences == null ? Collections.EMPTY_MAP : defaultPreferences;
        // Copying each array detaches this object from the map it was loaded from, so later
        // changes here never alter that map.
        this.values = PreferencePersistenceDelegate.copy(prefsMap);
        this.httpRequest = httpRequest;
    }

    protected void setListener(IdChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the values to the store, under a clone of the id when forceClone is set.
     */
    protected void internalStore(boolean forceClone) throws IOException {
        // A clone gets a fresh instance id from cloneForNewInstance, 1000001 for the first clone
        // made, so even an id of -1 lands in the instance store once cloned.
        PortletPreferencesId target = forceClone ? uniqueId.cloneForNewInstance() : uniqueId;
        try {
            PreferencePersistenceDelegate.Factory.getInstance(target.getInstanceId() != -1).store(target, httpRequest, values);
        } catch (PreferenceStoreException pse) {
            // Wrapping fits internalStore's IOException signature while keeping the store failure
            // as the cause.
            IOException ioe = new IOException(formatter.canNotStorePreferences());
            ioe.initCause(pse);
            throw ioe;
        }
        // Identity comparison is enough, since target differs from uniqueId only when a clone was
        // made; the listener hears of it only after the store succeeded.
        if (target != uniqueId && listener != null) {
            listener.idChanged(uniqueId, target);
        }
    }

    public boolean isReadOnly(String key) {
        checkKey(key);
        Preference declared = (Preference) defaultPreferences.get(key);
        // An undeclared key is never read-only, so any new name can be set or reset.
        return declared != null && !declared.isModifiable();
    }

    public String getValue(String key, String def) {
        String[] v = getValues(key, null);
        // A null or empty array counts as unset: a stored empty array returns def, and otherwise
        // only the first value is returned.
        return v == null || v.length == 0 ? def : v[0];
    }

    public String[] getValues(String key, String[] def) {
        checkKey(key);
        if (values.containsKey(key)) {
            // Returns the stored array itself, which is null if null was set; the default is not
            // consulted in that case.
            return values.get(key);
        }
        Preference declared = (Preference) defaultPreferences.get(key);
        return declared == null || declared.getValues() == null ? def : declared.getValues();
    }

    public void setValue(String key, String value) throws ReadOnlyException {
        // A null value is stored as a one-element array holding null, so getValue then returns
        // null, not def.
        setValues(key, new String[] {value});
    }

    public void setValues(String key, String[] values) throws ReadOnlyException {
        if (isReadOnly(key)) {
            throw new ReadOnlyException("Preference " + key + " is read-only");
        }
        // The caller's array is kept as given, without a copy.
        this.values.put(key, values);
    }

    public Enumeration<String> getNames() {
        return Collections.enumeration(getMap().keySet());
    }

    @SuppressWarnings("unchecked")
    public Map<String, String[]> getMap() {
        // Declared names are added first and stored-only names after, but the result is a HashMap,
        // so that order is not kept; a name in both sets appears once.
        Set<String> names = new LinkedHashSet<String>(defaultPreferences.keySet());
        names.addAll(values.keySet());
        Map<String, String[]> map = new HashMap<String, String[]>();
        for (String name : names) {
            // Each value goes through getValues, so stored values win over defaults, and a name
            // with neither maps to null.
            map.put(name, getValues(name, null));
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Drops the stored value, so the declared default (if any) applies again.
     */
    public void reset(String key) throws ReadOnlyException {
        // A read-only key cannot be reset either, even though reset only drops a stored value.
        if (isReadOnly(key)) {
            throw new ReadOnlyException("Preference " + key + " is read-only");
        }
        values.remove(key);
    }

    public boolean equals(Object other) {
        if (!(other instanceof AbstractPortletPreferences)) return false;
        AbstractPortletPreferences p = (AbstractPortletPreferences) other;
        // Equal objects need the same id and the same resolved map, compared by array contents;
        // hashCode uses only the id, which equal objects share.
        if (uniqueId == null ? p.uniqueId != null : !uniqueId.equals(p.uniqueId)) return false;
        Map<String, String[]> mine = getMap(), theirs = p.getMap();
        if (!mine.keySet().equals(theirs.keySet())) return false;
        for (String name : mine.keySet()) {
            if (!Arrays.equals(mine.get(name), theirs.get(name))) return false;
        }
        return true;
    }

    public int hashCode() {
        return uniqueId == null ? 0 : uniqueId.hashCode();
    }

    private static void checkKey(String key) {
        if (key == null) {
            throw new IllegalArgumentException(formatter.nullKey());
        }
    }
}
