package com.bea.portlet.prefs;

import java.io.Serializable;

/**
 * A declared preference. The description and the multi-valued flag it is made with are not kept:
 * nothing asks for them.
 */
public class PreferenceImpl implements Preference, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String[] values;
    private final boolean modifiable;

    public PreferenceImpl(String name, String description, String[] values, boolean modifiable, boolean multiValued) {
        this.name = name;
        this.values = values;
        this.modifiable = modifiable;
    }

    public String getName() {
        return name;
    }

    /** A copy, so callers cannot change the declared defaults. */
    public String[] getValues() {
        return values == null ? null : values.clone();
    }

    public boolean isModifiable() {
        return modifiable;
    }
}
