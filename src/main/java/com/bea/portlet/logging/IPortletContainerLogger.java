/*
 * Gathers the container's log messages into one contract; PortletLoggerFactory.getContainerLogger
 * returns the single instance it builds when it is loaded. Most methods take the web application's
 * name, usually first, plus the strings the message shows. The methods cover portlet lookup and
 * start-up, portlet.xml and oracle-portlet.xml parse problems, event definitions, URL listeners,
 * filters, runtime options, cache control and WSRP handle collisions.
 */
package com.bea.portlet.logging;

/**
 * The portlet container's log messages. Each method logs one message and returns its text.
 */
public interface IPortletContainerLogger
{
    String logPortletDoesNotExist(String context, String uri);
    String logPortletFailedToInitialize(String context, String uri);
    /**
     * The Throwable comes first here, unlike logEventValueTypeDefinitionNotJAXBException, which
     * takes its Exception last.
     */
    String logPortletContainerFailedToInitialize(Throwable e, String webapp);
    String logMissingResourceInBundle(String portletName, String bundle, String resource, String webapp);
    String logInvalidCacheExpiresInterval(String context, String expires);
    /**
     * Parser positions arrive as ints here, while IPortletServerLogger.logMalformedDescriptor
     * takes line and column as strings.
     */
    String logPortletXmlError(String webAppName, int lineNumber, int columnNumber, String message);
    String logPortletXmlWarning(String webAppName, int lineNumber, int columnNumber, String message);
    String logDuplicateEventDefinition(String webAppName, String eventName);
    /**
     * The exception arrives as a string, not as the object; the other exception and
     * exceptionMessage parameters work the same way, and only
     * logPortletContainerFailedToInitialize and logEventValueTypeDefinitionNotJAXBException take
     * the object itself.
     */
    String logInvalidEventValueTypeDefinition(String webAppName, String eventName, String valueClass, String exception);
    /**
     * Takes the portlet's uri along with both the expected and the actual payload class names, so
     * the message can name all three.
     */
    String logEventValueTypePreventsDelivery(String webAppName, String eventName, String portletUri, String expectedPayloadClass, String eventPayloadClass);
    String logEventValueTypeDefinitionNotJAXB(String webAppName, String eventName, String valueClass);
    String logSupportedPRPDefinitionNotFound(String webAppName, String portletName, String prpIdentifier);
    String logPortletUrlListenerInvalidClass(String webAppName, String className);
    String logPortletUrlListenerClassLoadError(String webAppName, String className, String exceptionMessage);
    String logFilterClassLoadError(String webAppName, String filterName, String className, String exceptionMessage);
    String logFilterLifecycleInvalid(String webAppName, String filterName, String lifecycleName);
    String logFilterHasNoValidLifecycles(String webAppName, String filterName);
    String logFilterLifecycleInterfaceInvalid(String webAppName, String filterName, String lifecycleName, String filterClass, String interfaceName);
    String logFilterNotFound(String webAppName, String filterName);
    String logFilterConstructionError(String webAppName, String filterClassName, String exceptionMessage);
    String logFilterInitializationError(String webAppName, String filterName, String filterClass, String exceptionMessage);
    String logFilterDestroyError(String webAppName, String filterName, String exceptionMessage);
    /**
     * In these three pairs the App variants take no portletName, while the others take the
     * portlet's name first.
     */
    String logAppRuntimeOptionTooManyValues(String optionName, String value, String webappName);
    String logRuntimeOptionTooManyValues(String portletName, String optionName, String value, String webappName);
    /**
     * The invalid-value methods also take the default value and the list of valid values, both as
     * single strings.
     */
    String logAppRuntimeOptionValueInvalid(String optionName, String value, String defaultValue, String validValues, String webapp);
    String logRuntimeOptionValueInvalid(String portletName, String optionName, String value, String defaultValue, String validValues, String webapp);
    String logRuntimeOptionNoValues(String portletName, String optionName, String webappName);
    String logAppRuntimeOptionNoValues(String optionName, String webappName);
    /**
     * The oracle-portlet.xml counterparts of the two portlet.xml parse methods above, with the
     * same parameters.
     */
    String logOraclePortletXmlError(String webAppName, int lineNumber, int columnNumber, String message);
    String logOraclePortletXmlWarning(String webAppName, int lineNumber, int columnNumber, String message);
    /**
     * winningQname and losingQname name the two sides of an identifier clash; only the id conflict
     * also names the losing portlet.
     */
    String logOraclePortletNavParamIdConflict(String webAppName, String identifier, String winningQname, String losingQname, String losingPortlet);
    String logOraclePortletNavParamPRPConflict(String webAppName, String identifier, String winningQname, String losingQname);
    String logOraclePortletNavParamAliasesIgnored(String webAppName, String identifier, String qname);
    String logOraclePortletNavParamPublicParamConflict(String webAppName, String portletName);
    String logRegExCompileFailure(String webAppName, String croName, String regEx, String exception);
    /**
     * Unlike the pairs above, here the App variant is the one that takes a portletName.
     */
    String logPortletRuntimeOptionScopeInvalid(String optionName, String webappName);
    String logAppRuntimeOptionScopeInvalid(String optionName, String portletName, String webappName);
    String logJAXBPrimitiveNotConfigured(String className, String webappName);
    String logEventValueTypeDefinitionNotJAXBException(String webAppName, String eventName, String valueClass, Exception e);
    String logEventPayloadsXmlTypeError(String webAppName, String value, String openBrace, String closeBrace);
    String logCacheControlFactoryInvalidClass(String webAppName, String className, String exception);
    String logWsrpPortletHandleCollision(String webAppName, String portletNameOne, String portletNameTwo, String handle);
    String logWsrpLegacyPortletHandleCollision(String webAppName, String portletNameOne, String portletNameTwo, String handle);
    String logDuplicateOraclePortletDefinition(String portletName);
}
