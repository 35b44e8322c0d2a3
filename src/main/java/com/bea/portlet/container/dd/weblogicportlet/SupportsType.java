/*
 * Builds a read-only view of one supports element in its constructor. Single values are read as
 * text, each optional presentation child becomes its own type only when present, and every
 * repeated portlet-mode and window-state child is wrapped in document order. The getters return
 * the stored objects and arrays themselves rather than copies.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import java.util.List;

import org.w3c.dom.Element;

/**
 * supports: mime-type, titlebar-presentation, content-presentation, portlet-mode and window-state
 * (any number), excluded-window-state (any number, names) and error-uri. Arrays are never null.
 */
public class SupportsType {

    private final String mimeType;
    private final TitlebarPresentationType titlebarPresentation;
    private final ContentPresentationType contentPresentation;
    private final PortletModeType[] portletModes;
    private final WindowStateType[] windowStates;
    private final String[] excludedWindowStates;
    private final String errorUri;

    SupportsType(Element e) {
        this.mimeType = DdElement.value(e, "mime-type");
        Element titlebarElement = DdElement.child(e, "titlebar-presentation");
        // Null when the element has no titlebar-presentation child; the content-presentation field
        // below follows the same rule.
        this.titlebarPresentation = titlebarElement == null ? null : new TitlebarPresentationType(titlebarElement);
        Element contentElement = DdElement.child(e, "content-presentation");
        this.contentPresentation = contentElement == null ? null : new ContentPresentationType(contentElement);
        List<Element> modes = DdElement.children(e, "portlet-mode");
        // The array is sized from the matched children, so with no portlet-mode element it is
        // empty, not null, and entries keep document order.
        this.portletModes = new PortletModeType[modes.size()];
        for (int i = 0; i < portletModes.length; i++) {
            portletModes[i] = new PortletModeType(modes.get(i));
        }
        List<Element> states = DdElement.children(e, "window-state");
        this.windowStates = new WindowStateType[states.size()];
        for (int i = 0; i < windowStates.length; i++) {
            windowStates[i] = new WindowStateType(states.get(i));
        }
        // Excluded states stay plain names, unlike window-state entries, which also carry their
        // button presentation.
        this.excludedWindowStates = DdElement.values(e, "excluded-window-state");
        this.errorUri = DdElement.value(e, "error-uri");
    }

    public String getMimeType() {
        return mimeType;
    }

    public TitlebarPresentationType getTitlebarPresentation() {
        return titlebarPresentation;
    }

    public ContentPresentationType getContentPresentation() {
        return contentPresentation;
    }

    public PortletModeType[] getPortletModeArray() {
        return portletModes;
    }

    public WindowStateType[] getWindowStateArray() {
        return windowStates;
    }

    public String[] getExcludedWindowStateArray() {
        return excludedWindowStates;
    }

    public String getErrorUri() {
        return errorUri;
    }
}
