/*
 * Renders single framework pages through the example's include endpoint and checks the body,
 * either exactly or by fragments. include() builds the query "page=<path>" and then one
 * URL-encoded name=value pair for each attribute pair; the class comment says these become
 * attributes of the included page. The tests cover feature modes such as HOOK and SCRIPT, ANCHOR
 * and SCROLL, CONTAINER and REPLACEMENT. They also cover the escaping rules that differ by
 * context: &amp; in attributes, \x27 or \' inside script strings, and &quot; in error text. A
 * locale attribute switches the delete dialog to French.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.ClassRule;
import org.junit.Test;

/** The precompiled framework pages, included by the example's PageIncludeServlet with the attributes given. */
public class FrameworkPagesTest
{
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    private final Browser browser = new Browser(example.server);

    /** Includes page with the attributes given as name, value pairs; returns the body. */
    private String include(String page, String... attributes) throws Exception
    {
        // The page path is not URL-encoded, so its slashes reach the server as written.
        StringBuilder query = new StringBuilder("page=").append(page);
        // Attributes must come in name, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException at attributes[i + 1]. For example, include("x.jspx",
        // "id", "p1") requests "include?page=x.jspx&id=p1".
        for (int i = 0; i < attributes.length; i += 2)
            query.append('&').append(URLEncoder.encode(attributes[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(attributes[i + 1], "UTF-8"));
        return browser.get("include?" + query);
    }

    @Test
    public void ajaxWindowHook() throws Exception
    {
        // The hook page wraps a content-break marker in a div whose id is the "id" attribute.
        assertEquals("<div id=\"p1\"><content-break/></div>", include("/framework/features/ajaxwindowhook.jspx", "id", "p1"));
    }

    @Test
    public void disc() throws Exception
    {
        // In HOOK mode, the class name begins with a numeric character reference ahead of the hook
        // name.
        assertEquals("<div class=\"&#xFF3F;bea-wlp-disc-context-hook\" id=\"p1\"><content-break/></div>",
                include("/framework/features/disc.jspx", "mode", "HOOK", "id", "p1"));
        // In SCRIPT mode, the "name" attribute picks the constructor, and the id and properties
        // are its two arguments.
        assertEquals("<script type=\"text/javascript\">new bea.wlp.disc.context.Ctx('p1', {});</script>",
                include("/framework/features/disc.jspx", "mode", "SCRIPT", "name", "Ctx", "id", "p1", "properties", "{}"));
    }

    @Test
    public void deleteButtonDialog() throws Exception
    {
        String body = include("/framework/features/deletebuttondialog.jspx");
        assertTrue(body, body.contains("var response = confirm('Remove this portlet from the page?');"));
        // an anonymous visitor may not customize, so no permanent deletion is offered
        assertTrue(body, body.contains("if (false) {\r\n                    response = confirm('Also delete this portlet permanently?');"));
        // Setting the JSTL request-locale attribute to "fr" selects French text. The apostrophe
        // inside the script string is escaped as \'.
        String french = include("/framework/features/deletebuttondialog.jspx", "javax.servlet.jsp.jstl.fmt.locale.request", "fr");
        assertTrue(french, french.contains("var response = confirm('Retirer ce portlet de l\\'onglet ?');"));
    }

    @Test
    public void portletAsyncContentAjax() throws Exception
    {
        String body = include("/framework/features/portletasynccontentajax.jspx", "id", "w1", "url", "/example/portal/w1");
        // The async div carries the window id, and its hidden loading element and failure message
        // are rendered with it.
        assertTrue(body, body.startsWith("<div id=\"w1\" class=\"bea-portal-window-content-async\""));
        assertTrue(body, body.contains("class=\"bea-portal-window-content-async-load\" style=\"position: absolute; visibility: hidden;\">Loading...</div>"));
        assertTrue(body, body.contains(">The content of portlet w1 could not be loaded.</div>"));
        // The postback URL echoes the include request itself, with & written as &amp; in the
        // markup.
        assertTrue(body, body.contains("<span id=\"w1_postbackUrl\">/example/include?page=/framework/features/portletasynccontentajax.jspx&amp;id=w1&amp;"));
        // Inside the script, the fragment parameters are appended to the given URL with a raw &.
        assertTrue(body, body.contains("updateContents(\"w1\", \"/example/portal/w1?_portlet.async=true&_portlet.contentMode=fragment\");"));
    }

    @Test
    public void portletAsyncContentIframe() throws Exception
    {
        String body = include("/framework/features/portletasynccontentiframe.jspx", "id", "w1", "url", "/example/portal/w1");
        // The iframe variant points straight at the given URL and closes with the fallback text.
        assertTrue(body, body.startsWith("<iframe src=\"/example/portal/w1\" id=\"w1\" name=\"w1\" class=\"bea-portal-window-content-async\""));
        assertTrue(body, body.endsWith(">This portlet is shown in an inline frame, which your browser does not display.</iframe>"));
    }

    @Test
    public void portletTitleReplacement() throws Exception
    {
        // In CONTAINER mode, the title value is written unescaped, so <b> stays markup inside the
        // span.
        assertEquals("<span id=\"wlp_title_repl_t1\"><b>Sales</b></span>", include("/framework/features/portlettitlereplacement.jspx",
                "titleMode", "CONTAINER", "titleId", "t1", "titleValue", "<b>Sales</b>"));
        String body = include("/framework/features/portlettitlereplacement.jspx", "titleMode", "REPLACEMENT", "titleId", "t1", "titleValue", "It's");
        assertTrue(body, body.contains("var wlp_title_repl_t1_elem = document.getElementById('wlp_title_repl_t1');"));
        // In REPLACEMENT mode, the title goes into a script string, with its apostrophe written as
        // \x27.
        assertTrue(body, body.contains("if (wlp_title_repl_t1_elem != null) wlp_title_repl_t1_elem.innerHTML = 'It\\x27s';"));
    }

    @Test
    public void portletUriContent() throws Exception
    {
        // The & in the src attribute is written as &amp; in the iframe, and a resize handler named
        // after the id is attached on load.
        String body = include("/framework/features/portleturicontent.jspx", "id", "u1", "src", "/docs?a=1&b=2");
        assertTrue(body, body.startsWith("<iframe src=\"/docs?a=1&amp;b=2\" id=\"u1\" name=\"u1\" frameborder=\"0\" width=\"100%\" onload=\"resize_u1(this);\">"
                + "This content is shown in an inline frame, which your browser does not display.</iframe>"));
        assertTrue(body, body.contains("resize_u1(document.getElementById('u1'));"));
    }

    @Test
    public void scrollToWindow() throws Exception
    {
        // ANCHOR mode emits only the named anchor.
        assertEquals("<a name=\"w1\"></a>", include("/framework/features/scrolltowindow.jspx", "scrollMode", "ANCHOR", "wlp_named_anchor", "w1"));
        String body = include("/framework/features/scrolltowindow.jspx", "scrollMode", "SCROLL", "wlp_named_anchor", "w1");
        // SCROLL mode registers the loader both through addEventListener and through attachEvent.
        assertTrue(body, body.contains("window.addEventListener('load',function() { wlp_loadNamedAnchor(\"w1\") },false);"));
        assertTrue(body, body.contains("window.attachEvent('onload',function() { wlp_loadNamedAnchor(\"w1\") });"));
    }

    @Test
    public void proxyPortletErrorShowsTheCauseInsideItsPre() throws Exception
    {
        String body = include("/framework/features/proxyportleterror.jsp", "title", "Remote <Stocks>", "portlet.error.cause", "producer down");
        // The < and > of the title stay raw, while the quotes around it are written as &quot;.
        assertTrue(body, body.contains("<p>Error invoking portlet &quot;Remote <Stocks>&quot;</p>"));
        // indexOf gives -1 when text is missing. Requiring pre >= 0 with strict ordering therefore
        // fails if any of the three is absent, and otherwise puts the cause inside the pre block.
        int pre = body.indexOf("<pre>"), cause = body.indexOf("javax.servlet.ServletException: producer down"), end = body.indexOf("</pre>");
        assertTrue(body, pre >= 0 && pre < cause && cause < end);
    }

    @Test
    public void errorPageShowsTheRootCauseAfterItsLabel() throws Exception
    {
        String body = include("/framework/features/error.jsp", "portlet.error.cause", "render failed", "portlet.error.root", "disk full");
        // The search for the root cause starts at the label, so an earlier mention does not count.
        // The label includes a CRLF before <pre>.
        int label = body.indexOf("Caused by:\r\n<pre>"), root = body.indexOf("java.lang.Exception: disk full", label);
        assertTrue(body, label >= 0 && root > label && root < body.lastIndexOf("</pre>"));
    }

    @Test
    public void leftPane() throws Exception
    {
        // The left pane page renders a fixed text.
        assertEquals("add some content", include("/framework/markup/shell/support/leftpane.jsp"));
    }
}
