/*
 * Stand-in for the portal framework's application context (host code, not part of this project). The
 * portal lets signed-in users customize their pages; anonymous visitors may not.
 */
package com.bea.netuix.servlets.manager;

import javax.servlet.http.HttpServletRequest;

public final class AppContext
{
    private AppContext()
    {
    }

    public static boolean isCustomizationAllowed(HttpServletRequest request)
    {
        return request.getUserPrincipal() != null;
    }
}
