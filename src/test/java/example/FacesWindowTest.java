package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The JSF form of jsf/form.jspf in the example portal: in the window "faces", run through the faces
 * adapter's stub, and in the portlet "bridge", run by the JSF portlet bridge.
 */
public class FacesWindowTest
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

    @Before
    public void newBrowser()
    {
        cookie = null;
    }

    /** GET (form null) or POST of the path; follows the portal's redirect after an action. */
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
            return request(new URL(c.getHeaderField("Location")).getFile(), null);
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; (b = in.read()) >= 0;)
            body.write(b);
        return body.toString("UTF-8");
    }

    /** The markup of the window on the portal page. */
    private static String window(String page, String id)
    {
        String start = page.substring(page.indexOf("<div class=\"window\" id=\"window-" + id + "\">"));
        int end = start.indexOf("<div class=\"window\"", 1);
        return end < 0 ? start : start.substring(0, end);
    }

    /** Submits the window's form with the text field set to name; returns the page rendered next. */
    private String submit(String window, String name) throws Exception
    {
        String markup = window(request(Main.CONTEXT_PATH + "/portal", null), window);
        Matcher action = Pattern.compile("<form [^>]*action=\"([^\"]*)\"").matcher(markup);
        assertTrue(action.find());
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("<input [^>]*>").matcher(markup);
        while (input.find()) {
            String value = "text".equals(attribute(input.group(), "type")) ? name : attribute(input.group(), "value");
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(attribute(input.group(), "name"), "UTF-8"))
                .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return request(action.group(1).replace("&amp;", "&"), form.toString());
    }

    private static String attribute(String tag, String name)
    {
        Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }

    @Test
    public void formRendersInFacesWindow() throws Exception
    {
        String markup = window(request(Main.CONTEXT_PATH + "/portal", null), "faces");
        assertTrue(markup, markup.contains("<form id=\"faces:greeting\""));
        assertTrue(markup, markup.contains("type=\"text\" name=\"faces:greeting:name\""));
        assertTrue(markup, markup.contains("type=\"submit\" name=\"faces:greeting:send\" value=\"Send\""));
    }

    @Test
    public void submittedValueIsRendered() throws Exception
    {
        String markup = window(submit("faces", "Ada"), "faces");
        assertTrue(markup, markup.contains("Hello, Ada!"));
        assertTrue(markup, markup.contains("name=\"faces:greeting:name\" value=\"Ada\""));
    }

    @Test
    public void emptyValueShowsValidationMessageInNextRender() throws Exception
    {
        String markup = window(submit("faces", ""), "faces");
        assertTrue(markup, markup.contains("<span id=\"faces:greeting:nameMessage\">Please enter a name</span>"));
        assertTrue(markup, !markup.contains("Hello"));
    }

    @Test
    public void namingContainerPrefixesClientIdsWithScopeKey() throws Exception
    {
        String markup = window(request(Main.CONTEXT_PATH + "/portal", null), "faces");
        Matcher id = Pattern.compile(" id=\"([^\"]*)\"").matcher(markup.substring(markup.indexOf("<form ")));
        int ids = 0;
        while (id.find())
            if (!id.group(1).equals("javax.faces.ViewState"))
                assertTrue(id.group(1), id.group(1).startsWith("faces:") && ++ids > 0);
        assertEquals(3, ids);
    }

    @Test
    public void bridgePortletPostsToPortletActionUrl() throws Exception
    {
        String markup = window(request(Main.CONTEXT_PATH + "/portal", null), "bridge");
        assertTrue(markup, markup.contains("action=\"" + Main.CONTEXT_PATH + "/portal?_window=bridge&amp;_type=action"));
        markup = window(submit("bridge", "Ada"), "bridge");
        assertTrue(markup, markup.contains("Hello, Ada!"));
    }
}
