package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The precompiled portlet pages and the framework's error page in the example portal's windows. */
public class PortletPagesTest
{
    private static Server server;
    private String cookie;

    @BeforeClass
    public static void start() throws Exception
    {
        server = Main.start(0);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    /** GETs (form null) or POSTs path; returns the Location of a redirect, else the body. */
    private String request(String path, String form) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Main.port(server) + path).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        if (c.getResponseCode() == 302)
            return c.getHeaderField("Location");
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            body.write(b);
        return body.toString("UTF-8");
    }

    /** The markup of one window of the portal page. */
    private static String window(String page, String id)
    {
        int start = page.indexOf("<div class=\"window\" id=\"window-" + id + "\">");
        assertTrue(page, start >= 0);
        int end = page.indexOf("<div class=\"window\"", start + 1);
        return page.substring(start, end < 0 ? page.length() : end);
    }

    @Test
    public void viewPageShowsTheWindowsMode() throws Exception
    {
        String jsp = window(request(Main.CONTEXT_PATH + "/portal", null), "jsp");
        assertTrue(jsp, jsp.contains("<p class=\"portlet-font\">Welcome, this is the view mode.</p>"));
    }

    @Test
    public void editPagePostsTheTitleToAnActionAndOkShowsIt() throws Exception
    {
        String edit = window(request(Main.CONTEXT_PATH + "/portal?_window=jsp&_mode=edit", null), "jsp");
        Matcher form = Pattern.compile("<form action=\"([^\"]+)\" method=\"POST\">").matcher(edit);
        assertTrue(edit, form.find());
        assertTrue(edit, edit.contains("name=\"portletTitle\"\n               value=\"JSP Portlet\""));
        assertTrue(edit, edit.contains("name=\"ok_action\"\n                                             value=\"OK\""));
        assertTrue(edit, edit.contains("name=\"apply_action\"\n                                             value=\"Apply\""));

        String action = form.group(1).replace("&amp;", "&");
        assertTrue(action, action.contains("_type=action"));
        assertTrue(request(action, "portletTitle=Market+News&ok_action=OK").endsWith(Main.CONTEXT_PATH + "/portal"));
        String jsp = window(request(Main.CONTEXT_PATH + "/portal", null), "jsp");
        assertTrue(jsp, jsp.contains("<h3 class=\"window-title\">Market News</h3>"));
        assertTrue(jsp, jsp.contains("Welcome, this is the view mode."));
    }

    @Test
    public void errorPageShowsTheCauseOfTheFailingPortlet() throws Exception
    {
        String failing = window(request(Main.CONTEXT_PATH + "/portal", null), "failing");
        int pre = failing.indexOf("<pre>"), cause = failing.indexOf("javax.portlet.PortletException: the quote service is not reachable");
        assertTrue(failing, pre >= 0 && pre < cause && cause < failing.indexOf("</pre>"));
    }
}
