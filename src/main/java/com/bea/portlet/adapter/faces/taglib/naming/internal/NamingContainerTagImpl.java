/*
 * JSP tag handler that builds a naming-container component whose component id is a scope key taken
 * from the current FacesContext, not the tag's id attribute. The tag's id instead names a request
 * attribute that holds a ScopedIdBuilder made from the separator and default scope key. Fields go
 * back to their defaults whenever a page context is set and on release. setProperties copies the
 * default scope key onto the component.
 */
package com.bea.portlet.adapter.faces.taglib.naming.internal;

import com.bea.portlet.adapter.faces.ScopedIdBuilder;
import com.bea.portlet.adapter.faces.ScopedIdSupport;
import com.bea.portlet.adapter.faces.component.naming.NamingContainerComponent;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.el.ValueBinding;
import javax.faces.webapp.UIComponentTag;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

public final class NamingContainerTagImpl extends UIComponentTag
{
    /**
     * Page-scope attribute from which doStartTag reads the FacesContext.
     */
    private static final String CURRENT_FACES_CONTEXT = "javax.faces.webapp.CURRENT_FACES_CONTEXT";

    /**
     * setId below stores only into this field and never calls the superclass, so the id attribute
     * never becomes the component id.
     */
    private String id;
    private String defaultScopeKey;
    private String idSeparator;

    public void setPageContext(PageContext pageContext)
    {
        super.setPageContext(pageContext);

        // Clears attribute values left from an earlier use of this handler before new attributes
        // are set.
        initialize();
    }

    private void initialize()
    {
        this.id = null;
        this.defaultScopeKey = "portal";
        this.idSeparator = ":";
    }

    public String getId()
    {
        return this.id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public String getDefaultScopeKey()
    {
        return this.defaultScopeKey;
    }

    public void setDefaultScopeKey(String defaultScopeKey)
    {
        this.defaultScopeKey = defaultScopeKey;
    }

    public String getIdSeparator()
    {
        return this.idSeparator;
    }

    public void setIdSeparator(String idSeparator)
    {
        this.idSeparator = idSeparator;
    }



    public String getComponentType()
    {
        return "com.bea.portlet.adapter.faces.component.naming.NamingContainerComponent";
    }

    public String getRendererType()
    {
        return "com.bea.portlet.adapter.faces.renderkit.naming.NamingContainerRenderer";
    }



    public int doStartTag() throws JspException
    {
        FacesContext facesContext =
            (FacesContext)this.pageContext.getAttribute(CURRENT_FACES_CONTEXT);

        // the component id is the scope key, not the tag's own id
        super.setId(ScopedIdSupport.getScopeKey(facesContext,
                                                getDefaultScopeKey()));

        // With no id attribute, no builder is published for the page to look up.
        if (this.id != null)
        {
            this.pageContext.getRequest()
                .setAttribute(id, new ScopedIdBuilder(facesContext,
                                                      getIdSeparator(),
                                                      getDefaultScopeKey()));
        }

        // The superclass creates or finds the component and calls setProperties on it.
        return super.doStartTag();
    }



    protected void setProperties(UIComponent component)
    {
        super.setProperties(component);

        // Components of any other type get only the base properties.
        if (component instanceof NamingContainerComponent)
        {
            setProperties((NamingContainerComponent)component);
        }
    }

    protected void setProperties(NamingContainerComponent component)
    {
        FacesContext context = getFacesContext();
        String       defaultScopeKey = getDefaultScopeKey();

        if (defaultScopeKey != null)
        {
            // An expression such as "#{bean.scope}" becomes a value binding that the component
            // resolves later, while a literal such as "portal" is stored as is.
            if (isValueReference(defaultScopeKey))
            {
                ValueBinding valueBinding =
                    context.getApplication().
                        createValueBinding(defaultScopeKey);

                component.setValueBinding("defaultScopeKey", valueBinding);
            }
            else
            {
                component.setDefaultScopeKey(defaultScopeKey);
            }
        }
    }

    /**
     * Restores the defaults so a reused handler does not keep this use's attributes.
     */
    public void release()
    {
        initialize();
    }
}
