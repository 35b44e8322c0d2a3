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
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Resource serving and JSR-286 events through the example portal's page and the AppContainer. */
public class ResourceAndEventTest
{
    private static Server server;

    /** The browser session's cookie, new for each test. */
    private String cookie;

    /** The last response's content type. */
    private String contentType;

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

    @Before
    public void newBrowser()
    {
        cookie = null;
    }

    /** Requests path under the context (a form body or null); returns the body, "" for a redirect. */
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
        contentType = c.getContentType();
        if (c.getResponseCode() == 302)
            return "";
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            body.write(b);
        in.close();
        return body.toString("UTF-8");
    }

    /** The resource URL the window's portlet made with createResourceURL(), from the portal page. */
    private String resourceUrl(String window) throws Exception
    {
        String page = request(Main.CONTEXT_PATH + "/portal", null);
        Matcher m = Pattern.compile("href=\"([^\"]*\\?_window=" + window + "&_type=resource[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** The markup of the window's content on the page. */
    private static String content(String page, String window)
    {
        int start = page.indexOf("<div class=\"window-content\">", page.indexOf("id=\"window-" + window + "\""));
        return page.substring(start, page.indexOf("</div>", start));
    }

    @Test
    public void serveResource() throws Exception
    {
        String body = request(resourceUrl("resource"), null);
        assertEquals("resource report q=42", body);
        assertTrue(contentType, contentType.startsWith("text/plain"));
    }

    @Test
    public void resourceServingDisallowedAnswersWithTheContainersMessage() throws Exception
    {
        String body = request(resourceUrl("resource-disallowed"), null);
        assertTrue(body, body.startsWith("<div class=\"portlet-msg-error\">javax.portlet.PortletException: "
            + "Resource serving is disallowed for portlet resource-disallowed"));
        assertTrue(body, !body.contains("resource report"));
    }

    @Test
    public void eventFromActionReachesProcessEventBeforeRender() throws Exception
    {
        request(Main.CONTEXT_PATH + "/portal", null);
        request(Main.CONTEXT_PATH + "/portal?_window=event-sender&_type=action", "p_event-sender_text=hello+there");
        String page = request(Main.CONTEXT_PATH + "/portal", null);
        assertTrue(page, content(page, "event-receiver").contains("<p class=\"greeting\">greeting: hello there</p>"));
    }

    @Test
    public void payloadOfAnotherTypeIsRefused() throws Exception
    {
        request(Main.CONTEXT_PATH + "/portal", null);
        request(Main.CONTEXT_PATH + "/portal?_window=event-sender&_type=action", "p_event-sender_text=wrong-type");
        String page = request(Main.CONTEXT_PATH + "/portal", null);
        assertTrue(page, content(page, "event-sender").contains("<p class=\"refused\">Event [greeting] value is of type "
            + "[class java.lang.Integer] which cannot be cast to [class java.lang.String]"));
        assertTrue(page, content(page, "event-receiver").contains("greeting: null"));
    }
}
