/*
 * Starts the example Jetty server and checks how the portlet descriptors of the example web
 * application are deployed, redeployed on change, undeployed on removal and destroyed when the
 * server stops. The tests read the results from the rendered portal page or from the AppContainer.
 * Each test assigns server, so the @After method can stop it and clear the two system properties
 * that startOnCopy and the stale-class test set. Tests that edit descriptors work on a temporary
 * copy of the web application.
 */
package com.bea.portlet.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javax.servlet.ServletContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Test;

import example.Browser;
import example.HelloPortlet;
import example.Main;

/**
 * The start: the example server deploys example/webapp's portlet application through AppContainer.
 */
public class PortletDeploymentTest
{
    private Server server;

    @After
    public void stop() throws Exception
    {
        if (server != null)
            server.stop();
        // Both properties are cleared after every test, so a later test starts on the default web
        // application and reload interval.
        System.clearProperty("example.webapp");
        System.clearProperty("portal.reloadCheckSecs");
    }

    private String page() throws Exception
    {
        return new Browser(server).get("portal");
    }

    /** The listing of one portlet on the page. */
    private static String listing(String page, String name)
    {
        // The listing is cut at the first closing div after the portlet's opening div, so it must
        // hold no nested div; if the portlet is missing, the assertion fails with the whole page
        // as its message.
        int start = page.indexOf("<div class=\"portlet\" id=\"" + name + "\">");
        assertTrue(page, start >= 0);
        return page.substring(start, page.indexOf("</div>", start));
    }

    private AppContainer container()
    {
        // The server's handler is taken to be the example's WebAppContext; the container is looked
        // up through its servlet context.
        ServletContext context = ((WebAppContext) server.getHandler()).getServletContext();
        return AppContainer.getAppContainer(context);
    }

    @Test
    public void deployListsEachPortletWithTitleModesAndStates() throws Exception
    {
        server = Main.start(0);
        String page = page();
        String hello = listing(page, "hello");
        assertTrue(hello, hello.contains("<h2 class=\"title\">Hello Portlet</h2>"));
        assertTrue(hello, hello.contains("text/html modes: view, edit, help</p>"));
        assertTrue(hello, hello.contains("text/html states: normal, maximized, minimized</p>"));
        String info = listing(page, "info");
        assertTrue(info, info.contains("<h2 class=\"title\">Request Info</h2>"));
        assertTrue(info, info.contains("text/html modes: view</p>"));
        // weblogic-portlet.xml excludes maximized for the info portlet
        assertTrue(info, info.contains("text/html states: normal, minimized</p>"));
    }

    @Test
    public void portletInfoByNameAndUnknownNameLogged() throws Exception
    {
        server = Main.start(0);
        assertEquals("Hello Portlet", container().getPortletInfo("hello").getTitle());
        // System.err is redirected to a buffer only around the unknown-name lookup and restored in
        // finally, so the logged line is captured and the console is back afterwards.
        PrintStream err = System.err;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setErr(new PrintStream(captured, true, "UTF-8"));
        try {
            assertNull(container().getPortletInfo("nope"));
        } finally {
            System.setErr(err);
        }
        assertTrue(captured.toString("UTF-8"), captured.toString("UTF-8").contains("[example] No such portlet with URI nope."));
    }

