package com.bea.portlet.logging;

/**
 * The texts of the preference store's exceptions.
 */
public interface IPrefsStoreExceptionTextFormatter
{
}
