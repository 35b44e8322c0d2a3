/*
 * Stand-in for the application server's mark of a precompiled page that can tell whether its source
 * changed (host code, not part of this project).
 */
package weblogic.servlet.jsp;

public interface StaleIndicator
{
    boolean _isStale();
}
