/*
 * Stand-in for the portal framework's internal view of an HTTP session (host code, not part of
 * this project): attributes kept apart from the application's own, and the session's validity.
 */
package com.bea.netuix.servlets.services;

public interface ISessionInternal
{
    Object getInternalAttribute(String name);

    void setInternalAttribute(String name, Object value);

    boolean isValid();
}
