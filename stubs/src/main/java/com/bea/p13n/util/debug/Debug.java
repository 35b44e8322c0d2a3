/*
 * Stand-in for the portal framework's debug facility (host code, not part of this project).
 * Debug output for a class is on when the system property "debug.<class name>" or "debug.all" is true.
 */
package com.bea.p13n.util.debug;

public class Debug
{
    public final boolean ON;
    private final String name;

    private Debug(Class clazz)
    {
        name = clazz.getName();
        ON = Boolean.getBoolean("debug." + name) || Boolean.getBoolean("debug.all");
    }

    public static Debug getInstance(Class clazz)
    {
        return new Debug(clazz);
    }

    public boolean isOn()
    {
        return ON;
    }

    public void out(String message)
    {
        if (ON) System.err.println("[" + name + "] " + message);
    }

    public void out(Object value)
    {
        out(String.valueOf(value));
    }

    public void out(Throwable t)
    {
        if (ON) t.printStackTrace();
    }

    public void out(String message, String detail)
    {
        out(message + detail);
    }

    public void out(String message, Throwable t)
    {
        out(message);
        out(t);
    }
}
