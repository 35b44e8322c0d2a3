/*
 * Checks preferences before they are stored, refusing a missing or blank "color".
 */
package example;

import java.util.Collections;

import javax.portlet.PortletPreferences;
import javax.portlet.PreferencesValidator;
import javax.portlet.ValidatorException;

/**
 * Refuses an empty preference "color".
 */
public class NotEmptyValidator implements PreferencesValidator
{
    public void validate(PortletPreferences preferences) throws ValidatorException
    {
        String color = preferences.getValue("color", null);
        // trim makes a value of only spaces count as empty; the exception names "color" as the
        // only failing key.
        if (color == null || color.trim().length() == 0)
            throw new ValidatorException("The color must not be empty", Collections.singleton("color"));
    }
}
