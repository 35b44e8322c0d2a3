package example;

import java.io.IOException;
import java.io.PrintWriter;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.filter.ActionFilter;
import javax.portlet.filter.FilterChain;
import javax.portlet.filter.FilterConfig;
import javax.portlet.filter.RenderFilter;

/**
 * Example portlet filter for the action and render phases: around an action it marks the request
 * (attributes BEFORE and AFTER), around a render it writes its label before and after the markup.
 * The label is its init parameter "label".
 */
public class WorkbenchFilter implements ActionFilter, RenderFilter
{
    public static final String BEFORE = "example.filter.before", AFTER = "example.filter.after";

    private String label;

    public void init(FilterConfig config) throws PortletException
    {
        label = config.getInitParameter("label");
    }

    public void doFilter(ActionRequest request, ActionResponse response, FilterChain chain) throws IOException, PortletException
    {
        request.setAttribute(BEFORE, label);
        chain.doFilter(request, response);
        request.setAttribute(AFTER, label);
    }

    public void doFilter(RenderRequest request, RenderResponse response, FilterChain chain) throws IOException, PortletException
    {
        response.setContentType("text/html");
        PrintWriter out = response.getWriter();
        out.print("<span class=\"filter\">" + label + " before</span>");
        chain.doFilter(request, response);
        out.print("<span class=\"filter\">" + label + " after</span>");
    }

    public void destroy()
    {
    }
}
