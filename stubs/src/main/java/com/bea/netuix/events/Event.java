/*
 * Stand-in for the portal framework's event (host code, not part of this project): an event
 * the portal hands to a portlet's event handler method.
 */
package com.bea.netuix.events;

import java.io.Serializable;

public class Event implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String name;
    private final Serializable payload;

    public Event(String name, Serializable payload)
    {
        this.name = name;
        this.payload = payload;
    }

    public String getName()
    {
        return name;
    }

    public Serializable getPayload()
    {
        return payload;
    }
}
