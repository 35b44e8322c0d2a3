/*
 * Wraps a FacesContext so that almost every call passes straight through, while making the wrapper
 * the thread's current FacesContext and current adapter when it is built and putting the earlier
 * ones back on release. The only added behaviour is in the external context: getExternalContext
 * wraps the delegate's external context once, and that wrapper's encodeActionURL returns unchanged
 * any URL earlier passed to registerActionURL, handing all other URLs to the delegate.
 * Construction and release must pair up on the same thread in nested order, because each adapter
 * remembers exactly the instances it displaced and restores those.
 */
package com.bea.portlet.adapter.faces.context;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.el.ELContext;
import javax.faces.application.Application;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;

public final class JavaPortletFacesContextAdapter extends FacesContext
{
    /**
     * Target of every FacesContext call except getExternalContext and the thread bookkeeping in
     * release.
     */
    private final FacesContext delegate;
    
    /**
     * Set on the first getExternalContext call so the wrapper is built at most once; it stays set
     * even when the delegate had no external context, so later calls return null without asking
     * again.
     */
    private boolean externalContextAdapterCreated;
    
    private ExternalContextAdapter externalContextAdapter;
    
    /**
     * The FacesContext current on this thread just before construction, possibly null; release
     * makes it current again.
     */
    private final FacesContext previousInstance;
    
    /**
     * The adapter current on this thread before this one, or null when none; release restores it
     * or clears the thread-local, so nested adapters form a per-thread stack.
     */
    private final JavaPortletFacesContextAdapter previousJavaPortletFacesContextAdapter;
    
    // set of action URLs generated for rendering the JSF portlet are stored
    // here so that ExternalContextAdapter.encodeActionURL can determine if
    // a specified URL needs to be encoded or if it has already been encoded
    private final Set<String> actionURLs = new HashSet<String>();
    
    /**
     * Static, so it is shared by all adapters but holds a separate value per thread.
     */
    private static final ThreadLocal<JavaPortletFacesContextAdapter> 
        currentJavaPortletFacesContextAdapter =
            new ThreadLocal<JavaPortletFacesContextAdapter>();

    /**
     * Returns the adapter most recently built on the calling thread and not yet released, or null
     * if there is none.
     */
    public static JavaPortletFacesContextAdapter
        getCurrentJavaPortletFacesContextAdapter()
    {
        return currentJavaPortletFacesContextAdapter.get();
    }
    
    JavaPortletFacesContextAdapter(final FacesContext delegate)
    {
        // Checked before any thread state changes, so a failed construction leaves the current
        // instances untouched.
        if (delegate == null)
        {
            throw new NullPointerException("delegate");
        }
        
        this.delegate = delegate;
        
        // The old value must be read before setCurrentInstance(this); in the other order the
        // adapter would record itself as its own predecessor and release could never restore the
        // outer context.
        this.previousInstance = getCurrentInstance();
        setCurrentInstance(this);
        this.previousJavaPortletFacesContextAdapter =
            currentJavaPortletFacesContextAdapter.get();
        currentJavaPortletFacesContextAdapter.set(this);
    }
    
    @Override
    public Application getApplication()
    {
        return this.delegate.getApplication();
    }
    
    @Override
    public Iterator getClientIdsWithMessages()
    {
        return this.delegate.getClientIdsWithMessages();
    }
    
    @Override
    public ExternalContext getExternalContext()
    {
        if (!this.externalContextAdapterCreated)
        {
            this.externalContextAdapterCreated = true;

            final ExternalContext externalContext =
                this.delegate.getExternalContext();
            // A null external context leaves the wrapper null, and that null is what this and
            // every later call returns.
            if (externalContext != null)
            {
                this.externalContextAdapter = new ExternalContextAdapter(
                    externalContext);
            }
        }

        return this.externalContextAdapter;
    }
    
    @Override
    public ELContext getELContext()
    {
        return this.delegate.getELContext();
    }
    
