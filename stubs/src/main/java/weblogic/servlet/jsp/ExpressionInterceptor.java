/*
 * Stand-in for the application server's hook on the values a page writes from EL and scripting
 * expressions (host code, not part of this project).
 */
package weblogic.servlet.jsp;

import javax.servlet.jsp.PageContext;

public interface ExpressionInterceptor
{
    enum Type { EL, Scripting }

    String intercept(String value, PageContext pageContext, Type type);
}
