package com.bea.portlet.container;

import com.bea.netuix.logging.NetUIxLoggerFactory;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;

import javax.servlet.http.HttpServletResponse;

/**
 * The implementation is looked up by name, so this class works whether or not it is present.
 */
public class UpdateUserInfoFactory {

    private static IUpdateUserInfo updateUserInfo;
    private static final String IMPL_NAME = "com.bea.portlet.container.UserInfo";

    static {
        // An instantiation or access failure is only logged and leaves updateUserInfo null. Only a
        // missing class, or one that is not an IUpdateUserInfo, falls back to the no-op
        // implementation.
        try {
            Class implClass = Class.forName(IMPL_NAME);
            updateUserInfo = (IUpdateUserInfo) implClass.newInstance();
        } catch (InstantiationException e) {
            NetUIxLoggerFactory.getLogger().logTaskException("static", "UpdateUserInfoFactory", e);
        } catch (IllegalAccessException e) {
            NetUIxLoggerFactory.getLogger().logTaskException("static", "UpdateUserInfoFactory", e);
        } catch (ClassNotFoundException e) {
            // The UserInfo implementation is not available, so user info is not updated.
            updateUserInfo = new EmptyUpdateUserInfo();
        } catch (ClassCastException e) {
            // A UserInfo class that does not implement IUpdateUserInfo is no implementation either.
            updateUserInfo = new EmptyUpdateUserInfo();
        }
    }

    /**
     * Returns null if the static initializer logged an instantiation or access failure.
     */
    public static IUpdateUserInfo getInstance() {
        return updateUserInfo;
    }

    /**
     * No-op implementation used when the UserInfo implementation class is not available
     */
    static class EmptyUpdateUserInfo implements IUpdateUserInfo {
        public void updateUserInfo(PortletRequestImpl portletRequest,
                                   HttpServletResponse response,
                                   PortletAppDescriptor portletApp,
                                   PortletDescriptor portlet) {
        }
    }
}