    /** Starts the example on a copy of its web application, checking descriptors every second. */
    private Path startOnCopy() throws Exception
    {
        // The relative path resolves against the working directory, so example/webapp has to exist
        // there.
        Path source = Paths.get("example/webapp");
        Path webapp = Files.createTempDirectory("webapp");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk visits a directory before its contents, so each directory is created
            // before files are copied into it; the source root is skipped because the temporary
            // directory stands for it.
            for (Path f : (Iterable<Path>) files::iterator)
                if (!f.equals(source))
                    Files.copy(f, webapp.resolve(source.relativize(f).toString()));
        }
        System.setProperty("example.webapp", webapp.toString());
        // A one-second interval lets edit's 1200 ms sleep span a whole check.
        System.setProperty("portal.reloadCheckSecs", "1");
        server = Main.start(0);
        return webapp.resolve("WEB-INF");
    }

    /** Edits a descriptor, dated ahead so it counts as changed, and waits out the check interval. */
    private static void edit(File file, String from, String to) throws Exception
    {
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), xml.replace(from, to).getBytes(StandardCharsets.UTF_8));
        file.setLastModified(System.currentTimeMillis() + 1000);
        // 1200 ms is longer than the one-second interval that startOnCopy sets, so the next page
        // request comes after a check.
        Thread.sleep(1200);
    }

    @Test
    public void changedPortletXmlIsRedeployedAndRemovedOneUndeploys() throws Exception
    {
        Path inf = startOnCopy();
        assertTrue(page().contains("Hello Portlet"));

        File portletXml = inf.resolve("portlet.xml").toFile();
        // Only the title changes, so the new heading shows that portlet.xml was read again.
        edit(portletXml, "<title>Hello Portlet</title>", "<title>Hello Again</title>");
        String hello = listing(page(), "hello");
        assertTrue(hello, hello.contains("<h2 class=\"title\">Hello Again</h2>"));

        // After portlet.xml is deleted and one interval passes, the page must list no portlet at
        // all.
        assertTrue(portletXml.delete());
        Thread.sleep(1200);
        String page = page();
        assertFalse(page, page.contains("<div class=\"portlet\""));
    }

    @Test
    public void changedWeblogicPortletXmlAloneIsRedeployed() throws Exception
    {
        Path inf = startOnCopy();
        assertTrue(listing(page(), "info").contains("text/html states: normal, minimized</p>"));
        // Swaps which window state is excluded for the info portlet: maximized returns and
        // minimized goes, while portlet.xml stays as it is.
        edit(inf.resolve("weblogic-portlet.xml").toFile(), "<excluded-window-state>maximized", "<excluded-window-state>minimized");
        String info = listing(page(), "info");
        assertTrue(info, info.contains("text/html states: normal, maximized</p>"));
    }

    /** A portlet class found stale while a request renders it is replaced between requests, not under that request. */
    @Test(timeout = 10000)
    public void staleClassDoesNotHangTheRequestThatFindsIt() throws Exception
    {
        // Finds the compiled HelloPortlet class file; its date is moved ahead and restored in
        // finally.
        File hello = new File(HelloPortlet.class.getResource("HelloPortlet.class").toURI());
        long modified = hello.lastModified();
        // dated ahead, so that each check finds it stale for the next ten seconds
        hello.setLastModified(System.currentTimeMillis() + 10000);
        // Set before Main.start; the @After method clears it again.
        System.setProperty("portal.reloadCheckSecs", "0");
        // not the field: stopping a server with a hung request would hang stop()
        Server started = Main.start(0);
        try {
            // Two page loads: the first finds the class stale, and the second must still render
            // it. The 10-second timeout fails the test if either load hangs.
            assertTrue(new Browser(started).get("portal").contains("Hello, World!"));
            assertTrue(new Browser(started).get("portal").contains("Hello, World!"));
        } finally {
            started.stop();
            hello.setLastModified(modified);
        }
    }

    @Test
    public void destroyDestroysTheInitialisedPortlets() throws Exception
    {
        // Collects the raw messages of the example logger; the handler is removed in finally so it
        // does not outlive the test.
        final List<String> messages = new ArrayList<String>();
        Handler handler = new Handler()
        {
            public void publish(LogRecord record) { messages.add(record.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        Logger.getLogger("example").addHandler(handler);
        try {
            server = Main.start(0);
            // Renders the page once, so the hello portlet is initialised before the server stops.
            page();
            assertTrue(messages.contains("Portlet hello initialised"));
            // Stopped here so the destroy message can be checked; @After then calls stop() again
            // on this server.
            server.stop();
            assertTrue(messages.toString(), messages.contains("Portlet hello destroyed"));
        } finally {
            Logger.getLogger("example").removeHandler(handler);
        }
    }
}
