/*
 * Reports portlet server start-up, deployment, class-loading, resource-bundle and config-handler
 * events as single lines on System.err. Each method concatenates its arguments behind a bracketed
 * context prefix, prints the line and returns the same String. No fields are kept, so calls are
 * independent. The three config-handler error methods also print the given Throwable's stack trace
 * after the line.
 */
package com.bea.portlet.logging;

/**
 * The default implementation of IPortletServerLogger which simply logs messages
 * to System.err.
 * 
 */
public class DefaultPortletServerLogger implements IPortletServerLogger {
    /**
     * Every message in this class starts with the context in brackets; for example, context shop
     * gives "[shop] No portlet application.".
     */
    public String logNoPortletApp(String context) {

	String logMessage = "[" + context + "] No portlet application.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The fixed text names both descriptor files; only the context varies.
     */
    public String logIncompletePortletApp(String context) {
	String logMessage = "["
		+ context
		+ "] There is a portlet application \"portlet.xml\" found. But it can not be deployed due to the missing \"weblogic-portlet.xml\".";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logInitPortletServer(String context) {
	String logMessage = "[" + context + "] Initializing the portlet server";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logDeployingPortletApp(String context, String app) {
	String logMessage = "[" + context
		+ "] Deploying the portlet application in webapp [" + app
		+ "].";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logFoundPortletApp(String context, String name) {
	String logMessage = "[" + context + "] Loading portlet app " + name
		+ ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * className is quoted and uri is not; for Foo and /f the text is "[ctx] Loading portlet "Foo"
     * mapped to the URI /f.".
     */
    public String logFoundPortlet(String context, String className, String uri) {
	String logMessage = "[" + context + "] Loading portlet \"" + className
		+ "\" mapped to the URI " + uri + ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * line and column arrive as Strings and print after the message text, the reverse of the
     * container logger's [line, column] prefix.
     */
    public String logMalformedDescriptor(String context, String path,
	    String line, String column, String message) {
	String logMessage = "[" + context + "] Deployment descriptor " + path
		+ " malformed with message " + message + " at line " + line
		+ " column " + column + ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The fixed text advises checking the class name and its deployment; no class lookup happens
     * here.
     */
    public String logPortletClassNotFound(String context, String name) {
	String logMessage = "["
		+ context
		+ "] Portlet class "
		+ name
		+ " not found. Please check if this class name is correct, and this class has been deployed under the web application.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logNoDefaultConstructor(String context, String name) {
	String logMessage = "[" + context + "] The portlet class " + name
		+ " does not have a default constructor.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logCanNotInstantiate(String context, String theclass) {
	String logMessage = "[" + context + "] The portlet class " + theclass
		+ " could not be instantiated.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logIllegalAccessException(String context, String name) {
	String logMessage = "[" + context + "] The portlet class " + name
		+ " could not accessed.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logNotAPortletClass(String context, String name) {
	String logMessage = "[" + context + "] The class " + name
		+ " is not a portlet.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * This message and the next state that the default bundle will be used; this method only
     * reports that and chooses no bundle itself.
     */
    public String logResourceBundleDoesNotExist(String context,
	    String theclass, String bundle) {
	String logMessage = "[" + context + "] Resource bundle " + bundle
		+ " for portlet " + theclass
		+ " not found. Will use the default resource bundle.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logErrorReadingResourceBundle(String context,
	    String theclass, String bundle) {
	String logMessage = "[" + context + "] Error reading resource bundle "
		+ bundle + " for portlet " + theclass
		+ ". Will use the default resource bundle.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * locale is the unparsed text, printed exactly as received.
     */
    public String logIllegalLocale(String context, String theclass,
	    String locale) {
	String logMessage = "[" + context + "] Error parsing locale " + locale
		+ " for portlet " + theclass + ". Will not use this locale.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logContentCacheInitialized(String context) {
	String logMessage = "[" + context + "] Content cache initialized.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logUndeployingPortletApp(String context, String app) {
	String logMessage = "[" + context
		+ "] Undeploying the portlet application in webapp [" + app
		+ "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Prints the line, then t's stack trace to System.err. A null t throws NullPointerException
     * after the line is printed, so nothing is returned.
     */
    public String logConfigHandlerInitError(String context, String className,
	    String envEntry, Throwable t) {
	String logMessage = "[" + context + "] Error creating the config handler ["
		+ className + "] specified by [" + envEntry + "].";
	System.err.println(logMessage);
	t.printStackTrace();
	return logMessage;
    }

    /**
     * Follows the same line-then-stack-trace order as logConfigHandlerInitError and names both
     * descriptor paths passed in.
     */
    public String logConfigHandlerSetError(String context, String portletXml,
	    String oraclePortletXml, Throwable t) {
	String logMessage = "[" + context + "] Error calling config handler setters using ["
		+ portletXml + "] and [" + oraclePortletXml + "].";
	System.err.println(logMessage);
	t.printStackTrace();
	return logMessage;
    }

    public String logUsingConfigHandler(String context, String handler) {
	String logMessage = "[" + context + "] Using config handler [" + handler + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logNoConfigHandler(String context) {
	String logMessage = "[" + context + "] No config handler specified.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Third method here that prints a stack trace; like the other two, it needs a non-null t to
     * return normally.
     */
    public String logConfigHandlerChangedError(String context,
	    String portletXml, String oraclePortletXml, Throwable t) {
	String logMessage = "[" + context + "] Error calling config handler has changed methods for ["
		+ portletXml + "] and [" + oraclePortletXml + "].";
	System.err.println(logMessage);
	t.printStackTrace();
	return logMessage;
    }
}
