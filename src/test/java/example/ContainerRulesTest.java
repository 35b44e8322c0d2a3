/*
 * Drives the example's workbench portlet over HTTP and reads the outcome from the workbench window
 * of the following portal page. The expected refusal texts are built from the container's own
 * formatter and wrapped by refused() in the form the workbench prints, so the tests follow the
 * formatter's wording. Two tests need no request: one binds container runtime options parsed from
 * an inline portlet element, and the other loads the user info factory in an isolated class loader
 * beside a compiled UserInfo class.
 */
package example;

import static example.Browser.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.ClassRule;
import org.junit.Test;
import org.w3c.dom.Element;

import com.bea.portlet.container.UpdateUserInfoFactory;
import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;
import com.bea.portlet.container.descriptor.bind.ContainerRuntimeOptionBean;
import com.bea.portlet.container.descriptor.bind.ContainerRuntimeOptionBeanImpl;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.wsrp.util.DomUtils;

/** Rules of the container that render and action rest on: the refusals of its responses, URLs and preferences. */
public class ContainerRulesTest
{
    /**
     * One server serves every test of the class; JUnit makes a new instance per test, so each test
     * gets a fresh Browser and session cookie.
     */
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    /**
     * An action URL for the workbench window; its form field steps lists comma-separated steps
     * such as redirect:, mode:, state: and param:, and the expected refusals follow the order of
     * the steps.
     */
    private static final String STEPS = "portal?_window=workbench&_type=action&p_workbench_op=steps";

    private final Browser browser = new Browser(example.server);

    /** What the workbench told of the calls its action's response refused. */
    private static String refused(String... exceptions)
    {
        StringBuilder s = new StringBuilder();
        for (String e : exceptions)
            s.append("[").append(e).append("]");
        // For exceptions a and b this yields LAST_ACTION= followed by the escaped "[a][b]", so a
        // test matches the whole list of refusals in order, not each one alone.
        return WorkbenchPortlet.LAST_ACTION + "=" + PortalServlet.escape(s.toString());
    }

    /** After sendRedirect, mode, window state and render parameters are refused; the redirect still goes. */
    @Test
    public void stateChangesAfterRedirectRefused() throws Exception
    {
        // The first redirect has an absolute target, the context path plus /included, which the
        // container lets through; the three changes after it are the ones expected to be refused.
        String location = browser.redirect(STEPS, "steps=redirect:" + Main.CONTEXT_PATH + "/included,mode:edit,state:maximized,param:p");
        assertTrue(location, location.endsWith(Main.CONTEXT_PATH + "/included"));
        String workbench = window(browser.get("portal"), "workbench");
        assertTrue(workbench, workbench.contains(refused(
            "java.lang.IllegalStateException: " + formatter.canNotSetPortletModeAfterSendRedirect(),
            "java.lang.IllegalStateException: " + formatter.canNotSetWndowStateAfterSendRedirect(),
            "java.lang.IllegalStateException: " + formatter.canNotSetRenderParamstersAfterSendRedirect())));
        // Mode and state stay at view and normal, and no step parameter appears, so none of the
        // refused calls took effect.
        assertTrue(workbench, workbench.contains("mode view, window state normal"));
        assertFalse(workbench, workbench.contains("step="));
    }

    /** A relative redirect is refused, and so is any redirect once render parameters, mode or state are set. */
    @Test
    public void redirectAfterStateChangesOrRelativeRefused() throws Exception
    {
        // The relative redirect is refused outright; after that, param, mode and state each make
        // the redirect:/x that follows them fail.
        String workbench = window(browser.action(STEPS,
            "steps=redirect:included,param:p,redirect:/x,mode:view,redirect:/x,state:maximized,redirect:/x"), "workbench");
        assertTrue(workbench, workbench.contains(refused(
            "java.lang.IllegalArgumentException: " + formatter.invalidSendRedirectURL("included"),
            "java.lang.IllegalStateException: " + formatter.canNotSendRedirectAfterSettingRenderParameters(),
            "java.lang.IllegalStateException: " + formatter.canNotSendRedirectAfterSetPortletMode(),
            "java.lang.IllegalStateException: " + formatter.canNotSendRedirectAfterSetWindowState())));
        // The param, mode and state steps themselves took effect, even though each later redirect
        // was refused.
        assertTrue(workbench, workbench.contains("step=[p]"));
        assertTrue(workbench, workbench.contains("mode view, window state maximized"));
    }

    /** A mode or window state the portlet does not support is refused by its action response and its portlet URLs. */
    @Test
    public void unsupportedModeAndStateRefused() throws Exception
    {
        // The action response refuses help mode and the custom state, so mode and state stay at
        // view and normal.
        String workbench = window(browser.action(STEPS, "steps=mode:help,state:custom"), "workbench");
        assertTrue(workbench, workbench.contains(refused(
            "javax.portlet.PortletModeException: " + formatter.unsupportedPortletModePortlet("example.WorkbenchPortlet", "help"),
            "javax.portlet.WindowStateException: " + formatter.unsupportedWindowStatePortlet("example.WorkbenchPortlet", "custom"))));
        assertTrue(workbench, workbench.contains("mode view, window state normal"));
        // A render that asks the workbench for a help-mode URL shows the escaped
        // PortletModeException in a refused paragraph of its window.
        String url = window(browser.get("portal?_window=workbench&_type=render&p_workbench_urlMode=help"), "workbench");
        assertTrue(url, url.contains("<p class=\"refused\">" + PortalServlet.escape("javax.portlet.PortletModeException: "
            + formatter.portletDoesNotSupportPortletMode("workbench", "help")) + "</p>"));
    }

