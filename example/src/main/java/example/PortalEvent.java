package example;

import java.io.Serializable;

import javax.xml.namespace.QName;

import javax.portlet.Event;

/**
 * The portal's javax.portlet.Event: an event one portlet raised, as the portal delivers it to the
 * portlets that process it.
 */
public class PortalEvent implements Event
{
    private final QName name;
    private final Serializable value;

    public PortalEvent(QName name, Serializable value)
    {
        this.name = name;
        this.value = value;
    }

    public QName getQName()
    {
        return name;
    }

    public String getName()
    {
        return name.getLocalPart();
    }

    public Serializable getValue()
    {
        return value;
    }
}
