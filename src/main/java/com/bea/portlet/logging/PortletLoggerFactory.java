package com.bea.portlet.logging;

/**
 * Hands out the container's loggers and exception text formatters. The instances are made when
 * this class is loaded and depend on nothing else, so callers may use them from their own static
 * initialisers.
 */
public class PortletLoggerFactory
{
    private static final IPortletContainerLogger containerLogger = new DefaultPortletContainerLogger();
    private static final IPortletServerLogger serverLogger = new DefaultPortletServerLogger();
    private static final IPortletContainerExceptionTextFormatter containerFormatter =
        new DefaultPortletContainerExceptionTextFormatter();
    private static final IPrefsStoreExceptionTextFormatter prefsStoreFormatter =
        new IPrefsStoreExceptionTextFormatter() {};

    public static IPortletContainerLogger getContainerLogger()
    {
        return containerLogger;
    }

    public static IPortletServerLogger getServerLogger()
    {
        return serverLogger;
    }

    public static IPortletContainerExceptionTextFormatter getContainerFormatter()
    {
        return containerFormatter;
    }

    public static IPrefsStoreExceptionTextFormatter getPrefsStoreFormatter()
    {
        return prefsStoreFormatter;
    }
}
