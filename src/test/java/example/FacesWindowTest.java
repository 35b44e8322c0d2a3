/*
 * Tests the example's JSF greeting form end to end on a shared server, both in the "faces" window
 * and in the "bridge" portlet. Each test fetches the portal page through its Browser, and window()
 * cuts out one window's markup. submit() scrapes the form's action and every input from that
 * markup, puts the given name into the text field, and posts the URL-encoded fields through
 * browser.action. It returns the page rendered next, so each submission follows a fresh render in
 * the same Browser.
 */
package example;

import static example.Browser.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The JSF form of jsf/form.jspf in the example portal: in the window "faces", run through the faces
 * adapter's stub, and in the portlet "bridge", run by the JSF portlet bridge.
 */
public class FacesWindowTest
{
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    /**
     * JUnit makes a new instance for each test, so every test gets its own Browser on the one
     * server shared through the class rule.
     */
    private final Browser browser = new Browser(example.server);

    /** Submits the window's form with the text field set to name; returns the page rendered next. */
    private String submit(String window, String name) throws Exception
    {
        String markup = window(browser.get("portal"), window);
        // Only the first form in the window's markup is used. The assertion fails the test if the
        // window rendered no form.
        Matcher action = Pattern.compile("<form [^>]*action=\"([^\"]*)\"").matcher(markup);
        assertTrue(action.find());
        StringBuilder form = new StringBuilder();
        Matcher input = Pattern.compile("<input [^>]*>").matcher(markup);
        while (input.find()) {
            // Only text inputs get the given name. Every other input, such as the submit button or
            // hidden view state, is sent with its own value. A missing attribute contributes ""
            // through attribute().
            String value = "text".equals(attribute(input.group(), "type")) ? name : attribute(input.group(), "value");
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(attribute(input.group(), "name"), "UTF-8"))
                .append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        // The action attribute is HTML-escaped in the markup, so &amp; is turned back into &
        // before the URL is requested.
        return browser.action(action.group(1).replace("&amp;", "&"), form.toString());
    }

    private static String attribute(String tag, String name)
    {
        // The leading space keeps a name such as "name" from matching inside a longer attribute
        // like "data-name". The first match wins, and a missing attribute gives "".
        Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? m.group(1) : "";
    }

    @Test
    public void formRendersInFacesWindow() throws Exception
    {
        String markup = window(browser.get("portal"), "faces");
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
        // A submitted empty name produces the validation message in its span on the next render,
        // and no greeting.
        assertTrue(markup, markup.contains("<span id=\"faces:greeting:nameMessage\">Please enter a name</span>"));
        assertTrue(markup, !markup.contains("Hello"));
    }

    @Test
    public void namingContainerPrefixesClientIdsWithScopeKey() throws Exception
    {
        String markup = window(browser.get("portal"), "faces");
        // The scan starts at the first "<form " so that ids before the form, such as the window's
        // own wrapper, are not counted.
        Matcher id = Pattern.compile(" id=\"([^\"]*)\"").matcher(markup.substring(markup.indexOf("<form ")));
        int ids = 0;
        while (id.find())
            if (!id.group(1).equals("javax.faces.ViewState"))
                assertTrue(id.group(1), id.group(1).startsWith("faces:") && ++ids > 0);
        // Exactly three ids besides the view state must sit inside the form.
        assertEquals(3, ids);
    }

    @Test
    public void bridgePortletPostsToPortletActionUrl() throws Exception
    {
        String markup = window(browser.get("portal"), "bridge");
        // The bridge portlet's form posts to the portal's action URL for its window, with &
        // escaped as &amp; in the attribute.
        assertTrue(markup, markup.contains("action=\"" + Main.CONTEXT_PATH + "/portal?_window=bridge&amp;_type=action"));
        markup = window(submit("bridge", "Ada"), "bridge");
        assertTrue(markup, markup.contains("Hello, Ada!"));
    }
}
