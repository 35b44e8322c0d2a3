package com.bea.netuix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Renders an exception as an HTML fragment for a portlet window.
 */
public class HtmlExceptionFormatter
{
    /**
     * @param message heading text; the exception's own message when null
     * @param t the exception
     * @param includeStackTrace whether the stack trace follows in a pre block
     */
    public static String format(String message, Throwable t, boolean includeStackTrace)
    {
        if (message == null)
            message = t == null ? null : t.toString();
        StringBuilder sb = new StringBuilder("<div class=\"portlet-msg-error\">");
        sb.append(escape(message));
        if (includeStackTrace && t != null)
        {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            sb.append("<pre>").append(escape(sw.toString())).append("</pre>");
        }
        return sb.append("</div>").toString();
    }

    private static String escape(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
