package com.bea.portlet.prefs;

/**
 * A preference a portlet declares in portlet.xml: its default values and whether it may be changed.
 */
public interface Preference {

    String getName();

    String getDescription();

    String[] getValues();

    boolean isModifiable();

    boolean isMultiValued();
}
