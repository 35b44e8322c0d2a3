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

/**
 * Wraps a FacesContext and forwards every call to it. The one exception is the external context,
 * which is wrapped so that action URLs already registered here are not encoded a second time.
 */
public final class JavaPortletFacesContextAdapter extends FacesContext
{
    private final FacesContext delegate;
    
    private boolean externalContextAdapterCreated;
    
    private ExternalContextAdapter externalContextAdapter;
    
    private final FacesContext previousInstance;
    
    private final JavaPortletFacesContextAdapter previousJavaPortletFacesContextAdapter;
    
    // set of action URLs generated for rendering the JSF portlet are stored
    // here so that ExternalContextAdapter.encodeActionURL can determine if
    // a specified URL needs to be encoded or if it has already been encoded
    private final Set<String> actionURLs = new HashSet<String>();
    
    /**
     * Acts as a per-thread stack of adapters. Each instance remembers the adapter it replaced and
     * puts it back on release, so nested adapters unwind in reverse order.
     */
    private static final ThreadLocal<JavaPortletFacesContextAdapter> 
        currentJavaPortletFacesContextAdapter =
            new ThreadLocal<JavaPortletFacesContextAdapter>();

    /**
     * Returns the adapter most recently constructed on this thread and not yet released, or null
     * if there is none.
     */
    public static JavaPortletFacesContextAdapter
        getCurrentJavaPortletFacesContextAdapter()
    {
        final JavaPortletFacesContextAdapter result =
            currentJavaPortletFacesContextAdapter.get();
        
        return result;
    }
    
    /**
     * Construction has side effects: it makes this the current FacesContext and the current
     * adapter for the calling thread. Every instance must be released on the same thread, or the
     * thread keeps pointing at it. A null delegate throws NullPointerException before any thread
     * state is touched.
     */
    JavaPortletFacesContextAdapter(final FacesContext delegate)
    {
        if (delegate == null)
        {
            throw new NullPointerException("delegate");
        }
        
        this.delegate = delegate;
        
        // Both previous values must be captured before this instance is installed. Swapping the
        // order would record this instance as its own predecessor.
        this.previousInstance = getCurrentInstance();
        setCurrentInstance(this);
        this.previousJavaPortletFacesContextAdapter =
            currentJavaPortletFacesContextAdapter.get();
        currentJavaPortletFacesContextAdapter.set(this);
    }
    
    @Override
    public Application getApplication()
    {
        final Application application = this.delegate.getApplication();
        
        return application;
    }
    
    @Override
    public Iterator getClientIdsWithMessages()
    {
        final Iterator clientIdsWithMessages =
            this.delegate.getClientIdsWithMessages();
        
        return clientIdsWithMessages;
    }
    
