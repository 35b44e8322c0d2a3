/*
 * Stand-in for the portal framework's postback URL tag (host code, not part of this project): writes the
 * URL of the portal page now requested, the one its forms post back to, escaped for XML markup.
 */
package com.bea.netuix.servlets.jsp.taglib;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PostbackURLTag extends TagSupport
{
    public int doEndTag() throws JspException
    {
        HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
        String url = request.getRequestURI();
        if (request.getQueryString() != null)
            url += "?" + request.getQueryString();
        url = ((HttpServletResponse) pageContext.getResponse()).encodeURL(url);
        try {
            pageContext.getOut().print(url.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        } catch (IOException e) {
            throw new JspException(e);
        }
        return EVAL_PAGE;
    }
}
