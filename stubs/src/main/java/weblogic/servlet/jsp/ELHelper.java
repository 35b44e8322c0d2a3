/*
 * Stand-in for the application server's EL evaluation of precompiled pages (host code, not part of this
 * project). Hands on to the served JSP engine's ExpressionFactory.
 */
package weblogic.servlet.jsp;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.FunctionMapper;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.el.ELContextImpl;

public final class ELHelper
{
    private ELHelper()
    {
    }

    /** Evaluates expression (which may mix text and ${...}) in the page's EL context, coerced to type. */
    public static Object evaluate(String expression, Class type, PageContext pageContext, FunctionMapper functions)
    {
        ExpressionFactory factory = JspFactory.getDefaultFactory()
                .getJspApplicationContext(pageContext.getServletContext()).getExpressionFactory();
        ELContext context = pageContext.getELContext();
        if (functions != null && context instanceof ELContextImpl)
            ((ELContextImpl) context).setFunctionMapper(functions);
        return factory.createValueExpression(context, expression, type).getValue(context);
    }
}
