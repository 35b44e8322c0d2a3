package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.rules.ExternalResource;

/**
 * A browser session (its cookie) against a started example server. Links resolve as a browser
 * resolves them against the context: "portal?a=1", "/example/portal?a=1" and a full URL all work.
 */
public class Browser
{
    /** The example server, started for a test class: its @ClassRule. */
    public static class Example extends ExternalResource
    {
        Server server;

        protected void before() throws Throwable
        {
            server = Main.start(0);
        }

        protected void after()
        {
            try {
                server.stop();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Server server;
    private String cookie;

    /** The content type of the last response. */
    String contentType;

    /** The content type of the forms posted; its charset, if any, encodes them. */
    String formType = "application/x-www-form-urlencoded";

    public Browser(Server server)
    {
        this.server = server;
    }

    /** GETs the link; returns the page. */
    public String get(String link) throws Exception
    {
        HttpURLConnection c = open(link, null);
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            body.write(b);
        in.close();
        return body.toString("UTF-8");
    }

    /** GETs (form null) or POSTs the link, which answers with a redirect; returns where it leads. */
    public String redirect(String link, String form) throws Exception
    {
        HttpURLConnection c = open(link, form);
        assertEquals(302, c.getResponseCode());
        return c.getHeaderField("Location");
    }

    /** Runs an action: the portal redirects back to its page, which is returned. */
    public String action(String link, String form) throws Exception
    {
        String location = redirect(link, form);
        assertTrue(location, location.endsWith(Main.CONTEXT_PATH + "/portal"));
        return get(location);
    }

    private HttpURLConnection open(String link, String form) throws Exception
    {
        URL context = new URL("http://127.0.0.1:" + Main.port(server) + Main.CONTEXT_PATH + "/");
        HttpURLConnection c = (HttpURLConnection) new URL(context, link).openConnection();
        c.setInstanceFollowRedirects(false);
        if (cookie != null)
            c.setRequestProperty("Cookie", cookie);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", formType);
            int charset = formType.indexOf("charset=");
            c.getOutputStream().write(form.getBytes(charset < 0 ? "UTF-8" : formType.substring(charset + 8)));
        }
        if (c.getHeaderField("Set-Cookie") != null)
            cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        contentType = c.getContentType();
        return c;
    }

    /** The markup of one window of the portal page. */
    static String window(String page, String id)
    {
        int start = page.indexOf("<div class=\"window\" id=\"window-" + id + "\">");
        assertTrue(page, start >= 0);
        int end = page.indexOf("<div class=\"window\"", start + 1);
        return page.substring(start, end < 0 ? page.length() : end);
    }
}
