package com.bea.portlet.container.tags;

import java.io.IOException;

import javax.portlet.MimeResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * The portlet 2.0 actionURL tag without attributes: writes an action URL of the portlet window being
 * rendered, made by the render (or resource) response on the request.
 */
public class ActionURL2Tag extends TagSupport
{
    public int doEndTag() throws JspException
    {
        MimeResponse response = (MimeResponse) pageContext.getRequest().getAttribute("javax.portlet.response");
        if (response == null)
            throw new JspException("actionURL is used outside a portlet render or resource request");
        try {
            pageContext.getOut().print(response.createActionURL().toString());
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
