/*
 * Declares the server's deployment messages, from finding and deploying a portlet application
 * through loading its classes and resource bundles to undeploying it;
 * PortletLoggerFactory.getServerLogger returns the one shared instance. Every method takes the
 * context string first.
 */
package com.bea.portlet.logging;

/**
 * The portlet server's deployment log messages. Each method logs one message and returns its text.
 */
public interface IPortletServerLogger
{
    String logNoPortletApp(String context);
    String logIncompletePortletApp(String context);
    String logInitPortletServer(String context);
    String logDeployingPortletApp(String context, String app);
    String logFoundPortletApp(String context, String name);
    String logFoundPortlet(String context, String className, String uri);
    /**
     * Line and column arrive as strings here, whereas the container logger's XML methods take
     * ints.
     */
    String logMalformedDescriptor(String context, String path, String line, String column, String message);
    String logPortletClassNotFound(String context, String name);
    String logNoDefaultConstructor(String context, String name);
    String logCanNotInstantiate(String context, String theclass);
    String logIllegalAccessException(String context, String name);
    String logNotAPortletClass(String context, String name);
    String logResourceBundleDoesNotExist(String context, String theclass, String bundle);
    String logErrorReadingResourceBundle(String context, String theclass, String bundle);
    String logIllegalLocale(String context, String theclass, String locale);
    String logContentCacheInitialized(String context);
    String logUndeployingPortletApp(String context, String app);
    /**
     * The config-handler failures carry the Throwable itself, last, rather than its message; the
     * set and changed variants also name both descriptor paths.
     */
    String logConfigHandlerInitError(String context, String className, String envEntry, Throwable t);
    String logConfigHandlerSetError(String context, String portletXml, String oraclePortletXml, Throwable t);
    String logUsingConfigHandler(String context, String handler);
    String logNoConfigHandler(String context);
    String logConfigHandlerChangedError(String context, String portletXml, String oraclePortletXml, Throwable t);
}
