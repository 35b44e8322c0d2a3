/*
 * Stand-in for the application server's resource injection into tag handlers (host code, not part of
 * this project). Hands on to the served JSP engine's annotation processor when the web container
 * registered one in the servlet context; without one there is nothing to inject.
 */
package weblogic.servlet.jsp;

import javax.servlet.jsp.PageContext;

import org.apache.AnnotationProcessor;
import org.apache.jasper.runtime.AnnotationHelper;

public final class DependencyInjectionHelper
{
    private DependencyInjectionHelper()
    {
    }

    public static void inject(PageContext pageContext, Object tag) throws Exception
    {
        AnnotationProcessor processor = processor(pageContext);
        if (processor != null)
            AnnotationHelper.postConstruct(processor, tag);
    }

    public static void preDestroy(PageContext pageContext, Object tag)
    {
        AnnotationProcessor processor = processor(pageContext);
        if (processor == null)
            return;
        try {
            AnnotationHelper.preDestroy(processor, tag);
        } catch (Exception e) {
            pageContext.getServletContext().log("preDestroy of " + tag.getClass().getName() + " failed", e);
        }
    }

    private static AnnotationProcessor processor(PageContext pageContext)
    {
        return (AnnotationProcessor) pageContext.getServletContext().getAttribute(AnnotationProcessor.class.getName());
    }
}
