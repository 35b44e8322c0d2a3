/*
 * Stand-in for the application server's runtime helpers of precompiled pages (host code, not part of
 * this project). Conversions hand on to the served JSP engine (Jasper).
 */
package weblogic.jsp.internal.jsp.utils;

import javax.servlet.ServletConfig;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.SimpleTag;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagAdapter;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.JspRuntimeLibrary;

import weblogic.servlet.jsp.ExpressionInterceptor;

public final class JspRuntimeUtils
{
    private static final ExpressionInterceptor PASS_THROUGH = new ExpressionInterceptor() {
        public String intercept(String value, PageContext pageContext, Type type)
        {
            return value;
        }
    };

    private JspRuntimeUtils()
    {
    }

    public static ExpressionInterceptor getNonOperExpressionInterceptor()
    {
        return PASS_THROUGH;
    }

    /** The host configures no interceptor for its pages, so their values go out as they are. */
    public static ExpressionInterceptor getExpressionInterceptor(ServletConfig config)
    {
        return PASS_THROUGH;
    }

    /** A classic tag's parent: a classic parent as it is, a simple tag through a TagAdapter, or none. */
    public static void setParentForClassicTag(Tag tag, JspTag parent)
    {
        if (parent instanceof SimpleTag)
            tag.setParent(new TagAdapter((SimpleTag) parent));
        else
            tag.setParent((Tag) parent);
    }

    /** Converts an attribute's literal text to the attribute's type, as the served engine does. */
    public static Object convertType(String value, Class type) throws JasperException
    {
        return JspRuntimeLibrary.convert(null, value, type, null);
    }
}