    /**
     * Built at most once, on the first call. The flag is set before the delegate is asked, so if
     * the delegate has no external context, this returns null on every later call without asking
     * again.
     */
    @Override
    public ExternalContext getExternalContext()
    {
        if (!this.externalContextAdapterCreated)
        {
            this.externalContextAdapterCreated = true;

            final ExternalContext externalContext =
                this.delegate.getExternalContext();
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
        final FacesMessage.Severity maximumSeverity =
            this.delegate.getMaximumSeverity();
        
        return maximumSeverity;
    }
    
    @Override
    public Iterator getMessages()
    {
        final Iterator messages = this.delegate.getMessages();
        
        return messages;
    }
    
    @Override
    public Iterator getMessages(final String clientId)
    {
        final Iterator messages = this.delegate.getMessages(clientId);
        
        return messages;
    }
    
    @Override
    public RenderKit getRenderKit()
    {
        final RenderKit renderKit = this.delegate.getRenderKit();
        
        return renderKit;
    }
    
    @Override
    public boolean getRenderResponse()
    {
        final boolean renderResponse = this.delegate.getRenderResponse();
        
        return renderResponse;
    }
    
    @Override
    public boolean getResponseComplete()
    {
        final boolean responseComplete = this.delegate.getResponseComplete();
        
        return responseComplete;
    }
    
    @Override
    public ResponseStream getResponseStream()
    {
        final ResponseStream responseStream = this.delegate.getResponseStream();
        
        return responseStream;
    }
    
    @Override
    public void setResponseStream(final ResponseStream responseStream)
    {
        this.delegate.setResponseStream(responseStream);
    }
    
    @Override
    public ResponseWriter getResponseWriter()
    {
        final ResponseWriter responseWriter = this.delegate.getResponseWriter();
        
        return responseWriter;
    }
    
    @Override
    public void setResponseWriter(final ResponseWriter responseWriter)
    {
        this.delegate.setResponseWriter(responseWriter);
    }
    
    @Override
    public UIViewRoot getViewRoot()
    {
        final UIViewRoot viewRoot = this.delegate.getViewRoot();
        
        return viewRoot;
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
     * Reverses the constructor: restores the previous FacesContext and adapter for this thread,
     * then releases the delegate.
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
            // With no outer adapter, the entry is removed rather than set to null, so no value is
            // left behind on the thread.
            currentJavaPortletFacesContextAdapter.remove();
        }
        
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
     * Duplicates are harmless because the set keeps one copy. Only exact string matches are later
     * passed through unencoded.
     */
    public void registerActionURL(final String actionURL)
    {
        // Store the actionURL so that we can determine later if a specific
        // URL has already been encoded or not.
        this.actionURLs.add(actionURL);
    }
    
    /**
     * An inner class so it can read the enclosing adapter's actionURLs. All other calls go
     * straight to the wrapped external context.
     */
    private final class ExternalContextAdapter extends ExternalContext
    {
        private final ExternalContext delegate;
        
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
            
        /**
         * A URL registered with registerActionURL is returned unchanged, and anything else is
         * encoded by the delegate. For example, after registerActionURL("x"), encodeActionURL("x")
         * returns "x" without calling the delegate.
         */
        @Override
        public String encodeActionURL(final String url)
        {
            final String actionURL;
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
        
        @Override
        public String encodeNamespace(final String name)
        {
            final String namespace = this.delegate.encodeNamespace(name);
            
            return namespace;
        }
        
        @Override
        public String encodeResourceURL(final String url)
        {
            final String resourceURL = this.delegate.encodeResourceURL(url);
            
            return resourceURL;
        }
        
        @Override
        public Map getApplicationMap()
        {
            final Map applicationMap = this.delegate.getApplicationMap();
            
            return applicationMap;
        }
        
        @Override
        public String getAuthType()
        {
            final String authType = this.delegate.getAuthType();
            
            return authType;
        }
        
        @Override
        public Object getContext()
        {
            final Object context = this.delegate.getContext();
            
            return context;
        }
        
        @Override
        public String getInitParameter(final String name)
        {
            final String initParameter = this.delegate.getInitParameter(name);
            
            return initParameter;
        }
        
        @Override
        public Map getInitParameterMap()
        {
            final Map initParameterMap = this.delegate.getInitParameterMap();
            
            return initParameterMap;
        }
        
        @Override
        public String getRemoteUser()
        {
            final String remoteUser = this.delegate.getRemoteUser();
            
            return remoteUser;
        }
        
        @Override
        public Object getRequest()
        {
            final Object request = this.delegate.getRequest();
            
            return request;
        }
        
        @Override
        public String getRequestContextPath()
        {
            final String requestContextPath =
                this.delegate.getRequestContextPath();
            
            return requestContextPath;
        }
        
        @Override
        public Map getRequestCookieMap()
        {
            final Map requestCookieMap = this.delegate.getRequestCookieMap();
            
            return requestCookieMap;
        }
        
        @Override
        public Map getRequestHeaderMap()
        {
            final Map requestHeaderMap = this.delegate.getRequestHeaderMap();
            
            return requestHeaderMap;
        }
        
        @Override
        public Map getRequestHeaderValuesMap()
        {
            final Map requestHeaderValuesMap =
                this.delegate.getRequestHeaderValuesMap();
            
            return requestHeaderValuesMap;
        }
        
        @Override
        public Locale getRequestLocale()
        {
            final Locale requestLocale = this.delegate.getRequestLocale();
            
            return requestLocale;
        }
        
        @Override
        public Iterator getRequestLocales()
        {
            final Iterator requestLocales = this.delegate.getRequestLocales();
            
            return requestLocales;
        }
        
        @Override
        public Map getRequestMap()
        {
            final Map requestMap = this.delegate.getRequestMap();
            
            return requestMap;
        }
        
        @Override
        public Map getRequestParameterMap()
        {
            final Map requestParameterMap =
                this.delegate.getRequestParameterMap();
            
            return requestParameterMap;
        }
        
        @Override
        public Iterator getRequestParameterNames()
        {
            final Iterator requestParameterNames =
                this.delegate.getRequestParameterNames();
            
            return requestParameterNames;
        }
        
        @Override
        public Map getRequestParameterValuesMap()
        {
            final Map requestParameterValuesMap =
                this.delegate.getRequestParameterValuesMap();
            
            return requestParameterValuesMap;
        }
        
        @Override
        public String getRequestPathInfo()
        {
            final String requestPathInfo = this.delegate.getRequestPathInfo();
            
            return requestPathInfo;
        }
        
        @Override
        public String getRequestServletPath()
        {
            final String requestServletPath =
                this.delegate.getRequestServletPath();
            
            return requestServletPath;
        }
        
        @Override
        public URL getResource(final String path) throws MalformedURLException
        {
            final URL resource = this.delegate.getResource(path);
            
            return resource;
        }
        
        @Override
        public InputStream getResourceAsStream(final String path)
        {
            final InputStream resourceAsStream =
                this.delegate.getResourceAsStream(path);
            
            return resourceAsStream;
        }
        
        @Override
        public Set getResourcePaths(final String path)
        {
            final Set resourcePaths = this.delegate.getResourcePaths(path);
            
            return resourcePaths;
        }
        
        @Override
        public Object getResponse()
        {
            final Object response = this.delegate.getResponse();
            
            return response;
        }
        
        @Override
        public Object getSession(final boolean create)
        {
            final Object session = this.delegate.getSession(create);
            
            return session;
        }
        
        @Override
        public Map getSessionMap()
        {
            final Map sessionMap = this.delegate.getSessionMap();
            
            return sessionMap;
        }
        
        @Override
        public Principal getUserPrincipal()
        {
            final Principal userPrincipal =
                this.delegate.getUserPrincipal();
            
            return userPrincipal;
        }
        
        @Override
        public boolean isUserInRole(final String role)
        {
            final boolean userInRole = this.delegate.isUserInRole(role);
            
            return userInRole;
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
        
        @Override
        public String getResponseContentType()
        {
            return this.delegate.getResponseContentType();
        }
    }
}
