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
		// This class has no fields. Each method calls a static member of PortletContainerLogger
		// and returns its String unchanged, so one instance behaves the same as many, and this
		// class itself adds no shared state.
		return PortletContainerLogger.logPortletDoesNotExist(webapp, portlet);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logPortletFailedToInitialize(java.lang.String,
	 *      java.lang.String)
	 */
	public String logPortletFailedToInitialize(String webapp, String portlet) {
		// Argument order follows the signature: web application first, then portlet.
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
		// Here the Throwable comes first, ahead of the web application name. In the server
		// logger's config-handler methods it comes last.
		return PortletContainerLogger.logPortletContainerFailedToInitialize(
				cause, webapp);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.bea.portlet.logging.IPortletContainerLogger#logMissingResourceInBundle(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
	public String logMissingResourceInBundle(String bundleName, String locale,
			String key, String portlet) {
		// The locale arrives as text, not a Locale object, so no parsing or validation happens
		// here. All four Strings are forwarded by position.
		return PortletContainerLogger.logMissingResourceInBundle(bundleName,
				locale, key, portlet);
	}

	public String logInvalidCacheExpiresInterval(String portletName, String value)
	{
		return PortletContainerLogger.logInvalidCacheExpiresInterval(
				portletName, value);
	}

	/**
	 * Row and column are ints and go through unchanged. No range check is made, so zero or
	 * negative positions reach the delegate as given.
	 */
	public String logPortletXmlError(String portletApp, int rowNumber, int colNumber, String message)
	{
		return PortletContainerLogger.logPortletXmlError(portletApp, rowNumber,
				colNumber, message);
	}

	public String logPortletXmlWarning(String portletApp, int rowNumber, int colNumber, String message)
	{
		return PortletContainerLogger.logPortletXmlWarning(portletApp,
				rowNumber, colNumber, message);
	}

   public String logDuplicateEventDefinition(String portletName, String eventId)
   {
      return PortletContainerLogger.logDuplicateEventDefinition(
            portletName, eventId);
   }

   public String logInvalidEventValueTypeDefinition(String portletName, String eventId,
         String className, String exceptionMessage)
   {
      return PortletContainerLogger.logInvalidEventValueTypeDefinition(portletName,
            eventId, className, exceptionMessage);
   }

   /**
    * Five Strings, in this order: publishing portlet, event, target portlet, then the publish
    * value class before the subscribe value class. A swapped pair still compiles.
    */
   public String logEventValueTypePreventsDelivery(String portletUri, String eventName,
            String targetPortletUri, String publishValueClassName, String subscribeValueClassName)
   {
      return PortletContainerLogger.logEventValueTypePreventsDelivery(
            portletUri, eventName, targetPortletUri, publishValueClassName, subscribeValueClassName);
   }
   
   public String logEventValueTypeDefinitionNotJAXB(String portletUri, String eventName,
                                                    String valueClassName)
   {
      return PortletContainerLogger.logEventValueTypeDefinitionNotJAXB(
            portletUri, eventName, valueClassName);
   }
   
   public String logSupportedPRPDefinitionNotFound(String webAppName, String portletApp, String supportedPRP)
   {
      return PortletContainerLogger.logSupportedPRPDefinitionNotFound(webAppName, portletApp, supportedPRP);
      
   }

   public String logPortletUrlListenerInvalidClass(String webAppName, String className)
   {
      return PortletContainerLogger.logPortletUrlListenerInvalidClass(webAppName, className);
   }
   
   public String logPortletUrlListenerClassLoadError(String webAppName, String className, String message)
   {
      return PortletContainerLogger.logPortletUrlListenerClassLoadError(webAppName, className, message);
   }
   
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
   
   public String logFilterLifecycleInterfaceInvalid(String webAppName, String filterName, String filterClass, String targetClass, String lifecycle)
   {
      return PortletContainerLogger.logFilterLifecycleInterfaceInvalid(webAppName, filterName, filterClass, targetClass, lifecycle);
   }
   
   public String logFilterNotFound(String webAppName, String filterName)
   {
      return PortletContainerLogger.logFilterNotFound(webAppName, filterName);
   }
   
   public String logFilterConstructionError(String webAppName, String filterName, String message)
   {
      return PortletContainerLogger.logFilterConstructionError(webAppName, filterName, message);
   }
   
   public String logFilterInitializationError(String webAppName, String filterName, String lifecycle, String message)
   {
      return PortletContainerLogger.logFilterInitializationError(webAppName, filterName, lifecycle, message);
   }
   
   public String logFilterDestroyError(String webAppName, String filterName, String message)
   {
      return PortletContainerLogger.logFilterDestroyError(webAppName, filterName, message); 
   }

   /**
    * In this application-level method, name comes before portlet. logRuntimeOptionTooManyValues
    * below takes portlet first, so check each signature before editing a call.
    */
   public String logAppRuntimeOptionTooManyValues(String name, String portlet, String webApp)
   {
      return PortletContainerLogger.logAppRuntimeOptionTooManyValues(name, portlet, webApp);
   }

	public String logRuntimeOptionTooManyValues(String portlet, String name,
			String option, String webApp)
	{
		return PortletContainerLogger.logRuntimeOptionTooManyValues(portlet,
				name, option, webApp);
	}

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

   public String logAppRuntimeOptionValueInvalid(String name, 
                                                 String value, 
                                                 String portlet, 
                                                 String validValues,
                                                 String webApp)
   {
      return PortletContainerLogger.logAppRuntimeOptionValueInvalid(name, value, portlet, validValues, webApp);
   }

   /**
    * Here webApp comes before validValues. In logAppRuntimeOptionValueInvalid, webApp is last. The
    * two methods do not line up by position.
    */
   public String logRuntimeOptionValueInvalid(String portlet, String name, String value, String webApp,
            String validValues, String validValue)
   {
      return PortletContainerLogger.logRuntimeOptionValueInvalid(portlet, name, value, webApp, validValues, validValue);
   }

   /**
    * XML positions are ints here, as in logPortletXmlError. The server logger's
    * logMalformedDescriptor takes line and column as Strings instead.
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
    * The winning qualified name must come before the losing one, and the losing portlet goes last.
    * All are Strings, so an order slip compiles silently.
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

   public String logOraclePortletNavParamPRPConflict(String portletApp, String parameterName, 
                                                     String PRPName,
                                                     String portletUri)
   {
      return PortletContainerLogger.logOraclePortletNavParamPRPConflict(portletApp, parameterName, PRPName, portletUri);
   }

   public String logOraclePortletNavParamAliasesIgnored(String portletApp, String nonQualifiedName, 
                                                        String portletUri)
   {
      return PortletContainerLogger.logOraclePortletNavParamAliasesIgnored(portletApp, nonQualifiedName, 
    		                                                              portletUri);
   }

   public String logOraclePortletNavParamPublicParamConflict(String portletApp, String parameterName)
   {
      return PortletContainerLogger.logOraclePortletNavParamPublicParamConflict(portletApp, parameterName);
   }

   public String logRegExCompileFailure(String portletApp, String portletUri, String regEx,
                                        String exceptionMessage)
   {
      return PortletContainerLogger.logRegExCompileFailure(portletApp, portletUri, regEx, exceptionMessage); 
   }

   public String logPortletRuntimeOptionScopeInvalid(String attrName,
            String portletName)
    {
        return PortletContainerLogger.logPortletRuntimeOptionScopeInvalid(attrName, portletName);
    }

    public String logAppRuntimeOptionScopeInvalid(String attrName,
            String portletApp, String portletUri)
    {
        return PortletContainerLogger.logAppRuntimeOptionScopeInvalid(attrName, portletApp, portletUri);
    }
    
    public String logJAXBPrimitiveNotConfigured(String className, String appName) {      
      return PortletContainerLogger.logJAXBPrimitiveNotConfigured(className,appName);
    }

    /**
     * This method takes the Exception object itself. logInvalidEventValueTypeDefinition above
     * takes only a message String.
     */
    public String logEventValueTypeDefinitionNotJAXBException(String portletUri, String eventName,
                                                         String className, Exception e)
    {
       return PortletContainerLogger.logEventValueTypeDefinitionNotJAXBException(
                                               portletUri, eventName, className, e);
    }
	
	
    public String logEventPayloadsXmlTypeError(String portletUri, String eventName,
                                                         String className, String elementName) {
          
          return PortletContainerLogger.logEventPayloadsXmlTypeError(portletUri, eventName, className, elementName);
    
	}

    /**
     * The third argument is a message String, not an exception object.
     */
    public String logCacheControlFactoryInvalidClass(String portletUri, String className, String excetionMessage) {
        return PortletContainerLogger.logCacheControlFactoryInvalidClass(portletUri, className, excetionMessage);
    }
    
    /**
     * The two portlet URIs are forwarded in the order received, ahead of the handle string.
     */
    public String logWsrpPortletHandleCollision(String webappName, 
							    			   String portletUri1, String portletUri2,
							    			   String handleString) {
			return PortletContainerLogger.logWsrpPortletHandleCollision(
					webappName, portletUri1, portletUri2, handleString);
    }
    
    /**
     * This has the same shape as logWsrpPortletHandleCollision but calls a separate delegate
     * method. Keep the argument order of the two matching when editing either.
     */
    public String logWsrpLegacyPortletHandleCollision(String webappName, 
							    			   String portletUri1, String portletUri2,
							    			   String handleString) {
			return PortletContainerLogger.logWsrpLegacyPortletHandleCollision(
					webappName, portletUri1, portletUri2, handleString);
    }

	public String logDuplicateOraclePortletDefinition(String portletClassName)
    {
        return PortletContainerLogger.logDuplicateOraclePortletDefinition(portletClassName);
    }


	
}
