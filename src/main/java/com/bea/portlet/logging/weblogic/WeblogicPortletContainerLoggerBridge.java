/*
 * Fulfils the IPortletContainerLogger interface by calling, for each method, the static method of
 * the same name on PortletContainerLogger, passing the arguments in the same order and returning
 * the String that call produces. No instance data is involved, so one bridge object or many behave
 * alike, and no setup or call order is needed. Whatever is built or recorded is decided inside
 * PortletContainerLogger; the bridge only fixes the argument order. That order varies: some
 * methods put the web application first and others put it last, as noted below.
 */
package com.bea.portlet.logging.weblogic;

import com.bea.portlet.i18n.PortletContainerLogger;
import com.bea.portlet.logging.IPortletContainerLogger;

/**
 * 
 * Bridge class between the generic and WLS-specific implementations of the
 * container logger
 * 
 * <code>WeblogicPortletContainerLoggerBridge</code> contains no 
 * state - it simply forwards the log request to the corresponding method in 
 * {@link PortletContainerLogger}.
 * 
 */
public class WeblogicPortletContainerLoggerBridge implements
		IPortletContainerLogger
{

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logPortletDoesNotExist(java.lang.String,
	 *      java.lang.String)
	 */
	public String logPortletDoesNotExist(String webapp, String portlet) {
		// The web application comes first and the portlet second. Both are Strings, so the
		// compiler cannot catch a swap.
		return PortletContainerLogger.logPortletDoesNotExist(webapp, portlet);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logPortletFailedToInitialize(java.lang.String,
	 *      java.lang.String)
	 */
	public String logPortletFailedToInitialize(String webapp, String portlet) {
		return PortletContainerLogger.logPortletFailedToInitialize(webapp,
				portlet);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logPortletContainerFailedToInitialize(java.lang.Throwable,
	 *      java.lang.String)
	 */
	public String logPortletContainerFailedToInitialize(Throwable cause,
			String webapp) {
		// Here the Throwable comes first, ahead of the web application name. It is handed on as
		// the same object and is not turned into a String in the bridge.
		return PortletContainerLogger.logPortletContainerFailedToInitialize(
				cause, webapp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logMissingResourceInBundle(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public String logMissingResourceInBundle(String portletName, String bundleName,
			String key, String webapp) {
		// All four Strings are forwarded by position, with no parsing or validation here.
		return PortletContainerLogger.logMissingResourceInBundle(portletName,
				bundleName, key, webapp);
	}

	/**
	 * The value is passed as a String, not a number, and nothing parses it here.
	 */
	public String logInvalidCacheExpiresInterval(String portletName, String value)
	{
		return PortletContainerLogger.logInvalidCacheExpiresInterval(
				portletName, value);
	}

	/**
	 * Row and column are ints forwarded unchanged. For example, a call with (app, 12, 7, msg)
	 * reaches the static method with 12 and 7 in those positions, and a zero or negative position
	 * is passed on the same way.
	 */
	public String logPortletXmlError(String portletApp, int rowNumber, int colNumber, String message)
	{
		return PortletContainerLogger.logPortletXmlError(portletApp, rowNumber,
				colNumber, message);
	}

	/**
	 * This is the warning counterpart of the method above and takes the same four parameters in
	 * the same order.
	 */
	public String logPortletXmlWarning(String portletApp, int rowNumber, int colNumber, String message)
	{
		return PortletContainerLogger.logPortletXmlWarning(portletApp,
				rowNumber, colNumber, message);
	}

   /**
    * The decision that an event is a duplicate is made by the caller. This method only forwards
    * the two names.
    */
   public String logDuplicateEventDefinition(String webAppName, String eventId)
   {
      return PortletContainerLogger.logDuplicateEventDefinition(
            webAppName, eventId);
   }

   /**
    * The failure is passed as a message String, not as an exception object. By contrast,
    * logEventValueTypeDefinitionNotJAXBException further down takes the Exception itself.
    */
   public String logInvalidEventValueTypeDefinition(String webAppName, String eventId,
         String className, String exceptionMessage)
   {
      return PortletContainerLogger.logInvalidEventValueTypeDefinition(webAppName,
            eventId, className, exceptionMessage);
   }

   /**
    * Five Strings, in this order: web application, event, target portlet, then the expected
    * value class before the event's value class. A swapped pair still compiles.
    */
   public String logEventValueTypePreventsDelivery(String webAppName, String eventName,
            String portletUri, String expectedPayloadClass, String eventPayloadClass)
   {
      return PortletContainerLogger.logEventValueTypePreventsDelivery(
            webAppName, eventName, portletUri, expectedPayloadClass, eventPayloadClass);
   }
   
   /**
    * Three Strings are passed: web application, event name, value class name.
    */
   public String logEventValueTypeDefinitionNotJAXB(String webAppName, String eventName,
                                                    String valueClassName)
   {
      return PortletContainerLogger.logEventValueTypeDefinitionNotJAXB(
            webAppName, eventName, valueClassName);
   }
   
   public String logSupportedPRPDefinitionNotFound(String webAppName, String portletName, String supportedPRP)
   {
      return PortletContainerLogger.logSupportedPRPDefinitionNotFound(webAppName, portletName, supportedPRP);
      
   }

   /**
    * The invalid-class method takes the application and the class name, while the load-error
    * method below adds a message as a third argument.
    */
   public String logPortletUrlListenerInvalidClass(String webAppName, String className)
   {
      return PortletContainerLogger.logPortletUrlListenerInvalidClass(webAppName, className);
   }
   
   public String logPortletUrlListenerClassLoadError(String webAppName, String className, String message)
   {
      return PortletContainerLogger.logPortletUrlListenerClassLoadError(webAppName, className, message);
   }
   
   /**
    * Every filter method from here through logFilterDestroyError starts with the web application
    * name. logFilterConstructionError is the one that takes the filter class name second instead
    * of the filter name.
    */
   public String logFilterClassLoadError(String webAppName, String filterName, String className, String message)
   {
      return PortletContainerLogger.logFilterClassLoadError(webAppName, filterName, className, message);
   }
   
   public String logFilterLifecycleInvalid(String webAppName, String filterName, String lifecycle)
   {
      return PortletContainerLogger.logFilterLifecycleInvalid(webAppName, filterName, lifecycle);
   }
   
   public String logFilterHasNoValidLifecycles(String webAppName, String filterName)
   {
      return PortletContainerLogger.logFilterHasNoValidLifecycles(webAppName, filterName);
   }
   
   /**
    * This takes five Strings, more than any other filter method here: application, filter name,
    * lifecycle, filter class, interface name.
    */
   public String logFilterLifecycleInterfaceInvalid(String webAppName, String filterName, String lifecycle, String filterClass, String interfaceName)
   {
      return PortletContainerLogger.logFilterLifecycleInterfaceInvalid(webAppName, filterName, lifecycle, filterClass, interfaceName);
   }
   
   public String logFilterNotFound(String webAppName, String filterName)
   {
      return PortletContainerLogger.logFilterNotFound(webAppName, filterName);
   }
   
   public String logFilterConstructionError(String webAppName, String filterClassName, String message)
   {
      return PortletContainerLogger.logFilterConstructionError(webAppName, filterClassName, message);
   }
   
   public String logFilterInitializationError(String webAppName, String filterName, String filterClass, String message)
   {
      return PortletContainerLogger.logFilterInitializationError(webAppName, filterName, filterClass, message);
   }
   
   public String logFilterDestroyError(String webAppName, String filterName, String message)
   {
      return PortletContainerLogger.logFilterDestroyError(webAppName, filterName, message); 
   }

   /**
    * In this application-level method, the option name comes first. logRuntimeOptionTooManyValues
    * below takes the portlet first, so check each signature before editing a call.
    */
   public String logAppRuntimeOptionTooManyValues(String name, String value, String webApp)
   {
      return PortletContainerLogger.logAppRuntimeOptionTooManyValues(name, value, webApp);
   }

	public String logRuntimeOptionTooManyValues(String portlet, String name,
			String value, String webApp)
	{
		return PortletContainerLogger.logRuntimeOptionTooManyValues(portlet,
				name, value, webApp);
	}

	/**
	 * The portlet-level variant puts the portlet first and the web application last.
	 * logAppRuntimeOptionNoValues below drops the portlet and keeps name before webApp.
	 */
	public String logRuntimeOptionNoValues(String portlet, 
			                               String name,
			                               String webApp)
	{
		return PortletContainerLogger.logRuntimeOptionNoValues(portlet, 
				                                               name, 
				                                               webApp);
	}
	
	public String logAppRuntimeOptionNoValues(String name, String webApp)
	{
		return PortletContainerLogger.logAppRuntimeOptionNoValues(name, 
				                                               webApp);
	}

   /**
    * The five Strings end with webApp, and defaultValue comes before validValues. validValues is
    * one String, so any list of options must already be joined when it reaches here.
    */
   public String logAppRuntimeOptionValueInvalid(String name, 
                                                 String value, 
                                                 String defaultValue, 
                                                 String validValues,
                                                 String webApp)
   {
      return PortletContainerLogger.logAppRuntimeOptionValueInvalid(name, value, defaultValue, validValues, webApp);
   }

   /**
    * This takes the portlet first. After it, the arguments follow logAppRuntimeOptionValueInvalid,
    * with webApp last.
    */
   public String logRuntimeOptionValueInvalid(String portlet, String name, String value, String defaultValue,
            String validValues, String webApp)
   {
      return PortletContainerLogger.logRuntimeOptionValueInvalid(portlet, name, value, defaultValue, validValues, webApp);
   }

   /**
    * This pair mirrors logPortletXmlError and logPortletXmlWarning, with the same four parameters
    * and ints for row and column, but each calls its own static method.
    */
   public String logOraclePortletXmlError(String webApp, int rowNumber, int colNumber, String message)
   {
      return PortletContainerLogger.logOraclePortletXmlError(webApp, rowNumber, colNumber, message);
   }

   public String logOraclePortletXmlWarning(String webApp, int rowNumber, int colNumber, String message)
   {
      return PortletContainerLogger.logOraclePortletXmlWarning(webApp, rowNumber, colNumber, message);
   }

   /**
    * Five Strings are passed: application, unqualified name, winning qualified name, losing
    * qualified name, losing portlet. The PRP conflict method below takes the same first four
    * without the portlet.
    */
   public String logOraclePortletNavParamIdConflict(String portletApp, String nonQualifiedName, 
                                                    String winningQualifiedName,
                                                    String losingQualifiedName,
                                                    String losingPortlet)
   {
     return PortletContainerLogger.logOraclePortletNavParamIdConflict(portletApp, nonQualifiedName, 
    		                                                            winningQualifiedName, 
    		                                                            losingQualifiedName, 
    		                                                            losingPortlet);
   }

   public String logOraclePortletNavParamPRPConflict(String portletApp, String nonQualifiedName, 
                                                     String winningQualifiedName,
                                                     String losingQualifiedName)
   {
      return PortletContainerLogger.logOraclePortletNavParamPRPConflict(portletApp, nonQualifiedName, winningQualifiedName, losingQualifiedName);
   }

   public String logOraclePortletNavParamAliasesIgnored(String portletApp, String nonQualifiedName, 
                                                        String qualifiedName)
   {
      return PortletContainerLogger.logOraclePortletNavParamAliasesIgnored(portletApp, nonQualifiedName, 
    		                                                              qualifiedName);
   }

   public String logOraclePortletNavParamPublicParamConflict(String portletApp, String portletName)
   {
      return PortletContainerLogger.logOraclePortletNavParamPublicParamConflict(portletApp, portletName);
   }

   /**
    * The pattern is forwarded as raw text along with the message of the failure. Nothing is
    * compiled here.
    */
   public String logRegExCompileFailure(String portletApp, String optionName, String regEx,
                                        String exceptionMessage)
   {
      return PortletContainerLogger.logRegExCompileFailure(portletApp, optionName, regEx, exceptionMessage); 
   }

   /**
    * The two scope methods have different shapes. The portlet one takes the attribute name and the
    * webapp, and the app one puts a portlet name between them.
    */
   public String logPortletRuntimeOptionScopeInvalid(String attrName,
            String webappName)
    {
        return PortletContainerLogger.logPortletRuntimeOptionScopeInvalid(attrName, webappName);
    }

    public String logAppRuntimeOptionScopeInvalid(String attrName,
            String portletName, String webappName)
    {
        return PortletContainerLogger.logAppRuntimeOptionScopeInvalid(attrName, portletName, webappName);
    }
    
    public String logJAXBPrimitiveNotConfigured(String className, String appName) {      
      return PortletContainerLogger.logJAXBPrimitiveNotConfigured(className,appName);
    }

    /**
     * Unlike the other event-value methods here, this one passes the Exception object itself as
     * the fourth argument.
     */
    public String logEventValueTypeDefinitionNotJAXBException(String webAppName, String eventName,
                                                         String className, Exception e)
    {
       return PortletContainerLogger.logEventValueTypeDefinitionNotJAXBException(
                                               webAppName, eventName, className, e);
    }
	
	
    /**
     * openBrace and closeBrace are forwarded as separate Strings after the value, and the bridge
     * does not combine them.
     */
    public String logEventPayloadsXmlTypeError(String webAppName, String value,
                                                         String openBrace, String closeBrace) {
          
          return PortletContainerLogger.logEventPayloadsXmlTypeError(webAppName, value, openBrace, closeBrace);
    
	}

    public String logCacheControlFactoryInvalidClass(String webAppName, String className, String exceptionMessage) {
        return PortletContainerLogger.logCacheControlFactoryInvalidClass(webAppName, className, exceptionMessage);
    }
    
    /**
     * The two handle-collision methods share a signature: web application, the two colliding
     * portlet URIs, then the handle String. Only the static method they call differs.
     */
    public String logWsrpPortletHandleCollision(String webappName, 
							    			   String portletUri1, String portletUri2,
							    			   String handleString) {
			return PortletContainerLogger.logWsrpPortletHandleCollision(
					webappName, portletUri1, portletUri2, handleString);
    }
    
    public String logWsrpLegacyPortletHandleCollision(String webappName, 
							    			   String portletUri1, String portletUri2,
							    			   String handleString) {
			return PortletContainerLogger.logWsrpLegacyPortletHandleCollision(
					webappName, portletUri1, portletUri2, handleString);
    }

	/**
	 * This is the only method in this class that takes a single argument, the portlet name, with
	 * no web application name.
	 */
	public String logDuplicateOraclePortletDefinition(String portletName)
    {
        return PortletContainerLogger.logDuplicateOraclePortletDefinition(portletName);
    }


	
}
