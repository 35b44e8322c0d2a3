package com.bea.portlet.prefs;

import java.io.Serializable;

public class PreferenceImpl implements Preference, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String description;
    private final String[] values;
    private final boolean modifiable;
    private final boolean multiValued;

    public PreferenceImpl(String name, String description, String[] values, boolean modifiable, boolean multiValued) {
        this.name = name;
        this.description = description;
        this.values = values;
        this.modifiable = modifiable;
        this.multiValued = multiValued;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** A copy, so callers cannot change the declared defaults. */
    public String[] getValues() {
        return values == null ? null : values.clone();
    }

    public boolean isModifiable() {
        return modifiable;
    }

    public boolean isMultiValued() {
        return multiValued;
    }
}
