/*
 * Saves a scoped request's attributes in the HTTP session at the end of one request and puts them
 * back on a later one, in one of two forms chosen by a Strategy. Under the session strategy the
 * request's attribute map is filtered to serializable values that are not instances of an ignored
 * class, and that plain map is stored. Under the transient-session strategy an instance of this
 * class holding the non-ignored attributes in a transient field is stored instead.
 * persistAttributes and restoreAttributes must get the same key arguments and strategy so that
 * getSessionKey rebuilds the same session key.
 */
package com.bea.portlet.adapter.scopedcontent;

import com.bea.netuix.logging.NetUIxLoggerFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;

/**
 * This class maintains a map of a page or portlet's updated request scope variables so that they may be
 * automatically persisted to the session between requests.  This parallels the page and portlet flow scope
 * automatic persistence behavior, except that the persists variables are stored in a map instead of
 * being persisted in the flow object.
 * 
 */
public class PersistedRequestAttributes
    implements Serializable
{
    private static final long serialVersionUID = 2970776852622221236L;

    /**
     * Separate prefixes give the map form and the object form different session keys for the same
     * scope when no override key is given.
     */
    private static final String PERSIST_ATTRIBUTES_TRANSIENT_KEY_BASE = "BEA_PATTRS_T_";
    private static final String PERSIST_ATTRIBUTES_SERIALIZABLE_KEY_BASE = "BEA_PATTRS_S_";

    private static final String ATTRIBUTE_KEY_SEPARATOR = "_";
    
    /**
     * Filled only by buildFromRequest; being transient, it is not written when this object is
     * serialized, so a deserialized copy has null here and transferToRequest then copies nothing.
     */
    private transient HashMap persistedAttributes = null;

    /**
     * Instances of these classes are left out of both storage forms; the array can be empty, and
     * then shouldIgnore is false for everything.
     */
    private static final Class[] IGNORE_ATTR_CLASSES;

    static
    {
        // Each listed name is optional: a missing class is silently skipped, any other loading
        // failure is logged and also skipped, so class initialization never fails here.
        ArrayList<Class> classes = new ArrayList<Class>();
        String[] classNames =
        {
            "com.bea.p13n.util.ServerLocal"
        };
        for (String name : classNames)
        {
            try
            {
                Class cl = Class.forName(name);
                classes.add(cl);
            }
            catch (ClassNotFoundException ignore)
            {
                // This class is optional, it's totally cool if it's not in 
                // the current server configuration
            }
            catch (Throwable t)
            {
                NetUIxLoggerFactory.getLogger().logTaskException("load class " + name,
                    PersistedRequestAttributes.class.getName(), t);
            }
        }
        IGNORE_ATTR_CLASSES = classes.toArray(new Class[classes.size()]);
        classes.clear();
    }

    /**
     * In the code shown, instances are created only by persistAttributes for the transient-session
     * form.
     */
    protected PersistedRequestAttributes()
    {
    }

    /**
     * Does nothing for the none strategy, or for an int that matches no strategy. When filtering
     * leaves no attributes, nothing is written, and any value already stored under the key stays
     * in the session.
     */
    public static void persistAttributes(ScopedRequest request, String persistedStateScopeKeyOverride,
        String scopeKey, String desktopScopeKey, Strategy persistStrategy)
    {
        if (persistStrategy.isStrategySession())
        {
            Map attributes = request.getAttributeMap();
            Map serializableAttributes = pruneEntries(attributes);

            if (serializableAttributes != null && !serializableAttributes.isEmpty())
            {
                // The session is created only once there is something to store.
                HttpSession session = request.getSession(true);
                String key =
                    getSessionKey(persistedStateScopeKeyOverride, scopeKey, desktopScopeKey, true).intern();
                Object values = session.getAttribute(key);
                if (values != null)
                {
                    // Locks the value being replaced, so the replacement waits for any other
                    // thread holding that object's monitor; a first write takes no lock.
                    synchronized (values)
                    {
                        session.setAttribute(key, serializableAttributes);
                    }
                }
                else
                {
                    session.setAttribute(key, serializableAttributes);
                }
            }
        }
        else if (persistStrategy.isStrategyTransientSession())
        {
            // Unlike the session path, this form does not require values to be Serializable.
            PersistedRequestAttributes attrs = new PersistedRequestAttributes();
            attrs.buildFromRequest(request);
            if (attrs.persistedAttributes != null && !attrs.persistedAttributes.isEmpty())
            {
                HttpSession session = request.getSession(true);
                String key =
                    getSessionKey(persistedStateScopeKeyOverride, scopeKey, desktopScopeKey, false);
                Object values = session.getAttribute(key);
                if (values != null)
                {
                    synchronized (values)
                    {
                        session.setAttribute(key, attrs);
                    }
                }
                else
                {
                    session.setAttribute(key, attrs);
                }
            }
        }
    }

    /**
     * Without an existing session this returns at once and never creates one. The transient form
     * copies each saved attribute onto the request with setAttribute; the session form hands the
     * stored map to setAttributeMap as one unit.
     */
    public static void restoreAttributes(ScopedRequest request, String persistedStateScopeKeyOverride,
        String scopeKey, String desktopScopeKey, Strategy persistStrategy)
    {
        HttpSession session = request.getSession(false);
        if (session != null)
        {
            if (persistStrategy.isStrategyTransientSession())
            {
                PersistedRequestAttributes attrs = (PersistedRequestAttributes) session
                    .getAttribute(getSessionKey(persistedStateScopeKeyOverride, scopeKey, desktopScopeKey,
                        false));
                if (attrs != null)
                {
                    attrs.transferToRequest(request);
                }
            }
            else if (persistStrategy.isStrategySession())
            {
                Map attributes = (Map) session.getAttribute(getSessionKey(persistedStateScopeKeyOverride,
                    scopeKey, desktopScopeKey, true));
                if (attributes != null)
                {
                    request.setAttributeMap(attributes);
                }
            }
        }
    }

    private void buildFromRequest(ScopedRequest request)
    {
        persistedAttributes = new HashMap();
        Enumeration e = request.getAttributeNames();
        while (e.hasMoreElements())
        {
            // Attribute names are cast to String, so a non-String name throws ClassCastException.
            String currentKey = (String) e.nextElement();
            Object currentObject = request.getAttribute(currentKey);
            // shouldIgnore is false for null, so an attribute whose value is null is still put
            // into the map.
            if (shouldIgnore(currentObject) == false)
            {
                persistedAttributes.put(currentKey, request.getAttribute(currentKey));
            }
        }
    }

    /**
     * Adds or overwrites the saved names on the request; attributes already on the request under
     * other names are left as they are.
     */
    private void transferToRequest(ScopedRequest request)
    {
        if (persistedAttributes != null)
        {
            Iterator i = persistedAttributes.keySet().iterator();
            while (i.hasNext())
            {
                String currentKey = (String) i.next();
                request.setAttribute(currentKey, persistedAttributes.get(currentKey));
            }
        }
    }
    
    /**
     * Always returns a new map, possibly empty, never null. Null values fail the instanceof test
     * and are dropped. Example: {a="x", b=new Object(), c=null} gives {a="x"}, because Object is
     * not Serializable.
     */
    private static Map pruneEntries(Map input)
    {
        HashMap<Object,Object> output = new HashMap<Object,Object>();
        Set keys = input.keySet();
        for (Object key : keys) {
            Object value = input.get(key);
            if (value instanceof Serializable && !shouldIgnore(value)) {
                output.put(key, value);
            }
        }
        return output;
    }
    
    /**
     * True only when o is a non-null instance of one of the loaded ignore classes, subclasses
     * included, since isInstance is used.
     */
    private static boolean shouldIgnore(Object o)
    {
        if (o == null)
            return false;
        
        for (Class cl : IGNORE_ATTR_CLASSES)
        {
            if (cl.isInstance(o))
            {
                return true;
            }
        }
        
        return false;
    }

    /**
     * An override, when given, is returned unchanged for both forms. Otherwise, with
     * desktopScopeKey "d1" and scopeKey "p1", the serializable form gets "d1_BEA_PATTRS_S_p1" and
     * the transient form "d1_BEA_PATTRS_T_p1"; a null part is concatenated as the text "null".
     */
    private static String getSessionKey(String persistedStateScopeKeyOverride, String scopeKey,
        String desktopScopeKey, boolean serializableValue)
    {
        if (persistedStateScopeKeyOverride != null)
        {
            return persistedStateScopeKeyOverride;
        }
        else
        {
            if (serializableValue)
            {
                return desktopScopeKey + ATTRIBUTE_KEY_SEPARATOR + PERSIST_ATTRIBUTES_SERIALIZABLE_KEY_BASE
                    + scopeKey;
            }
            else
            {
                return desktopScopeKey + ATTRIBUTE_KEY_SEPARATOR + PERSIST_ATTRIBUTES_TRANSIENT_KEY_BASE
                    + scopeKey;
            }
        }
    }

    /**
     * This is an extensible way to specify the strategy for persisting and restoring the request
     * attributes between requests.
     * 
     * If the only concern is if the value is to be persisted and if so, in which scope, then
     * a single unstructured object is very suitable for the purpose.
     */
    public static class Strategy
        implements Serializable
    {
        private static final long serialVersionUID = -5240205011533120368L;

        public static final int PERSIST_SESSION = 10;

        public static final int PERSIST_TRANSIENT_SESSION = 20;

        public static final int PERSIST_NONE = 30;

        private static final String PERSISTENCE_NONE_STR = "none";

        private static final String PERSISTENCE_SESSION_STR = "session";

        private static final String PERSISTENCE_TRANSIENT_SESSION_STR = "transient-session";

        /**
         * A Strategy built with no arguments persists to the session as a map.
         */
        private int strategy = PERSIST_SESSION;

        public Strategy()
        {
        }

        /**
         * The value is not checked; an int other than the three constants makes every isStrategy
         * method false, so persisting and restoring both do nothing, while getStrategyName still
         * reports "session".
         */
        public Strategy(int strategy)
        {
            this.strategy = strategy;
        }

        public Strategy(String strategyName)
        {
            setStrategyByName(strategyName);
        }

        /**
         * Matching is exact and case-sensitive; any unrecognized name falls back to the session
         * strategy, and a null name throws NullPointerException from equals.
         */
        private void setStrategyByName(String strategyName)
        {
            if (strategyName.equals(PERSISTENCE_NONE_STR))
            {
                strategy = PERSIST_NONE;
            }
            else if (strategyName.equals(PERSISTENCE_SESSION_STR))
            {
                strategy = PERSIST_SESSION;
            }
            else if (strategyName.equals(PERSISTENCE_TRANSIENT_SESSION_STR))
            {
                strategy = PERSIST_TRANSIENT_SESSION;
            }
            else
            {
                strategy = PERSIST_SESSION;
            }
        }

        /**
         * Like the int constructor, this accepts any int without checking it.
         */
        public void setStrategy(int strategy)
        {
            this.strategy = strategy;
        }

        public boolean isStrategyNone()
        {
            return strategy == PERSIST_NONE;
        }

        public boolean isStrategySession()
        {
            return strategy == PERSIST_SESSION;
        }

        public boolean isStrategyTransientSession()
        {
            return strategy == PERSIST_TRANSIENT_SESSION;
        }

        /**
         * Reverses setStrategyByName for the three known constants; any other int reports the
         * session name.
         */
        public String getStrategyName()
        {
            switch (strategy)
            {
                case PERSIST_NONE:
                    return PERSISTENCE_NONE_STR;
                case PERSIST_SESSION:
                    return PERSISTENCE_SESSION_STR;
                case PERSIST_TRANSIENT_SESSION:
                    return PERSISTENCE_TRANSIENT_SESSION_STR;
                default:
                    return PERSISTENCE_SESSION_STR;
            }
        }
    }
}
