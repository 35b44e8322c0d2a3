package example;

import java.util.ListResourceBundle;

/** The texts of the JSP portlet and of its edit page. */
public class JspPortletResources extends ListResourceBundle
{
    protected Object[][] getContents()
    {
        return new Object[][] {
            { "javax.portlet.title", "JSP Portlet" },
            { "javax.portlet.preference.name.portletTitle", "Title" },
            { "oklabel", "OK" },
            { "applylabel", "Apply" },
        };
    }
}
