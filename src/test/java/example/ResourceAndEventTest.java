/*
 * Tests resource serving and JSR-286 events through the example portal on a shared server.
 * resourceUrl() finds a window's resource link on the portal page. content() cuts one window's
 * content div out of a page, so a test can check what the sending and the receiving windows
 * rendered in the same response to one action. One test serializes a ContainerActionResponse
 * directly, with no server.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

import org.junit.ClassRule;
import org.junit.Test;

import com.bea.portlet.context.ContainerActionResponse;

/** Resource serving and JSR-286 events through the example portal's page and the AppContainer. */
public class ResourceAndEventTest
{
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private final Browser browser = new Browser(example.server);

    /** The resource URL the window's portlet made with createResourceURL(), from the portal page. */
    private String resourceUrl(String window) throws Exception
    {
        String page = browser.get("portal");
        // The window name goes into the pattern unquoted, and the link is matched with a raw &
        // after the window parameter. The URL is returned exactly as it appears in the href.
        Matcher m = Pattern.compile("href=\"([^\"]*\\?_window=" + window + "&_type=resource[^\"]*)\"").matcher(page);
        assertTrue(page, m.find());
        return m.group(1);
    }

    /** The markup of the window's content on the page. */
    private static String content(String page, String window)
    {
        // The content div is searched for only after the window's id attribute, and the slice ends
        // at the first closing div after it.
        int start = page.indexOf("<div class=\"window-content\">", page.indexOf("id=\"window-" + window + "\""));
        return page.substring(start, page.indexOf("</div>", start));
    }

    @Test
    public void serveResource() throws Exception
    {
        // The resource body must be exactly this text, and its content type must be plain text.
        assertEquals("resource report q=42", browser.get(resourceUrl("resource")));
        assertTrue(browser.contentType, browser.contentType.startsWith("text/plain"));
    }

    @Test
    public void resourceServingDisallowedAnswersWithTheContainersMessage() throws Exception
    {
        String body = browser.get(resourceUrl("resource-disallowed"));
        // A window that may not serve resources answers the resource URL with the container's
        // error message instead of the report.
        assertTrue(body, body.startsWith("<div class=\"portlet-msg-error\">javax.portlet.PortletException: "
            + "Resource serving is disallowed for portlet resource-disallowed"));
        assertTrue(body, !body.contains("resource report"));
    }

    @Test
    public void eventFromActionReachesProcessEventBeforeRender() throws Exception
    {
        // The receiver's greeting in the same response shows that the event raised by the action
        // was processed before rendering.
        String page = browser.action("portal?_window=event-sender&_type=action", "p_event-sender_text=hello+there");
        assertTrue(page, content(page, "event-receiver").contains("<p class=\"greeting\">greeting: hello there</p>"));
    }

    /** An action's result, with the events it raised, is serialisable as its class declares. */
    @Test
    public void actionResultWithEventsSerializes() throws Exception
    {
        ContainerActionResponse result = new ContainerActionResponse(null);
        result.addEvent(new QName("urn:example", "greeting"), "hello");
        // The test passes as long as writeObject throws nothing, such as NotSerializableException,
        // for the response with its event.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(result);
    }

    @Test
    public void payloadOfAnotherTypeIsRefused() throws Exception
    {
        String page = browser.action("portal?_window=event-sender&_type=action", "p_event-sender_text=wrong-type");
        // With the text "wrong-type", the sender's window shows the type-mismatch refusal, and the
        // receiver renders a null greeting.
        assertTrue(page, content(page, "event-sender").contains("<p class=\"refused\">Event [greeting] value is of type "
            + "[class java.lang.Integer] which cannot be cast to [class java.lang.String]"));
        assertTrue(page, content(page, "event-receiver").contains("greeting: null"));
    }
}
