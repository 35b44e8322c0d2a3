/*
 * Builds a URL that targets the portlet's resource-serving phase. The constructor seeds a
 * cacheability level taken from the current container request, falling back to page level.
 * setCacheability allows only levels at least as strong as the request's level, in the order full,
 * portlet, page. toString fills in the rewrite flag just before the base class turns the
 * properties into a string.
 */
package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import java.util.ArrayList;
import java.util.List;

import javax.portlet.PortalContext;
import javax.portlet.ResourceURL;

public class ResourceURLImpl extends BaseURLImpl implements ResourceURL {

    /**
     * Read only in toString, where a request attribute may override the rewrite flag.
     */
    private HttpServletRequestImpl httpRequest;

    protected ResourceURLImpl(ContainerRequest containerRequest, 
                              ContainerRenderResponse containerRenderResponse, 
                              PortalContext portalContext, 
                              PortletStub portlet, 
                              HttpServletRequestImpl request) {
        super(containerRequest, containerRenderResponse, portalContext, portlet, "resource");

        // With no level on the request, page level is used, which is the weakest and lets any
        // later setCacheability call succeed.
        if (containerRequest.getResourceCacheability() == null) {
            setProperty("_resourceCacheability", "cacheLevelPage");
        } else {
            setProperty("_resourceCacheability", containerRequest.getResourceCacheability());
        }
        
        this.httpRequest = request;
    }

    public void setResourceID(String resourceID) {
        setProperty("_resIdProp", resourceID);
    }

    /**
     * Returns the first value stored under the cacheability property, which the constructor always
     * sets.
     */
    public String getCacheability() {
        List<String> values = properties.get("_resourceCacheability");

        return values.get(0);
    }

    public void setCacheability(String cacheLevel) {
        // The check compares against the level of the incoming request, not the value already set
        // on this URL, so several calls on one URL are judged against the same bound.
        String currentCacheLevel = containerRequest.getResourceCacheability();

        if (cacheLevel == null) {
            throw new IllegalArgumentException(formatter.unknownCacheLevel(cacheLevel));
        } else if (cacheLevel.equals("cacheLevelFull")) {
            setProperty("_resourceCacheability", cacheLevel);
        } else if (cacheLevel.equals("cacheLevelPortlet")) {
            // Example: a request at cacheLevelFull rejects cacheLevelPortlet with
            // IllegalStateException, while a request at cacheLevelPage or with no level accepts
            // it.
            if ((currentCacheLevel != null) && (currentCacheLevel.equals("cacheLevelFull"))) {
                throw new IllegalStateException(formatter.illegalCacheLevel(cacheLevel, currentCacheLevel, "cacheLevelFull"));
            }

            setProperty("_resourceCacheability", cacheLevel);
        } else if (cacheLevel.equals("cacheLevelPage")) {
            // Page level is the weakest, so it is refused when the request is at full or portlet
            // level.
            if ((currentCacheLevel != null) && ((currentCacheLevel.equals("cacheLevelFull")) || (currentCacheLevel.equals("cacheLevelPortlet")))) {
                throw new IllegalStateException(formatter.illegalCacheLevel(cacheLevel, currentCacheLevel,
                                                                            "cacheLevelFull,cacheLevelPortlet"));
            }

            setProperty("_resourceCacheability", cacheLevel);
        } else {
            throw new IllegalArgumentException(formatter.unknownCacheLevel(cacheLevel));
        }
    }

    // Always sets or clears _resourceRequiresRewrite before building the URL.
    @Override
    public String toString() {
        // First check whether the portlet code overrode the rewriting flag.
        Object rewriteAttribute = httpRequest.getAttribute(PortletRequestImpl.REWRITE_RESOURCE);
        // An attribute that is not a Boolean is ignored, and the descriptor default is used
        // instead.
        if (rewriteAttribute != null && rewriteAttribute instanceof Boolean) {
            List<String> values = new ArrayList<String>(1);
            values.add(rewriteAttribute.toString());
            properties.put("_resourceRequiresRewrite", values);
        }
        // else use the descriptor's default served resource rewrite value.
        else {
            Boolean rewriteDefault = portlet.getPortletDescriptor().getServedResourceRewriteDefault();
            if (rewriteDefault == null) {
                // With no override and no descriptor default, any flag left by an earlier toString
                // call is cleared, so the URL carries no rewrite property.
                properties.remove("_resourceRequiresRewrite");
            } else {
                List<String> values = new ArrayList<String>(1);
                values.add(rewriteDefault.toString());
                properties.put("_resourceRequiresRewrite", values);
            }
        }

        // Runs after the flag is settled, so the built string reflects the values current at this
        // call.
        return super.toString();
    }
}
