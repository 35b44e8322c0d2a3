/*
 * Builds one readable diagnostic for each kind of portlet container problem. Most concern the
 * portlet.xml descriptor, a second descriptor read beside it, event payload types, filters and
 * container runtime options. Every method follows the same three steps: concatenate its arguments
 * into fixed wording, print that text as one line to System.err, and return the same String. No
 * fields are held, so calls share no state and need no particular order. Arguments are joined with
 * Java string concatenation, so a null argument appears as the text null rather than raising an
 * error.
 */
package com.bea.portlet.logging;

/**
 * Replace methods in this class as needed to make use of a sophisticated
 * logging mechanism. By default, messages are written to System.err and also
 * returned.
 * 
 */
public class DefaultPortletContainerLogger implements IPortletContainerLogger {
    /**
     * The context goes in brackets at the front; for context shop and uri /a/b the text is "[shop]
     * No such portlet with URI /a/b.".
     */
    public String logPortletDoesNotExist(String context, String uri) {
	String logMessage = "[" + context + "] No such portlet with URI "
		+ uri + ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Uses the same bracketed-context layout as the method above, with the uri placed after the
     * fixed text.
     */
    public String logPortletFailedToInitialize(String context, String uri) {
	String logMessage = "[" + context
		+ "] Portlet could not be initialized " + uri + ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Here the leading bracket holds the Throwable's toString text rather than a context, and the
     * webapp name goes in its own brackets at the end.
     */
    public String logPortletContainerFailedToInitialize(Throwable e,
	    String webapp) {
	String logMessage = "[" + e + "] Portlet container failed to initialize for webapp ["
		+ webapp + "].";
	System.err.println(logMessage);
	// Writes the stack trace to System.err after the summary line, so the two appear in that
	// order. A null e still yields a message containing null, but this call then throws
	// NullPointerException and nothing is returned.
	e.printStackTrace();
	return logMessage;
    }

    /**
     * This is the only message here that starts with the webapp, followed by the portlet, resource
     * and bundle, each in brackets.
     */
    public String logMissingResourceInBundle(String portletName, String bundle,
	    String resource, String webapp) {
	String logMessage = "In webapp [" + webapp + "] portlet ["
		+ portletName + "] Unable to find resource [" + resource
		+ "] in bundle [" + bundle + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The expires value is echoed as received inside brackets, so an empty or blank value is still
     * visible in the output.
     */
    public String logInvalidCacheExpiresInterval(String context,
	    String expires) {
	String logMessage = "[" + context
		+ "] Unable to set cache expires interval with value: ["
		+ expires + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The ints are appended in decimal; for webAppName shop, 12, 5 and message bad tag the text is
     * "ERROR: Parsing shop/WEB-INF/portlet.xml [12, 5]: bad tag".
     */
    public String logPortletXmlError(String webAppName, int lineNumber,
	    int columnNumber, String message) {
	String logMessage = "ERROR: Parsing " + webAppName
		+ "/WEB-INF/portlet.xml [" + lineNumber + ", " + columnNumber
		+ "]: " + message + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The layout matches logPortletXmlError except for the Warning prefix, so the two differ only
     * in their first word.
     */
    public String logPortletXmlWarning(String webAppName, int lineNumber,
	    int columnNumber, String message) {
	String logMessage = "Warning: Parsing " + webAppName
		+ "/WEB-INF/portlet.xml [" + lineNumber + ", " + columnNumber
		+ "]: " + message + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Only the event name and the webapp are reported; the message does not say how many times the
     * event was defined.
     */
    public String logDuplicateEventDefinition(String webAppName,
	    String eventName) {
	String logMessage = "Warning: Event " + eventName
		+ " is defined more than once in " + webAppName
		+ "/WEB-INF/portlet.xml";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The exception argument is a String, so only the text the caller passes appears and no stack
     * trace is printed.
     */
    public String logInvalidEventValueTypeDefinition(String webAppName,
	    String eventName, String valueClass, String exception) {
	String logMessage = "ERROR: Event " + eventName
		+ " is defined as having a value type " + valueClass + " in "
		+ webAppName + "/WEB-INF/portlet.xml but when trying to"
		+ " load this class a " + exception + " is thrown";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The argument order differs from the message order: eventPayloadClass is printed before
     * expectedPayloadClass, so swapping them at a call site reverses the meaning of the text.
     */
    public String logEventValueTypePreventsDelivery(String webAppName,
	    String eventName, String portletUri, String expectedPayloadClass,
	    String eventPayloadClass) {
	String logMessage = "Warning: Event " + eventName
		+ " could not be delivered to portlet " + portletUri
		+ " because its value is of type " + eventPayloadClass
		+ " and cannot be cast to type " + expectedPayloadClass
		+ " as declared in " + webAppName + "/WEB-INF/portlet.xml";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The fixed wording states both that the class is final and that it lacks a JAXB binding.
     * logEventValueTypeDefinitionNotJAXBException below repeats this text and adds the thrown
     * exception.
     */
    public String logEventValueTypeDefinitionNotJAXB(String webAppName,
	    String eventName, String valueClass) {
	String logMessage = "ERROR: Event " + eventName + " is defined in "
		+ webAppName + "/WEB-INF/portlet.xml as having value type "
		+ valueClass + " but this class is declared final "
		+ "and does not have a valid JAXB binding";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Names the portlet and the identifier it asked for; prpIdentifier is printed bare, not
     * bracketed.
     */
    public String logSupportedPRPDefinitionNotFound(String webAppName,
	    String portletName, String prpIdentifier) {
	String logMessage = "ERROR: In " 
		+ webAppName + "/WEB-INF/portlet.xml the portlet named "
		+ portletName + " specifies a supported-public-render-parameter of "
		+ prpIdentifier + " but no public render parameter with that identifier "
		+ "is specified in a public-render-parameter definition!";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The text tells the reader the entry will be ignored, but this method only reports it and
     * skips nothing itself.
     */
    public String logPortletUrlListenerInvalidClass(String webAppName,
	    String className) {
	String logMessage = "ERROR: In "
		+ webAppName
		+ "/WEB-INF/portlet.xml the specified URL generation listener class "
		+ className
		+ " does not implement javax.portlet.PortletURLGenerationListener; "
		+ "this entry will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * exceptionMessage is spliced between fixed text and a period, so a message that already ends
     * with a period will show two.
     */
    public String logPortletUrlListenerClassLoadError(String webAppName,
	    String className, String exceptionMessage) {
	String logMessage = "ERROR: In "
		+ webAppName
		+ "/WEB-INF/portlet.xml the specified URL generation listener class "
		+ className
		+ " cannot be loaded: "
		+ exceptionMessage
		+ ". This URL generation listener will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * This message and the four after it bracket the filter name and point at portlet.xml. The
     * construction, initialization and destroy messages further down name the webapp instead.
     */
    public String logFilterClassLoadError(String webAppName,
	    String filterName, String className, String exceptionMessage) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml the filter named [" + filterName
		+ "] class " + className + " cannot be loaded: "
		+ exceptionMessage + ". This filter will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Reports one bad lifecycle name per call, so a filter with several bad entries produces
     * several lines. logFilterHasNoValidLifecycles covers the case where none remain.
     */
    public String logFilterLifecycleInvalid(String webAppName,
	    String filterName, String lifecycleName) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml the filter named [" + filterName
		+ "] has an invalid lifecycle [" + lifecycleName
		+ "] specified. " + "This lifecycle entry will be ignored for this filter.";
	System.err.println(logMessage);
	return logMessage;
    }

    public String logFilterHasNoValidLifecycles(String webAppName,
	    String filterName) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml the filter named [" + filterName
		+ "] has no valid lifecycles specified. This filter will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Five arguments fill five slots in fixed order: webapp, filter name, lifecycle, filter class,
     * then the interface the class was expected to implement.
     */
    public String logFilterLifecycleInterfaceInvalid(String webAppName,
	    String filterName, String lifecycleName, String filterClass,
	    String interfaceName) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml the filter named [" + filterName
		+ "] specifies support for lifecycle [" + lifecycleName
		+ "] but the filter class " + filterClass + " does not implement "
		+ "the required interface " + interfaceName
		+ ". This lifecycle entry will be ignored for this filter.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Covers a filter-mapping that names an undeclared filter; the name is bracketed, so an empty
     * name shows as [].
     */
    public String logFilterNotFound(String webAppName, String filterName) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml a filter-mapping is specified for a filter named ["
		+ filterName + "] but no filter with that name has been declared. " + 
		"This filter-mapping will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Unlike the other filter messages, this one names the class and not the filter, since only
     * filterClassName is passed.
     */
    public String logFilterConstructionError(String webAppName,
	    String filterClassName, String exceptionMessage) {
	String logMessage = "ERROR: In webapp " + webAppName
		+ ": unable to instantiate the filter of class ["
		+ filterClassName + "] due to " + exceptionMessage + ". This"
		+ " filter will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Carries both the filter name and its class, each in brackets.
     */
    public String logFilterInitializationError(String webAppName,
	    String filterName, String filterClass, String exceptionMessage) {
	String logMessage = "ERROR: In webapp " + webAppName
		+ ": unable to initialize the filter named [" + filterName
		+ "] of class [" + filterClass + "] due to " + exceptionMessage
		+ ". This filter will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Ends with the exception text and a period. Unlike the construction and initialization
     * messages, it says nothing about the filter being ignored.
     */
    public String logFilterDestroyError(String webAppName, String filterName,
	    String exceptionMessage) {
	String logMessage = "ERROR: In webapp " + webAppName
		+ ": Calling the destroy() method on the filter named ["
		+ filterName + "] resulted in " + exceptionMessage + ".";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The method cannot see the other values, so it prints whatever value the caller passes as the
     * one to be used.
     */
    public String logAppRuntimeOptionTooManyValues(String optionName,
	    String value, String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is specified at the application level in " + webappName
		+ "/WEB-INF/portlet.xml with multiple values "
		+ "but this option supports only a single value; only the "
		+ "first specified value [" + value + "] will be used.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Portlet-level counterpart of logAppRuntimeOptionTooManyValues, with portletName added and
     * placed first in the argument list.
     */
    public String logRuntimeOptionTooManyValues(String portletName,
	    String optionName, String value, String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is specified for portlet [" + portletName
		+ "] in " + webappName
		+ "/WEB-INF/portlet.xml with multiple values "
		+ "but this option supports only a single value; only the "
		+ "first specified value [" + value + "] will be used.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Prints the rejected value, the default that replaces it, and validValues as one preformatted
     * string. For example, value x, default true and validValues "true, false" give "with value
     * [x] ... The default value [true] will be used. Valid values are [true, false].".
     */
    public String logAppRuntimeOptionValueInvalid(String optionName,
	    String value, String defaultValue, String validValues, String webapp) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is specified at the application level in webapp ["
		+ webapp + "] with value [" + value + "], "
		+ "but this value is not valid. The default value [" + defaultValue
		+ "] will be used. Valid values are [" + validValues + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Same text as the application-level version except that it names the portlet. The webapp is
     * printed bracketed as a name, whereas most other runtime-option messages append
     * /WEB-INF/portlet.xml to it.
     */
    public String logRuntimeOptionValueInvalid(String portletName,
	    String optionName, String value, String defaultValue,
	    String validValues, String webapp) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] specified for portlet [" + portletName
		+ "] in webapp [" + webapp + "] with value [" + value + "], "
		+ "but this value is not valid. The default value [" + defaultValue
		+ "] will be used. Valid values are [" + validValues + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Covers an option present on a portlet with zero values; the message states that the option
     * is ignored.
     */
    public String logRuntimeOptionNoValues(String portletName,
	    String optionName, String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is specified for portlet [" + portletName
		+ "] without any values in " + webappName
		+ "/WEB-INF/portlet.xml. This option will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Application-level counterpart of logRuntimeOptionNoValues, with no portlet argument.
     */
    public String logAppRuntimeOptionNoValues(String optionName,
	    String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName
		+ "] is specified at the application level without any values in "
		+ webappName + "/WEB-INF/portlet.xml. This option will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Same layout as logPortletXmlError, but the path names the second descriptor file read from
     * WEB-INF.
     */
    public String logOraclePortletXmlError(String webAppName, int lineNumber,
	    int columnNumber, String message) {
	String logMessage = "ERROR: Parsing " + webAppName
		+ "/WEB-INF/oracle-portlet.xml [" + lineNumber + ", "
		+ columnNumber + "]: " + message + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Warning twin of the method above; only the prefix word differs.
     */
    public String logOraclePortletXmlWarning(String webAppName,
	    int lineNumber, int columnNumber, String message) {
	String logMessage = "Warning: Parsing " + webAppName
		+ "/WEB-INF/oracle-portlet.xml [" + lineNumber + ", "
		+ columnNumber + "]: " + message + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * winningQname is the one kept and losingQname the one replaced. The message prints the losing
     * QName first, then the winning one twice: once as the existing definition and once as what
     * losingPortlet will use.
     */
    public String logOraclePortletNavParamIdConflict(String webAppName,
	    String identifier, String winningQname, String losingQname,
	    String losingPortlet) {
	String logMessage = "ERROR: Parsing " + webAppName
		+ "/WEB-INF/oracle-portlet.xml, a navigation-parameter"
		+ " is defined with identifier [" + identifier
		+ "] using QName [" + losingQname + "] for portlet ["
		+ losingPortlet + "], but this conflicts with an already-defined"
		+ " navigation parameter using the same identifier but QName ["
		+ winningQname + "]. Portlet [" + losingPortlet
		+ "] will use the QName [" + winningQname + "] for " + "identifier ["
		+ identifier + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Here the winner is the public-render-parameter from portlet.xml, so webAppName is printed
     * twice, once for each descriptor path.
     */
    public String logOraclePortletNavParamPRPConflict(String webAppName,
	    String identifier, String winningQname, String losingQname) {
	String logMessage = "ERROR: Parsing " + webAppName
		+ "/WEB-INF/oracle-portlet.xml, a navigation-parameter is"
		+ " defined with identifier [" + identifier + "] using QName [" + losingQname
		+ "], but this conflicts with the public-render-parameter defined in "
		+ webAppName + "/WEB-INF/portlet.xml" + " using QName ["
		+ winningQname + "]. The QName defined in oracle-portlet.xml"
		+ " will be ignored and replaced with the QName ["
		+ winningQname + "].";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Reports only the identifier and QName shared by both files; the aliases themselves are
     * neither passed nor printed.
     */
    public String logOraclePortletNavParamAliasesIgnored(String webAppName,
	    String identifier, String qname) {
	String logMessage = "Warning: Parsing " 
		+ webAppName
		+ "/WEB-INF/oracle-portlet.xml, a navigation-parameter"
		+ " is defined with identifier [" + identifier + "] using QName [" + qname
		+ "] with aliases, but this conflicts with the public-render-parameter defined in "
		+ webAppName + "/WEB-INF/portlet.xml using the same identifier and QName. The aliases defined "
		+ "in oracle-portlet.xml will be ignored and the aliases defined in portlet.xml" + " will be used instead.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Applies to a whole portlet rather than one parameter, so only the webapp and portlet name
     * are needed. The webapp appears twice, once for each descriptor path.
     */
    public String logOraclePortletNavParamPublicParamConflict(String webAppName,
	    String portletName) {
	String logMessage = "Warning: Portlet [" 
		+ portletName
		+ "] has navigation-parameters defined in " + webAppName
		+ "/WEB-INF/oracle-portlet.xml and public-render-parameters defined in "
		+ webAppName + "/WEB-INF/portlet.xml. Merging these parameters is not supported; "
		+ "the parameters defined in oracle-portlet.xml will be ignored for this portlet. Please move all public-render-parameter " +
		"definitions into portlet.xml.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The regular expression is wrapped with a space inside each bracket, unlike the other
     * bracketed values in this class, and the exception arrives as plain text.
     */
    public String logRegExCompileFailure(String webAppName, String croName,
	    String regEx, String exception) {
	String logMessage = "ERROR: Cannot compile regular expression [ " + regEx 
		+ " ] declared in " + webAppName + "/WEB-INF/portlet.xml for container runtime option ["
		+ croName + "]: exception is: [" + exception + "]. "
		+ "This regular expression will be IGNORED.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Covers a portlet-only option found at application level. The next method covers the reverse
     * case, and the two differ only in wording and the portletName argument.
     */
    public String logPortletRuntimeOptionScopeInvalid(String optionName, String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is only valid for portlets, "
		+ "but is declared in " + webappName + "/WEB-INF/portlet.xml at the portlet application level. "
		+ "The application-level declaration will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Reverse of the method above: an application-only option declared on a portlet, so the
     * portlet is named.
     */
    public String logAppRuntimeOptionScopeInvalid(String optionName,
	    String portletName, String webappName) {
	String logMessage = "Warning: Container runtime option ["
		+ optionName + "] is only valid at the portlet-application level, "
		+ "but is declared in " + webappName + "/WEB-INF/portlet.xml for portlet ["
		+ portletName + "]. The portlet-level declaration will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Takes only the class name and the webapp; the long fixed text lists where the type can be
     * configured.
     */
    public String logJAXBPrimitiveNotConfigured(String className,
	    String webappName) {
	String logMessage = "Warning: JSR286 portlet event payload of type ["
		+ className + "] is a valid JAXB primitive type and is allowed "
		+ "as an event payload, but the JAXB binding for this type has "
		+ "not been configured for webapp [" + webappName + "] so JAXB "
		+ "will not be used to marshal the payload if the event is sent "
		+ "over WSRP. This type can be configured as a JAXB-bound event "
		+ "payload type in WEB-INF.portlet.xml or WEB-INF/wlp-framework-common-config.xml";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * Same text as logEventValueTypeDefinitionNotJAXB plus the exception, concatenated through its
     * toString. Its type and message appear, no stack trace is printed, and a null e just prints
     * null.
     */
    public String logEventValueTypeDefinitionNotJAXBException(String webAppName,
	    String eventName, String valueClass, Exception e) {
	String logMessage = "ERROR: Event " + eventName + " is defined in "
		+ webAppName + "/WEB-INF/portlet.xml as having value type "
		+ valueClass + " but this class is declared final and does "
		+ "not have a valid JAXB binding-- JAXB threw the exception: " + e + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The caller supplies the brace characters; with openBrace { and closeBrace } the required
     * form reads fully.qualified.java.class.name:{XmlTypeNamespace}XmlTypeLocalPart.
     */
    public String logEventPayloadsXmlTypeError(String webAppName, String value,
	    String openBrace, String closeBrace) {
	String logMessage = "ERROR: The value [" + value
		+ "] for the container runtime option eventPayloadsXmlType declared in "
		+ webAppName + "/WEB-INF/portlet.xml must be of the form: fully.qualified.java.class.name:" +
		openBrace + "XmlTypeNamespace"
		+ closeBrace + "XmlTypeLocalPart";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * One message covers both a class that cannot be loaded and a class that lacks the required
     * interface. The exception text passed in is the only thing that tells them apart.
     */
    public String logCacheControlFactoryInvalidClass(String webAppName,
	    String className, String exception) {
	String logMessage = "ERROR: In " + webAppName
		+ "/WEB-INF/portlet.xml the container-runtime-option specified cache control factory "
		+ "class " + className + " cannot be loaded or does not implement"
		+ " com.bea.portlet.container.ICacheControlFactory: " + exception + "";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * The two portlet names are printed in the order given, so the same collision reported with
     * the arguments swapped produces different text.
     */
    public String logWsrpPortletHandleCollision(String webAppName,
	    String portletNameOne, String portletNameTwo, String handle) {
	String logMessage = "ERROR: In " + webAppName + "/WEB-INF/portlet.xml both portlets named ["
		+ portletNameOne + "] and [" + portletNameTwo + "] are configured "
		+ "to use the WSRP portlet handle [" + handle + "]. WSRP portlet "
		+ "handles must be unique.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * portletNameOne is the portlet with the legacy handle and portletNameTwo the one whose
     * regular handle it clashes with. Unlike the method above, the two roles are not
     * interchangeable.
     */
    public String logWsrpLegacyPortletHandleCollision(String webAppName,
	    String portletNameOne, String portletNameTwo, String handle) {
	String logMessage = "ERROR: In " + webAppName 
		+ "/WEB-INF/portlet.xml portlet [" + portletNameOne
		+ "] is configured to use a legacy WSRP portlet handle ["
		+ handle + "] which conflicts with the WSRP portlet handle "
		+ "configured for portlet [" + portletNameTwo + "] in the same "
		+ "webapp. WSRP portlet handles must be unique.";
	System.err.println(logMessage);
	return logMessage;
    }

    /**
     * This is the only method here without a webapp argument, so the message cannot say which
     * application's descriptor holds the duplicate.
     */
    public String logDuplicateOraclePortletDefinition(String portletName) {
	String logMessage = "ERROR: In WEB-INF/oracle-portlet.xml portlet-name [" 
		+ portletName + "] appears more than once. All but one declaration will be ignored.";
	System.err.println(logMessage);
	return logMessage;
    }
}
