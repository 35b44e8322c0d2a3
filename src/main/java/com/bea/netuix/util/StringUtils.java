package com.bea.netuix.util;

/**
 * String helpers.
 */
public class StringUtils
{
    /**
     * The part of s before the first c, or s itself when c does not occur; null stays null.
     */
    public static String upto(String s, char c)
    {
        if (s == null)
            return null;
        int i = s.indexOf(c);
        return i < 0 ? s : s.substring(0, i);
    }
}
