/*
 * A JSP body tag that builds its real implementation by reflection and forwards the tag lifecycle
 * and its attributes to it. The constructor loads NamingContainerTagImpl by class name and calls
 * its public no-argument constructor; on any reflective failure it calls the formatter's
 * missingJsfConfiguration and does not assign tagImpl. Body callbacks reach the implementation
 * only when it is itself a BodyTag; otherwise body setup does nothing and doAfterBody returns
 * SKIP_BODY.
 */
package com.bea.portlet.adapter.faces.taglib.naming;

import com.bea.netuix.l10n.NetUIxExceptionTextFormatter;
import com.bea.netuix.logging.NetUIxExceptionTextFormatterFactory;
import com.bea.portlet.adapter.faces.taglib.naming.internal.NamingContainerTagImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

// this class delegates to
// com.bea.portlet.adapter.faces.taglib.naming.internal.NamingContainerTagImpl

public class NamingContainerTag implements BodyTag
{
    /**
     * Assigned only in the constructor; the id, scope-key and separator accessors cast it to
     * NamingContainerTagImpl.
     */
    private Tag tagImpl;
    
    /**
     * Static, so one formatter serves every instance of the tag.
     */
    private static NetUIxExceptionTextFormatter formatter = 
        NetUIxExceptionTextFormatterFactory.getFormatter();
    
    public NamingContainerTag()
    {
        try
        {
            Class implClass = 
                Class.forName("com.bea.portlet.adapter.faces.taglib.naming.internal.NamingContainerTagImpl");
            // getConstructor with no arguments finds only a public no-argument constructor;
            // anything else raises NoSuchMethodException.
            Constructor ctor = implClass.getConstructor();            
            tagImpl = (Tag)ctor.newInstance();
        }
        catch ( ClassNotFoundException cnfe )
        {
            // All five reflective failures are handled the same way, through the formatter.
            formatter.missingJsfConfiguration();
        }
        catch ( NoSuchMethodException nsmex )
        {
            formatter.missingJsfConfiguration();
        }
        catch ( InstantiationException iex )
        {
            formatter.missingJsfConfiguration();
        }
        catch ( IllegalAccessException iaex )
        {
            formatter.missingJsfConfiguration();
        }
        catch ( InvocationTargetException itex )
        {
            formatter.missingJsfConfiguration();
        }
    }

    public void setPageContext(PageContext pageContext)
    {
        tagImpl.setPageContext(pageContext);
    }

    public void setParent(Tag tag)
    {
        tagImpl.setParent(tag);
    }

    public Tag getParent()
    {
        return tagImpl.getParent();
    }

    public int doStartTag() throws JspException
    {
        return tagImpl.doStartTag();
    }

    public int doEndTag() throws JspException
    {
        return tagImpl.doEndTag();
    }

    public void release()
    {
        tagImpl.release();
    }

    /**
     * These accessors cast, so they need tagImpl to be a NamingContainerTagImpl; any other Tag
     * raises ClassCastException.
     */
    public String getId()
    {
        return ((NamingContainerTagImpl)tagImpl).getId();
    }

    public void setId(String id)
    {
        ((NamingContainerTagImpl)tagImpl).setId(id);
    }

    public String getDefaultScopeKey()
    {
        return ((NamingContainerTagImpl)tagImpl).getDefaultScopeKey();
    }

    public void setDefaultScopeKey(String defaultScopeKey)
    {
        ((NamingContainerTagImpl)tagImpl).setDefaultScopeKey(defaultScopeKey);
    }

    public String getIdSeparator()
    {
        return ((NamingContainerTagImpl)tagImpl).getIdSeparator();
    }

    public void setIdSeparator(String idSeparator)
    {
        ((NamingContainerTagImpl)tagImpl).setIdSeparator(idSeparator);
    }

    public void setBodyContent(BodyContent bodyContent)
    {
        // instanceof is false for null, so the three body methods never call through a null
        // tagImpl.
        if (tagImpl instanceof BodyTag)
            ((BodyTag)tagImpl).setBodyContent(bodyContent);
    }

    public void doInitBody() throws JspException
    {
        if (tagImpl instanceof BodyTag)
            ((BodyTag)tagImpl).doInitBody();
    }

    public int doAfterBody() throws JspException
    {
        if (tagImpl instanceof BodyTag)
            return ((BodyTag)tagImpl).doAfterBody();
        // A non-body implementation never has its body evaluated again.
        return Tag.SKIP_BODY;
    }

}