    /** A read-only preference of portlet.xml refuses a new value; reset brings back portlet.xml's default. */
    @Test
    public void readOnlyPreferenceAndReset() throws Exception
    {
        String action = "portal?_window=workbench&_type=action&p_workbench_op=";
        // Storing green succeeds; after reset, color is back to portlet.xml's blue and the
        // last-action text names ReadOnlyException.
        assertTrue(window(browser.action(action + "store", "color=green"), "workbench").contains("color green"));
        String reset = window(browser.action(action + "reset", ""), "workbench");
        assertTrue(reset, reset.contains("color blue"));
        assertTrue(reset, reset.contains(WorkbenchPortlet.LAST_ACTION + "=javax.portlet.ReadOnlyException"));
    }

    /** The expiration cache keeps a window's markup per browser session. */
    @Test
    public void expirationCachePerSession() throws Exception
    {
        // The second Browser has no cookie, so it opens a new session and gets different clock
        // markup; the first session's repeat request gets its cached markup unchanged.
        String first = window(browser.get("portal"), "clock");
        String other = window(new Browser(example.server).get("portal"), "clock");
        assertFalse(other, first.equals(other));
        assertEquals(first, window(browser.get("portal"), "clock"));
    }

    /**
     * Container runtime options: unknown ones and those declared at the wrong level (portlet or
     * application) are dropped; a value outside the valid ones is kept (and logged).
     */
    @Test
    public void runtimeOptionsOfTheWrongScopeDropped() throws Exception
    {
        // Four options: one kept only at application level, one kept only at portlet level, one
        // unknown, and escapeXml, which is kept at both levels.
        String xml = "<portlet>"
            + option("com.oracle.portlet.allowEventPayloadsWithoutJAXBBindings", "true")
            + option("com.oracle.portlet.wsrpPortletHandle", "h1")
            + option("com.oracle.portlet.noSuchOption", "x")
            + option("javax.portlet.escapeXml", "TRUE")
            + "</portlet>";
        Element portlet = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
        List<Element> elements = DomUtils.findAllChildElements(portlet, "container-runtime-option");
        ContainerRuntimeOptionBean[] options = new ContainerRuntimeOptionBean[elements.size()];
        for (int i = 0; i < options.length; i++)
            options[i] = new ContainerRuntimeOptionBeanImpl(elements.get(i));

        // With portlet name "p" the options are bound at portlet level; with null they are bound
        // at application level.
        Map<String, String[]> atPortlet = ContainerRuntimeOptionsUtil.getContainerSupportedOptions(options, "p");
        assertEquals(new HashSet<String>(Arrays.asList("com.oracle.portlet.wsrpPortletHandle", "javax.portlet.escapeXml")),
            atPortlet.keySet());
        // option() writes the value as " TRUE ", so the binding returns it trimmed with its case
        // kept.
        assertEquals("TRUE", atPortlet.get("javax.portlet.escapeXml")[0]);
        Map<String, String[]> atApplication = ContainerRuntimeOptionsUtil.getContainerSupportedOptions(options, null);
        assertEquals(new HashSet<String>(Arrays.asList("com.oracle.portlet.allowEventPayloadsWithoutJAXBBindings",
            "javax.portlet.escapeXml")), atApplication.keySet());
    }

    /** A UserInfo class beside the user info factory that is not an IUpdateUserInfo leaves the factory on its no-op. */
    @Test
    public void userInfoOfAnotherKindFallsBackToNoOp() throws Exception
    {
        // Writes and compiles a package-private UserInfo in the factory's package that implements
        // nothing; the compiler returns 0 on success.
        File dir = Files.createTempDirectory("userinfo").toFile();
        File source = new File(dir, "UserInfo.java");
        Files.write(source.toPath(), "package com.bea.portlet.container; class UserInfo { }".getBytes("UTF-8"));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.getPath(), source.getPath()));
        final String factory = UpdateUserInfoFactory.class.getName();
        // The classpath location of the compiled factory, so the isolated loader can define the
        // factory again.
        URL classes = UpdateUserInfoFactory.class.getProtectionDomain().getCodeSource().getLocation();
        // loads the factory and UserInfo itself, all else from the test's class loader
        ClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, getClass().getClassLoader())
        {
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
            {
                // Names starting with the factory's name include its nested classes, such as
                // EmptyUpdateUserInfo. This loader defines them and UserInfo, so the factory sees
                // the compiled UserInfo rather than one from the test's class path.
                if (!name.startsWith(factory) && !name.equals("com.bea.portlet.container.UserInfo"))
                    return super.loadClass(name, resolve);
                // A class already defined by this loader is returned rather than defined a second
                // time.
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : findClass(name);
            }
        };
        // The factory is initialised in the isolated loader, and the class of the instance
        // returned by getInstance shows which implementation it chose.
        Object updater = Class.forName(factory, true, loader).getMethod("getInstance").invoke(null);
        assertEquals(factory + "$EmptyUpdateUserInfo", updater.getClass().getName());
    }

    private static String option(String name, String value)
    {
        // The spaces around the value test that the binding trims it.
        return "<container-runtime-option><name>" + name + "</name><value> " + value + " </value></container-runtime-option>";
    }
}
