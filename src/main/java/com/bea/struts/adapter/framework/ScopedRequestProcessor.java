package com.bea.struts.adapter.framework;

import com.bea.struts.adapter.framework.internal.StrutsRequestWrapper;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.RequestProcessor;

/**
 * The Struts request processor of a module whose actions run in portal windows (set it as the
 * controller's processorClass in struts-config.xml). When an action runs for a scoped lookup, its
 * forward is recorded on the scoped request instead of being performed, so the portal renders the
 * forwarded page in the window later; a form bean handed on (InternalUtils.setForwardedFormBean)
 * is used instead of finding or making one; and, if the request asks so, errors are thrown
 * instead of being handled by writing a response. Other requests are processed as Struts does.
 */
public class ScopedRequestProcessor extends RequestProcessor {

    @Override
    protected void doForward(final String uri, final HttpServletRequest request,
            final HttpServletResponse response) throws IOException, ServletException {
        final StrutsRequestWrapper wrapper = StrutsRequestWrapper.find(request);
        final ScopedRequest scopedRequest = ScopedServletUtils.unwrapRequest(request);
        if (wrapper != null && wrapper.isScopedLookup() && scopedRequest != null) {
            scopedRequest.setForwardedURI(uri);
        } else {
            super.doForward(uri, request, response);
        }
    }

    @Override
    protected ActionForm processActionForm(final HttpServletRequest request,
            final HttpServletResponse response, final ActionMapping mapping) {
        final ActionForm forwarded = InternalUtils.getForwardedFormBean(request);
        if (forwarded == null || mapping.getAttribute() == null) {
            return super.processActionForm(request, response, mapping);
        }
        InternalUtils.setForwardedFormBean(request, null);
        if ("request".equals(mapping.getScope())) {
            request.setAttribute(mapping.getAttribute(), forwarded);
        } else {
            request.getSession().setAttribute(mapping.getAttribute(), forwarded);
        }
        return forwarded;
    }

    @Override
    protected void processPopulate(final HttpServletRequest request, final HttpServletResponse response,
            final ActionForm form, final ActionMapping mapping) throws ServletException {
        final StrutsRequestWrapper wrapper = StrutsRequestWrapper.find(request);
        if (wrapper == null || !wrapper.isProcessPopulateAlreadyCalled()) {
            super.processPopulate(request, response, form, mapping);
        }
    }

    @Override
    protected ActionForward processException(final HttpServletRequest request,
            final HttpServletResponse response, final Exception exception, final ActionForm form,
            final ActionMapping mapping) throws IOException, ServletException {
        if (InternalUtils.avoidDirectResponseOutput(request)) {
            throw new ServletException(exception);
        }
        return super.processException(request, response, exception, form, mapping);
    }
}
