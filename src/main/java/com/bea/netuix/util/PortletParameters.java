package com.bea.netuix.util;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * An ordered map of parameter names to value arrays, with a codec to and from the
 * application/x-www-form-urlencoded query string form. A ParameterFilter can rename or drop names
 * while parameters are read in.
 */
public class PortletParameters implements Serializable
{
    /**
     * Translates a parameter name while parameters are read in; null drops the parameter.
     */
    public interface ParameterFilter
    {
        String getTranslatedParameterName(String paramName);
    }

    private static final String DEFAULT_ENCODING = "UTF-8";

    private final Map<String, String[]> params = new LinkedHashMap<String, String[]>();

    private String encoding = DEFAULT_ENCODING;

    public PortletParameters()
    {
    }

    public PortletParameters(String queryString)
    {
        this(queryString, null, DEFAULT_ENCODING);
    }

    public PortletParameters(String queryString, ParameterFilter filter, String encoding)
    {
        if (encoding != null)
            this.encoding = encoding;
        if (queryString == null)
            return;
        if (queryString.startsWith("?"))
            queryString = queryString.substring(1);
        for (String pair : queryString.split("&"))
        {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (filter != null)
                name = filter.getTranslatedParameterName(name);
            if (name != null)
                append(name, new String[] {value});
        }
    }

    /**
     * Copies the source (which may be null) through the filter (which may be null).
     */
    public PortletParameters(PortletParameters source, ParameterFilter filter)
    {
        if (source != null)
        {
            encoding = source.encoding;
            appendFilteredParameters(source.params, filter);
        }
    }

    public static PortletParameters createPortletParametersFromStringArrayMap(Map<String, String[]> map)
    {
        PortletParameters p = new PortletParameters();
        p.appendFilteredParameters(map, null);
        return p;
    }

    /**
     * Appends each entry whose name the filter keeps, under the translated name.
     */
    public void appendFilteredParameters(Map<String, String[]> map, ParameterFilter filter)
    {
        if (map == null)
            return;
        for (Map.Entry<String, String[]> e : map.entrySet())
        {
            String name = filter == null ? e.getKey() : filter.getTranslatedParameterName(e.getKey());
            if (name != null)
                append(name, e.getValue());
        }
    }

    public void appendAll(PortletParameters other)
    {
        if (other != null)
            appendFilteredParameters(other.params, null);
    }

    public void appendAll(Map<String, String[]> map)
    {
        appendFilteredParameters(map, null);
    }

    /**
     * Values for a name already present are added after the existing ones.
     */
    private void append(String name, String[] values)
    {
        params.put(name, appendArrays(params.get(name), values));
    }

    public void put(String name, String[] values)
    {
        params.put(name, values);
    }

    public void put(String name, String value)
    {
        params.put(name, new String[] {value});
    }

    public void remove(String name)
    {
        params.remove(name);
    }

    public void clear()
    {
        params.clear();
    }

    public String[] getValues(String name)
    {
        return params.get(name);
    }

    public String getFirstValue(String name)
    {
        String[] values = params.get(name);
        return values == null || values.length == 0 ? null : values[0];
    }

    public Set<String> keySet()
    {
        return params.keySet();
    }

    public int getSize()
    {
        return params.size();
    }

    public Map<String, String[]> getParameterMap()
    {
        return params;
    }

    /**
     * A new map of the parameters whose names the filter keeps, under the translated names.
     */
    public Map<String, String[]> getParameterMap(ParameterFilter filter)
    {
        return new PortletParameters(this, filter).params;
    }

    /**
     * The parameters as an encoded query string without a leading '?'; a null value gives the
     * name alone.
     */
    public String getAsString()
    {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String[]> e : params.entrySet())
        {
            String[] values = e.getValue();
            if (values == null || values.length == 0)
                values = new String[] {null};
            for (String value : values)
            {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(encode(e.getKey()));
                if (value != null)
                    sb.append('=').append(encode(value));
            }
        }
        return sb.toString();
    }

    public String toString()
    {
        return getAsString();
    }

    /**
     * The first array's values followed by the second's; either may be null.
     */
    public static String[] appendArrays(String[] first, String[] second)
    {
        if (first == null)
            return second;
        if (second == null)
            return first;
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }

    /**
     * Appends the second map's values to the first's, per name. With copy, the first map is left
     * unchanged and a new map is returned.
     */
    public static Map<String, String[]> appendMaps(Map<String, String[]> first, Map<String, String[]> second, boolean copy)
    {
        Map<String, String[]> result = first;
        if (copy || first == null)
            result = first == null ? new LinkedHashMap<String, String[]>() : new LinkedHashMap<String, String[]>(first);
        if (second != null)
            for (Map.Entry<String, String[]> e : second.entrySet())
                result.put(e.getKey(), appendArrays(result.get(e.getKey()), e.getValue()));
        return result;
    }

    private String encode(String s)
    {
        try
        {
            return URLEncoder.encode(s, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    private String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalArgumentException(e);
        }
    }
}
