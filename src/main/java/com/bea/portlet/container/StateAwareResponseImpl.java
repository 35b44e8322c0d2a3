/*
 * Base response for the action and event phases: window state, portlet mode, render parameters and
 * events are all stored on the wrapped ContainerActionResponse. Each setter that changes render
 * state first checks that no redirect URL has been set. Mode and state changes are checked against
 * what the portlet stub supports for the request's content types. Events are type-checked against
 * their declared payload type, then checked to confirm they can be serialized via JAXB, before
 * being added.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.descriptor.WlpFrameworkCommonConfig;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.EventPayloadType;
import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRequest;
import com.bea.wsrp.util.DomUtils;

import java.io.Serializable;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.PortletModeException;
import javax.portlet.StateAwareResponse;
import javax.portlet.WindowState;
import javax.portlet.WindowStateException;
import javax.xml.namespace.QName;

public class StateAwareResponseImpl extends PortletResponseImpl
        implements StateAwareResponse {

    //
    // DEBUG
    //
    private static final Debug debug = Debug.getInstance(StateAwareResponseImpl.class);
    // wlp specific container response for handling events.

    protected ContainerActionResponse containerActionResponse = null;

    /**
     * The assert only runs when assertions are enabled. Otherwise a null action response surfaces
     * later as a NullPointerException in the setters.
     */
    protected StateAwareResponseImpl(ContainerRequest containerRequest,
                                     ContainerActionResponse containerActionResponse,
                                     PortletStub portletStub,
                                     HttpServletRequestImpl httpRequest,
                                     HttpServletResponseImpl httpResponse) {
        super(containerRequest, portletStub, containerActionResponse, 
                                             httpRequest, httpResponse);
        assert (containerActionResponse != null);
        this.containerActionResponse = containerActionResponse;

    }

    public void setWindowState(WindowState windowState) throws WindowStateException {
        // The redirect check comes first, so after a redirect even an unsupported state gets
        // IllegalStateException, not WindowStateException.
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetWndowStateAfterSendRedirect());
        // Support is judged against the response content types of the request, so a state can be
        // valid for one content type and refused for another.
        if (!portletStub.isWindowStateSupported(windowState, containerRequest.getResponseContentTypes()))
            throw new WindowStateException(formatter.unsupportedWindowStatePortlet(portletStub.getPortletClass(), windowState.toString()), windowState);
        containerActionResponse.setWindowState(windowState);
    }

    public void setPortletMode(PortletMode portletMode) throws PortletModeException {
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetPortletModeAfterSendRedirect());
        if (!portletStub.isPortletModeSupported(portletMode, containerRequest.getResponseContentTypes()))
            throw new PortletModeException(formatter.unsupportedPortletModePortlet(portletStub.getPortletClass(), portletMode.toString()), portletMode);
        containerActionResponse.setPortletMode(portletMode);
    }

    public void setRenderParameters(Map parameters) {
        // Null is rejected before the redirect check, so a null map always gives
        // IllegalArgumentException.
        if (parameters == null)
            throw new IllegalArgumentException(formatter.nullRenderParameters());
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetRenderParamstersAfterSendRedirect());
        containerActionResponse.setRenderParameters(parameters, containerRequest);
    }

    public void setRenderParameter(String key, String value) {
        if (key == null)
            throw new IllegalArgumentException(formatter.nullRenderParameterName());
        if (value == null)
            throw new IllegalArgumentException(formatter.nullRenderParameterValue(key));
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetRenderParamstersAfterSendRedirect());
        // Example of the dump: a value containing "é" is logged as the signed UTF-8 bytes -61 -87.
        // Any failure is swallowed, so debug output never stops the parameter from being set.
        if (debug.ON) {
            try {
                debug.out("Setting query param name: " + key);
                debug.out("                    value: " + value);
                StringBuilder byteText = new StringBuilder();
                byte[] bytes = value.getBytes("UTF-8");
                for (int i = 0; i < bytes.length; i++)
                    byteText.append(Byte.toString(bytes[i])).append(" ");
                debug.out("                          : " + byteText.toString());
            } catch (Throwable t) {}
        }
        containerActionResponse.setRenderParameter(key, value, containerRequest);
    }

    public void setRenderParameter(String key, String[] values) {
        if (key == null)
            throw new IllegalArgumentException(formatter.nullRenderParameterName());
        if (values == null)
            throw new IllegalArgumentException(formatter.nullRenderParameterValue(key));
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetRenderParamstersAfterSendRedirect());
        containerActionResponse.setRenderParameter(key, values, containerRequest);
    }

    /**
     * Unlike the other setters, this has no redirect check.
     */
    public void setActivePage(String page) {
        containerActionResponse.setActivePage(page);
    }

    static boolean isAbsoluteURL(String url) {
        String[] pair = split(url, ':');
        if ((pair[0] == null) || (pair[1] == null))
            return false;
        if (!pair[0].equals("mailto") && !pair[1].startsWith("//"))
            return false;
        return true;
    }

    public PortletMode getPortletMode() {
        return containerActionResponse.getPortletMode();
    }

    public Map<String,String[]> getRenderParameterMap() {
        return containerActionResponse.getRenderParameterMap(containerRequest);
    }

    public WindowState getWindowState() {
        return containerActionResponse.getWindowState();
    }

    /**
     * A null value skips every check and is added as a null payload, and a null name always throws
     * first.
     */
    public void setEvent(QName name, Serializable value) {
        // Validates the event name and payload type, then adds the event to the container response.

        Serializable payload = null;

        if (name == null)
            throw new IllegalArgumentException(formatter.nullEventName());

        // A null value is passed on as a null payload without type checks.
        if (value != null) {
            payload = value;

            // get the payload type declared for the event.
            EventPayloadType payloadType = portletStub.getEventPayloadTypeMap().get(name);

            // Events with no declared payload type skip this strict check and are judged only by
            // the relaxed one below.
            if (payloadType != null) {
                // this is for a strict check.
                Class declaredType = payloadType.getClassType();

                if (!declaredType.isInstance(payload)) {
                    // A declared type of Void.TYPE means the event takes no payload, so any value
                    // gets the separate definition error.
                    if (declaredType.equals(Void.TYPE))
                        throw new IllegalArgumentException(formatter.eventValueTypeDefinitionError(name.toString()));
                    else
                        throw new IllegalArgumentException(formatter.eventValueTypeIncorrect(name.toString(), declaredType.toString(), payload.getClass().toString()));
                }
            }


            // The relaxed check runs unless the stub disables it, and only when no type is
            // declared or the declared type requires a runtime check. A payload passes if its
            // class is in the configured JAXB class map, has one of the allowed type names, or is
            // a JAXB type or primitive.
            if (!portletStub.isJAXBCheckDisabled() && (payloadType == null || payloadType.isRuntimeJAXBCheckRequired())) {
                // this is for a more relaxed check: the payload must be a known
                // JAXB class, an allowable payload type, or a JAXB type.
                Class payloadClass = payload.getClass();
                if (!WlpFrameworkCommonConfig.getInstance().getEventPayloadJaxbClasses().containsKey(payloadClass)) {
                    String className = payloadClass.getName();
                    boolean payloadTypeException = false;
                    for (String allowableType : EventPayloadType.ALLOWABLE_EVENT_PAYLOAD_TYPES) {
                        // The class name must match exactly, so a subclass of an allowed type does
                        // not pass here, although it can still pass the JAXB test.
                        if (className.equals(allowableType)) {
                            payloadTypeException = true;
                            break;
                        }
                    }

                    // now see if it is an instance of a JAXB annotated bean class or primitive
                    if (!payloadTypeException) {
                        if (DomUtils.isJAXBType(payloadClass) || DomUtils.isJAXBPrimitiveType(payloadClass))
                            payloadTypeException = true;
                    }

                    if (!payloadTypeException)
                        throw new IllegalArgumentException(formatter.eventValueTypeNotJAXB(name.toString(), payloadClass.toString()));
                }
            }
        }

        // Add the event and payload to the containerResponse.
        containerActionResponse.addEvent(name, payload);
    }

    public void setEvent(String name, Serializable value) {
        if (name == null)
            throw new IllegalArgumentException(formatter.nullEventName());

        // A plain name is placed in the portlet's default namespace, then goes through the same
        // checks as a qualified name.
        QName eventName = new QName(portletStub.getDefaultNamespace(), name);

        setEvent(eventName, value);

    }

    public void removePublicRenderParameter(String name) {
        if (name == null)
            throw new IllegalArgumentException(formatter.nullRenderParameterName());

        // Name is checked before the redirect, matching the order of the other render-parameter
        // setters.
        if (containerActionResponse.getRedirectUrl() != null)
            throw new IllegalStateException(formatter.canNotSetRenderParamstersAfterSendRedirect());
        containerActionResponse.removePublicRenderParameter(name, containerRequest);
    }

    /**
     * Splits at the first delimiter only. Example: "a:b:c" gives {"a", "b:c"}, and a string
     * without the delimiter gives {s, ""}. Neither element is ever null, and a null s throws.
     */
    public static String[] split(String s, char delim) {
        String[] parts = {s, ""};
        int index = s.indexOf(delim);
        if (index != -1) {
            parts[0] = s.substring(0, index);
            parts[1] = s.substring(index + 1);
        }
        return parts;
    }
}