    @Override
    public FacesMessage.Severity getMaximumSeverity()
    {
        return this.delegate.getMaximumSeverity();
    }
    
    @Override
    public Iterator getMessages()
    {
        return this.delegate.getMessages();
    }
    
    @Override
    public Iterator getMessages(final String clientId)
    {
        return this.delegate.getMessages(clientId);
    }
    
    @Override
    public RenderKit getRenderKit()
    {
        return this.delegate.getRenderKit();
    }
    
    @Override
    public boolean getRenderResponse()
    {
        return this.delegate.getRenderResponse();
    }
    
    @Override
    public boolean getResponseComplete()
    {
        return this.delegate.getResponseComplete();
    }
    
    @Override
    public ResponseStream getResponseStream()
    {
        return this.delegate.getResponseStream();
    }
    
    @Override
    public void setResponseStream(final ResponseStream responseStream)
    {
        this.delegate.setResponseStream(responseStream);
    }
    
    @Override
    public ResponseWriter getResponseWriter()
    {
        return this.delegate.getResponseWriter();
    }
    
    @Override
    public void setResponseWriter(final ResponseWriter responseWriter)
    {
        this.delegate.setResponseWriter(responseWriter);
    }
    
    @Override
    public UIViewRoot getViewRoot()
    {
        return this.delegate.getViewRoot();
    }
    
    @Override
    public void setViewRoot(final UIViewRoot root)
    {
        this.delegate.setViewRoot(root);
    }
    
    @Override
    public void addMessage(final String clientId, final FacesMessage message)
    {
        this.delegate.addMessage(clientId, message);
    }
    
    /**
     * Example: with adapter A built, then B, B.release makes A current again, and A.release then
     * restores the original context and removes the thread-local entry.
     */
    @Override
    public void release()
    {
        setCurrentInstance(this.previousInstance);
        
        if (this.previousJavaPortletFacesContextAdapter != null)
        {
            currentJavaPortletFacesContextAdapter.set(
                this.previousJavaPortletFacesContextAdapter);
        }
        else
        {
            // remove rather than set(null), so no entry stays on the thread once the outermost
            // adapter is released.
            currentJavaPortletFacesContextAdapter.remove();
        }
        
        // The delegate is released only after the thread state is restored.
        this.delegate.release();
    }
    
    @Override
    public void renderResponse()
    {
        this.delegate.renderResponse();
    }
    
    @Override
    public void responseComplete()
    {
        this.delegate.responseComplete();
    }
    
    /**
     * Kept in a HashSet for the life of this adapter, so registering the same URL twice stores it
     * once; the URL is matched later by exact string equality.
     */
    public void registerActionURL(final String actionURL)
    {
        // Store the actionURL so that we can determine later if a specific
        // URL has already been encoded or not.
        this.actionURLs.add(actionURL);
    }
    
    /**
     * Non-static so that encodeActionURL can read the enclosing adapter's actionURLs.
     */
    private final class ExternalContextAdapter extends ExternalContext
    {
        private final ExternalContext delegate;
        
        /**
         * getExternalContext only builds this wrapper around a non-null external context, so this
         * check guards other callers.
         */
        ExternalContextAdapter(final ExternalContext delegate)
        {
            if (delegate == null)
            {
                throw new NullPointerException("delegate");
            }
            
            this.delegate = delegate;
        }
        
        @Override
        public void dispatch(final String path) throws IOException
        {
            this.delegate.dispatch(path);
        }
            
        @Override
        public String encodeActionURL(final String url)
        {
            final String actionURL;
            // A registered URL counts as already encoded and is returned as given; anything else,
            // even a string that differs from a registered one by one character, goes to the
            // delegate for encoding.
            if (JavaPortletFacesContextAdapter.this.actionURLs.contains(url))
            {
                actionURL = url;
            }
            else
            {
                actionURL = this.delegate.encodeActionURL(url);
            }
                
            return actionURL;
        }
        
        /**
         * This and every later member forward to the wrapped external context without change.
         */
        @Override
        public String encodeNamespace(final String name)
        {
            return this.delegate.encodeNamespace(name);
        }
        
