/*
 * Implements IPortletServerLogger by handing each call to the static method of the same name on
 * PortletServerLogger, with the arguments in the same order, and returning the String it gives
 * back. The class has no fields, so instances share nothing and need no setup, and its methods can
 * be called in any order.
 */
package com.bea.portlet.logging.weblogic;

import com.bea.portlet.i18n.PortletServerLogger;
import com.bea.portlet.logging.IPortletServerLogger;

/**

	WeblogicPortletServerLoggerBridge class for implementing IPortletServerLogger interface in the
	Weblogic Portal specific package.
	
*/

public class WeblogicPortletServerLoggerBridge implements IPortletServerLogger
{	
	/**
	 * Every method here takes context as its first argument, and the remaining arguments follow in
	 * the order the static logger declares them.
	 */
	public String logNoPortletApp(String context) {
		return PortletServerLogger.logNoPortletApp(context);
	}

	public String logIncompletePortletApp(String context) {
		return PortletServerLogger.logIncompletePortletApp(context);
	}

	public String logInitPortletServer(String context) {
		return PortletServerLogger.logInitPortletServer(context);
	}

	public String logDeployingPortletApp(String context, String app) {
		return PortletServerLogger.logDeployingPortletApp(context, app);
	}

	public String logFoundPortletApp(String context, String name) {
		return PortletServerLogger.logFoundPortletApp(context, name);
	}

	public String logFoundPortlet(String context, String className, String uri) {
		return PortletServerLogger.logFoundPortlet(context, className, uri);
	}

	/**
	 * Line and column arrive here as Strings, unlike the container logger bridge, where row and
	 * column are ints. Nothing is parsed or converted on the way through.
	 */
	public String logMalformedDescriptor(String context, String path, String line, String column, String message) {
		return PortletServerLogger.logMalformedDescriptor(context, path, line, column, message);
	}

	public String logPortletClassNotFound(String context, String name) {
		return PortletServerLogger.logPortletClassNotFound(context, name);
	}

	public String logNoDefaultConstructor(String context, String name) {
		return PortletServerLogger.logNoDefaultConstructor(context, name);
	}

	public String logCanNotInstantiate(String context, String theclass) {
		return PortletServerLogger.logCanNotInstantiate(context, theclass);
	}

	public String logIllegalAccessException(String context, String name) {
		return PortletServerLogger.logIllegalAccessException(context, name);
	}

	public String logNotAPortletClass(String context, String name) {
		return PortletServerLogger.logNotAPortletClass(context, name);
	}

	public String logResourceBundleDoesNotExist(String context, String theclass, String bundle) {
		return PortletServerLogger.logResourceBundleDoesNotExist(context, theclass, bundle);
	}

	public String logErrorReadingResourceBundle(String context, String theclass, String bundle) {
		return PortletServerLogger.logErrorReadingResourceBundle(context, theclass, bundle);
	}

	public String logIllegalLocale(String context, String theclass, String locale) {
		return PortletServerLogger.logIllegalLocale(context, theclass, locale);
	}

	public String logContentCacheInitialized(String context) {
		return PortletServerLogger.logContentCacheInitialized(context);
	}

	public String logUndeployingPortletApp(String context, String app) {
		return PortletServerLogger.logUndeployingPortletApp(context, app);
	}

   /**
    * In the config-handler methods the Throwable comes last, after the String details, and it is
    * passed on as the same object.
    */
   public String logConfigHandlerInitError(String context, 
                                           String className,
                                           String envEntry,
                                           Throwable t) {
      return PortletServerLogger.logConfigHandlerInitError(context,
                                                           className,
                                                           envEntry, t);
   }

   /**
    * This method shares its parameter list with logConfigHandlerChangedError below, and only the
    * static method called differs.
    */
   public String logConfigHandlerSetError(String context,
                                          String portletXml,
                                          String oraclePortletXml,
                                          Throwable t) {
      return PortletServerLogger.logConfigHandlerSetError(context,
                                                          portletXml,
                                                          oraclePortletXml, t);
   }

   /**
    * The portlet.xml path must come before the oracle-portlet.xml path. Both are Strings, so a
    * swap would still compile.
    */
   public String logConfigHandlerChangedError(String context,
                                              String portletXml,
                                              String oraclePortletXml,
                                              Throwable t) {
      return PortletServerLogger.logConfigHandlerChangedError(context,
                                                              portletXml,
                                                              oraclePortletXml, t);
   }

   /**
    * handlerClass is a class name String, not a Class object, so the bridge neither loads nor
    * checks it.
    */
   public String logUsingConfigHandler(String context, String handlerClass) {
      return PortletServerLogger.logUsingConfigHandler(context, handlerClass);
   }

   public String logNoConfigHandler(String context) {
      // The context is the only argument and is forwarded as given, including null.
      return PortletServerLogger.logNoConfigHandler(context);
   }
}
