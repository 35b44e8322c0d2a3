/*
 * Drives the example portal on a shared server. Each request picks a window with _window, a phase
 * with _type or _event, and a mode or state. Portlet parameters are named p_<window>_<name>. Each
 * test then checks one window's markup cut out by window(). Some expected texts are built with the
 * container's own message formatters, so they track whatever wording those produce. Several tests
 * rely on state kept between requests of the same Browser: render parameters, mode, preferences,
 * session counters and the clock's render cache.
 */
package example;

import static example.Browser.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

import com.bea.netuix.logging.NetUIxExceptionTextFormatterFactory;
import com.bea.portlet.logging.PortletLoggerFactory;

/** Render, action and portal event methods through the example portal's page and the AppContainer. */
public class PortalWindowsTest
{
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private final Browser browser = new Browser(example.server);

    @Test
    public void render() throws Exception
    {
        String hello = window(browser.get("portal"), "hello");
        assertTrue(hello, hello.contains("<h3 class=\"window-title\">Hello Portlet</h3>"));
        assertTrue(hello, hello.contains("Hello, World!"));
        // Edit mode shows the hello portlet's name form, and a maximized state is reported by the
        // workbench.
        assertTrue(window(browser.get("portal?_window=hello&_mode=edit"), "hello").contains("Name to greet"));
        assertTrue(window(browser.get("portal?_window=workbench&_state=maximized"), "workbench").contains("window state maximized"));
        // A minimized window renders without its content.
        assertFalse(window(browser.get("portal?_window=hello&_state=minimized"), "hello").contains("Hello, World!"));
        // The refusal for an unsupported mode is built by the container formatter from the window,
        // the class, the mode and the content type. It is then escaped with PortalServlet.escape
        // as it appears on the page.
        String refused = PortletLoggerFactory.getContainerFormatter().canNotInvokeMode("info", "example.InfoPortlet", "edit", "text/html");
        String info = window(browser.get("portal?_window=info&_mode=edit"), "info");
        assertTrue(info, info.contains(PortalServlet.escape(refused)));
    }

    @Test
    public void action() throws Exception
    {
        // The form-encoded body text=hi+there reaches the portlet as "hi there", and the action is
        // also recorded as example.lastAction.
        String echo = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=echo", "text=hi+there"), "workbench");
        assertTrue(echo, echo.contains("echo=[hi there]"));
        assertTrue(echo, echo.contains("example.lastAction=echo hi there"));
        String edit = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=mode&p_workbench_to=edit", ""), "workbench");
        assertTrue(edit, edit.contains("<form class=\"edit\""));
        // Puts the workbench back into view mode after the mode action, before the state change is
        // tried.
        browser.get("portal?_window=workbench&_mode=view");
        String maximized = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=state&p_workbench_to=maximized", ""), "workbench");
        assertTrue(maximized, maximized.contains("window state maximized"));
        // The redirect op must send the browser to the included servlet under the context path.
        String location = browser.redirect("portal?_window=workbench&_type=action&p_workbench_op=redirect", "");
        assertTrue(location, location.endsWith(Main.CONTEXT_PATH + "/included?redirected=yes"));
        // The form type now stays text/plain ISO-8859-1 for this Browser, so "café" is sent as a
        // raw body, which the body op decodes with the charset named in its parameter.
        browser.formType = "text/plain; charset=ISO-8859-1";
        String body = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=body&p_workbench_charset=ISO-8859-1", "caf\u00e9"), "workbench");
        assertTrue(body, body.contains("example.lastAction=body caf\u00e9"));
    }

    @Test
    public void preferences() throws Exception
    {
        browser.get("portal?_window=workbench&_mode=edit");
        // An empty color is refused with an error message, while a non-empty one is stored and
        // shown.
        String refused = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=store", "color="), "workbench");
        assertTrue(refused, refused.contains("<p class=\"error\">The color must not be empty</p>"));
        String stored = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=store", "color=green"), "workbench");
        assertTrue(stored, stored.contains("color green"));
        // Storing preferences during render is refused with the NetUIx formatter's own text.
        String inRender = window(browser.get("portal?_window=workbench&_type=render&p_workbench_storeInRender=1"), "workbench");
        assertTrue(inRender, inRender.contains("<p class=\"refused\">"
            + NetUIxExceptionTextFormatterFactory.getFormatter().storePrefsInRender() + "</p>"));
    }

    @Test
    public void portletSession() throws Exception
    {
        // The first visit makes the next one in the same Browser show count 2 in both scopes. A
        // new Browser starts again at 1, so the counters follow the browser session.
        browser.get("portal");
        assertTrue(window(browser.get("portal"), "workbench").contains("portlet scope 2, application scope 2"));
        assertTrue(window(new Browser(example.server).get("portal"), "workbench").contains("portlet scope 1, application scope 1"));
    }

