/*
 * Stand-in for the portal framework's exception texts (host code, not part of this project).
 */
package com.bea.netuix.l10n;

public class NetUIxExceptionTextFormatter
{
    public String storePrefsInRender()
    {
        return "Portlet preferences cannot be stored during the render phase";
    }

    public String missingJsfConfiguration()
    {
        return "JavaServer Faces is not configured for this web application";
    }
}
