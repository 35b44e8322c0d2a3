/*
 * Adapts an object-based text formatter to the IPortletContainerExceptionTextFormatter interface,
 * so container code that holds only the interface type can get text from it. The constructor
 * builds one PortletContainerExceptionTextFormatter and stores it in the formatter field. Every
 * method then calls the method of the same name on that object, passes its arguments in the same
 * order, and returns the String it gets back unchanged. Nothing else is kept, and no argument is
 * checked, converted or cached here, so once the object is built its methods can be called in any
 * order.
 */
package com.bea.portlet.logging.weblogic;

import com.bea.portlet.l10n.PortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;

/**

	WeblogicPortletContainerFormatterBridge class for implementing
	IPortletContainerExceptionTextFormatter interface in the Weblogic Portal
	specific package.
	
*/

public class WeblogicPortletContainerFormatterBridge
		implements IPortletContainerExceptionTextFormatter {
		
	//
	// Fields
	//
	
	PortletContainerExceptionTextFormatter formatter;
	
	//
	// Public Constructors
	//
	
	public WeblogicPortletContainerFormatterBridge() {
		
		// Each bridge gets its own delegate, made once here. The field has package access and is
		// not final, so code in this package can replace it, and every method below reads whatever
		// object it holds at the time of the call.
		this.formatter = new PortletContainerExceptionTextFormatter();
	}
	
	//
	// IPortletContainerExceptionTextFormatter interface implementation
	//
	
	public String canNotProcessAction(String name, String portlet) {
		// Methods shaped like this one take the name first and the portlet second. Both are
		// Strings, so swapping them at a call site still compiles but puts each value in the
		// other's slot of the delegate's call.
		return this.formatter.canNotProcessAction(name, portlet);
	}

	/**
	 * The four Strings go through as name, portlet, mode, mimeType. A null in any position is
	 * handed on as is, and what comes back then depends only on the delegate.
	 */
	public String canNotInvokeMode(String name, String portlet, String mode, String mimeType) {
		return this.formatter.canNotInvokeMode(name, portlet, mode, mimeType);
	}

	/**
	 * This method and the next four share the (name, portlet) shape and differ only in which
	 * delegate method they call. A new variant of this kind needs a matching method on the
	 * delegate class as well as on the interface, or callers holding the interface type cannot
	 * reach it.
	 */
	public String unavailablePortletClassNotFound(String name, String portlet) {
		return this.formatter.unavailablePortletClassNotFound(name, portlet);
	}

	public String unavailablePortletNoDefaultConstructor(String name, String portlet) {
		return this.formatter.unavailablePortletNoDefaultConstructor(name, portlet);
	}

	public String unavailablePortletInstantiationFailure(String name, String portlet) {
		return this.formatter.unavailablePortletInstantiationFailure(name, portlet);
	}

	public String unavailablePortletIllegalAccess(String name, String portlet) {
		return this.formatter.unavailablePortletIllegalAccess(name, portlet);
	}

	public String unavailableNotAPortlet(String name, String portlet) {
		return this.formatter.unavailableNotAPortlet(name, portlet);
	}
	
	/**
	 * These are the validator counterparts of the portlet group above. The second argument is the
	 * validator rather than the portlet, and the forwarding is the same single call on the shared
	 * delegate.
	 */
	public String unavailableValidatorClassNotFound(String name, String validator) {
		return this.formatter.unavailableValidatorClassNotFound(name, validator);
	}

	public String unavailableValidatorNoDefaultConstructor(String name, String validator) {
		return this.formatter.unavailableValidatorNoDefaultConstructor(name, validator);
	}

	public String unavailableValidatorInstantiationFailure(String name, String validator) {
		return this.formatter.unavailableValidatorInstantiationFailure(name, validator);
	}

	public String unavailableValidatorIllegalAccess(String name, String validator) {
		return this.formatter.unavailableValidatorIllegalAccess(name, validator);
	}

	public String unavailableNotAValidator(String name, String validator) {
		return this.formatter.unavailableNotAValidator(name, validator);
	}
	
	/**
	 * The state arrives as a plain String and is not compared against any known window states in
	 * the bridge, and the same holds for the mode in the next method.
	 */
	public String portletDoesNotSupportWindowState(String name, String state) {
		return this.formatter.portletDoesNotSupportWindowState(name, state);
	}

	public String portletDoesNotSupportPortletMode(String name, String mode) {
		return this.formatter.portletDoesNotSupportPortletMode(name, mode);
	}

	/**
	 * Three Strings are passed in the order name, portletClass, guarantee.
	 */
	public String transportGuaranteeViolation(String name, String portletClass, String guarantee) {
		return this.formatter.transportGuaranteeViolation(name, portletClass, guarantee);
	}

	/**
	 * Zero-argument methods like this one still call the delegate each time rather than returning
	 * a stored String, so any work the delegate does to build its text is repeated on every call.
	 */
	public String canNotStorePreferences() {
		return this.formatter.canNotStorePreferences();
	}

	public String nullKey() {
		return this.formatter.nullKey();
	}

	public String canNotSetCacheExpirationInterval() {
		return this.formatter.canNotSetCacheExpirationInterval();
	}

	public String canNotSetCacheExpirationIntervalNoSession() {
		return this.formatter.canNotSetCacheExpirationIntervalNoSession();
	}

	/**
	 * The portlet-level variants, this one and unsupportedPortletModePortlet, take the portlet
	 * first and the value second. The two container-level methods below take only the value.
	 */
	public String unsupportedWindowStatePortlet(String portlet, String windowState) {
		return this.formatter.unsupportedWindowStatePortlet(portlet, windowState);
	}

	public String unsupportedPortletModePortlet(String portlet, String portletMode) {
		return this.formatter.unsupportedPortletModePortlet(portlet, portletMode);
	}

	public String unsupportedWindowStateContainer(String windowState) {
		return this.formatter.unsupportedWindowStateContainer(windowState);
	}

	public String unsupportedPortletModeContainer(String portletMode) {
		return this.formatter.unsupportedPortletModeContainer(portletMode);
	}

	/**
	 * The order here is contentType then portletName, the reverse of the methods above that put
	 * the name first.
	 */
	public String unsupportedContentType(String contentType, String portletName) {
		return this.formatter.unsupportedContentType(contentType, portletName);
	}

	public String nullURLParameterName() {
		return this.formatter.nullURLParameterName();
	}

	public String nullURLParameterValue(String name) {
		return this.formatter.nullURLParameterValue(name);
	}

	public String nullURLParameters() {
		return this.formatter.nullURLParameters();
	}

	public String contentTypeNotSet() {
		return this.formatter.contentTypeNotSet();
	}

	public String writerAlreadyInUse() {
		return this.formatter.writerAlreadyInUse();
	}

	public String outputStreamAlreadyInUse() {
		return this.formatter.outputStreamAlreadyInUse();
	}

	public String canNotSetBufferSizeAfterWritingData() {
		return this.formatter.canNotSetBufferSizeAfterWritingData();
	}

	/**
	 * The redirect-related methods from here through
	 * canNotSendRedirectAfterSettingRenderParameters take no arguments, and each maps to exactly
	 * one delegate method with the same spelling.
	 */
	public String canNotSetWndowStateAfterSendRedirect() {
		return this.formatter.canNotSetWndowStateAfterSendRedirect();
	}

	public String canNotSetPortletModeAfterSendRedirect() {
		return this.formatter.canNotSetPortletModeAfterSendRedirect();
	}

	public String canNotSendRedirectAfterSetPortletMode() {
		return this.formatter.canNotSendRedirectAfterSetPortletMode();
	}

	public String canNotSendRedirectAfterSetWindowState() {
		return this.formatter.canNotSendRedirectAfterSetWindowState();
	}

	public String canNotSendRedirectAfterSettingRenderParameters() {
		return this.formatter.canNotSendRedirectAfterSettingRenderParameters();
	}

	/**
	 * The url is forwarded exactly as given. The bridge does not parse it or check that it is well
	 * formed.
	 */
	public String invalidSendRedirectURL(String url) {
		return this.formatter.invalidSendRedirectURL(url);
	}

	public String nullRenderParameterName() {
		return this.formatter.nullRenderParameterName();
	}

	public String nullRenderParameterValue(String name) {
		return this.formatter.nullRenderParameterValue(name);
	}

	public String nullRenderParameters() {
		return this.formatter.nullRenderParameters();
	}

	public String nullContextAttributeName() {
		return this.formatter.nullContextAttributeName();
	}

	public String nullContextAttributeValue(String name) {
		return this.formatter.nullContextAttributeValue(name);
	}

	public String nullInitParameterName() {
		return this.formatter.nullInitParameterName();
	}

	public String resourcePathMalformed(String path) {
		return this.formatter.resourcePathMalformed(path);
	}

	public String notAPortletJsp(String name) {
		return this.formatter.notAPortletJsp(name);
	}

	public String nullRequestAttributeName() {
		return this.formatter.nullRequestAttributeName();
	}

	public String nullRequestAttributeValue(String name) {
		return this.formatter.nullRequestAttributeValue(name);
	}

	public String canNotSetReservedRequestAttribute(String name) {
		return this.formatter.canNotSetReservedRequestAttribute(name);
	}

	public String illegalArgument(String name) {
		return this.formatter.illegalArgument(name);
	}

	public String canNotSetCharacterEncoding() {
		return this.formatter.canNotSetCharacterEncoding();
	}

	/**
	 * This method and the next are mirror pairs, and each calls its own delegate method, so
	 * editing one leaves the other as it was.
	 */
	public String canNotGetInputStreamAfterGettingReader() {
		return this.formatter.canNotGetInputStreamAfterGettingReader();
	}

	public String canNotGetReaderAfterGettingInputStream() {
		return this.formatter.canNotGetReaderAfterGettingInputStream();
	}

	public String canNotGetInputStreamForThisContentType(String contentType) {
		return this.formatter.canNotGetInputStreamForThisContentType(contentType);
	}

	public String canNotGetReaderForThisContentType(String contentType) {
		return this.formatter.canNotGetReaderForThisContentType(contentType);
	}

	/**
	 * This name differs from nullInitParameterName above only in letter case. Each method calls
	 * the delegate method with its own exact spelling, so they are two separate calls.
	 */
	public String nullInitParametername() {
		return this.formatter.nullInitParametername();
	}

	public String nullRequestParameterName() {
		return this.formatter.nullRequestParameterName();
	}

	public String nullRequestPropertyName() {
		return this.formatter.nullRequestPropertyName();
	}

	public String canNotSetRenderParamstersAfterSendRedirect() {
		return this.formatter.canNotSetRenderParamstersAfterSendRedirect();
	}

	public String undeployingPortletThatDoesNotExist(String portletInstanceName) {
		return this.formatter.undeployingPortletThatDoesNotExist(portletInstanceName);
	}

	public String nullPortletSessionAttributeName() {
		return this.formatter.nullPortletSessionAttributeName();
	}

	public String canNotResetResponseAlreadyCommitted() {
		return this.formatter.canNotResetResponseAlreadyCommitted();
	}

	public String nonStringURLParameterName() {
		return this.formatter.nonStringURLParameterName();
	}

	public String nonStringArrayURLMapParameterValue() {
		return this.formatter.nonStringArrayURLMapParameterValue();
	}

	/**
	 * This has the same name and argument shape as logPortletDoesNotExist in the container logger
	 * bridge. This one goes to the formatter object instead of the static logger class.
	 */
	public String logPortletDoesNotExist(String context, String portlet) {
		return this.formatter.logPortletDoesNotExist(context, portlet);
	}

   public String nullEventMap()
   {
      return this.formatter.nullEventMap();
   }
   
   public String nullEventName()
   {
      return this.formatter.nullEventName();
   }
   
   public String unserializableEventValue(String eventName)
   {
      return this.formatter.unserializableEventValue(eventName);
   }
   
   /**
    * All three arguments are Strings. The order eventName, expectedType, actualType must
    * match the delegate, and the compiler cannot check it.
    */
   public String eventValueTypeIncorrect(String eventName,
                                         String expectedType,
                                         String actualType)
   {
      return this.formatter.eventValueTypeIncorrect(eventName, expectedType, actualType);
   }
   
   public String eventValueTypeNotJAXB(String eventName, String valueClass)
   {
      return this.formatter.eventValueTypeNotJAXB(eventName, valueClass);
   }
   
   public String eventValueTypeDefinitionError(String eventName)
   {
      return this.formatter.eventValueTypeDefinitionError(eventName);
   }
   
   public String notPublicRenderParameter(String parameterId)
   {
      return this.formatter.notPublicRenderParameter(parameterId);
   }
   
   /**
    * The cache level arrives as a String and is not compared with any known levels before it is
    * forwarded.
    */
   public String unknownCacheLevel(String cacheLevel)
   {
      return this.formatter.unknownCacheLevel(cacheLevel);
   }
   
   public String nullPropertyKey()
   {
      return this.formatter.nullPropertyKey();
   }
   
   public String illegalCacheLevel(
      String newLevel, 
      String currentLevel, 
      String allowedLevels)
   {
      // All three levels are Strings. Because allowedLevels is a single String, a caller holding
      // several levels has to join them before calling.
      return this.formatter.illegalCacheLevel(newLevel, currentLevel, allowedLevels);
   }

	/**
	 * The three class names go in this order: the expected base class, then the expected wrapper,
	 * then the actual wrapper class. The bridge neither loads nor compares the classes.
	 */
	public String illegalWrapper(String expectedBaseClass, String expectedWrapperClass, String wrapperClass) {
		return this.formatter.illegalWrapper(expectedBaseClass, expectedWrapperClass, wrapperClass);
	}
	
	public String nullBasedWrapper(String wrapperClass, String methodName) {
		return this.formatter.nullBasedWrapper(wrapperClass, methodName);
	}

	/**
	 * The request class comes before the response class, and a swap still compiles because both
	 * are Strings.
	 */
	public String dispatchRequestResponseMismatch(String requestClass, String responseClass) {
		return this.formatter.dispatchRequestResponseMismatch(requestClass, responseClass);
	}

	public String portletRequestGetSessionReturnedNull(String requestClass) {
		return this.formatter.portletRequestGetSessionReturnedNull(requestClass);
	}

	public String cannotForwardOnCommittedResponse() {
		return this.formatter.cannotForwardOnCommittedResponse();
	}

	public String illegalCacheLevelCreatingUrl(String currentCacheLevel) {
		return this.formatter.illegalCacheLevelCreatingUrl(currentCacheLevel);
	}
	
	/**
	 * called is passed before actual. Both are forwarded by position, with no check on which
	 * lifecycle is which.
	 */
	public String filterChainWrongLifecycle(String called, String actual) {
		return this.formatter.filterChainWrongLifecycle(called, actual);
	}
	
	public String doFilterCalledIllegally() {
		return this.formatter.doFilterCalledIllegally();
	}
	
	/**
	 * Three Strings are passed in the order interface class name, portlet, lifecycle.
	 */
	public String portletLifecycleNotImplemented(String interfaceClassname, String portlet, String lifecycle) {
		return this.formatter.portletLifecycleNotImplemented(interfaceClassname, portlet, lifecycle);
	}
	
	public String wrongLifecyclePhaseForTag(String tagname, String lifecycle) {
		return this.formatter.wrongLifecyclePhaseForTag(tagname, lifecycle);
	}
	
	public String responseAlreadyCommitted() {
		return this.formatter.responseAlreadyCommitted();
	}
	
	public String invalidResourceUrlTagCacheability(String cacheability) {
	    return this.formatter.invalidResourceUrlTagCacheability(cacheability);
	}
	
	public String resourceServingDisallowed(String portletName) {
	    return this.formatter.resourceServingDisallowed(portletName);
	}

	/**
	 * Like every other method here, this has no logic of its own and relies on the formatter field
	 * set in the constructor.
	 */
	public String nullCookie() {
	    return this.formatter.nullCookie();
	}
}
