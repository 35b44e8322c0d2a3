/*
 * Answers the portlet API's security questions: remote user, user principal and role membership.
 * The first two come directly from the container request, while role checks map the role name and
 * then pick one of two servlet-level checks.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.portlet.context.ContainerRequest;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;

public class SecurityUtil {

    public static String getRemoteUser(PortletStub portlet, ContainerRequest containerRequest) {
        // The WSRP user ID is ignored; the standard remote user is returned.
        return containerRequest.getRemoteUser();
    }

    public static Principal getUserPrincipal(PortletStub portlet, ContainerRequest containerRequest) {
        return containerRequest.getUserPrincipal();
    }
    
    /**
     * A null role always returns false. A role name with a configured role link is replaced by the
     * linked name before checking, and names without a link are checked as given.
     */
    public static boolean isUserInRole(String givenRole, PortletStub portlet, ContainerRequest containerRequest, HttpServletRequest httpRequest) {
        if (givenRole == null) {
            return false;
        }

        String realRole = portlet.getRoleLink(givenRole);

        // realRole will be null if security-role-ref hasn't been configured

        if (realRole != null) {
            givenRole = realRole;
        }

        // The request's own role check is used only when the portlet authenticates through the
        // WSRP user context and the request carries a WSRP header mode. All other cases go through
        // the shared web-app services.
        if (portlet.useWsrpUserContextForAuthentication() && containerRequest.getWsrpHeaderMode() != null) {
            return httpRequest.isUserInRole(givenRole);
        }

        return CommonWebappServicesFactory.getCommonServices().isUserInRole(givenRole, httpRequest);
    }
}