    @Test
    public void portletUrls() throws Exception
    {
        String workbench = window(browser.get("portal"), "workbench");
        // In the href, the render URL carries raw & separators, while the form's action URL below
        // is written with &amp;.
        String render = "/portal?_window=workbench&_type=render&_state=maximized&p_workbench_page=2";
        assertTrue(workbench, workbench.contains("href=\"" + Main.CONTEXT_PATH + render + "\""));
        assertTrue(workbench, workbench.contains("action=\"" + Main.CONTEXT_PATH
            + "/portal?_window=workbench&amp;_type=action&amp;p_workbench_op=echo\""));
        // Following the link keeps both the page parameter and the maximized state.
        String followed = window(browser.get(Main.CONTEXT_PATH + render), "workbench");
        assertTrue(followed, followed.contains("page=[2]"));
        assertTrue(followed, followed.contains("window state maximized"));
    }

    @Test
    public void dispatch() throws Exception
    {
        // The include parameter makes the workbench dispatch to a servlet that reports the window
        // and the portlet it was called from.
        String workbench = window(browser.get("portal?_window=workbench&_type=render&p_workbench_include=1"), "workbench");
        assertTrue(workbench, workbench.contains("<p class=\"included\">included servlet from=workbench portlet=workbench"));
    }

    @Test
    public void filters() throws Exception
    {
        // The filter's before and after spans wrap the window content, and both runs are also
        // recorded as attributes.
        String workbench = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=echo", "text=x"), "workbench");
        assertTrue(workbench, workbench.contains("<div class=\"window-content\"><span class=\"filter\">workbench-filter before</span>"));
        assertTrue(workbench, workbench.contains("<span class=\"filter\">workbench-filter after</span></div>"));
        assertTrue(workbench, workbench.contains("example.filter.before=workbench-filter"));
        assertTrue(workbench, workbench.contains("example.filter.after=workbench-filter"));
    }

    @Test
    public void expirationCache() throws Exception
    {
        String first = window(browser.get("portal"), "clock");
        // The second render comes from the expiration cache, so the markup is identical. An action
        // on the clock flushes the cache, which makes the count rise by exactly one: "rendered 4
        // times" must become "rendered 5 times".
        assertEquals(first, window(browser.get("portal"), "clock"));
        String flushed = window(browser.action("portal?_window=clock&_type=action", ""), "clock");
        // (?s) lets .* cross line breaks, so the whole markup is replaced by the captured count.
        int before = Integer.parseInt(first.replaceAll("(?s).*rendered (\\d+) times.*", "$1"));
        assertTrue(flushed, flushed.contains("rendered " + (before + 1) + " times"));
    }

    @Test
    public void portalEventMethod() throws Exception
    {
        // The portal event is posted with no body, and its name and payload show up as
        // refresh:now.
        String workbench = window(browser.action("portal?_window=workbench&_event=refresh&_payload=now", null), "workbench");
        assertTrue(workbench, workbench.contains("event=[refresh:now]"));
    }

    @Test
    public void errors() throws Exception
    {
        // The forced render failure shows up as an error inside the workbench window, while the
        // hello window on the same page still renders.
        String page = browser.get("portal?_window=workbench&_type=render&p_workbench_fail=1");
        String workbench = window(page, "workbench");
        assertTrue(workbench, workbench.contains("<div class=\"portlet-msg-error\">javax.portlet.PortletException: The workbench failed on purpose"));
        assertTrue(page, window(page, "hello").contains("Hello, World!"));
    }

    /** A failed action is reported in the window's next render, then the window renders again. */
    @Test
    public void actionFailureShownOnce() throws Exception
    {
        String failed = window(browser.action("portal?_window=workbench&_type=action&p_workbench_op=fail", ""), "workbench");
        assertTrue(failed, failed.contains("The workbench action failed on purpose"));
        // A plain request after the failed action shows no error message in the window.
        String next = window(browser.get("portal"), "workbench");
        assertFalse(next, next.contains("portlet-msg-error"));
    }

    /** A link for one window leaves another window's render parameters alone. */
    @Test
    public void otherWindowKeepsRenderParameters() throws Exception
    {
        // Sets the workbench's page parameter. The later request targets only the hello window,
        // yet page 3 must remain.
        browser.get("portal?_window=workbench&_type=render&p_workbench_page=3");
        String workbench = window(browser.get("portal?_window=hello&_mode=help"), "workbench");
        assertTrue(workbench, workbench.contains("page=[3]"));
    }
}
