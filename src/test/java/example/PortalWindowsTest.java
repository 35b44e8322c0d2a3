package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.bea.netuix.logging.NetUIxExceptionTextFormatterFactory;
import com.bea.portlet.logging.PortletLoggerFactory;

/** Render, action and portal event methods through the example portal's page and the AppContainer. */
public class PortalWindowsTest
{
    private static Server server;

    /** The browser session's cookie, new for each test. */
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

    /** Requests the portal (query without '?', form body or null); returns "Location header" or the body. */
    private String request(String query, String form) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Main.port(server) + Main.CONTEXT_PATH
            + "/portal" + (query.length() > 0 ? "?" + query : "")).openConnection();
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

    private String page(String query) throws Exception
    {
        return request(query, null);
    }

    /** Runs an action; the portal redirects to the page, which is returned. */
    private String action(String query, String form) throws Exception
    {
        assertTrue(request(query, form).endsWith(Main.CONTEXT_PATH + "/portal"));
        return page("");
    }

    /** The part of the page showing the window. */
    private static String window(String page, String id)
    {
        int start = page.indexOf("<div class=\"window\" id=\"window-" + id + "\">");
        assertTrue(page, start >= 0);
        int end = page.indexOf("<div class=\"window\" id=", start + 1);
        return page.substring(start, end < 0 ? page.length() : end);
    }

    @Test
    public void render() throws Exception
    {
        String hello = window(page(""), "hello");
        assertTrue(hello, hello.contains("<h3 class=\"window-title\">Hello Portlet</h3>"));
        assertTrue(hello, hello.contains("Hello, World!"));
        assertTrue(window(page("_window=hello&_mode=edit"), "hello").contains("Name to greet"));
        assertTrue(window(page("_window=workbench&_state=maximized"), "workbench").contains("window state maximized"));
        assertFalse(window(page("_window=hello&_state=minimized"), "hello").contains("Hello, World!"));
        String refused = PortletLoggerFactory.getContainerFormatter().canNotInvokeMode("info", "example.InfoPortlet", "edit", "text/html");
        String info = window(page("_window=info&_mode=edit"), "info");
        assertTrue(info, info.contains(PortalServlet.escape(refused)));
    }

    @Test
    public void action() throws Exception
    {
        String echo = window(action("_window=workbench&_type=action&p_workbench_op=echo", "text=hi+there"), "workbench");
        assertTrue(echo, echo.contains("echo=[hi there]"));
        assertTrue(echo, echo.contains("example.lastAction=echo hi there"));
        String edit = window(action("_window=workbench&_type=action&p_workbench_op=mode&p_workbench_to=edit", ""), "workbench");
        assertTrue(edit, edit.contains("<form class=\"edit\""));
        page("_window=workbench&_mode=view");
        String maximized = window(action("_window=workbench&_type=action&p_workbench_op=state&p_workbench_to=maximized", ""), "workbench");
        assertTrue(maximized, maximized.contains("window state maximized"));
        String location = request("_window=workbench&_type=action&p_workbench_op=redirect", "");
        assertTrue(location, location.endsWith(Main.CONTEXT_PATH + "/included?redirected=yes"));
    }

    @Test
    public void preferences() throws Exception
    {
        page("_window=workbench&_mode=edit");
        String refused = window(action("_window=workbench&_type=action&p_workbench_op=store", "color="), "workbench");
        assertTrue(refused, refused.contains("<p class=\"error\">The color must not be empty</p>"));
        String stored = window(action("_window=workbench&_type=action&p_workbench_op=store", "color=green"), "workbench");
        assertTrue(stored, stored.contains("color green"));
        String inRender = window(page("_window=workbench&_type=render&p_workbench_storeInRender=1"), "workbench");
        assertTrue(inRender, inRender.contains("<p class=\"refused\">"
            + NetUIxExceptionTextFormatterFactory.getFormatter().storePrefsInRender() + "</p>"));
    }

    @Test
    public void portletSession() throws Exception
    {
        page("");
        assertTrue(window(page(""), "workbench").contains("portlet scope 2, application scope 2"));
        cookie = null;
        assertTrue(window(page(""), "workbench").contains("portlet scope 1, application scope 1"));
    }

    @Test
    public void portletUrls() throws Exception
    {
        String workbench = window(page(""), "workbench");
        String render = "/portal?_window=workbench&_type=render&_state=maximized&p_workbench_page=2";
        assertTrue(workbench, workbench.contains("href=\"" + Main.CONTEXT_PATH + render + "\""));
        assertTrue(workbench, workbench.contains("action=\"" + Main.CONTEXT_PATH
            + "/portal?_window=workbench&amp;_type=action&amp;p_workbench_op=echo\""));
        String followed = window(page(render.substring("/portal?".length())), "workbench");
        assertTrue(followed, followed.contains("page=[2]"));
        assertTrue(followed, followed.contains("window state maximized"));
    }

    @Test
    public void dispatch() throws Exception
    {
        String workbench = window(page("_window=workbench&_type=render&p_workbench_include=1"), "workbench");
        assertTrue(workbench, workbench.contains("<p class=\"included\">included servlet from=workbench portlet=workbench"));
    }

    @Test
    public void filters() throws Exception
    {
        String workbench = window(action("_window=workbench&_type=action&p_workbench_op=echo", "text=x"), "workbench");
        assertTrue(workbench, workbench.contains("<div class=\"window-content\"><span class=\"filter\">workbench-filter before</span>"));
        assertTrue(workbench, workbench.contains("<span class=\"filter\">workbench-filter after</span></div>"));
        assertTrue(workbench, workbench.contains("example.filter.before=workbench-filter"));
        assertTrue(workbench, workbench.contains("example.filter.after=workbench-filter"));
    }

    @Test
    public void expirationCache() throws Exception
    {
        String first = window(page(""), "clock");
        assertEquals(first, window(page(""), "clock"));
        String flushed = window(action("_window=clock&_type=action", ""), "clock");
        int before = Integer.parseInt(first.replaceAll("(?s).*rendered (\\d+) times.*", "$1"));
        assertTrue(flushed, flushed.contains("rendered " + (before + 1) + " times"));
    }

    @Test
    public void portalEventMethod() throws Exception
    {
        String workbench = window(action("_window=workbench&_event=refresh&_payload=now", null), "workbench");
        assertTrue(workbench, workbench.contains("event=[refresh:now]"));
    }

    @Test
    public void errors() throws Exception
    {
        String page = page("_window=workbench&_type=render&p_workbench_fail=1");
        String workbench = window(page, "workbench");
        assertTrue(workbench, workbench.contains("<div class=\"portlet-msg-error\">javax.portlet.PortletException: The workbench failed on purpose"));
        assertTrue(page, window(page, "hello").contains("Hello, World!"));
    }

    /** A failed action is reported in the window's next render, then the window renders again. */
    @Test
    public void actionFailureShownOnce() throws Exception
    {
        String failed = window(action("_window=workbench&_type=action&p_workbench_op=fail", ""), "workbench");
        assertTrue(failed, failed.contains("The workbench action failed on purpose"));
        String next = window(page(""), "workbench");
        assertFalse(next, next.contains("portlet-msg-error"));
    }

    /** A link for one window leaves another window's render parameters alone. */
    @Test
    public void otherWindowKeepsRenderParameters() throws Exception
    {
        page("_window=workbench&_type=render&p_workbench_page=3");
        String workbench = window(page("_window=hello&_mode=help"), "workbench");
        assertTrue(workbench, workbench.contains("page=[3]"));
    }
}
