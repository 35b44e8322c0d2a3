package example;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The example's start: an embedded servlet container on 127.0.0.1 serving the example web
 * application (example/webapp) at /example, where the portal's part is done by the example's
 * listener and servlets. The port is the first argument, else the system property "port", else 8080.
 */
public class Main
{
    public static final String CONTEXT_PATH = "/example";

    public static Server start(int port) throws Exception
    {
        Server server = new Server();
        SelectChannelConnector connector = new SelectChannelConnector();
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        server.addConnector(connector);
        WebAppContext webapp = new WebAppContext(System.getProperty("example.webapp", "example/webapp"), CONTEXT_PATH);
        webapp.setParentLoaderPriority(true);
        // the JSP engine reads TLDs only from the jars of URLClassLoaders, which on Java 9 and later the
        // application class loader is not: the JSF implementation's jar is shown to it here
        webapp.setExtraClasspath(com.sun.faces.config.ConfigureListener.class.getProtectionDomain().getCodeSource().getLocation().toString());
        webapp.setTempDirectory(java.nio.file.Files.createTempDirectory("example").toFile());
        server.setHandler(webapp);
        server.start();
        return server;
    }

    public static int port(Server server)
    {
        return server.getConnectors()[0].getLocalPort();
    }

    public static void main(String[] args) throws Exception
    {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        final Server server = start(port);
        // as the application server does when it shuts down, Ctrl-C (or SIGTERM) stops the web application,
        // whose listener destroys the portlets; this is done before the JVM's shutdown hooks run, one of which
        // resets java.util.logging, so that what the portlets log on destroy is still shown
        for (String signal : new String[] { "INT", "TERM" })
            sun.misc.Signal.handle(new sun.misc.Signal(signal), received -> stop(server));
        server.setStopAtShutdown(true);
        System.out.println("Example portal: http://127.0.0.1:" + port(server) + CONTEXT_PATH + "/portal");
        server.join();
    }

    private static void stop(Server server)
    {
        try
        {
            server.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
