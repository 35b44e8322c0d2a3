/*
 * Holds the per-request state that FacesRequest and FacesResponse read and write through
 * package-private accessors: content URI, scope key, scoped attribute table, dispatcher factory,
 * redirect URL and exception cause. Each getFacesRequest overload records the content URI and
 * scope key and wraps the servlet request, and getFacesResponse wraps the response. processAction
 * runs the JSF lifecycle's execute phases and saves messages, view root, scoped attributes and any
 * failure into a FacesPortletState. The state is stored under scope key plus a window-state
 * suffix, in the request for client requests and in the session otherwise. render restores that
 * state, rethrows a saved failure, and only then renders. Because these fields belong to the
 * instance, a later getFacesRequest call overwrites the URI and key that earlier wrappers from
 * this stub report.
 */
package com.bea.portlet.adapter.faces;

import com.bea.netuix.logging.NetUIxLoggerFactory;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.faces.FacesException;
import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.application.FacesMessage;
import javax.faces.application.ViewHandler;
import javax.faces.context.FacesContext;
import javax.faces.context.FacesContextFactory;
import javax.faces.lifecycle.Lifecycle;
import javax.faces.lifecycle.LifecycleFactory;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.beehive.netui.core.urls.URLRewriter;

/**
 *  Code that implements intra-portlet communciation needed
 *  by the PortletAdapter
 *
 *
 */
