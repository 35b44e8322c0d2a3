package example;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import com.bea.netuix.servlets.controls.portlet.PortletPresentationContext;
import com.bea.portlet.StandalonePortletURL;

/**
 * The portal's part for the framework pages it includes: includes the page named by the parameter
 * "page" (e.g. /framework/features/disc.jspx), with every other query parameter as a request attribute
 * of the same name. A few become the objects the pages expect: "url" a StandalonePortletURL of that
 * path, "title" the window's PortletPresentationContext, "portlet.error.cause" a ServletException with
 * that message.
 */
public class PageIncludeServlet extends HttpServlet
{
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException
    {
        String page = request.getParameter("page");
        if (page == null || !page.startsWith("/")) {
            response.sendError(HttpServletResponse.SC_BAD_REQUEST, "no page to include");
            return;
        }
        for (Enumeration<?> names = request.getParameterNames(); names.hasMoreElements();) {
            String name = (String) names.nextElement();
            if (!name.equals("page"))
                request.setAttribute(name, request.getParameter(name));
        }
        if (request.getParameter("url") != null)
            request.setAttribute("url", new StandalonePortletURL(request.getParameter("url")));
        if (request.getParameter("title") != null)
            request.setAttribute(PortletPresentationContext.ATTRIBUTE,
                    new PortletPresentationContext(request.getParameter("title")));
        if (request.getParameter("portlet.error.cause") != null)
            request.setAttribute("portlet.error.cause", new ServletException(request.getParameter("portlet.error.cause"),
                    request.getParameter("portlet.error.root") == null ? null : new Exception(request.getParameter("portlet.error.root"))));

        response.setContentType(page.endsWith(".jspx") ? "text/xml; charset=UTF-8" : "text/html; charset=UTF-8");
        request.getRequestDispatcher(page).include(request, response);
    }
}
