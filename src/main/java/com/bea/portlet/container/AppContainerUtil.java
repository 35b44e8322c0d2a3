/*
 * Looks up the servlet reload-check interval configured for the web-app component whose URI equals
 * the given context path. It reads the components of the current application's management bean and
 * returns -1 when that bean can't be found or no web-app component matches.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.debug.Debug;
import com.bea.p13n.management.ApplicationHelper;

import javax.management.InstanceNotFoundException;

import weblogic.management.configuration.ApplicationMBean;
import weblogic.management.configuration.ComponentMBean;
import weblogic.management.configuration.WebAppComponentMBean;

abstract class AppContainerUtil {
    private static final Debug debug = Debug.getInstance(AppContainerUtil.class);

    protected static int getReloadCheckSecs(String contextPath) {
        int interval = -1;
        ApplicationMBean appMBean = null;

        try {
            appMBean = ApplicationHelper.getApplicationMBean();
        } catch (InstanceNotFoundException infe) {
            if (debug.ON) {
                infe.printStackTrace();
            }

            return interval;
        }

        ComponentMBean[] components = appMBean.getComponents();

        // Components other than web-app components are skipped, and the URI must equal the context
        // path exactly, so "/portal" never matches "/portal/". If several components match, the
        // first one wins because of the break.
        for(int i = 0; i < components.length; ++i) {
            if (components[i] instanceof WebAppComponentMBean) {
                String uri = components[i].getURI();
                if (uri.equals(contextPath)) {
                    interval = ((WebAppComponentMBean)components[i]).getServletReloadCheckSecs();
                    break;
                }
            }
        }

        if (debug.ON) {
            debug.out("Reload check seconds: " + interval);
        }

        return interval;
    }
}
