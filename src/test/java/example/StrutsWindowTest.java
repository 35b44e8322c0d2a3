/*
 * Drives the example portal's Struts window over HTTP and checks the markup it returns. Each test
 * gets its own Browser, since JUnit makes a new instance per test method, while all tests share
 * the server started by the class rule. The tests cover the first render with its form, a posted
 * form filling the bean, an action that cannot be found, attributes outliving their action, a
 * forward to another action, and a redirect.
 */
package example;

import static org.junit.Assert.assertTrue;

import org.junit.ClassRule;
import org.junit.Test;

/** The portal's Struts window (example.StrutsWindow): a Struts action and its pages run through the scoped-content stub. */
public class StrutsWindowTest
{
    /**
     * Override parameter of the window "struts_". The action path follows it, either URL-encoded
     * ("%2Fstruts%2Fgreet") or bare ("greet").
     */
    private static final String ACTION = "portal?struts__actionOverride=";

    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private final Browser browser = new Browser(example.server);

    @Test
    public void actionRunsInWindowAndItsPageRenders() throws Exception
    {
        String page = browser.get("portal");
        assertTrue(page, page.contains("<div class=\"window\" id=\"window-struts_\">"));
        // The form posts back to the portal URL that overrides the action with "/struts/greet", so
        // submitting it runs that action in the window.
        assertTrue(page, page.contains("<form class=\"greeting\" method=\"post\" action=\"" + Main.CONTEXT_PATH + "/" + ACTION + "%2Fstruts%2Fgreet\">"));
        assertTrue(page, page.contains("<input name=\"struts_name\"/>"));
    }

    @Test
    public void postedFormFillsFormBean() throws Exception
    {
        // "name=other" has no "struts_" prefix, and the expected text shows only Ann, so fields
        // without the window's prefix do not reach the bean.
        String page = browser.action(ACTION + "%2Fstruts%2Fgreet", "struts_name=Ann&struts_town=Oslo&name=other");
        assertTrue(page, page.contains("<p class=\"form\">name=Ann town=Oslo</p>"));
    }

    @Test
    public void missingActionFailsLookup() throws Exception
    {
        String page = browser.action(ACTION + "nosuch", null);
        assertTrue(page, page.contains("<p class=\"error\">com.bea.portlet.adapter.scopedcontent.ActionLookupFailedException: Action nosuch of"));
    }

    @Test
    public void actionAttributesPersistToFollowingRenders() throws Exception
    {
        assertTrue(browser.action(ACTION + "greet", "struts_name=Bo").contains("<p class=\"greeting\">Hello, Bo!</p>"));
        // This plain GET runs no action, so the greeting it shows must come from what the earlier
        // action left for later renders of the same Browser.
        assertTrue(browser.get("portal").contains("<p class=\"greeting\">Hello, Bo!</p>"));
    }

    @Test
    public void forwardToAnActionRunsThatAction() throws Exception
    {
        browser.action(ACTION + "greet", "struts_name=Cy");
        // Even after a name was given, the restart action's result shows the empty name input
        // again, which the test takes as the forwarded action having run.
        assertTrue(browser.action(ACTION + "restart", null).contains("<input name=\"struts_name\"/>"));
    }

    @Test
    public void redirectFromActionIsFollowed() throws Exception
    {
        // The location of the redirect is checked first and then fetched on its own, because the
        // redirect call returns the location.
        String location = browser.redirect(ACTION + "%2Fstruts%2Fleave", null);
        assertTrue(location, location.contains(Main.CONTEXT_PATH + "/struts/bye.jsp"));
        assertTrue(browser.get(location).contains("Goodbye from the Struts window."));
    }
}
