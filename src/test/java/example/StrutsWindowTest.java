package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The portal's Struts window (example.StrutsWindow): a Struts action and its pages run through the scoped-content stub. */
public class StrutsWindowTest
{
    private static final String ACTION = "/portal?struts__actionOverride=";

    private static Server server;

    private String cookie;
    private HttpURLConnection last;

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

    /** Requests the URL or path (keeping the session), posting form when not null; returns the body. */
    private String request(String path, String form) throws Exception
    {
        String url = path.startsWith("http:") ? path : "http://127.0.0.1:" + Main.port(server) + Main.CONTEXT_PATH + path;
        last = (HttpURLConnection) new URL(url).openConnection();
        last.setInstanceFollowRedirects(false);
        if (cookie != null)
            last.setRequestProperty("Cookie", cookie);
        if (form != null) {
            last.setDoOutput(true);
            last.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = last.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        String setCookie = last.getHeaderField("Set-Cookie");
        if (setCookie != null)
            cookie = setCookie.substring(0, setCookie.indexOf(';'));
        InputStream in = last.getResponseCode() < 400 ? last.getInputStream() : last.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; in != null && (b = in.read()) >= 0;)
            body.write(b);
        return body.toString("UTF-8");
    }

    /** Runs an action on the window and follows the portal to the page it redirects to; returns that page. */
    private String action(String action, String form) throws Exception
    {
        request(ACTION + action, form);
        assertEquals(302, last.getResponseCode());
        return request(last.getHeaderField("Location"), null);
    }

    @Test
    public void actionRunsInWindowAndItsPageRenders() throws Exception
    {
        String page = request("/portal", null);
        assertEquals(200, last.getResponseCode());
        assertTrue(page, page.contains("<div class=\"window\" id=\"window-struts_\">"));
        assertTrue(page, page.contains("<form class=\"greeting\" method=\"post\" action=\"" + Main.CONTEXT_PATH + ACTION + "%2Fstruts%2Fgreet\">"));
        assertTrue(page, page.contains("<input name=\"struts_name\"/>"));
    }

    @Test
    public void postedFormFillsFormBean() throws Exception
    {
        String page = action("%2Fstruts%2Fgreet", "struts_name=Ann&struts_town=Oslo&name=other");
        assertTrue(page, page.contains("<p class=\"form\">name=Ann town=Oslo</p>"));
    }

    @Test
    public void missingActionFailsLookup() throws Exception
    {
        String page = action("nosuch", null);
        assertTrue(page, page.contains("<p class=\"error\">com.bea.portlet.adapter.scopedcontent.ActionLookupFailedException: Action nosuch of"));
    }

    @Test
    public void actionAttributesPersistToFollowingRenders() throws Exception
    {
        assertTrue(action("greet", "struts_name=Bo").contains("<p class=\"greeting\">Hello, Bo!</p>"));
        assertTrue(request("/portal", null).contains("<p class=\"greeting\">Hello, Bo!</p>"));
    }

    @Test
    public void forwardToAnActionRunsThatAction() throws Exception
    {
        action("greet", "struts_name=Cy");
        assertTrue(action("restart", null).contains("<input name=\"struts_name\"/>"));
    }

    @Test
    public void redirectFromActionIsFollowed() throws Exception
    {
        request(ACTION + "%2Fstruts%2Fleave", null);
        assertEquals(302, last.getResponseCode());
        String location = last.getHeaderField("Location");
        assertTrue(location, location.contains(Main.CONTEXT_PATH + "/struts/bye.jsp"));
        assertTrue(request(location, null).contains("Goodbye from the Struts window."));
    }
}
