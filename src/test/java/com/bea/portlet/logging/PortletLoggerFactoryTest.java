/*
 * Checks that the container logger returns the exact missing-portlet line, naming the web
 * application and the portlet, and that the formatter's text contains both names.
 */
package com.bea.portlet.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PortletLoggerFactoryTest
{
    @Test
    public void portletDoesNotExistNamesWebAppAndPortlet()
    {
        String logged = PortletLoggerFactory.getContainerLogger().logPortletDoesNotExist("shop", "clock");
        assertEquals("[shop] No such portlet with URI clock.", logged);
        String text = PortletLoggerFactory.getContainerFormatter().logPortletDoesNotExist("shop", "clock");
        assertTrue(text, text.contains("shop") && text.contains("clock"));
    }
}