public class FacesContentStubImpl
    implements FacesContentStub
{
    /**
     * Suffix appended to the scope key to form the attribute name that save writes and restore
     * reads; a scope key "p1" gives "p1com.sun.faces.portlet.WINDOW_STATE", so each scope key
     * keeps its own saved state.
     */
    private static final String WINDOW_STATE_ATTR =
        "com.sun.faces.portlet.WINDOW_STATE";

    /**
     * Optional; when null, registerURLRewriter and unregisterURLRewriter do nothing.
     */
    private URLRewriter urlRewriter;

    private String scopeKey;

    /**
     * One table shared by every FacesRequest this stub creates: FacesRequest.setAttribute writes
     * here instead of to the wrapped request, and getAttribute looks here first.
     */
    private final Hashtable scopedAttributes = new Hashtable();
    
    /**
     * Swapped for a callback-backed factory only while processAction runs; while it is null,
     * FacesRequest.getRequestDispatcher uses the wrapped request's dispatcher.
     */
    private FacesRequest.RequestDispatcherFactory requestDispatcherFactory;

    private Throwable exceptionCause;
    
    private String redirectURL;
    
    private String contentUri;

    /**
     * Static, so it is shared by all instances in the class loader; once it is true the class
     * check is skipped, and the missing-library message is logged once.
     */
    private static boolean loggedRequiredLibrariesMissing = false;

    /**
     * Published as a request attribute only for the duration of processAction.
     */
    private Map<String, String> facesEventMappings;

    /**
     * Default Constructor
     */
    public FacesContentStubImpl() {
        // The check only logs, so construction succeeds even when the JSF classes cannot be
        // loaded.
        ensureRequiredLibrariesPresent();
    }

    /**
     * Construct a FacesContentStubImpl with the provided UrlRewriter
     * @param urlRewriter the URL rewriter
     */
    public FacesContentStubImpl(URLRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
        ensureRequiredLibrariesPresent();
    }
    
    /**
     * Verify that the JSF libraries are present in the webapp.
     */
    private void ensureRequiredLibrariesPresent()
    {
        // Success leaves the flag false, so the class lookup repeats on every construction while
        // JSF is present; only a logged failure stops further checks.
        if (loggedRequiredLibrariesMissing == false)
        {
            try
            {
                // try to load the FactoryFinder 
                Class.forName("javax.faces.FactoryFinder");
                loggedRequiredLibrariesMissing = false;
            }
            catch (Throwable t)
            {
                // log an error message once so the missing library message does not continually get logged. 
                loggedRequiredLibrariesMissing = true;
                // Throwable is caught so that linkage errors count as missing, not only
                // ClassNotFoundException.
                NetUIxLoggerFactory.getLogger().missingRequiredLibrary("JavaServer Faces");
            }
        }
    }

    /**
     * The URI of the faces page to call
     */
    String getContentURI()
    {
        return contentUri;
    }
    
    void setContentURI(String contentUri)
    {
        this.contentUri = contentUri;
    }

    String getScopeKey()
    {
        return scopeKey;
    }

    /**
     *  The attributes set by a request dispatcher contained in the
     *  FacesRequest
     */
    Hashtable getRequestAttributes()
    {
        return scopedAttributes;
    }
    
    /**
     * The reqest attributes that will be scoped to a faces request.
     * @param requestAttributes a Hash table containing the request attributes.
     */
    void setRequestAttributes( Hashtable requestAttributes )
    {
        // A null table is ignored; entries are merged into the existing table, so keys already
        // present are overwritten and other keys are kept.
        if ( requestAttributes != null )
        {
            scopedAttributes.putAll( requestAttributes );
        }
    }

    /**
     * The request dispatcher factory associated with the faces request
     */
    FacesRequest.RequestDispatcherFactory getRequestDispatcherFactory()
    {
        return requestDispatcherFactory;
    }

    void setRequestDispatcherFactory(FacesRequest.RequestDispatcherFactory requestDispatcherFactory) {
        this.requestDispatcherFactory = requestDispatcherFactory;
    }

    /**
     * Any exception that should be passed back up the chain
     */
    Throwable getExceptionCause() {
        return exceptionCause;
    }
    
    void setExceptionCause( Throwable exceptionCause )
    {
        this.exceptionCause = exceptionCause;
    }
    
    /**
     * The url-path of the redirect code.  Set this if a redirect has been issued.
     */
    String getRedirectURL()
    {
        return redirectURL;
    }
    
    void setRedirectURL( String redirectURL )
    {
        this.redirectURL = redirectURL;
    }
    
    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#registerFacesEventMappings(java.util.Map)
     */
    public void registerFacesEventMappings( Map<String, String> facesEventMappings )
    {
        this.facesEventMappings = facesEventMappings;
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#getFacesRequest(javax.servlet.http.HttpServletRequest, java.lang.String, java.lang.String)
     */
    public FacesRequest getFacesRequest(
        HttpServletRequest httpServletRequest,
        String contentURI,
        String scopeKey
    )
    {
        // The deprecated overload always builds a server-side request, so restore and save use the
        // session for it.
        this.contentUri = contentURI;
        this.scopeKey = scopeKey;

        return new FacesRequest(
                this, httpServletRequest, false);
    }
    
    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#getFacesRequest(javax.servlet.http.HttpServletRequest, java.lang.String, java.lang.String, boolean)
     */
    public FacesRequest getFacesRequest(
        HttpServletRequest httpServletRequest,
        String contentURI,
        String scopeKey,
        boolean isClientRequest
    )
    {
        this.contentUri = contentURI;
        this.scopeKey = scopeKey;

        // Every request built here points back to this stub, so two requests from one stub share
        // its content URI, scope key and attribute table.
        return new FacesRequest(
                this, httpServletRequest, isClientRequest);
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#getFacesResponse(javax.servlet.ServletContext, com.bea.portlet.adapter.faces.FacesRequest, javax.servlet.http.HttpServletResponse)
     */
    public FacesResponse getFacesResponse(
        ServletContext servletContext,
        FacesRequest facesRequest,
        HttpServletResponse httpServletResponse
    )
    {
        return new FacesResponse(
                this, servletContext, facesRequest, httpServletResponse
            );
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#processAction(javax.servlet.ServletContext, com.bea.portlet.adapter.faces.FacesRequest, com.bea.portlet.adapter.faces.FacesResponse, com.bea.portlet.adapter.faces.FacesContentStub.ExecuteRequestDispatcher)
     */
    public void processAction(
        ServletContext servletContext,
        FacesRequest facesRequest, FacesResponse facesResponse,
        ExecuteRequestDispatcher executeRequestDispatcher
    ) throws FacesException {
        // The context is built over the wrappers, so the external context's request and response
        // are the FacesRequest and FacesResponse that save and restore cast back to.
        FacesContext facesContext =
            getFacesContextFactory().getFacesContext(
                servletContext, facesRequest, facesResponse, getLifecycle());

        // Both attributes are published before execute so that code running in the lifecycle can
        // read them, and both are removed in the finally block.
        registerURLRewriter(facesRequest);
        registerEventMappingsInternal(facesRequest);

        // The previous factory is kept so the finally block can put it back even when execute
        // throws.
        FacesRequest.RequestDispatcherFactory savedRequestDispatcherFactory =
            facesRequest.getRequestDispatcherFactory();

        try {
            // While execute runs, dispatchers obtained through FacesRequest.getRequestDispatcher
            // route forward and include through the caller's callback.
            facesRequest.setRequestDispatcherFactory(
                new RequestDispatcherFactoryImpl(
                    facesContext, executeRequestDispatcher)
            );
            getLifecycle().execute(facesContext);
            // Success saves with no cause, though save still stores a cause already recorded on
            // the response.
            save(facesContext, null);
        }
        catch (FacesException cause) {
            // A FacesException wrapping a RuntimeException rethrows that cause directly and saves
            // nothing. Other causes are saved unwrapped and the original is rethrown; for example,
            // a wrapped IOException is saved while the FacesException propagates. With no cause,
            // the FacesException itself is saved.
            Throwable t = cause;
            if (t.getCause() != null) {
                t = t.getCause();
                if (t instanceof RuntimeException) {
                    throw (RuntimeException) t;
                }
            }
            // When the response is already complete (a redirect or a written response), no state
            // is saved, so the next render starts as if there had been no action.
            if (!facesContext.getResponseComplete()) {
                save(facesContext, t);
            }
            throw cause;
        }
        catch (Error cause) {
            if (!facesContext.getResponseComplete()) {
                save(facesContext, cause);
            }
            throw cause;
        }
        catch (RuntimeException cause) {
            if (!facesContext.getResponseComplete()) {
                save(facesContext, cause);
            }
            throw cause;
        }
        finally {
            // Runs on every exit path, including the direct rethrow of an unwrapped
            // RuntimeException.
            facesRequest.setRequestDispatcherFactory(
                savedRequestDispatcherFactory);

            unregisterURLRewriter(facesRequest);

            unregisterEventMappingsInternal(facesRequest);

            // The context is released last, after the attributes it may read have been removed.
            facesContext.release();
        }
    }

    /* (non-Javadoc)
     * @see com.bea.portlet.adapter.faces.FacesContentStub#render(javax.servlet.ServletContext, com.bea.portlet.adapter.faces.FacesRequest, com.bea.portlet.adapter.faces.FacesResponse)
     */
    public void render(
        ServletContext servletContext,
        FacesRequest facesRequest, FacesResponse facesResponse)
        throws FacesException
    {
        // Each render builds a fresh context; everything carried over from the action arrives
        // through restore.
        FacesContext facesContext =
            getFacesContextFactory().getFacesContext(
                    servletContext, facesRequest, facesResponse,
                    getLifecycle()
            );

        // Only the URL rewriter is published for render; event mappings are not.
        registerURLRewriter(facesRequest);

        try {
            // restore returns the failure saved during the action, or null; with no saved state it
            // builds a view for the content URI instead.
            Throwable cause = restore(facesContext, facesRequest);
            if (cause != null) {
                // The saved failure is rethrown with its own type where it is unchecked or a
                // FacesException; any other Throwable, such as a checked exception, is wrapped.
                // Lifecycle render runs only when nothing was saved.
                if (cause instanceof FacesException) {
                    throw (FacesException) cause;
                }
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new FacesException("unexpected", cause);
            }
            getLifecycle().render(facesContext);
        }
        finally {
            unregisterURLRewriter(facesRequest);
            facesContext.release();
        }
    }
    protected void registerURLRewriter(HttpServletRequest request)
    {
        if (urlRewriter != null)
        {
            // On a FacesRequest this attribute lands in the stub's scoped table, so it is present
            // when save copies that table during processAction.
            request.setAttribute(FacesRequest.URL_REWRITER, urlRewriter);
        }
    }

    protected void unregisterURLRewriter(HttpServletRequest request)
    {
        if (urlRewriter != null)
        {
            // On a FacesRequest, removal clears the name from both the wrapped request and the
            // scoped table.
            request.removeAttribute(FacesRequest.URL_REWRITER);
        }
    }

    /**
     * The factory is looked up on each call and not cached.
     */
    private static FacesContextFactory getFacesContextFactory()
        throws FacesException
    {
        return (FacesContextFactory)
            FactoryFinder.getFactory(FactoryFinder.FACES_CONTEXT_FACTORY);
    }

    /**
     * Both processAction and render ask for the default lifecycle, so execute and render run on
     * the same lifecycle.
     */
    private static Lifecycle getLifecycle() throws FacesException {
        LifecycleFactory lifecycleFactory = (LifecycleFactory)
            FactoryFinder.getFactory(FactoryFinder.LIFECYCLE_FACTORY);
        return lifecycleFactory.getLifecycle(
            LifecycleFactory.DEFAULT_LIFECYCLE);
    }
    
    URLRewriter getURLRewriter()
    {
        return urlRewriter;
    }
    
    /**
     * The storage place depends on isClientRequest, exactly as in save; a render whose flag
     * differs from the action's does not find the saved state.
     */
    private Throwable restore(FacesContext context, FacesRequest request) {
        Throwable cause = null;
        FacesPortletState state = null;
        
        if (request.isClientRequest())
        {
            state = (FacesPortletState)
                request.getRequest().getAttribute(
                            request.getScopeKey()+ WINDOW_STATE_ATTR
                );
        }
        else
        {
            HttpSession session = request.getSession();
            state = (FacesPortletState)
            session.getAttribute(
                request.getScopeKey() + WINDOW_STATE_ATTR
            );
        }
        // No saved state, as on a first render: a view is set up for the content URI and no
        // failure is reported.
        if (state == null) {
            setViewId(context);
            return cause;
        }
        // Saved attributes are merged into the stub's live table, so getAttribute sees values
        // stored during the action.
        request.setRequestAttributes(
        		state.getRequestAttributes()
        );
        // Restore Faces Messages
        for (Iterator ids = state.getClientIds(); ids.hasNext(); ) {
            String id = (String) ids.next();
            for (Iterator messages = state.getMessages(id);
                        messages.hasNext(); ) {
                context.addMessage(id, (FacesMessage)messages.next());
            }
        }
        // Restore View
        if (state.getViewRoot() != null) {
            // A null saved root leaves whatever view the new context already has.
            context.setViewRoot(state.getViewRoot());
        }
        // Restore Exception
        FacesResponse response =
            (FacesResponse) context.getExternalContext().getResponse();
        // The saved failure is also placed on the response, where a later save picks it up as the
        // replacement cause. The state attribute is not removed, so a repeated render without a
        // new action restores it again.
        response.setExceptionCause(state.getExceptionCause());
        cause = state.getExceptionCause();

        return cause;
    }
    
    private void save(FacesContext context, Throwable cause) {
        FacesPortletState state = new FacesPortletState();
        // Store Faces Messages
        for (Iterator ids = context.getClientIdsWithMessages();
                ids.hasNext(); ) {
            String id = (String) ids.next();
            for (Iterator messages = context.getMessages(id);
                        messages.hasNext(); ) {
                state.addMessage(id, (FacesMessage) messages.next());
            }
        }
        // Store View
        state.setViewRoot(context.getViewRoot());
        // Requires a view root on the context; a null root fails here with a NullPointerException.
        state.setViewId(context.getViewRoot().getViewId());

        FacesRequest request =
            (FacesRequest) context.getExternalContext().getRequest();
            
        // FacesPortletState clones a non-null table, so later changes to the stub's scoped
        // attributes do not alter the saved copy.
        state.setRequestAttributes(request.getRequestAttributes());
            

        // Store Exception
        FacesResponse response =
            (FacesResponse) context.getExternalContext().getResponse();
        Throwable replacementCause = response.getExceptionCause();
        // A cause already recorded on the FacesResponse takes precedence over the argument; for
        // example, save(context, null) after a successful execute still stores a cause set on the
        // response.
        if (replacementCause != null) {
            cause = replacementCause;
        }
        state.setExceptionCause(cause);
        
        // Client-side state lives only as long as this request; server-side state goes to the
        // session under the same key.
        if ( request.isClientRequest() )
        {
            request.getRequest().setAttribute(
                request.getScopeKey() + WINDOW_STATE_ATTR, state
            );
        }
        else
        {
            // getSession() with no argument creates a session when none exists.
            HttpSession session = request.getSession();
            session.setAttribute(
                request.getScopeKey() + WINDOW_STATE_ATTR, state
            );
        }
    }
    /**
     * The content URI serves as the view id. A view is created through the application's
     * ViewHandler only when the context has none, but the id and the standard HTML render kit are
     * forced onto whichever root is present.
     */
    private void setViewId(FacesContext context) {
        String viewId = ((FacesRequest) context.getExternalContext().getRequest()).getContentURI();
        if (context.getViewRoot() == null) {
            ApplicationFactory appFactory =
                (ApplicationFactory)
                FactoryFinder.getFactory(
                    FactoryFinder.APPLICATION_FACTORY
                );
            Application app = appFactory.getApplication();
            ViewHandler viewHandler = app.getViewHandler();
            context.setViewRoot(viewHandler.createView(context, viewId));
        }
        context.getViewRoot().setViewId(viewId);
        context.getViewRoot().setRenderKitId("HTML_BASIC");
    }
    
    private void registerEventMappingsInternal( FacesRequest request )
    {
        if ( facesEventMappings != null )
        {
            request.setAttribute(
                FacesRequest.FACES_EVENT_MAPPINGS, facesEventMappings
            );
        }
    }

    private void unregisterEventMappingsInternal( FacesRequest request )
    {
        // Removal happens without checking that the mappings were set, which lets processAction's
        // finally block call it whether or not mappings were published.
        request.removeAttribute( FacesRequest.FACES_EVENT_MAPPINGS );
    }

    /**
     * Wraps request dispatchers so dispatches go through the ExecuteRequestDispatcher callback when one is set.
     */
    private final class RequestDispatcherFactoryImpl
    implements FacesRequest.RequestDispatcherFactory {
        /**
         * Passed to every callback so the callback can act on the context of the running action.
         */
        private final FacesContext facesContext;

        private final ExecuteRequestDispatcher executeRequestDispatcher;

        private RequestDispatcherFactoryImpl(
            FacesContext facesContext,
            ExecuteRequestDispatcher executeRequestDispatcher
        ) {
            this.facesContext = facesContext;

            this.executeRequestDispatcher = executeRequestDispatcher;
        }

        /**
         * The returned dispatcher wraps the default one for the URI; without a callback it
         * delegates to it directly, and with one it hands over the context, the default dispatcher
         * and the URI.
         */
        public RequestDispatcher getRequestDispatcher(
            final String uri,
            final RequestDispatcher requestDispatcher) {

            return new RequestDispatcher() {
                    public void forward(ServletRequest request, ServletResponse response)
                        throws ServletException, IOException
                    {
                        if (executeRequestDispatcher == null) {
                            requestDispatcher.forward(request, response);
                        }
                        else {
                            executeRequestDispatcher.forward(
                                facesContext, requestDispatcher, uri,
                                request, response
                            );
                        }
                    }
                    public void include(ServletRequest request, ServletResponse response) throws ServletException, IOException {
                        if (executeRequestDispatcher == null) {
                            requestDispatcher.include(request, response);
                        }
                        else {
                            executeRequestDispatcher.include(
                                facesContext, requestDispatcher, uri,
                                request, response
                            );
                        }
                    }
                };
        }
    }
}
