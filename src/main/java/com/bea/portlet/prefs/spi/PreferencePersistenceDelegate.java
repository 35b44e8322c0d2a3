package com.bea.portlet.prefs.spi;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The preference store: the values a portlet instance's preferences hold beyond their declared
 * defaults, keyed by PortletPreferencesId. Values are name to String[] maps.
 */
public abstract class PreferencePersistenceDelegate {

    /**
     * The stored values for the id (empty when nothing is stored); the caller may change the map.
     */
    public abstract Map<String, String[]> getPreferences(PortletPreferencesId id, HttpServletRequest request, Map defaultPreferences)
        throws PreferenceStoreException;

    /**
     * Replaces the stored values for the id.
     */
    public abstract void store(PortletPreferencesId id, HttpServletRequest request, Map<String, String[]> preferences)
        throws PreferenceStoreException;

    public static class Factory {

        private static final PreferencePersistenceDelegate instanceStore = new InstanceStore();
        private static final PreferencePersistenceDelegate sessionStore = new SessionStore();

        /**
         * @param customizationEnabled true when the portlet instance has an id of its own: its
         *     preferences are then kept for every user; otherwise they are kept per HTTP session
         */
        public static PreferencePersistenceDelegate getInstance(boolean customizationEnabled) {
            return customizationEnabled ? instanceStore : sessionStore;
        }
    }

    static Map<String, String[]> copy(Map<String, String[]> from) {
        Map<String, String[]> to = new HashMap<String, String[]>();
        if (from != null) {
            for (Map.Entry<String, String[]> e : from.entrySet()) {
                to.put(e.getKey(), e.getValue() == null ? null : e.getValue().clone());
            }
        }
        return to;
    }

    /**
     * Preferences of identified portlet instances, kept for the life of the application.
     */
    private static class InstanceStore extends PreferencePersistenceDelegate {
        private final Map<PortletPreferencesId, Map<String, String[]>> store =
            new ConcurrentHashMap<PortletPreferencesId, Map<String, String[]>>();

        public Map<String, String[]> getPreferences(PortletPreferencesId id, HttpServletRequest request, Map defaultPreferences) {
            return copy(store.get(id));
        }

        public void store(PortletPreferencesId id, HttpServletRequest request, Map<String, String[]> preferences) {
            store.put(id, copy(preferences));
        }
    }

    /**
     * Preferences of portlet instances without an id, kept in the user's HTTP session.
     */
    private static class SessionStore extends PreferencePersistenceDelegate {
        private static final String ATTRIBUTE = SessionStore.class.getName();

        public Map<String, String[]> getPreferences(PortletPreferencesId id, HttpServletRequest request, Map defaultPreferences) {
            HttpSession session = request.getSession(false);
            return copy(session == null ? null : sessionMap(session).get(id));
        }

        public void store(PortletPreferencesId id, HttpServletRequest request, Map<String, String[]> preferences)
            throws PreferenceStoreException {
            HttpSession session;
            try {
                session = request.getSession(true);
            } catch (IllegalStateException ise) {
                throw new PreferenceStoreException(ise.getMessage(), ise);
            }
            sessionMap(session).put(id, copy(preferences));
        }

        @SuppressWarnings("unchecked")
        private static Map<PortletPreferencesId, Map<String, String[]>> sessionMap(HttpSession session) {
            synchronized (session) {
                Map<PortletPreferencesId, Map<String, String[]>> map =
                    (Map<PortletPreferencesId, Map<String, String[]>>) session.getAttribute(ATTRIBUTE);
                if (map == null) {
                    map = new ConcurrentHashMap<PortletPreferencesId, Map<String, String[]>>();
                    session.setAttribute(ATTRIBUTE, map);
                }
                return map;
            }
        }
    }
}
