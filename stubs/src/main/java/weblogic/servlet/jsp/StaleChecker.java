/*
 * Stand-in for the application server's check of a precompiled page against its source (host code,
 * not part of this project).
 */
package weblogic.servlet.jsp;

public interface StaleChecker
{
    boolean isResourceStale(String path, long lastModified, String serverVersion, String timeZone);
}
