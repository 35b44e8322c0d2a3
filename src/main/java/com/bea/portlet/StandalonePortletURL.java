package com.bea.portlet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A URL that addresses one portlet window on its own, outside its page: the path of the window plus
 * parameters. In FRAGMENT content mode the URL asks for the window's markup fragment alone. The
 * parameters are joined with "&amp;" for markup unless the forced &amp; form is turned off.
 */
public class StandalonePortletURL
{
    /** Whether the window is asked for asynchronously, after its page has loaded. */
    public static final String KEY_ASYNC = "_portlet.async";
    /** The content mode asked for. */
    private static final String KEY_CONTENT_MODE = "_portlet.contentMode";

    public enum ContentMode { FRAGMENT }

    private final String path;
    private final Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
    private ContentMode contentMode;
    private boolean forcedAmpForm = true;

    public StandalonePortletURL(String path)
    {
        this.path = path;
    }

    public void setContentMode(ContentMode contentMode)
    {
        this.contentMode = contentMode;
    }

    public void setForcedAmpForm(boolean forcedAmpForm)
    {
        this.forcedAmpForm = forcedAmpForm;
    }

    public void addParameter(String name, String value)
    {
        List<String> values = parameters.get(name);
        if (values == null)
            parameters.put(name, values = new ArrayList<String>());
        values.add(value);
    }

    public String toString()
    {
        StringBuilder url = new StringBuilder(path);
        char separator = path.indexOf('?') < 0 ? '?' : '&';
        Map<String, List<String>> all = new LinkedHashMap<String, List<String>>(parameters);
        if (contentMode != null)
            all.put(KEY_CONTENT_MODE, Collections.singletonList(contentMode.name().toLowerCase()));
        for (Map.Entry<String, List<String>> e : all.entrySet()) {
            for (String value : e.getValue()) {
                if (separator == '&' && forcedAmpForm)
                    url.append("&amp;");
                else
                    url.append(separator);
                url.append(encode(e.getKey())).append('=').append(encode(value));
                separator = '&';
            }
        }
        return url.toString();
    }

    private static String encode(String s)
    {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
