/*
 * Checks the precompiled portlet pages in the "jsp" window, namely the view text and the edit
 * form, along with the framework error page for the "failing" window. The edit test scrapes the
 * form's action, unescapes it, and posts a new title through it. It then expects the title and the
 * view mode on the next render.
 */
package example;

import static example.Browser.window;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;

/** The precompiled portlet pages and the framework's error page in the example portal's windows. */
public class PortletPagesTest
{
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private final Browser browser = new Browser(example.server);

    @Test
    public void viewPageShowsTheWindowsMode() throws Exception
    {
        String jsp = window(browser.get("portal"), "jsp");
        assertTrue(jsp, jsp.contains("<p class=\"portlet-font\">Welcome, this is the view mode.</p>"));
    }

    @Test
    public void editPagePostsTheTitleToAnActionAndOkShowsIt() throws Exception
    {
        String edit = window(browser.get("portal?_window=jsp&_mode=edit"), "jsp");
        Matcher form = Pattern.compile("<form action=\"([^\"]+)\" method=\"POST\">").matcher(edit);
        assertTrue(edit, form.find());
        // The expected strings include the page's own newline and indentation, so a whitespace
        // change in the page breaks these checks.
        assertTrue(edit, edit.contains("name=\"portletTitle\"\n               value=\"JSP Portlet\""));
        assertTrue(edit, edit.contains("name=\"ok_action\"\n                                             value=\"OK\""));
        assertTrue(edit, edit.contains("name=\"apply_action\"\n                                             value=\"Apply\""));

        // The action is HTML-escaped in the markup, so &amp; is turned back before posting.
        String action = form.group(1).replace("&amp;", "&");
        assertTrue(action, action.contains("_type=action"));
        // Posting with ok_action renames the window and returns it to view mode in the same
        // response.
        String jsp = window(browser.action(action, "portletTitle=Market+News&ok_action=OK"), "jsp");
        assertTrue(jsp, jsp.contains("<h3 class=\"window-title\">Market News</h3>"));
        assertTrue(jsp, jsp.contains("Welcome, this is the view mode."));
    }

    @Test
    public void errorPageShowsTheCauseOfTheFailingPortlet() throws Exception
    {
        String failing = window(browser.get("portal"), "failing");
        // An absent string gives -1, so requiring pre >= 0 with strict ordering places the
        // exception text inside the pre block.
        int pre = failing.indexOf("<pre>"), cause = failing.indexOf("javax.portlet.PortletException: the quote service is not reachable");
        assertTrue(failing, pre >= 0 && pre < cause && cause < failing.indexOf("</pre>"));
    }
}
