package com.bea.portlet.prefs;

/**
 * A preference a portlet declares in portlet.xml: its default values and whether it may be changed.
 */
public interface Preference {

    String getName();

    String[] getValues();

    boolean isModifiable();
}
