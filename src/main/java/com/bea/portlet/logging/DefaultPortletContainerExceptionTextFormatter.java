/*
 * Builds the English message texts for portlet container errors and log entries, one method per
 * condition declared by IPortletContainerExceptionTextFormatter. Each method joins its String
 * arguments into a fixed sentence and returns it, so nothing is kept between calls and calls may
 * come in any order. Arguments are inserted as given, with no escaping or trimming, and a null
 * argument becomes the word "null" through Java string concatenation. Every method returns a
 * String literal or a concatenation and never returns null. Several methods place their arguments
 * in the sentence in a different order from their parameter list, so callers must follow the
 * parameter names.
 */
package com.bea.portlet.logging;

/**
 * The class has no fields and only the implicit no-argument constructor, so one instance can serve
 * every caller and thread.
 */
public class DefaultPortletContainerExceptionTextFormatter implements IPortletContainerExceptionTextFormatter
{

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotProcessAction(java.lang.String, java.lang.String)
     */
    public String canNotProcessAction(String portletName, String portletClass)
    {
        // The name is quoted and the class is shown in parentheses; ("Cart", "x.CartPortlet")
        // gives: Can not process the action. The portlet "Cart" (x.CartPortlet) does not implement
        // the processAction method.
        String logMessage = "Can not process the action. The portlet \"" + portletName
            + "\" (" + portletClass
            + ") does not implement the processAction method.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotInvokeMode(java.lang.String, java.lang.String, java.lang.String, java.lang.String)
     */
    public String canNotInvokeMode(String portletName, String portletClass, String mode, String mimeType)
    {
        // All four arguments appear in parameter order; with mode "edit" and MIME type "text/html"
        // the text ends: in mode edit. The portlet does not support this mode for MIME type
        // text/html.
        String logMessage = "Can not invoke portlet \"" + portletName
            + "\" (" + portletClass
            + ") in mode " + mode
            + ". The portlet does not support this mode for MIME type "
            + mimeType
            + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailablePortletClassNotFound(java.lang.String, java.lang.String)
     */
    public String unavailablePortletClassNotFound(String portletName, String portletClass)
    {
        // The portlet name is quoted and the class is not; ("Cart", "x.Cart") gives: The portlet
        // "Cart" is not available. The portlet class x.Cart is not found.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The portlet class "
            + portletClass
            + " is not found.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailablePortletNoDefaultConstructor(java.lang.String, java.lang.String)
     */
    public String unavailablePortletNoDefaultConstructor(String portletName, String portletClass)
    {
        // Shares the "is not available. The portlet class" prefix with the other
        // unavailablePortlet texts; only the closing clause changes, here naming the missing
        // default constructor.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The portlet class "
            + portletClass
            + " does not implement the default constructor.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailablePortletInstantiationFailure(java.lang.String, java.lang.String)
     */
    public String unavailablePortletInstantiationFailure(String portletName, String portletClass)
    {
        // Same prefix as the class-not-found text, ending in "could not be instantiated."; these
        // availability texts differ only in that last clause.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The portlet class "
            + portletClass
            + " could not be instantiated.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailablePortletIllegalAccess(java.lang.String, java.lang.String)
     */
    public String unavailablePortletIllegalAccess(String portletName, String portletClass)
    {
        // Same prefix again, ending in "could not be accessed."; the calling code tells the
        // unavailable cases apart only by which method it calls.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The portlet class "
            + portletClass
            + " could not be accessed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableNotAPortlet(java.lang.String, java.lang.String)
     */
    public String unavailableNotAPortlet(String portletName, String portletClass)
    {
        // Unlike the other portlet-class texts, this one does not say the portlet is unavailable;
        // it names the javax.portlet.Portlet interface that the class lacks.
        String logMessage = "The portlet \"" + portletName
            + "\" specified by class "
            + portletClass
            + " is not a portlet. It does not implement the javax.portlet.Portlet interface.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableValidatorClassNotFound(java.lang.String, java.lang.String)
     */
    public String unavailableValidatorClassNotFound(String portletName, String validatorClass)
    {
        // The validator texts follow the portlet-class texts word for word with "validator class"
        // in place of "portlet class"; the quoted portlet name stays the subject.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The validator class "
            + validatorClass
            + " is not found.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableValidatorNoDefaultConstructor(java.lang.String, java.lang.String)
     */
    public String unavailableValidatorNoDefaultConstructor(String portletName, String validatorClass)
    {
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The validator class "
            + validatorClass
            + " does not implement the default constructor.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableValidatorInstantiationFailure(java.lang.String, java.lang.String)
     */
    public String unavailableValidatorInstantiationFailure(String portletName, String validatorClass)
    {
        // Ends in "could not be instantiated.", matching unavailablePortletInstantiationFailure
        // for the portlet class.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The validator class "
            + validatorClass
            + " could not be instantiated.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableValidatorIllegalAccess(java.lang.String, java.lang.String)
     */
    public String unavailableValidatorIllegalAccess(String portletName, String validatorClass)
    {
        // Ends in "could not be accessed.", the validator counterpart of
        // unavailablePortletIllegalAccess.
        String logMessage = "The portlet \"" + portletName
            + "\" is not available. The validator class "
            + validatorClass
            + " could not be accessed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unavailableNotAValidator(java.lang.String, java.lang.String)
     */
    public String unavailableNotAValidator(String portletName, String validatorClass)
    {
        // The sentence reverses the parameter order and puts validatorClass first; ("Cart", "x.V")
        // gives: The validator x.V for portlet "Cart" is not a validator. It does not implement
        // the javax.portlet.PreferencesValidator interface.
        String logMessage = "The validator " + validatorClass
            + " for portlet \"" + portletName
            + "\" is not a validator. It does not implement the javax.portlet.PreferencesValidator interface.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#portletDoesNotSupportWindowState(java.lang.String, java.lang.String)
     */
    public String portletDoesNotSupportWindowState(String portletName, String windowState)
    {
        // Here the portlet name is not quoted, unlike the availability texts; ("Cart",
        // "maximized") gives: The portlet Cart does not support window state maximized.
        String logMessage = "The portlet "
            + portletName
            + " does not support window state "
            + windowState
            + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#portletDoesNotSupportPortletMode(java.lang.String, java.lang.String)
     */
    public String portletDoesNotSupportPortletMode(String portletName, String portletMode)
    {
        // Same layout as the window-state text, with the portlet mode in place of the window
        // state, e.g. ("Cart", "help") ends: does not support portlet mode help.
        String logMessage = "The portlet "
            + portletName
            + " does not support portlet mode "
            + portletMode
            + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#transportGuaranteeViolation(java.lang.String, java.lang.String, java.lang.String)
     */
    public String transportGuaranteeViolation(String portletName, String portletClass, String transportGuarantee)
    {
        // Three values are inserted: the quoted name, the class after "implemented by", and the
        // guarantee value just before the closing period.
        String logMessage = "The portlet \"" + portletName
            + "\" implemented by " + portletClass
            + " can not be invoked." + " The incoming request does guarantee the required transport guarantee "
            + transportGuarantee + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotStorePreferences()
     */
    public String canNotStorePreferences()
    {
        // Takes no arguments, so the same literal text is returned on every call.
        String logMessage = "Can not persist preferences. No backing store configured or deployed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullKey()
     */
    public String nullKey()
    {
        // The text names no key because the method takes no argument to name.
        String logMessage = "Preference key can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetCacheExpirationInterval()
     */
    public String canNotSetCacheExpirationInterval()
    {

        // Fixed text in two sentences; it carries no interval value because the method takes none.
        String logMessage =
            "Cache expiration interval not set in the deployment descriptor. Can not be changed now.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetCacheExpirationIntervalNoSession()
     */
    public String canNotSetCacheExpirationIntervalNoSession()
    {

        // The literal is joined from four pieces at compile time, and each piece after the first
        // begins with a space so the words do not run together.
        String logMessage =
            "Cache expiration interval cannot be set because there is no current HttpSession to set it in."
                + " This may be due to either no explicit session creation or"
                + " because sessions have been disabled for the calling"
                + " web application.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unsupportedWindowStatePortlet(java.lang.String, java.lang.String)
     */
    public String unsupportedWindowStatePortlet(String portletName, String windowState)
    {
        // The window state comes first and the portlet name last; ("Cart", "minimized") gives:
        // Window state minimized not supported by portlet Cart.
        String logMessage = "Window state " + windowState + " not supported by portlet " + portletName + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unsupportedPortletModePortlet(java.lang.String, java.lang.String)
     */
    public String unsupportedPortletModePortlet(String portletName, String portletMode)
    {
        // Parameters are name then mode, but the text shows the mode first, as in the window-state
        // version above.
        String logMessage = "Portlet mode " + portletMode + " not supported by portlet " + portletName + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unsupportedWindowStateContainer(java.lang.String)
     */
    public String unsupportedWindowStateContainer(String windowState)
    {
        // Container-wide variant with no portlet name, as opposed to
        // unsupportedWindowStatePortlet, which names the portlet.
        String logMessage = "Window state " + windowState + " not supported by this portal/portlet container.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unsupportedPortletModeContainer(java.lang.String)
     */
    public String unsupportedPortletModeContainer(String portletMode)
    {
        // The same container-wide form for portlet modes; only the mode is inserted.
        String logMessage = "Portlet mode " + portletMode + " not supported by this portal/portlet container.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unsupportedContentType(java.lang.String, java.lang.String)
     */
    public String unsupportedContentType(String contentType, String portlet)
    {
        // The parameters are content type first and portlet second, the reverse of most methods
        // here, and both are inserted unquoted.
        String logMessage = "Content type " + contentType + " is not supported for portlet "
                            + "" + portlet + " for this request.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullURLParameterName()
     */
    public String nullURLParameterName()
    {

        // Fixed text for a missing PortletURL parameter name; the value text below does take the
        // name.
        String logMessage = "PortletURL parameter name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullURLParameterValue(java.lang.String)
     */
    public String nullURLParameterValue(String parameterName)
    {

        // The name is inserted unquoted between "PortletURL parameter" and "can not be null."; a
        // null name itself prints as "null".
        String logMessage = "Value of PortletURL parameter " + parameterName + " can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullURLParameters()
     */
    public String nullURLParameters()
    {

        // Fixed text for a null map as a whole, as opposed to a null name or value.
        String logMessage = "PortletURL parameter map can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#contentTypeNotSet()
     */
    public String contentTypeNotSet()
    {

        // The text refers to "this method" without naming it, since no method name is passed in.
        String logMessage = "Content type not set before calling this method.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#writerAlreadyInUse()
     */
    public String writerAlreadyInUse()
    {

        // Paired with outputStreamAlreadyInUse; the two texts differ only in the kind of output
        // they name.
        String logMessage = "A Writer is already in use.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#outputStreamAlreadyInUse()
     */
    public String outputStreamAlreadyInUse()
    {

        String logMessage = "An OutputStream is already in use.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetBufferSizeAfterWritingData()
     */
    public String canNotSetBufferSizeAfterWritingData()
    {

        // Fixed text with no argument, so the requested buffer size does not appear in it.
        String logMessage = "Can not set buffer size after writing data.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetWndowStateAfterSendRedirect()
     */
    public String canNotSetWndowStateAfterSendRedirect()
    {

        // The sendRedirect texts run both ways: this one and the next report setting state after a
        // redirect, and the three after them report a redirect after state was set.
        String logMessage = "Can not set WindowState after calling sendRedirect().";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetPortletModeAfterSendRedirect()
     */
    public String canNotSetPortletModeAfterSendRedirect()
    {

        String logMessage =
            "Can not set PortletMode after calling sendRedirect().";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSendRedirectAfterSetPortletMode()
     */
    public String canNotSendRedirectAfterSetPortletMode()
    {

        String logMessage =
            "Can not call sendRedirect after setting PortletMode.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSendRedirectAfterSetWindowState()
     */
    public String canNotSendRedirectAfterSetWindowState()
    {

        String logMessage =
            "Can not call sendRedirect after setting WindowState.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSendRedirectAfterSettingRenderParameters()
     */
    public String canNotSendRedirectAfterSettingRenderParameters()
    {

        // The third of the redirect-after-setting texts; the reverse case for render parameters is
        // canNotSetRenderParamstersAfterSendRedirect further down.
        String logMessage =
            "Can not call sendRedirect after setting render parameters.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#invalidSendRedirectURL(java.lang.String)
     */
    public String invalidSendRedirectURL(String url)
    {

        // The URL is inserted unquoted and unescaped, so spaces or punctuation inside it run
        // straight into the surrounding words.
        String logMessage = "The URL " + url + " for sendRedirect is invalid.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRenderParameterName()
     */
    public String nullRenderParameterName()
    {

        String logMessage =
            "Render parameter name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRenderParameterValue(java.lang.String)
     */
    public String nullRenderParameterValue(String parameterName)
    {

        // The parameter name is placed unquoted after "render parameter", e.g. ("page") gives:
        // Value(s) of render parameter page can not be null.
        String logMessage =
            "Value(s) of render parameter " + parameterName + " can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRenderParameters()
     */
    public String nullRenderParameters()
    {

        String logMessage =
            "Render parameter map can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullContextAttributeName()
     */
    public String nullContextAttributeName()
    {

        // Fixed text; the attribute value text below is the one that takes the name.
        String logMessage =
            "PortletContext attribute name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullContextAttributeValue(java.lang.String)
     */
    public String nullContextAttributeValue(String attributeName)
    {

        // ("theme") gives: Value of PortletContext attribute theme can not be null.
        String logMessage =
            "Value of PortletContext attribute " + attributeName + " can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullInitParameterName()
     */
    public String nullInitParameterName()
    {

        // Two methods build init-parameter-name texts, this one and nullInitParametername, and
        // they differ only in wording.
        String logMessage =
            "Init parameter name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#resourcePathMalformed(java.lang.String)
     */
    public String resourcePathMalformed(String path)
    {

        // The path is neither quoted nor bracketed; ("/img x.png") gives: Resource path /img x.png
        // malformed.
        String logMessage =
            "Resource path " + path + " malformed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#notAPortletJsp(java.lang.String)
     */
    public String notAPortletJsp(String implicitVarName)
    {

        // The variable name is wrapped in square brackets; ("renderRequest") gives: Implicit
        // variable [renderRequest] not available in the request context.
        String logMessage =
            "Implicit variable [" + implicitVarName + "] not available in the request context.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRequestAttributeName()
     */
    public String nullRequestAttributeName()
    {

        String logMessage =
            "Name of request attribute can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRequestAttributeValue(java.lang.String)
     */
    public String nullRequestAttributeValue(String name)
    {

        // The attribute name is bracketed, so an empty or space-padded name is still visible in
        // the text.
        String logMessage =
            "Value of request attribute [" + name + "] can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetReservedRequestAttribute(java.lang.String)
     */
    public String canNotSetReservedRequestAttribute(String name)
    {

        // Only the attribute name is passed, so the text says the attribute is reserved but not
        // which rule reserves it.
        String logMessage =
            "The request attribute [" + name + "] is reserved and can not be set by portlets.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#illegalArgument(java.lang.String)
     */
    public String illegalArgument(String message)
    {

        // The parameter is called message, yet it appears in brackets as the argument itself;
        // ("-1") gives: The argument [-1] is illegal.
        String logMessage =
            "The argument [" + message + "] is illegal.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetCharacterEncoding()
     */
    public String canNotSetCharacterEncoding()
    {

        // One of three texts about reader and input-stream order; this one covers setting the
        // encoding after either has been obtained.
        String logMessage =
            "Can not set character encoding after getting an input stream or a reader.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotGetInputStreamAfterGettingReader()
     */
    public String canNotGetInputStreamAfterGettingReader()
    {

        // This text and the next mirror each other; the choice depends on which of the two was
        // obtained first.
        String logMessage =
            "Can not get an input stream after getting a reader.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotGetReaderAfterGettingInputStream()
     */
    public String canNotGetReaderAfterGettingInputStream()
    {

        String logMessage =
            "Can not get a reader after getting an input stream.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotGetInputStreamForThisContentType(java.lang.String)
     */
    public String canNotGetInputStreamForThisContentType(String contentType)
    {

        // The content type is bracketed; ("multipart/form-data") gives: Can not get an input
        // stream for content type [multipart/form-data].
        String logMessage =
            "Can not get an input stream for content type [" + contentType + "].";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotGetReaderForThisContentType(java.lang.String)
     */
    public String canNotGetReaderForThisContentType(String contentType)
    {

        String logMessage =
            "Can not get a reader for content type [" + contentType + "].";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullInitParametername()
     */
    public String nullInitParametername()
    {

        // Compare nullInitParameterName above; this variant's text reads "Portlet initialization
        // parameter".
        String logMessage =
            "Portlet initialization parameter name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRequestParameterName()
     */
    public String nullRequestParameterName()
    {

        // Fixed text for a null request parameter name; the request property text below has the
        // same form.
        String logMessage =
            "Name of request parameter can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullRequestPropertyName()
     */
    public String nullRequestPropertyName()
    {

        String logMessage =
            "Name of request property can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotSetRenderParamstersAfterSendRedirect()
     */
    public String canNotSetRenderParamstersAfterSendRedirect()
    {

        // Reverse of canNotSendRedirectAfterSettingRenderParameters: here the redirect came first
        // and the parameters were set afterwards.
        String logMessage =
            "Can not set render parameter(s) after calling sendRedirect().";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#undeployingPortletThatDoesNotExist(java.lang.String)
     */
    public String undeployingPortletThatDoesNotExist(String portletInstanceName)
    {

        // The instance name is inserted in square brackets and the rest of the sentence is
        // returned as written in the literal.
        String logMessage =
            "Trying to undeply a non-existant portlet [" + portletInstanceName + "].";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullPortletSessionAttributeName()
     */
    public String nullPortletSessionAttributeName()
    {

        String logMessage =
            "PortletSession attribute name can not be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#canNotResetResponseAlreadyCommitted()
     */
    public String canNotResetResponseAlreadyCommitted()
    {

        // Unlike responseAlreadyCommitted further down, this text names the reset that was
        // refused.
        String logMessage =
            "Can not reset the response as it is already committed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nonStringURLParameterName()
     */
    public String nonStringURLParameterName()
    {

        // This text and the next describe a wrong type rather than a null, and neither takes the
        // offending name or value.
        String logMessage =
            "PortletURL parameter name has to be a java.lang.String.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nonStringArrayURLMapParameterValue()
     */
    public String nonStringArrayURLMapParameterValue()
    {

        String logMessage =
            "PortletURL map parameter value has to be a java.lang.String array.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#logPortletDoesNotExist(java.lang.String, java.lang.String)
     */
    public String logPortletDoesNotExist(String context, String portletURI)
    {
        // The context argument becomes a bracketed prefix; ("portal", "/cart.portlet") gives:
        // [portal] No such portlet with URI /cart.portlet.
        String logMessage = "[" + context + "] No such portlet with URI " + portletURI + ".";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullEventMap()
     */
    public String nullEventMap()
    {

        // The event texts start here; the map and name texts take no arguments.
        String logMessage =
            "The event map cannot be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullEventName()
     */
    public String nullEventName()
    {

        String logMessage =
            "Event name cannot be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unserializableEventValue(java.lang.String)
     */
    public String unserializableEventValue(String eventName)
    {

        // ("cartUpdated") gives: Event [cartUpdated] value is not serializable.
        String logMessage =
            "Event [" + eventName + "] value is not serializable.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#eventValueTypeIncorrect(java.lang.String, java.lang.String, java.lang.String)
     */
    public String eventValueTypeIncorrect(String eventName, String expectedType, String actualType)
    {

        // The text lists actualType before expectedType, although the parameters are (eventName,
        // expectedType, actualType); ("e", "java.lang.Integer", "java.lang.String") gives: Event
        // [e] value is of type [java.lang.String] which cannot be cast to [java.lang.Integer] as
        // specified in the portlet descriptor.
        String logMessage =
            "Event [" + eventName + "] value is of type [" + actualType + "] "
                + "which cannot be cast to [" + expectedType + "] as specified "
                + "in the portlet descriptor.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#eventValueTypeNotJAXB(java.lang.String, java.lang.String)
     */
    public String eventValueTypeNotJAXB(String eventName, String valueType)
    {

        // The long literal is made of two concatenated parts, and the second starts with a space
        // so "configured;" and "configuration" stay apart.
        String logMessage =
            "Event [" + eventName + "] value is of type [" + valueType + "] which does not have a valid JAXB binding configured;"
                + " configuration may be done in the WEB-INF/portlet.xml or WEB-INF/wlp-framework-common-config.xml files.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#eventValueTypeDefinitionError(java.lang.String)
     */
    public String eventValueTypeDefinitionError(String eventName)
    {

        // Only the event name is inserted; the file path is fixed in the literal.
        String logMessage =
            "The definition of event [" + eventName + "] in WEB-INF/portlet.xml has an invalid value-type declaration.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#notPublicRenderParameter(java.lang.String)
     */
    public String notPublicRenderParameter(String parameterName)
    {

        // The returned text ends with the file path and has no closing period, unlike most texts
        // here.
        String logMessage =
            "Parameter [" + parameterName + "] is not listed as a public render parameter in WEB-INF/portlet.xml";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#unknownCacheLevel(java.lang.String)
     */
    public String unknownCacheLevel(String cacheLevel)
    {

        // The level is bracketed and not checked here; any string is inserted as given.
        String logMessage =
            "The specified cache level [" + cacheLevel + "] is not a valid cache level.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullPropertyKey()
     */
    public String nullPropertyKey()
    {

        String logMessage =
            "The property key cannot be null.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#illegalCacheLevel(java.lang.String, java.lang.String, java.lang.String)
     */
    public String illegalCacheLevel(String newLevel, String currentLevel, String allowedLevels)
    {

        // The three values appear bracketed in parameter order; ("FULL", "PAGE", "PAGE") gives:
        // The specified cache level [FULL] must be the same or more restrictive than the current
        // cache level [PAGE] and can therefore only have value(s) [PAGE]. allowedLevels is
        // inserted as one string, so the caller must format any list itself.
        String logMessage =
            "The specified cache level [" + newLevel + "] must be the same or more restrictive than the current cache level [" + currentLevel + "]"
                + " and can therefore only have value(s) [" + allowedLevels + "].";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#illegalWrapper(java.lang.String, java.lang.String, java.lang.String)
     */
    public String illegalWrapper(String expectedBase, String expectedWrapper, String wrapperClass)
    {

        // The sentence order differs from the parameters: expectedBase, then wrapperClass, then
        // expectedWrapper; ("PortletRequest", "PortletRequestWrapper", "x.MyWrapper") gives: The
        // PortletRequest wrapper class [x.MyWrapper] does not extend [PortletRequestWrapper] and
        // cannot be unwrapped!
        String logMessage =
            "The " + expectedBase + " wrapper class [" + wrapperClass + "] does not extend [" + expectedWrapper + "] and cannot be unwrapped!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#nullBasedWrapper(java.lang.String, java.lang.String)
     */
    public String nullBasedWrapper(String wrapperClass, String getterMethod)
    {

        // Neither argument is bracketed, and getterMethod is inserted as given, so the caller
        // includes any parentheses in it.
        String logMessage =
            "The wrapper class " + wrapperClass + " returned null from " + getterMethod + " and cannot be unwrapped!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#dispatchRequestResponseMismatch(java.lang.String, java.lang.String)
     */
    public String dispatchRequestResponseMismatch(String portletRequestClass, String portletResponseClass)
    {

        // Both class names are inserted unquoted in parameter order, request first.
        String logMessage =
            "The request class " + portletRequestClass + " and response class "
                + portletResponseClass + " are from different portlet lifecycles!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#portletRequestGetSessionReturnedNull(java.lang.String)
     */
    public String portletRequestGetSessionReturnedNull(String requestClass)
    {

        // ("x.Req") gives: The PortletRequest class x.Req getPortletSession() returned null!
        String logMessage =
            "The PortletRequest class " + requestClass + " getPortletSession() returned null!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#cannotForwardOnCommittedResponse()
     */
    public String cannotForwardOnCommittedResponse()
    {

        // Fixed text for a refused forward, one of three committed-response texts alongside the
        // reset and generic variants.
        String logMessage =
            "Cannot forward as the response has already been committed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#illegalCacheLevelCreatingUrl(java.lang.String)
     */
    public String illegalCacheLevelCreatingUrl(String currentLevel)
    {

        // The level is bracketed, and the text names only ActionURL and RenderURL as disallowed.
        String logMessage =
            "The cacheability level [" + currentLevel + "] for this resource does not allow creation of ActionURL or RenderURL objects.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#filterChainWrongLifecycle(java.lang.String, java.lang.String)
     */
    public String filterChainWrongLifecycle(String calledLifecycle, String currentLifecycle)
    {

        // calledLifecycle is the lifecycle of the request and response that were passed in, and
        // currentLifecycle is the one in progress; swapping them reverses the meaning.
        String logMessage =
            "The FilterChain.doFilter() method was illegally called with request and response objects"
                + " from the " + calledLifecycle + " lifecycle during the " + currentLifecycle + " lifecycle.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#doFilterCalledIllegally()
     */
    public String doFilterCalledIllegally()
    {

        // Fixed text for a call after the chain has finished, as opposed to the wrong-lifecycle
        // case above.
        String logMessage =
            "The FilterChain.doFilter() method was called improperly after the"
                + " filter chain had been executed completely.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#portletLifecycleNotImplemented(java.lang.String, java.lang.String, java.lang.String)
     */
    public String portletLifecycleNotImplemented(String lifecycleIf, String portletClass, String lifecyclePhase)
    {

        // The parameters are (lifecycleIf, portletClass, lifecyclePhase), but the class comes
        // first in the text; ("EventPortlet", "x.Cart", "EVENT") gives: Portlet class [x.Cart]
        // does not implement the EventPortlet interface and cannot participate in the EVENT
        // lifecycle!
        String logMessage =
            "Portlet class [" + portletClass + "] does not implement the " + lifecycleIf + " interface and cannot participate in the " + lifecyclePhase + " lifecycle!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#wrongLifecyclePhaseForTag(java.lang.String, java.lang.String)
     */

    public String wrongLifecyclePhaseForTag(String tag, String lifecyclePhase)
    {

        // Tag and phase appear unbracketed in parameter order; ("actionURL", "RENDER") gives:
        // Portlet tag actionURL cannot be used in the RENDER lifecycle!
        String logMessage =
            "Portlet tag " + tag + " cannot be used in the " + lifecyclePhase + " lifecycle!";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#responseAlreadyCommitted()
     */
    public String responseAlreadyCommitted()
    {

        // Generic committed-response text that does not name the operation attempted, unlike the
        // reset and forward variants.
        String logMessage =
            "The response is already committed.";
        return logMessage;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.logging.IPortletContainerExceptionTextFormatter#invalidResourceUrlTagCacheability(java.lang.String)
     */
    public String invalidResourceUrlTagCacheability(String value)
    {
        // The allowed values are written into the literal, so adding a cacheability level also
        // means changing this text.
        String logMessage =
            "Portlet resourceUrl tag cacheability [" + value + "] is not valid, must be one of [FULL, PORTLET, PAGE]";
        return logMessage;
    }

    @Override
    public String resourceServingDisallowed( String portletName )
    {
        // The portlet name is appended unquoted at the end of the sentence.
        String logMessage = "Resource serving is disallowed for portlet " + portletName + "";
        return logMessage;
    }

	@Override
	public String nullCookie() {		 
        // Fixed text with no argument; like the other null texts, it does not say which cookie
        // operation received the null.
        String logMessage =
                "Cookie cannot be null.";
            return logMessage;
	}

}
