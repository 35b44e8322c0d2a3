/*
 * Builds the user-attribute map handed to a portlet as its user info and stores it on both the
 * portlet request and the HTTP request. updateUserInfo picks a property set, getUserAttributes or
 * getAnonymousUserAttributes obtains a profile through the UserManager bean, and
 * getAttributesInternal copies that profile's properties into the map, optionally filtered by
 * attribute names. Lookup failures are logged only when debugging and yield an empty or partly
 * filled map instead of an exception.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.debug.Debug;
import com.bea.p13n.property.EntityPropertyCache;
import com.bea.p13n.property.PropertyMapKey;
import com.bea.p13n.usermgmt.UserManager;
import com.bea.p13n.usermgmt.UserManagerHome;
import com.bea.p13n.usermgmt.profile.AnonymousProfileWrapper;
import com.bea.p13n.usermgmt.profile.ProfileFactory;
import com.bea.p13n.usermgmt.profile.ProfileWrapper;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;

import java.security.Principal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.servlet.http.HttpServletRequest;

class UserInfo {
    private static final Debug debug = Debug.getInstance(UserInfo.class);
    static ContentCache cache = new ContentCache();

    static void updateUserInfo(HttpServletRequest httpRequest, PortletRequestImpl portletRequest, PortletAppDescriptor portletApp, PortletDescriptor portlet) {
        if (debug.ON) {
            debug.out("Getting user info for user " + portletRequest.getUserPrincipal() + " and portlet " + portlet.getPortletName());
        }

        HashMap userAttributes = null;

        try {
            // A map stored by an earlier call during the same request is reused as is, whichever
            // property set the current portlet names, so profiles are read at most once per
            // request.
            userAttributes = (HashMap)httpRequest.getAttribute("com.bea.portlet.container.UserInfo.userAttributes");
            if (debug.ON) {
                debug.out("got userAttributes from request: " + httpRequest + ", " + userAttributes);
            }
        } catch (ClassCastException cce) {
            if (debug.ON) {
                cce.printStackTrace();
            }
        }

        if (userAttributes == null) {
            if (portletRequest.getUserPrincipal() == null) {
                // The portlet's property set takes precedence over the application's, but the name
                // filter is always the application's attribute list.
                userAttributes = getAnonymousUserAttributes(portlet.getUserPropertySet() != null ? portlet.getUserPropertySet() : portletApp.getUserPropertySet(), portletApp.getUserAttributeNames());
                if (debug.ON && userAttributes != null) {
                    debug.out("Set USER_INFO to anonymous profile on PortletRequest");
                }

                if (userAttributes == null) {
                    userAttributes = new HashMap(0);
                }
            } else if (portlet.getUserPropertySet() != null) {
                // A portlet-level property set is read with no name filter, so every property in
                // it is copied; an application-level set is filtered by the application's
                // attribute names.
                userAttributes = getUserAttributes(portletRequest.getUserPrincipal(), portlet.getUserPropertySet(), null);
                if (debug.ON) {
                    debug.out("got userAttributes from database: " + userAttributes);
                }
            } else if (portletApp.getUserPropertySet() != null) {
                userAttributes = getUserAttributes(portletRequest.getUserPrincipal(), portletApp.getUserPropertySet(), portletApp.getUserAttributeNames());
                if (debug.ON) {
                    debug.out("got userAttributes from database: " + userAttributes);
                }
            } else {
                userAttributes = new HashMap(0);
                if (debug.ON) {
                    debug.out("created empty userAttributes");
                }
            }
        }

        // The same map object goes to both places, so a change made through one is seen through
        // the other.
        portletRequest.setContainerAttribute("javax.portlet.userinfo", userAttributes);
        httpRequest.setAttribute("com.bea.portlet.container.UserInfo.userAttributes", userAttributes);
    }

    private static HashMap getAnonymousUserAttributes(String userPropertySet, List attributeNames) {
        HashMap userAttributes = new HashMap();
        UserManager userManager = null;

        try {
            // The bean is only needed for this lookup to succeed; if it fails, an empty map is
            // returned and no anonymous profile is built.
            userManager = getUserManager();
        } catch (Exception e) {
            if (debug.ON) {
                e.printStackTrace();
            }

            return userAttributes;
        }

        AnonymousProfileWrapper anonProfile = ProfileFactory.createAnonymousProfile();
        return getAttributesInternal(anonProfile, userPropertySet, userAttributes, attributeNames);
    }

    /**
     * Loads the profile by the principal's name. A failure to get the bean or the profile returns
     * an empty map.
     */
    private static HashMap getUserAttributes(Principal principal, String propertySet, List attributeNames) {
        HashMap userAttributes = new HashMap();
        UserManager userManager = null;

        ProfileWrapper profile;
        try {
            userManager = getUserManager();
            profile = null;
        } catch (Exception e) {
            if (debug.ON) {
                e.printStackTrace();
            }

            return userAttributes;
        }

        try {
            profile = userManager.getUserProfile(principal.getName());
        } catch (Exception e) {
            if (debug.ON) {
                e.printStackTrace();
            }

            return userAttributes;
        }

        return getAttributesInternal(profile, propertySet, userAttributes, attributeNames);
    }

    /**
     * Fills the map passed in and returns that same map. With a non-null name list, only listed
     * properties are kept, so names ["email"] against properties email and phone copy only email.
     * If two keys share a property name, the one iterated last wins.
     */
    private static HashMap getAttributesInternal(ProfileWrapper profile, String propertySet, HashMap userAttributes, List attributeNames) {
        if (debug.ON) {
            debug.out("Getting properties for profile <" + profile.getProfileIdentity().getUsername() + "> property set <" + propertySet + ">");
        }

        EntityPropertyCache propertyCache = null;

        try {
            propertyCache = profile.getProperties(propertySet);
        } catch (Exception e) {
            if (debug.ON) {
                e.printStackTrace();
            }

            return userAttributes;
        }

        if (propertyCache == null) {
            return userAttributes;
        } else {
            Map propertyMap = propertyCache.getMap();
            if (propertyMap != null) {
                Iterator keys = propertyMap.keySet().iterator();

                while(keys.hasNext()) {
                    PropertyMapKey key = (PropertyMapKey)keys.next();
                    String name = key.getPropertyName();
                    Object value = propertyMap.get(key);
                    if (attributeNames == null || attributeNames.contains(name)) {
                        if (debug.ON) {
                            debug.out("Adding property: " + name + " = " + value);
                        }

                        userAttributes.put(name, value);
                    }
                }
            }

            return userAttributes;
        }
    }

    /**
     * Creates a new InitialContext, closed before returning, and a new bean on each call. Any
     * naming or creation error propagates to the caller.
     */
    private static UserManager getUserManager() throws Exception {
        Context context = new InitialContext();
        try {
            // The bean is resolved through the calling component's java:comp/env naming
            // environment and narrowed to its home interface before create.
            UserManagerHome userManagerHome = (UserManagerHome)PortableRemoteObject.narrow(context.lookup("java:comp/env/ejb/UserManager"), UserManagerHome.class);
            return userManagerHome.create();
        } finally {
            context.close();
        }
    }
}
