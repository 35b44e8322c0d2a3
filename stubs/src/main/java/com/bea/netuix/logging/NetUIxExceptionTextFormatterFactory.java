/*
 * Stand-in for the portal framework's exception text factory (host code, not part of this project).
 */
package com.bea.netuix.logging;

import com.bea.netuix.l10n.NetUIxExceptionTextFormatter;

public class NetUIxExceptionTextFormatterFactory
{
    private static final NetUIxExceptionTextFormatter FORMATTER = new NetUIxExceptionTextFormatter();

    public static NetUIxExceptionTextFormatter getFormatter()
    {
        return FORMATTER;
    }
}
