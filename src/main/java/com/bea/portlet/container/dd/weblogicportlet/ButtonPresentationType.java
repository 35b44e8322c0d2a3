/*
 * Reads a button-presentation element once, in the constructor, into final fields. The shared
 * presentation values come through PresentationType, the four image URIs through DdElement.value,
 * and each alt-text child becomes a LocalizedString. Nothing is read from the DOM again after
 * construction, and the getters return the stored arrays themselves.
 */
package com.bea.portlet.container.dd.weblogicportlet;

import java.util.List;

import org.w3c.dom.Element;

/**
 * button-presentation: id, style, class, skeleton-uri, properties, the four images and the
 * localized activate/deactivate alt texts (activate-alt-text, deactivate-alt-text; arrays never
 * null).
 */
public class ButtonPresentationType extends PresentationType {

    private final String activateImage;
    private final String deactivateImage;
    private final String activateRolloverImage;
    private final String deactivateRolloverImage;
    private final LocalizedString[] activateAltTexts;
    private final LocalizedString[] deactivateAltTexts;

    ButtonPresentationType(Element e) {
        super(e);
        // An image given neither as an attribute nor as a child element stays null.
        this.activateImage = DdElement.value(e, "activate-image");
        this.deactivateImage = DdElement.value(e, "deactivate-image");
        this.activateRolloverImage = DdElement.value(e, "activate-rollover-image");
        this.deactivateRolloverImage = DdElement.value(e, "deactivate-rollover-image");
        // Alt texts keep document order with one entry per child element, so two children with the
        // same locale both appear.
        this.activateAltTexts = localized(e, "activate-alt-text");
        this.deactivateAltTexts = localized(e, "deactivate-alt-text");
    }

    private static LocalizedString[] localized(Element e, String name) {
        // No children of that name give a zero-length array, not null; three activate-alt-text
        // children give an array of length three.
        List<Element> kids = DdElement.children(e, name);
        LocalizedString[] result = new LocalizedString[kids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = new LocalizedString(kids.get(i));
        }
        return result;
    }

    public String getActivateImage() {
        return activateImage;
    }

    public String getDeactivateImage() {
        return deactivateImage;
    }

    public String getActivateRolloverImage() {
        return activateRolloverImage;
    }

    public String getDeactivateRolloverImage() {
        return deactivateRolloverImage;
    }

    public LocalizedString[] getActivateAltTextArray() {
        return activateAltTexts;
    }

    public LocalizedString[] getDeactivateAltTextArray() {
        return deactivateAltTexts;
    }
}
