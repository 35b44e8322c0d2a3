/*
 * Checks rules of the Struts scoped-content adapter in four ways. It renders a null action through
 * the running example portal. It persists and restores scoped attributes under each strategy, on
 * bare Jetty requests. It derives module paths from scoped request URIs. It tests the ".do" suffix
 * check that decides whether a forward goes to an action. The persistence and module-path tests
 * build their requests with request(), which gives them a session manager but no session, so a
 * test decides when a session exists.
 */
package example;

import static example.Browser.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.session.HashSessionIdManager;
import org.eclipse.jetty.server.session.HashSessionManager;
import org.junit.ClassRule;
import org.junit.Test;

import com.bea.portlet.adapter.scopedcontent.PersistedRequestAttributes;
import com.bea.portlet.adapter.scopedcontent.PersistedRequestAttributes.Strategy;
import com.bea.portlet.adapter.scopedcontent.StrutsStubImpl;
import com.bea.portlet.adapter.scopedcontent.framework.internal.PageFlowUtilsStrutsDelegate;

/** Rules of the Struts scoped-content adapter the Struts window rests on. */
public class StrutsRulesTest
{
    /**
     * As a JUnit class rule, the example server is set up once around all the tests of the class,
     * and only the null-action test sends requests to it.
     */
    @ClassRule
    public static final Browser.Example example = new Browser.Example();

    /** A request of context /example with Jetty's session manager (its session is set by the test). */
    private static Request request()
    {
        HashSessionManager sessions = new HashSessionManager();
        // Gives the manager an id manager, from which it draws the id of the session a test later
        // creates with newHttpSession.
        sessions.setSessionIdManager(new HashSessionIdManager(new Random()));
        Request request = new Request();
        // The module-path test expects content URIs that lack this context path to have it put in
        // front.
        request.setContextPath(Main.CONTEXT_PATH);
        request.setSessionManager(sessions);
        return request;
    }

    @Test
    public void nullActionRendersThePageNamedByItsParameterWithoutRunningAnAction() throws Exception
    {
        Browser browser = new Browser(example.server);
        // The action override names NULL_ACTION, and the page comes from struts_null_action_path,
        // which is "/struts/bye.jsp" URL-encoded. window(..., "struts_") cuts out the markup of
        // the window with that prefix.
        String struts = window(browser.action("portal?struts__actionOverride=NULL_ACTION&struts_null_action_path=%2Fstruts%2Fbye.jsp", null), "struts_");
        assertTrue(struts, struts.contains("Goodbye from the Struts window."));
        // With no "<form" in the window, the greeting form of the window's usual page was not
        // rendered.
        assertFalse(struts, struts.contains("<form"));
    }

    @Test
    public void strategiesPersistTheAttributesTheyKeepUnderTheirOwnKeys() throws Exception
    {
        // A plain Object is not Serializable, so it shows which strategies keep values that the
        // session strategy drops.
        Object unserializable = new Object();
        Request outer = request();
        ScopedRequest action = new ScopedRequest(outer, null, "w", true);
        action.setAttribute("name", "Ann");
        action.setAttribute("lock", unserializable);

        // The "none" strategy is run while the request has no session, and the assertion checks
        // that it did not create one.
        PersistedRequestAttributes.persistAttributes(action, null, "w", "d", new Strategy("none"));
        assertNull(outer.getSession(false));
        // From here on a session exists for the other strategies to write to.
        outer.setSession(outer.getSessionManager().newHttpSession(outer));

        // session: Serializable values only, as a map under desktop + "_BEA_PATTRS_S_" + scope
        PersistedRequestAttributes.persistAttributes(action, null, "w", "d", new Strategy("session"));
        // The stored map holds "name" only, because the "lock" value is not Serializable.
        assertEquals(Collections.singletonMap("name", "Ann"), outer.getSession().getAttribute("d_BEA_PATTRS_S_w"));
        // transient-session: every value, under a key of its own; an unknown strategy name means session
        PersistedRequestAttributes.persistAttributes(action, null, "w", "d", new Strategy("transient-session"));
        // A fresh scoped request for the same scope "w" starts with no attributes, so whatever it
        // has afterwards comes from a restore.
        ScopedRequest render = new ScopedRequest(outer, null, "w", true);
        // "Transient-Session" differs in case from "transient-session", so it counts as an unknown
        // name and is restored as session. Only the Serializable "name" comes back, which shows
        // that strategy names are matched case-sensitively.
        PersistedRequestAttributes.restoreAttributes(render, null, "w", "d", new Strategy("Transient-Session"));
        assertEquals(Arrays.asList("name"), Collections.list(render.getAttributeNames()));
        PersistedRequestAttributes.restoreAttributes(render, null, "w", "d", new Strategy(Strategy.PERSIST_TRANSIENT_SESSION));
        // Object.equals is identity, so transient-session hands back the very instance that was
        // stored.
        assertEquals(unserializable, render.getAttribute("lock"));
        // an override key stands for the desktop and scope keys
        PersistedRequestAttributes.persistAttributes(action, "k", "w", "d", new Strategy("session"));
        // With override key "k", the same map is stored under "k" alone instead of
        // "d_BEA_PATTRS_S_w".
        assertEquals(Collections.singletonMap("name", "Ann"), outer.getSession().getAttribute("k"));
    }

    @Test
    public void modulePathIsTheScopedContentsFolderFromTheContextOn()
    {
        StrutsStubImpl stub = new StrutsStubImpl(null);
        Request outer = request();
        // a content URI without the context path gets it
        ScopedRequest scoped = stub.getScopedRequest(outer, null, "a", "/struts/greet.do");
        assertEquals(Main.CONTEXT_PATH + "/struts/greet.do", scoped.getRequestURI());
        // The module path is the folder of the URI after the context path, ending in a slash:
        // "/example/struts/greet.do" gives "/struts/", and a page at the root gives "/".
        assertEquals("/struts/", stub.getModulePath(scoped, null));
        assertEquals("/", stub.getModulePath(stub.getScopedRequest(outer, null, "b", Main.CONTEXT_PATH + "/greet.do"), null));
        // "%20" is decoded to a space but "+" stays as it is, so "/my%20shop+/buy.do" gives "/my
        // shop+/".
        assertEquals("/my shop+/", stub.getModulePath(stub.getScopedRequest(outer, null, "c", "/my%20shop+/buy.do"), null));
        // the servlet path of an include wins
        scoped.setAttribute("javax.servlet.include.servlet_path", "/admin/users/list.jsp");
        // With the include attribute set, its folder "/admin/users/" replaces the "/struts/" taken
        // from the request URI.
        assertEquals("/admin/users/", stub.getModulePath(scoped, null));
    }

    @Test
    public void forwardIsToAnActionOnlyWhenItsPathBeforeTheQueryEndsInDo()
    {
        // Only the part before "?" is checked, so "begin.do?next=1" ends in ".do".
        assertTrue(PageFlowUtilsStrutsDelegate.uriEndsWith("/struts/begin.do?next=1", ".do"));
        // Here ".do" appears only in the query, so the path "/struts/form.jsp" does not match.
        assertFalse(PageFlowUtilsStrutsDelegate.uriEndsWith("/struts/form.jsp?next=begin.do", ".do"));
        // A URI that is nothing but a query has an empty path, which ends in nothing.
        assertFalse(PageFlowUtilsStrutsDelegate.uriEndsWith("?x", ".do"));
    }
}
