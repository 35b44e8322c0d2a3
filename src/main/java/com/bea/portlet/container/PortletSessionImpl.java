/*
 * Adapts an HTTP session to the portlet session contract by keeping every attribute in the one
 * HttpSession, either under its own name (application scope) or under a name built by scope() from
 * a fixed prefix, the current portlet instance key and the attribute name (portlet scope). The
 * one-argument getters, setters and removers default to portlet scope and route through the
 * two-argument forms. The name-listing and map methods scan all session names and keep a
 * portlet-scoped one only when re-encoding its decoded name with this instance key reproduces the
 * stored name. Calls such as getId, invalidate and the timeout accessors pass straight through to
 * the HttpSession.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.servlets.services.ISessionInternal;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.portlet.PortletContext;
import javax.portlet.PortletSession;
import javax.portlet.PortletSessionUtil;
import javax.servlet.http.HttpSession;

public class PortletSessionImpl implements PortletSession
{
    private static final Debug debug =
        Debug.getInstance(PortletSessionImpl.class);

    private static final IPortletContainerExceptionTextFormatter formatter =
        PortletLoggerFactory.getContainerFormatter();

    /**
     * Prefix of every portlet-scoped name; getEntityId relies on it to cut out the instance key
     * that sits between the prefix and the first '?'.
     */
    private static final String SCOPE_PREFIX = "javax.portlet.p.";

    private HttpSession httpSession;
    /**
     * Supplies the portlet instance key used by scope(), so attributes written through this object
     * are keyed to the portlet instance of this request.
     */
    private ContainerRequest containerRequest;
    /**
     * Only read by getPortletContext; the constructor does not assert it is non-null, unlike the
     * other two arguments.
     */
    private PortletDescriptor portletDescriptor;

    protected PortletSessionImpl( final HttpSession httpSession,
                                  final ContainerRequest containerRequest,
                                  final PortletDescriptor descriptor )
    {
        assert httpSession != null;
        assert containerRequest != null;
        this.httpSession = httpSession;
        this.containerRequest = containerRequest;
        this.portletDescriptor = descriptor;
    }

    public Object getAttribute( final String name )
    {
        return this.getAttribute(name, PortletSession.PORTLET_SCOPE);
    }

    /**
     * Application scope reads the HttpSession attribute under the name as given; portlet scope
     * first rewrites the name through scope(). A null name throws IllegalArgumentException in
     * either scope. An unknown scope is caught only by the assertion when assertions are on;
     * otherwise it falls into the portlet branch.
     */
    public Object getAttribute( String name, int scope )
    {
        assert (scope == PortletSession.APPLICATION_SCOPE ||
                scope == PortletSession.PORTLET_SCOPE);

        if (name == null)
            throw new IllegalArgumentException(
                formatter.nullPortletSessionAttributeName());
        if (scope == PortletSession.APPLICATION_SCOPE)
        {
            if (debug.ON)
                debug.out("Getting " + name + " with value " +
                          this.httpSession.getAttribute(name) +
                          " in APPLICATION scope.");
            return this.httpSession.getAttribute(name);
        }
        else
        {
            name = scope(name, scope);
            if (debug.ON)
                debug.out("Getting " + name + " with value " +
                          this.httpSession.getAttribute(name) +
                          " in PORTLET scope.");
            return this.httpSession.getAttribute(name);
        }
    }

    public Enumeration getAttributeNames()
    {
        return this.getAttributeNames(PortletSession.PORTLET_SCOPE);
    }

    /**
     * Application scope returns the HttpSession's full name enumeration, which also holds the
     * encoded portlet-scoped names of every instance. Portlet scope instead builds a list of
     * decoded names for this instance only.
     */
    public Enumeration getAttributeNames( final int scope )
    {
        assert scope == APPLICATION_SCOPE || scope == PORTLET_SCOPE;

        Enumeration all = this.httpSession.getAttributeNames();
        if (scope == PortletSession.APPLICATION_SCOPE)
            return all;

        // For instance key k1, the stored name javax.portlet.p.k1?cart decodes to cart and
        // re-encodes to the same string, so cart is listed. The same attribute stored under
        // instance key k2 re-encodes differently and is skipped.
        ArrayList names = new ArrayList();
        while (all.hasMoreElements())
        {
            String name = (String) all.nextElement();
            if (debug.ON)
            {
                debug.out(name);
                debug.out(scope(PortletSessionUtil.decodeAttributeName(name), scope));
            }
            // check to see if it's the right scope and belongs to this
            // portlet instance
            if (PortletSessionUtil.decodeScope(name) == scope &&
                scope(PortletSessionUtil.decodeAttributeName(name), scope).
                    equals(name))
                names.add(PortletSessionUtil.decodeAttributeName(name));
        }
        // The result is a snapshot copied into a list at call time, so later session changes do
        // not show in it.
        return Collections.enumeration(names);
    }

    public long getCreationTime()
    {
        return this.httpSession.getCreationTime();
    }

    public String getId()
    {
        return this.httpSession.getId();
    }

    public long getLastAccessedTime()
    {
        return this.httpSession.getLastAccessedTime();
    }

    public int getMaxInactiveInterval()
    {
        return this.httpSession.getMaxInactiveInterval();
    }

    public void invalidate()
    {
        this.httpSession.invalidate();
    }

    public boolean isNew()
    {
        return this.httpSession.isNew();
    }

    public void removeAttribute( final String name )
    {
        this.removeAttribute(name, PortletSession.PORTLET_SCOPE);
    }

    /**
     * Mirrors getAttribute: only portlet scope rewrites the name, so removing in application scope
     * never touches a portlet-scoped entry with the same plain name.
     */
    public void removeAttribute( String name, final int scope )
    {
        assert scope == PortletSession.APPLICATION_SCOPE ||
               scope == PortletSession.PORTLET_SCOPE;

        if (name == null)
            throw new IllegalArgumentException(
                formatter.nullPortletSessionAttributeName());
        if (scope == PortletSession.APPLICATION_SCOPE)
        {
            this.httpSession.removeAttribute(name);
        }
        else
        {
            name = scope(name, scope);
            this.httpSession.removeAttribute(name);
        }
    }

    public void setAttribute( final String name, final Object value )
    {
        this.setAttribute(name, value, PortletSession.PORTLET_SCOPE);
    }

    /**
     * Writes to the HttpSession under the plain name for application scope or under the scope()
     * name for portlet scope. A null name throws IllegalArgumentException.
     */
    public void setAttribute( String name, Object value, final int scope )
    {
        assert scope == PortletSession.APPLICATION_SCOPE ||
               scope == PortletSession.PORTLET_SCOPE;

        if (name == null)
            throw new IllegalArgumentException(
                formatter.nullPortletSessionAttributeName());
        // A null value first removes any existing entry under the same name and scope.
        if (value == null)
            this.removeAttribute(name, scope);

        if (scope == PortletSession.APPLICATION_SCOPE)
        {
            if (debug.ON)
                debug.out("Setting " + name + " with value " + value +
                          " in APPLICATION scope.");
            this.httpSession.setAttribute(name, value);
        }
        else
        {
            name = scope(name, scope);
            if (debug.ON)
                debug.out("Setting " + name + " with value " + value +
                          " in PORTLET scope.");
            this.httpSession.setAttribute(name, value);
        }
    }

    public void setMaxInactiveInterval( final int interval )
    {
        this.httpSession.setMaxInactiveInterval(interval);
    }

    public PortletContext getPortletContext()
    {
        // The portlet context is looked up from the descriptor on each call rather than held in
        // this object.
        return PortletContextManager.getPortletContext(this.portletDescriptor);
    }

    /**
     * Builds the stored key. Application scope keeps the name unchanged; portlet scope yields
     * prefix + instance key + '?' + name, so key k1 and name cart give javax.portlet.p.k1?cart.
     * The key is read from containerRequest on every call.
     */
    private String scope( final String name, final int scope )
    {
        assert name != null;

        if (scope == PortletSession.APPLICATION_SCOPE)
            return name;

        // portlet scope
        if (debug.ON)
            debug.out("Current instance label : " +
                      this.containerRequest.getPortletInstanceKey());
        StringBuilder buf = new StringBuilder(SCOPE_PREFIX);
        buf.append(this.containerRequest.getPortletInstanceKey());
        buf.append('?');
        buf.append(name);

        return buf.toString();
    }

    /**
     * Get enumeration over all portlet scoped attributes of the given entity,
     * with the scope prefix removed from the names.
     *
     * @param entityId The opaque identifier for which attributes are sought.
     * @return An enumeration over all scoped attributes.
     */
    protected Enumeration getScopedAttributeNames( final String entityId )
    {
        final Enumeration all = this.httpSession.getAttributeNames();
        // hasMoreElements advances the underlying enumeration to the next portlet-scoped name
        // whose instance key equals entityId and stores its decoded name in next. nextElement only
        // returns that stored value, so each nextElement call must follow a hasMoreElements call
        // that returned true.
        return new Enumeration()
        {
            Object next = null;
            public boolean hasMoreElements()
            {
                while (all.hasMoreElements())
                {
                    String name = (String) all.nextElement();
                    // decodeScope is tested first, so getEntityId, which asserts the prefix, is
                    // only reached for portlet-scoped names.
                    if (PortletSessionUtil.decodeScope(name) ==
                        PortletSession.PORTLET_SCOPE &&
                        PortletSessionImpl.this.getEntityId(name).
                            equals(entityId))
                    {
                        next = PortletSessionUtil.decodeAttributeName(name);
                        return true;
                    }
                }
                return false;
            }

            public Object nextElement()
            {
                return next;
            }
        };
    }

    /**
     * Returns the text between the prefix and the first '?', which is the instance key that
     * scope() inserted; javax.portlet.p.k1?cart gives k1. The assertions require both the prefix
     * and a '?'.
     */
    private String getEntityId( final String name )
    {
        assert name.startsWith(SCOPE_PREFIX);
        int index = name.indexOf('?');
        assert index != -1;
        return name.substring(SCOPE_PREFIX.length(), index);
    }

    protected boolean isValid()
    {
        // Validity comes from the platform's internal session view of this HttpSession, not from
        // the HttpSession itself.
        ISessionInternal internalSession = CommonWebappServicesFactory.
            getCommonServices().getInternalSession(httpSession);
        return internalSession.isValid();
    }

    /**
     * Uses the same filter as the portlet-scope branch of getAttributeNames, but pairs each
     * decoded name with its value in a new HashMap. Adding to or removing from the map therefore
     * does not change the session.
     */
    public Map<String, Object> getAttributeMap()
    {
        Map<String, Object> map = new HashMap<String, Object>();
        Enumeration all = this.httpSession.getAttributeNames();
        while (all.hasMoreElements())
        {
            String name = (String) all.nextElement();
            String decodedName = PortletSessionUtil.decodeAttributeName(name);
            if (PortletSessionUtil.decodeScope(name) == PortletSession.
                PORTLET_SCOPE && scope(decodedName, PortletSession.PORTLET_SCOPE).
                equals(name))
                map.put(decodedName, this.httpSession.getAttribute(name));
        }
        return map;
    }

    /**
     * Unlike the other scope-taking methods, an unknown scope here always throws
     * IllegalArgumentException instead of relying on an assertion. Application scope copies every
     * session entry under its stored name, so encoded portlet-scoped entries of all instances
     * appear too.
     */
    public Map<String, Object> getAttributeMap( final int scope )
    {
        if (scope == PortletSession.PORTLET_SCOPE)
            return this.getAttributeMap();
        if (scope != PortletSession.APPLICATION_SCOPE)
            throw new IllegalArgumentException();

        Enumeration all = this.httpSession.getAttributeNames();
        HashMap<String, Object> map = new HashMap<String, Object>();
        while (all.hasMoreElements())
        {
            String name = (String) all.nextElement();
            map.put(name, this.httpSession.getAttribute(name));
        }
        return map;
    }
}