        @Override
        public String encodeResourceURL(final String url)
        {
            return this.delegate.encodeResourceURL(url);
        }
        
        @Override
        public Map getApplicationMap()
        {
            return this.delegate.getApplicationMap();
        }
        
        @Override
        public String getAuthType()
        {
            return this.delegate.getAuthType();
        }
        
        @Override
        public Object getContext()
        {
            return this.delegate.getContext();
        }
        
        @Override
        public String getInitParameter(final String name)
        {
            return this.delegate.getInitParameter(name);
        }
        
        @Override
        public Map getInitParameterMap()
        {
            return this.delegate.getInitParameterMap();
        }
        
        @Override
        public String getRemoteUser()
        {
            return this.delegate.getRemoteUser();
        }
        
        @Override
        public Object getRequest()
        {
            return this.delegate.getRequest();
        }
        
        @Override
        public String getRequestContextPath()
        {
            return this.delegate.getRequestContextPath();
        }
        
        @Override
        public Map getRequestCookieMap()
        {
            return this.delegate.getRequestCookieMap();
        }
        
        @Override
        public Map getRequestHeaderMap()
        {
            return this.delegate.getRequestHeaderMap();
        }
        
        @Override
        public Map getRequestHeaderValuesMap()
        {
            return this.delegate.getRequestHeaderValuesMap();
        }
        
        @Override
        public Locale getRequestLocale()
        {
            return this.delegate.getRequestLocale();
        }
        
        @Override
        public Iterator getRequestLocales()
        {
            return this.delegate.getRequestLocales();
        }
        
        @Override
        public Map getRequestMap()
        {
            return this.delegate.getRequestMap();
        }
        
        @Override
        public Map getRequestParameterMap()
        {
            return this.delegate.getRequestParameterMap();
        }
        
        @Override
        public Iterator getRequestParameterNames()
        {
            return this.delegate.getRequestParameterNames();
        }
        
        @Override
        public Map getRequestParameterValuesMap()
        {
            return this.delegate.getRequestParameterValuesMap();
        }
        
        @Override
        public String getRequestPathInfo()
        {
            return this.delegate.getRequestPathInfo();
        }
        
        @Override
        public String getRequestServletPath()
        {
            return this.delegate.getRequestServletPath();
        }
        
        @Override
        public URL getResource(final String path) throws MalformedURLException
        {
            return this.delegate.getResource(path);
        }
        
        @Override
        public InputStream getResourceAsStream(final String path)
        {
            return this.delegate.getResourceAsStream(path);
        }
        
        @Override
        public Set getResourcePaths(final String path)
        {
            return this.delegate.getResourcePaths(path);
        }
        
        @Override
        public Object getResponse()
        {
            return this.delegate.getResponse();
        }
        
        @Override
        public Object getSession(final boolean create)
        {
            return this.delegate.getSession(create);
        }
        
        @Override
        public Map getSessionMap()
        {
            return this.delegate.getSessionMap();
        }
        
        @Override
        public Principal getUserPrincipal()
        {
            return this.delegate.getUserPrincipal();
        }
        
        @Override
        public boolean isUserInRole(final String role)
        {
            return this.delegate.isUserInRole(role);
        }
        
        @Override
        public void log(final String message)
        {
            this.delegate.log(message);
        }
        
        @Override
        public void log(final String message, final Throwable exception)
        {
            this.delegate.log(message, exception);
        }
        
        @Override
        public void redirect(final String url) throws IOException
        {
            this.delegate.redirect(url);
        }
        
        @Override
        public void setRequest(final Object request)
        {
            this.delegate.setRequest(request);
        }
        
        @Override
        public void setResponse(final Object response)
        {
            this.delegate.setResponse(response);
        }
        
        /**
         * Passes through, so the content type is the one the delegate's response reports.
         */
        @Override
        public String getResponseContentType()
        {
            return this.delegate.getResponseContentType();
        }
    }
}
