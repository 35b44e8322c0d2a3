/*
 * Wraps one portlet class named in a portlet descriptor: it creates and initializes the instance
 * on demand, replaces it when its class is reported stale, and destroys it once no request is
 * inside. Each request method counts itself in lock.count, does its work through the filter chain
 * generator or by reflection, and uncounts itself in a finally block, after which a permanent
 * UnavailableException left in exceptionCause triggers destroy(). exceptionCause and
 * unavailableTill hold one failure shared by every request to this stub; init() and the catch
 * blocks set it, and recovering requests clear it. setFilterChainGenerator must run before any
 * request method, and setExpires before the first getPortletInfo call, because info copies both
 * values once when it is built. The do* methods apply the descriptor's compatibility and
 * capability checks before calling into the portlet instance or, for render, a markup page.
 */
package com.bea.portlet.container;

import com.bea.netuix.events.Event;
import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.servlets.services.ICommonWebappServices;
import com.bea.netuix.servlets.services.ISessionInternal;
import com.bea.netuix.util.EventConstants;
import com.bea.netuix.util.HtmlExceptionFormatter;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.ContainerRuntimeOptionsUtil;
import com.bea.portlet.container.descriptor.EventPayloadType;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.context.PortletInfo;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.CacheControl;
import javax.portlet.EventPortlet;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.GenericPortlet;
import javax.portlet.MimeResponse;
import javax.portlet.Portlet;
import javax.portlet.PortletConfig;
import javax.portlet.PortletContext;
import javax.portlet.PortletException;
import javax.portlet.PortletMode;
import javax.portlet.PortletRequest;
import javax.portlet.PortletRequestDispatcher;
import javax.portlet.PortletSecurityException;
import javax.portlet.PreferencesValidator;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.portlet.ResourceServingPortlet;
import javax.portlet.UnavailableException;
import javax.portlet.WindowState;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.xml.namespace.QName;

/**
 * PortletStub stubs a Portlet.
 * PortletStub invokes the portlet, calls initialization and destroy methods, etc.
 *
 */
class PortletStub {
    //////////////////////////////////////////////////////////////////////////////////
    // Static Constants and Variables
    //////////////////////////////////////////////////////////////////////////////////
    private static final Debug debug = Debug.getInstance(PortletStub.class);
    /**
     * Builds the message texts for the exceptions this stub raises, such as transport-guarantee
     * violations and the UnavailableException causes produced while creating the portlet or its
     * validator.
     */
    private IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    /**
     * Prefix of the session key read by getCacheExpireInterval(HttpServletRequest,
     * ContainerRequest); it is joined with "." and the instance id, so instance id "w1" gives the
     * key "CACHE_INTERVAL.w1".
     */
    protected static  final String CACHE_INTERVAL = "CACHE_INTERVAL";

    /**
     * Milliseconds destroy() sleeps between checks of lock.count while requests are still inside
     * the stub.
     */
    private static final long SLEEP_WHILE_IN_SERVICE_INTERVAL = 10L;
    
    //////////////////////////////////////////////////////////////////////////////////
    // Private or Protected Instance Variables
    //////////////////////////////////////////////////////////////////////////////////

    private PortletDescriptor descriptor;
    private PortletAppDescriptor appDescriptor;
    /**
     * Built lazily and only once, under this stub's monitor, by getPortletInfo; later setExpires
     * or setFilterChainGenerator calls do not reach an info that already exists.
     */
    private PortletInfoImpl info;
    /**
     * Rebuilt each time getPortletInstance creates an instance, and null until the first creation;
     * getPortletConfig returns it.
     */
    private PortletConfigImpl config;
    private Lock lock;
    /**
     * The live portlet instance; null before the first successful creation, after a failed
     * validator creation or init, and after destroy().
     */
    private Portlet portlet;
    /**
     * Filled by createPortletInstance only when the descriptor is JSR168-compatible;
     * checkImplementsMethod iterates it, so it must be filled before any check runs.
     */
    private HashSet portletMethods;
    /**
     * Created only when the descriptor names a validator class, and reset to null when portlet
     * init fails.
     */
    private PreferencesValidator preferencesValidator;
    /**
     * Set once by setForDestroy and never reset here; processAction asserts it is still false.
     */
    private boolean isSetForDestroy;
    /**
     * Epoch milliseconds until which a temporary outage lasts, or -1 for no deadline; only
     * processAction compares it with the clock.
     */
    private long unavailableTill;
    /**
     * Failure shared by every request to this stub. render and renderResource rethrow it so it is
     * shown as error markup, and a permanent UnavailableException here makes each request's
     * finally block call destroy().
     */
    private Throwable exceptionCause;
    private PortletContext portletContext;
    private ServletContext servletContext;
    /**
     * Look-back window in seconds for the stale-class check in reload(); a negative value turns
     * the check off.
     */
    private int reloadCheckSecs = 0;
    /**
     * Copied into info when getPortletInfo first builds it; -1 until setExpires changes it.
     */
    private long expires = -1;
    /**
     * Names of the lifecycle methods the portlet class declares itself, refilled by
     * createPortletInstance for JSR168-compatible descriptors; doAction and doRender consult it.
     * The capacity 7 equals the number of names checked.
     */
    private ArrayList implementedMethods = new ArrayList(7);
    /**
     * Null after construction; every request method except handleEventMethod dereferences it
     * without a check, so setFilterChainGenerator has to run first.
     */
    private FilterChainGenerator filterChainGenerator;

    /**
     * Request attribute, set on the internal request, that carries the cookies added in the action
     * phase; handleEvent merges event cookies into it.
     */
    public static final String COOKIES = "com.bea.netuix.lifeycleCookies";

    /**
     * Only stores the descriptors and contexts; no portlet instance exists until init() or a do*
     * method calls getPortletInstance.
     */
    public PortletStub( PortletAppDescriptor appDescriptor, PortletDescriptor descriptor,
                 PortletContext context, ServletContext servletContext) {
        this.appDescriptor = appDescriptor;
        this.descriptor = descriptor;
        this.portletContext = context;
        this.servletContext = servletContext;
        this.lock = new Lock();
        this.lock.count = 0;
        // -1 marks that no temporary-outage deadline is pending.
        this.unavailableTill = -1;
        this.filterChainGenerator = null;
    }
    
    /**
     * Synchronizing on the stub makes concurrent first calls build a single info; every later call
     * returns that same object, carrying the expires value and filter chain generator current at
     * build time.
     */
    protected PortletInfo getPortletInfo()
    	throws UnavailableException, PortletException 
    {
        synchronized( this ) {
            if( info == null ) { 
            	info = new PortletInfoImpl( descriptor, appDescriptor );
            	info.setExpires(expires);
            	info.setFilterChainGenerator(filterChainGenerator);
            }
        }
        return info; 
    }
    
    protected String getPortalInfo(HttpServletRequest httpRequest)
    {
    	// The result comes from the portal info provider configured in the descriptor, given the
    	// servlet request.
    	return descriptor.getPortalInfoProvider().getPortalInfo(httpRequest);
    }
    
    public String getDefaultNamespace()
    {
    	return appDescriptor.getDefaultNamespace();
    }

    public Map<QName, EventPayloadType> getEventPayloadTypeMap()
    {
    	return appDescriptor.getEventPayloadTypeMap();
    }

    public List<String> getUrlGenerationListeners()
    {
        return appDescriptor.getUrlGenerationListeners();
    }
    
    public boolean isJAXBCheckDisabled()
    {
        return appDescriptor.isJAXBCheckDisabled();
    }

    /**
     * Creates and initializes the portlet through getPortletInstance and never throws; failures
     * are recorded for the request methods instead. A temporary UnavailableException sets the
     * deadline to now plus its seconds, so 30 seconds at time T gives T + 30000; a permanent one
     * leaves the deadline untouched.
     */
    public void init() {
        try {
            this.portlet = getPortletInstance();
        }
        catch( UnavailableException ue ) {
            if( ue.isPermanent() ) {
                exceptionCause = ue;
            } else {
                this.unavailableTill = System.currentTimeMillis() + ue.getUnavailableSeconds()*1000;
                exceptionCause = ue;
            }
        }
        catch( PortletException pe ) {
            // Other failures set the deadline to the current moment, so it is already past by the
            // next request; exceptionCause stays set until a request clears it.
            this.unavailableTill = System.currentTimeMillis();
            exceptionCause = pe;
        }
        catch( RuntimeException re ) {
            this.unavailableTill = System.currentTimeMillis();
            exceptionCause = re;
        }
    }

    /**
     * Returns silently, without invoking the portlet, while a stored UnavailableException is
     * permanent or its deadline has not passed; otherwise checks the transport guarantee, runs the
     * action through the filter chain, and hands the response's cookies to later phases. A
     * permanent UnavailableException thrown by the chain is swallowed and leads to destroy().
     */
    public void processAction( ContainerRequest containerRequest, ActionRequest request, ActionResponse response) 
    	throws IOException, PortletException 
    {
        // Checked only when the JVM runs with assertions enabled.
        assert( ! isSetForDestroy() );

        // check if portlet is not available
        if( exceptionCause != null && exceptionCause instanceof UnavailableException ) {
            UnavailableException ue = (UnavailableException) exceptionCause;
            // destroy() waits for requests in progress and discards the instance; the action
            // itself ends without an error reaching the caller.
            if( ue.isPermanent() ) {
                destroy();
                return;
            } else if( System.currentTimeMillis() <= unavailableTill ) {
                return;
            } else {
                // Once the window has passed, the failure is cleared under the same monitor
                // getPortletInstance uses, so this and later requests go ahead.
                synchronized( this ) {
                    exceptionCause = null;
                    unavailableTill = -1;
                }
            }
        }

        // Any guarantee other than "NONE", such as "CONFIDENTIAL", needs a secure request. This
        // check and the availability check above run before lock.count is incremented, so their
        // early exits need no decrement.
        String transportGuarantee = appDescriptor.getTransportGuarantee(getPortletName());
        // The comparison is exact and case-sensitive, and a null guarantee from the descriptor
        // would throw NullPointerException here.
        if (!transportGuarantee.equals("NONE") && !request.isSecure()) {
        	throw new PortletSecurityException(formatter.transportGuaranteeViolation(getPortletName(),
        			getPortletClass(), transportGuarantee));
        }

        // From this increment on, every exit path runs through the finally block, which undoes it.
        synchronized( lock ) {
        	lock.count++;
            if( debug.ON ) { debug.out(getPortletName() + ": " +lock.count); }
        }
        try {
        	// Action-scoped request attributes are applied only when the descriptor reports at
        	// least one scope; storeScope in the finally block is the matching step.
        	final int scopes = descriptor.getActionScopedReqAttrScopes();
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.applyScope(request, response);
            this.filterChainGenerator.runFilterChain(request, 
            		                                 response, this);
            // Only the exact string "true" turns this on, so "TRUE" or "yes" do not; the framework
            // event is then raised with a null payload.
            String redirectAfterAction = this.descriptor.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.REDIRECT_AFTER_ACTION.name);
            if((redirectAfterAction != null)&&(redirectAfterAction.equals("true")))
            	response.setEvent(EventConstants.FrameworkEvents.REDIRECT_BEFORE_RENDER,null);
            
            // The casts rely on the container's own response and request classes; a
            // ClassCastException here falls into the RuntimeException handler and becomes a
            // PortletException.
            Set<Cookie> cookies = ((PortletResponseImpl)response).getCookies();
            ((ActionRequestImpl)request).getInternalRequest().setAttribute(COOKIES, cookies);
        }
        catch( UnavailableException ue ) {
            // An UnavailableException from the chain is recorded and swallowed. A temporary one
            // makes later actions return at once until its deadline, e.g. 10 seconds gives now +
            // 10000; a permanent one leads to destroy() in the finally block.
            if( ue.isPermanent() ) {
                exceptionCause = ue;
                return;
            } else {
                this.unavailableTill = System.currentTimeMillis() + ue.getUnavailableSeconds()*1000;
                exceptionCause = ue;
                return;
            }
        }
        catch( PortletException pe ) {
            // This handler must stay after the UnavailableException one, because
            // UnavailableException is a subclass of PortletException and would otherwise be
            // rethrown here.
            throw pe;
        }
        catch( RuntimeException t ) {
            debug.out(t);
            throw new PortletException(t);
        }
        catch( Throwable t ) {
            // Also turns Errors and checked exceptions such as an IOException from the chain into
            // a PortletException.
            debug.out(t);
            throw new PortletException(t);
        }
        finally {
        	// Runs even when the action failed, so the action-scoped attributes are stored in
        	// every case.
        	final int scopes = descriptor.getActionScopedReqAttrScopes();
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.storeScope(request, response);

            // The count is lowered before the destroy check because destroy() waits for zero and
            // would keep polling while this request still counted itself.
            synchronized( lock ) {
            	lock.count--;
                if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
            }

            // destroy this stub if it was demarked as permanently unavailable
            if( exceptionCause != null && exceptionCause instanceof UnavailableException 
            		&& ((UnavailableException)exceptionCause).isPermanent()) {
                destroy();
            }
        }
    }

    /**
     * Runs the render through the filter chain after three checks: this request's transport
     * guarantee, the stored failure and the container request's own failure. Any failure becomes
     * error markup, from the descriptor's error page or the formatted exception, unless the
     * descriptor does not trap errors and the request has a WSRP header mode; then a
     * ServletException is thrown.
     */
    public void render( ContainerRequest containerRequest, RenderRequest request, RenderResponse response) 
    	throws IOException, ServletException 
    {
        // Unlike processAction, a violation here is not thrown at once. It belongs to this request
        // alone, not to the stub's exceptionCause, which concurrent requests share: it is thrown
        // first inside the try below, so the catch blocks render it as error markup.
        PortletSecurityException violation = null;
        String transportGuarantee = appDescriptor.getTransportGuarantee(getPortletName());
        if (!transportGuarantee.equals("NONE") && !request.isSecure()) {
        	violation = new PortletSecurityException(formatter.transportGuaranteeViolation(getPortletName(),
        			getPortletClass(), transportGuarantee));
        }
        	
        synchronized( lock ) {
        	lock.count++;
            if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
        }
        try {
            // The first non-null failure wins: this request's violation, then the shared stored
            // failure, then the container request's failure. The catch blocks below handle it, and
            // the portlet is not invoked.
            if( violation != null ) { throw violation; }
            if( exceptionCause != null ) { throw exceptionCause; }
            if (containerRequest.getExceptionCause() != null) {
            	throw containerRequest.getExceptionCause();
            }
            
            final int scopes = descriptor.getActionScopedReqAttrScopes();
            if ( scopes > 0)
            	ActionScopedRequestAttrUtil.applyScope(request, response);
       
            // Unlike the action and event paths, render passes the container request to the filter
            // chain as well.
            this.filterChainGenerator.runFilterChain(request, response, this, containerRequest);
        }
        catch( UnavailableException ue ) {
            // Recorded in the shared state as in processAction, so concurrent renders also see it
            // until it is cleared.
            if( ue.isPermanent() ) {
                this.exceptionCause = ue;
            } else {
                this.unavailableTill = System.currentTimeMillis() + ue.getUnavailableSeconds()*1000;
                this.exceptionCause = ue;
            }
            
            // Error markup is written when the descriptor traps render exceptions or the request
            // carries no WSRP header mode; in every other case the failure is rethrown as a
            // ServletException.
            if( descriptor.getTrapWsrpRenderExceptions() || containerRequest.getWsrpHeaderMode() == null ) {
	            // Flags the request as an error render for whatever reads this attribute later.
	            request.setAttribute ( PortletRequestImpl.ERROR_MESSAGE_RENDER, "true" );
	            Enumeration<String> mimeTypes = containerRequest.getResponseContentTypes();
	            // The descriptor picks an error page for the response's content types; null means
	            // no page, and the formatted exception is written directly.
	            String errorUri = descriptor.getErrorUri( mimeTypes );
	        	if( debug.ON ) {
	        		debug.out("unavailable exception errorUri: " + errorUri);
	            }
		        try 
		        {
		            if (errorUri != null) {
		                PortletRequestDispatcher rd = portletContext.getRequestDispatcher(errorUri);
	                        // The included error page can read the cause and its message from
	                        // these request attributes.
	                        request.setAttribute( "portlet.error.cause", exceptionCause );
	                        request.setAttribute( "portlet.error.message", exceptionCause.getMessage() );
		                rd.include(request, response);
		            } else {
		                // Reset discards buffered output; if that fails, for example on a
		                // committed response, the error text is still written after what was
		                // already sent.
		                try { response.reset(); } catch( Exception ignored ) { }
		                response.setContentType(containerRequest.getPreferredResponseContentType());
		                try
		               	{
	                    	// getWriter throws IllegalStateException when the output stream is
	                    	// already in use; the text then goes through a PrintWriter over that
	                    	// stream, which must be flushed because it is never closed.
	                    	response.getWriter().print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
	                    } catch (IllegalStateException ise)
	                    {
		                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
		                    writer.print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
		                    writer.flush();
	                    }
		            	
		            }
		            // After the error is shown, a temporary outage is cleared so the next render
		            // retries; a permanent one stays, so the finally block destroys the stub and
		            // later renders keep showing the error.
		            if( exceptionCause instanceof UnavailableException && !((UnavailableException)exceptionCause).isPermanent() ) {
		            	unavailableTill = -1;
		            	exceptionCause = null;
		            }
		            // Returning inside try still runs the finally block, which stores scope,
		            // lowers the count and may destroy.
		            return;
		        }
		        catch( Throwable ignore ) {
		        	// Reached when the error page or the first write fails; the formatted
		        	// exception is then written directly as a last attempt.
		        	debug.out(ignore);
		            try { response.reset(); } catch( Exception ignored ) { }
		            response.setContentType(containerRequest.getPreferredResponseContentType());
		            try
		            {
	                    response.getWriter().print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
	                } catch (IllegalStateException ise)
	                {
	                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
	                    writer.print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
	                    writer.flush();
	                    return;
	                }
		            return;
		        }
            } else {
            	// As once shown above, a temporary outage is cleared so that the next request retries.
            	if( !ue.isPermanent() ) {
            		unavailableTill = -1;
            		exceptionCause = null;
            	}
            	// A permanent cause is kept, so the finally block still destroys the stub after
            	// this exception leaves.
            	throw new ServletException(ue);
            }
        }
        catch( Throwable t ) {
        	// Catches everything else: a transport violation, a stored failure other than
        	// UnavailableException, the container request's failure, or an error from the chain.
        	// Unlike the branch above, the error flag is set before the trap decision.
        	debug.out(t);

            request.setAttribute ( PortletRequestImpl.ERROR_MESSAGE_RENDER, "true" );
            if( descriptor.getTrapWsrpRenderExceptions() || containerRequest.getWsrpHeaderMode() == null ) {
                Enumeration<String> mimeTypes = containerRequest.getResponseContentTypes();
	            String errorUri = descriptor.getErrorUri( mimeTypes );
	        	if( debug.ON ) {
	        		debug.out("Throwable  errorUri: " + errorUri);
	            }
		        try {
		            if (errorUri != null) {
		            	PortletRequestDispatcher rd = portletContext.getRequestDispatcher(errorUri);
	               		request.setAttribute( "portlet.error.cause", t );
	               		request.setAttribute( "portlet.error.message", t.getMessage() );
		               	rd.include(request, response);
		            } else {
		                try { response.reset(); } catch( Exception ignored ) { }
		                response.setContentType(containerRequest.getPreferredResponseContentType());
		                try
		               	{
	                    	// With a null message the formatter is given only the throwable.
	                    	response.getWriter().print(HtmlExceptionFormatter.format(null, t, true));
	                    } catch (IllegalStateException ise)
	                    {
		                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
		                    writer.print(HtmlExceptionFormatter.format(null, t, true));
		                    writer.flush();
	                    }
		            	
		            }
		            // The shared failure is cleared after the error is shown, including a failure
		            // stored by init(), so the next render creates or retries the portlet.
		            unavailableTill = -1;
		            exceptionCause = null;
		            return;
		        }
		        catch( Throwable ignore ) {
		            try { response.reset(); } catch( Exception ignored ) { }
		            response.setContentType(containerRequest.getPreferredResponseContentType());
		            // Last-resort path: the writer comes from getWriter, or from the output stream
		            // when the writer is unavailable, and is flushed before returning.
		            PrintWriter writer = null;
		            try
		            {
	                    writer = response.getWriter();
	                } catch (IllegalStateException ise)
	                {
	                    writer = new PrintWriter(response.getPortletOutputStream());
	                }
		            writer.print(HtmlExceptionFormatter.format(null, t, true));
		            writer.flush();
		            return;
		        }
            } else {
            	// As once shown above, the failure is cleared so that the next request retries.
            	unavailableTill = -1;
            	exceptionCause = null;
            	throw new ServletException(t);
            }
        }
        finally {
        	final int scopes = descriptor.getActionScopedReqAttrScopes(); 
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.storeScope(request, response);

            // Lowered before the destroy check, for the same reason as in processAction.
            synchronized( lock ) {
            	--lock.count;
                if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
            }

            // destroy this stub if it was demarked as permanently unavailable
            if( exceptionCause != null && exceptionCause instanceof UnavailableException 
            		&& ((UnavailableException)exceptionCause).isPermanent()) {
                destroy();
            }
            
        }
    }

    /**
     * Calls the named public method on the portlet by reflection with the action request, action
     * response and event, bypassing the filter chain, scope handling and availability checks. Any
     * failure, including a null portlet or a missing method, becomes a PortletException.
     */
    public void handleEventMethod(ActionRequest actionRequest, ActionResponse actionResponse,
    		String methodName, Event event)
    throws PortletException
    {
        synchronized( lock ) {
        	lock.count++;
            if( debug.ON ) { debug.out(getPortletName() + ": " +lock.count); }
        }
        try {
        	Class[] params = new Class[] {ActionRequest.class, ActionResponse.class, Event.class};
        	// getMethod finds only public methods, inherited ones included, whose parameter types
        	// are exactly these three; a method declaring subtypes does not match and
        	// NoSuchMethodException is wrapped below.
        	Method method = portlet.getClass().getMethod(methodName, params);
        	Object[] args = new Object[] {actionRequest, actionResponse, event};
        	method.invoke(portlet, args);	
        }
        catch( InvocationTargetException ite ) {
            debug.out(ite);
            // Unwrapping makes the portlet's own exception the cause instead of the reflection
            // wrapper.
            throw new PortletException(ite.getTargetException());
        }
        catch( Throwable t ) {
            debug.out(t);
            throw new PortletException(t);
        }
        finally {

	        // This method never sets exceptionCause, so the destroy check after the decrement only
	        // reacts to a permanent failure stored by another request.
	        synchronized( lock ) {
	        	--lock.count;
	            if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
	        }

            // destroy this stub if it was demarked as permanently unavailable
            if( exceptionCause != null && exceptionCause instanceof UnavailableException 
            		&& ((UnavailableException)exceptionCause).isPermanent()) {
                destroy();
            }
            
        }
    }
	
	    
    /**
     * Runs the event through the filter chain, then merges the cookies the event response set into
     * those already stored on the internal request under COOKIES. An UnavailableException is
     * recorded and swallowed as in processAction; other failures reach the caller as
     * PortletException.
     */
    public void handleEvent(EventRequest eventRequest, EventResponse eventResponse)
    	throws PortletException
    {        
        synchronized( lock ) {
        	lock.count++;
            if( debug.ON ) { debug.out(getPortletName() + ": " +lock.count); }
        }
        try {

        	final int scopes = descriptor.getActionScopedReqAttrScopes();
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.applyScope(eventRequest, eventResponse);

        	this.filterChainGenerator.runFilterChain(eventRequest, 
		                                             eventResponse, this);
        	
	        Set<Cookie> eventCookies = ((PortletResponseImpl)eventResponse).getCookies();
	        
	        // When the event set no cookies, the stored attribute is left as it is.
	        if (eventCookies != null && eventCookies.size() > 0)
	        {
		        // The earlier set comes from processAction or from a previous event in the same
		        // request.
		        Object previousCookies = ((EventRequestImpl)eventRequest).getInternalRequest().getAttribute(PortletStub.COOKIES);
	
		        if (previousCookies != null && previousCookies instanceof Set)
		        {
		            @SuppressWarnings("unchecked")
		            Set<Cookie> previousCookieSet = (Set<Cookie>)previousCookies;
	
		            // Cookies are keyed by name only, and the event's are put last so they replace
		            // earlier ones; previous {a=1, b=2} and event {b=3} give {a=1, b=3}.
		            Map<String,Cookie> mergedCookies = new HashMap<String,Cookie>(eventCookies.size() + previousCookieSet.size());
	
		            for (Cookie cookie : previousCookieSet)
		            {
		                mergedCookies.put(cookie.getName(),cookie);
		            }
	
		            for (Cookie cookie : eventCookies)
		            {
		                mergedCookies.put(cookie.getName(),cookie);
		            }
	
		            HttpServletRequestImpl baseRequest = ((EventRequestImpl)eventRequest).getInternalRequest();
	
		            // A new set is stored, so the earlier set object itself is not changed.
		            baseRequest.setAttribute(PortletStub.COOKIES, new HashSet<Cookie>(mergedCookies.values()));
		        }
		        else
		        {
		        	HttpServletRequestImpl baseRequest = ((EventRequestImpl)eventRequest).getInternalRequest();

		        	// With no usable earlier set, the event's own set is stored as the attribute.
		        	baseRequest.setAttribute(PortletStub.COOKIES, eventCookies);
		        }
	        }
        }
        catch( UnavailableException ue ) {
            if( ue.isPermanent() ) {
                this.exceptionCause = ue;
                return;
            } else {
                this.unavailableTill = System.currentTimeMillis() + ue.getUnavailableSeconds()*1000;
                this.exceptionCause = ue;
                return;
            }
        }
        catch( PortletException pe ) {
            throw pe;
        }
        catch( Throwable t ) {
            debug.out(t);
            throw new PortletException(t);
        }
        finally {
        	final int scopes = descriptor.getActionScopedReqAttrScopes();
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.storeScope(eventRequest, eventResponse);

            synchronized( lock ) {
            	--lock.count;
                if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
            }

            // destroy this stub if it was demarked as permanently unavailable
            if( exceptionCause != null && exceptionCause instanceof UnavailableException 
            		&& ((UnavailableException)exceptionCause).isPermanent()) {
                destroy();
            }
            
        }
    }
    
    /**
     * Serves a resource through the filter chain with the same checks and error handling as
     * render, but first refuses when the descriptor disallows resource serving, applies the action
     * scope before the failure checks, does not set the error-render flag, and on the general
     * error path falls back to text/html when the container names no content type.
     */
    public void renderResource(ContainerRequest containerRequest, ResourceRequest request, ResourceResponse response)
    throws IOException, ServletException
	{
		// As in render, a violation belongs to this request alone.
		PortletSecurityException violation = null;
		String transportGuarantee = appDescriptor.getTransportGuarantee(getPortletName());
		if (!transportGuarantee.equals("NONE") && !request.isSecure()) {
			violation = new PortletSecurityException(formatter.transportGuaranteeViolation(getPortletName(),
					getPortletClass(), transportGuarantee));
		}
	
		synchronized(lock)
		{
			lock.count++;
			if (debug.ON) {
				debug.out(getPortletName()+ ": " + lock.count);
			}
		}
	
		try
		{	
			String disallowed = descriptor.getRuntimeOptionValue(ContainerRuntimeOptionsUtil.DISALLOW_SERVE_RESOURCE.name);
	    	// Any present value other than exactly "false" disallows serving, e.g. "true" or "no";
	    	// the PortletException thrown is handled by the catch blocks below and shown as error
	    	// markup.
	    	if ((disallowed != null)&&(!disallowed.equals("false")))
			    throw new PortletException(formatter.resourceServingDisallowed(getPortletName()));
			
			// Here the scope is applied before the failure checks, so it is in place even when one
			// of them throws.
			final int scopes = descriptor.getActionScopedReqAttrScopes();
        	if (scopes > 0)
        		ActionScopedRequestAttrUtil.applyScope(request, response);
        	
			if (violation != null)
				throw violation;
			
			if (exceptionCause != null)
				throw exceptionCause;
			
			if (containerRequest.getExceptionCause() != null)
				throw containerRequest.getExceptionCause();
			
	        this.filterChainGenerator.runFilterChain(request, response, this);
		}
		 catch( UnavailableException ue ) {
	            if( ue.isPermanent() ) {
	                this.exceptionCause = ue;
	            } else {
	                this.unavailableTill = System.currentTimeMillis() + ue.getUnavailableSeconds()*1000;
	                this.exceptionCause = ue;
	            }
	            
	            // Same trap decision as in render: error markup when trapping is on or no WSRP
	            // header mode is set, otherwise a ServletException.
	            if( descriptor.getTrapWsrpRenderExceptions() || containerRequest.getWsrpHeaderMode() == null ) {
	                Enumeration<String> mimeTypes = containerRequest.getResponseContentTypes();
		            String errorUri = descriptor.getErrorUri( mimeTypes );
		        	if( debug.ON ) {
		        		debug.out("unavailable exception errorUri: " + errorUri);
		            }
			        try {
			            if (errorUri != null) {
			                PortletRequestDispatcher rd = portletContext.getRequestDispatcher(errorUri);
		                        request.setAttribute( "portlet.error.cause", exceptionCause );
		                        request.setAttribute( "portlet.error.message", exceptionCause.getMessage() );
			                rd.include(request, response);
			            } else {
			                try { response.reset(); } catch( Exception ignored ) { }
			                response.setContentType(containerRequest.getPreferredResponseContentType());
			                try
			               	{
		                    	response.getWriter().print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
		                    } catch (IllegalStateException ise)
		                    {
			                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
			                    writer.print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
			                    writer.flush();
		                    }
			            	
			            }
			            // As in render, only a temporary outage is cleared after the error is
			            // shown; a permanent one leads to destroy() in the finally block.
			            if( exceptionCause instanceof UnavailableException && !((UnavailableException)exceptionCause).isPermanent() ) {
			            	unavailableTill = -1;
			            	exceptionCause = null;
			            }
			            return;
			        }
			        catch( Throwable ignore ) {
			        	debug.out(ignore);
			            try { response.reset(); } catch( Exception ignored ) { }
			            response.setContentType(containerRequest.getPreferredResponseContentType());
			            try
			            {
		                    response.getWriter().print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
		                } catch (IllegalStateException ise)
		                {
		                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
		                    writer.print(HtmlExceptionFormatter.format(exceptionCause.getMessage(), exceptionCause, true));
		                    writer.flush();
		                    return;
		                }
			            return;
			        }
	            } else {
	            	// As once shown above, a temporary outage is cleared so that the next request retries.
	            	if( !ue.isPermanent() ) {
	            		unavailableTill = -1;
	            		exceptionCause = null;
	            	}
	            	throw new ServletException(ue);
	            }
	        }
	        catch( Throwable t ) {
	        	debug.out(t);

	            if( descriptor.getTrapWsrpRenderExceptions() || containerRequest.getWsrpHeaderMode() == null ) {
	                Enumeration<String> mimeTypes = containerRequest.getResponseContentTypes();
		            String errorUri = descriptor.getErrorUri( mimeTypes );
		        	if( debug.ON ) {
		        		debug.out("Throwable  errorUri: " + errorUri);
		            }
			        try {
			            if (errorUri != null) {
			            	PortletRequestDispatcher rd = portletContext.getRequestDispatcher(errorUri);
		               		request.setAttribute( "portlet.error.cause", t );
		               		request.setAttribute( "portlet.error.message", t.getMessage() );
			               	rd.include(request, response);
			            } else {
			                try { response.reset(); } catch( Exception ignored ) { }
			                // The general error path defaults the content type to text/html when
			                // the container request has no preferred type; the
			                // UnavailableException branch above sets the preferred type without a
			                // default.
			                String contentType = containerRequest.getPreferredResponseContentType();
			                if( contentType == null ) {
			                    contentType = "text/html";
			                }
			                response.setContentType(contentType);
			                try
			               	{
		                    	response.getWriter().print(HtmlExceptionFormatter.format(null, t, true));
		                    } catch (IllegalStateException ise)
		                    {
			                    PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
			                    writer.print(HtmlExceptionFormatter.format(null, t, true));
			                    writer.flush();
		                    }
			            	
			            }
			            // Clears the shared failure after the error is shown, so the next request
			            // tries again.
			            unavailableTill = -1;
			            exceptionCause = null;
			            return;
			        }
			        catch( Throwable ignore ) {
			        	
			            try 
			            { 
			            	response.reset(); 
			            } 
			            catch( Exception ignored ) 
			            { 
			            }
			            String contentType = containerRequest.getPreferredResponseContentType();
			            if( contentType == null ) {
			                contentType = "text/html";
			            }
			            response.setContentType(contentType);
			            try
			           	{
		                   response.getWriter().print(HtmlExceptionFormatter.format(null, t, true));
		                } catch (IllegalStateException ise)
		                {
	                        PrintWriter writer = new PrintWriter(response.getPortletOutputStream());
	                        writer.print(HtmlExceptionFormatter.format(null, t, true));
	                        writer.flush();
		                }
			            return;
			        }
	            } else {
	            	// As once shown above, the failure is cleared so that the next request retries.
	            	unavailableTill = -1;
	            	exceptionCause = null;
	            	throw new ServletException(t);
	            }
	        }
	        finally {
	        	final int scopes = descriptor.getActionScopedReqAttrScopes();
	        	if (scopes > 0)
	        		ActionScopedRequestAttrUtil.storeScope(request, response);

	            // Lowered before the destroy check, for the same reason as in processAction.
	            synchronized( lock ) {
	            	--lock.count;
	                if( debug.ON ) { debug.out(getPortletName() + ": " + lock.count); }
	            }

	            // destroy this stub if it was demarked as permanently unavailable
	            if( exceptionCause != null && exceptionCause instanceof UnavailableException 
	            		&& ((UnavailableException)exceptionCause).isPermanent()) {
	                destroy();
	            }
	            
	        }
	}

    /**
     * In JSR168-compatible mode with the COMPAT_OWLP_168 option, an action is refused when the
     * class does not declare processAction itself, since GenericPortlet's own method is not
     * counted. Otherwise the instance is fetched, created if needed, and given the action.
     */
    protected void doAction(ActionRequest request, ActionResponse response) 
    	throws PortletException, IOException 
    {
        if( descriptor.isJsr168Compatible()&&
        		descriptor.hasCompatibilityMode(ContainerRuntimeOptionsUtil.COMPAT_OWLP_168) && !implementedMethods.contains("processAction") ) {
            throw new PortletException(formatter.canNotProcessAction(getPortletName(), getPortletClass()));
        } 
        Portlet p = getPortletInstance();
        p.processAction( request, response );
    }

    protected void doEvent(EventRequest request, EventResponse response)
    throws PortletException, IOException
	{
	    // The instance must implement EventPortlet; otherwise the event is refused with a
	    // PortletException.
	    Portlet p = this.getPortletInstance();
	    if (p instanceof EventPortlet)
	    	((EventPortlet)p).processEvent(request, response);
	    else
	        throw new PortletException(formatter.portletLifecycleNotImplemented("EventPortlet",
	        		getPortletClass(), "event"));
	}

    /**
     * Rejects a mode the descriptor does not support for the response's content types. With
     * COMPAT_OWLP_168 set and no render, doDispatch or matching mode method declared, it includes
     * the mode's markup page instead of calling the portlet; e.g. mode EDIT with only doView
     * declared takes that path. implementedMethods is filled only for JSR168-compatible
     * descriptors, so otherwise this path is taken whenever the option is set.
     */
    protected void doRender(RenderRequest request, RenderResponse response, ContainerRequest containerRequest) 
    	throws PortletException, IOException 
    {
        PortletMode mode = request.getPortletMode();
        if( descriptor.isPortletModeSupported(mode, containerRequest.getResponseContentTypes()) ) {
            if( descriptor.hasCompatibilityMode(ContainerRuntimeOptionsUtil.COMPAT_OWLP_168) &&
	  		    !implementedMethods.contains("render") && 
	  		    !implementedMethods.contains("doDispatch") && 
	  		    !((mode.equals(PortletMode.VIEW) && implementedMethods.contains("doView")) ||
	  		      (mode.equals(PortletMode.EDIT) && implementedMethods.contains("doEdit")) ||
	  		      (mode.equals(PortletMode.HELP) && implementedMethods.contains("doHelp")) ||
	  		      (implementedMethods.contains("doCustomMode")))
	  		    ) {
                // invoke markup uri, if any
                if( descriptor.getPortletModeMarkupUri(containerRequest.getResponseContentTypes(), mode.toString()) != null ) {
                    String uri = descriptor.getPortletModeMarkupUri(containerRequest.getResponseContentTypes(), mode.toString());
                    // The window title is taken from the portlet config's resource bundle for the
                    // request's locale before the markup page is included.
                    response.setTitle(this.getPortletConfig().getResourceBundle(request.getLocale()).getString(PortletResourceBundle.JAVAX_PORTLET_TITLE));
                    
                    PortletRequestDispatcher rd = portletContext.getRequestDispatcher(uri);
                    rd.include(request, response); 

                } else {
                    // Reached when the fallback applies but the descriptor has no markup page for
                    // this mode and content type.
                    throw new PortletException(formatter.canNotInvokeMode(getPortletName(), 
                                                                          getPortletClass(), 
                                                                          mode.toString(), 
                                                                          containerRequest.getPreferredResponseContentType()));
                }
            } else {
            	if( debug.ON ) {
            		debug.out("Rendering "+getPortletInstance().getClass().getName());
            	}
            	getPortletInstance().render( request, response );
            }
        } else {
            throw new PortletException(formatter.canNotInvokeMode(getPortletName(), 
                                                                  getPortletClass(), 
                                                                  mode.toString(), 
                                                                  containerRequest.getPreferredResponseContentType()));
        }
    }

    /**
     * The instance must implement ResourceServingPortlet; otherwise the request is refused with a
     * PortletException.
     */
    protected void doResource(ResourceRequest request, ResourceResponse response) 
    	throws PortletException, IOException 
    {
        Portlet p = this.getPortletInstance();
        if (p instanceof ResourceServingPortlet) {
        	((ResourceServingPortlet)p).serveResource(request, response);
        } else {
        	throw new PortletException(formatter.portletLifecycleNotImplemented("ResourceServingPortlet",
        		getPortletClass(), "resource"));        	
        }
    }
    
    /**
     * Blocks the calling thread, polling every SLEEP_WHILE_IN_SERVICE_INTERVAL ms, until no
     * processAction, render, renderResource, handleEvent or handleEventMethod call is between its
     * increment and decrement of lock.count. Interrupts are swallowed and the wait goes on.
     */
    public void destroy() {
        // wait until all requests on this portlet are complete
        while( lock.count != 0 ) {
        	if( debug.ON ) {
        		debug.out("Waiting for " + SLEEP_WHILE_IN_SERVICE_INTERVAL + "msec for current requests to complete");
        	}
            try { Thread.sleep(SLEEP_WHILE_IN_SERVICE_INTERVAL); } 
            catch( InterruptedException ie ) { }
        }
        // destroy portlet instance
        if( portlet != null ) {
            // Nulling the field makes a later destroy() skip this step and lets getPortletInstance
            // build a fresh instance on its next call.
            portlet.destroy();
            portlet = null;
        }
        
    }

    //////////////////////////////////////////////////////////////////////////////////
    // private methods
    //////////////////////////////////////////////////////////////////////////////////

    private Portlet getPortletInstance() 
    	throws UnavailableException, PortletException 
    {
        // The stub's monitor serializes creation, so concurrent callers get one instance. The
        // existing instance is returned unless it is null or reload() reports its class stale;
        // creation runs in order: instance, validator, config, init.
        synchronized( this ) {
            if( portlet == null || reload() ) {
                portlet = createPortletInstance();
                // A validator is created only when the descriptor names one; its failures are
                // UnavailableExceptions, which this PortletException handler also catches.
                if( descriptor.getPreferencesValidator() != null ) {
                    try {
                        preferencesValidator = createValidatorInstance();
                    }
                    catch( PortletException pe ) {
                        // delete the portlet instance
                        portlet = null;
                        throw pe;
                    }
                }
                // The config is built before init and is kept even when init fails; only the
                // instance and validator are cleared.
                config = RuntimeFactory.createPortletConfig(descriptor,appDescriptor.getDefaultNamespace());
                try {
                    // A failed init discards the instance and validator so the next call starts
                    // over; a RuntimeException is wrapped so callers such as init() record it as a
                    // PortletException.
                    portlet.init( config );
                    if( debug.ON ) { debug.out("Portlet : " + portlet.getClass().getName() + " initialized."); }
                }
                catch( PortletException pe ) {
                    portlet = null;
                    preferencesValidator = null;
                    throw pe;
                } catch (RuntimeException rt) {
                	portlet = null;
                    preferencesValidator = null;
                    throw new PortletException(rt);
                }
            }
        }
        return portlet;
    }

    /**
     * Loads the configured class, destroys any current instance, instantiates the class through
     * its no-argument constructor and casts it to Portlet. For JSR168-compatible descriptors it
     * also records which lifecycle methods the class declares itself. Each failure is thrown as an
     * UnavailableException built with 0 seconds.
     */
    private Portlet createPortletInstance() 
    	throws UnavailableException, PortletException 
    {
        Class clazz = null;
        try {
            clazz = loadPortletClass();
        } catch( ClassNotFoundException cnfe ) {
            throw new UnavailableException(formatter.unavailablePortletClassNotFound(getPortletName(), getPortletClass()), 0);
        }

        // a new class has been loaded, just destroy current portlet instance
        if( portlet != null ) {
            // destroy() first waits for requests still inside the stub, while this thread holds
            // the stub's monitor, and then discards the old instance.
            destroy();
        }

        Object instance = null;
        try {
            instance = clazz.newInstance();
        } catch (NoSuchMethodError nsme) {
            throw new UnavailableException(formatter.unavailablePortletNoDefaultConstructor(getPortletName(), getPortletClass()), 0);
        } catch( InstantiationException ie ) {
	      throw new UnavailableException(formatter.unavailablePortletInstantiationFailure(getPortletName(), getPortletClass()), 0);
        } catch( IllegalAccessException iae ) {
            throw new UnavailableException(formatter.unavailablePortletIllegalAccess(getPortletName(), getPortletClass()), 0);
        }

        try {
            // The field holds the new, not yet initialized instance from here until
            // getPortletInstance's init succeeds or clears it.
            portlet = (Portlet) instance;
        } catch (ClassCastException cce) {
            throw new UnavailableException(formatter.unavailableNotAPortlet(getPortletName(), getPortletClass()), 0);
        }

        // are we a JSR168 portlet
        if( descriptor.isJsr168Compatible() ) {
	    // collect the portlet's methods once
	    portletMethods = getPortletMethods(portlet.getClass());
	    // a reloaded class may no longer implement what the one before did
	    implementedMethods.clear();
            
        // Each name is checked against the collected methods with its expected parameter types.
        // For a class extending GenericPortlet that declares only doView, just "doView" is
        // recorded, because the render and doDispatch it inherits are declared by GenericPortlet
        // and ignored.
        Class[] params = new Class[]{ActionRequest.class, ActionResponse.class};
        if( checkImplementsMethod("processAction", params) ) {
                implementedMethods.add("processAction");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements processAction");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement processAction");
            	}
            } 
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            if( checkImplementsMethod("render", params) ) {
                implementedMethods.add("render");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements render");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement render");
            	}
            } 
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            if( checkImplementsMethod("doDispatch", params) ) {
                implementedMethods.add("doDispatch");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements doDispatch");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement render");
            	}
            }
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            if( checkImplementsMethod("doView", params) ) {
                implementedMethods.add("doView");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements doView");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement doView");
            	}
            }
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            if( checkImplementsMethod("doEdit", params) ) {
                implementedMethods.add("doEdit");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements doEdit");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement doEdit");
            	}
            }
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            if( checkImplementsMethod("doHelp", params) ) {
                implementedMethods.add("doHelp");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements doHelp");
            	}
                
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement doHelp");
            	}
            }
            params = new Class[]{RenderRequest.class, RenderResponse.class};
            // GenericPortlet declares no doCustomMode, so it is recorded only when the class or
            // one of its own superclasses declares it.
            if( checkImplementsMethod("doCustomMode", params) ) {
                implementedMethods.add("doCustomMode");
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " implements doCustomMode");
            	}
            } else {
            	if( debug.ON ) {
                    debug.out("Class: " + portlet.getClass() + " does not implement doCustomMode");
            	}
            }
     
        } // jsr168compatible

        return portlet;
    }

    private PreferencesValidator createValidatorInstance() 
    	throws UnavailableException, PortletException 
    {
        Class clazz = null;
        try {
            // Class.forName with one argument resolves the name through the class loader of this
            // stub's class.
            clazz = Class.forName(descriptor.getPreferencesValidator());
        } catch( ClassNotFoundException cnfe ) {
            throw new UnavailableException(formatter.unavailableValidatorClassNotFound(getPortletName(), 
                                                                            descriptor.getPreferencesValidator()), 0);
        }

        Object instance = null;
        try {
            instance = clazz.newInstance();
        } catch ( NoSuchMethodError nsme ) {
            throw new UnavailableException(formatter.unavailableValidatorNoDefaultConstructor(getPortletName(), 
                                                                           descriptor.getPreferencesValidator()), 0);
        } catch( InstantiationException ie ) {
            throw new UnavailableException(formatter.unavailableValidatorInstantiationFailure(getPortletName(), 
                                                                           descriptor.getPreferencesValidator()), 0);
        } catch( IllegalAccessException iae ) {
            throw new UnavailableException(formatter.unavailableValidatorIllegalAccess(getPortletName(), 
                                                                           descriptor.getPreferencesValidator()), 0);
        }

        try {
            // The field is set here and again by the caller's assignment.
            preferencesValidator = (PreferencesValidator) instance;
        } catch ( ClassCastException cce ) {
            throw new UnavailableException(formatter.unavailableNotAValidator(getPortletName(), 
                                                                              descriptor.getPreferencesValidator()), 0);
        }

        return preferencesValidator;
    }

    protected boolean isSetForDestroy() {
        return isSetForDestroy;
    }

    protected void setForDestroy() {
        // Only sets the flag; nothing is destroyed here.
        isSetForDestroy = true;
    }

    protected String getPortletClass() {
        return descriptor.getPortletClass();
    }

    protected String getPortletName() {
        return descriptor.getPortletName();
    }

    protected int getCacheExpireInterval()
    {
        return descriptor.getCacheExpireInterval();
    }

    /**
     * Returns a per-instance override stored in the session under CACHE_INTERVAL plus "." plus the
     * instance id, or the descriptor's default when there is no session or no such attribute.
     * getSession(false) creates no session. If the session holds 60 under "CACHE_INTERVAL.w1",
     * instance w1 gets 60; the stored value must be an Integer, or the cast throws
     * ClassCastException.
     */
    protected int getCacheExpireInterval(HttpServletRequest httpRequest, ContainerRequest containerRequest)
    {
        String key = CACHE_INTERVAL + "." + containerRequest.getInstanceId();
        ISessionInternal session = CommonWebappServicesFactory.getCommonServices().getInternalSession(httpRequest.getSession(false));

    	Integer interval = null;
        if (session != null)
            interval = (Integer)session.getInternalAttribute(key);
        
        if (interval != null)
        {
            if(debug.ON)
                debug.out("Cache expire interval (overriden): " + interval);
            return interval.intValue(); 
        }
        else
        {
            if(debug.ON)
                debug.out("Cache expire interval (default): " + getCacheExpireInterval());
            return getCacheExpireInterval();
        }
    }
    
    protected boolean isCacheExpireIntervalSet()
    {
        return descriptor.isCacheExpireIntervalSet();
    }

    protected String getSupportedMimeType( PortletMode mode, String type) 
    {
        return descriptor.getSupportedMimeType(mode, type);
    }

    protected boolean isPortletModeSupported(PortletMode mode, Enumeration<String> mimeTypes) {
        return descriptor.isPortletModeSupported(mode, mimeTypes);
    }

    protected boolean isPortletModeSupported(PortletMode mode, String mimeType) {
        return descriptor.isPortletModeSupported(mode, mimeType);
    }
    
    protected WindowState[] getSupportedStates( String mimeType ) 
    {
        return descriptor.getSupportedStates(mimeType);
    }

    protected boolean isWindowStateSupported(WindowState state, Enumeration<String> mimeTypes)
    {
        return descriptor.isWindowStateSupported(state, mimeTypes);
    }

    protected boolean isWindowStateSupported(WindowState state, String mimeType)
    {
        return descriptor.isWindowStateSupported(state, mimeType);
    }

    protected Map getPreferences() 
    {
        return descriptor.getPreferences();
    }

    protected PreferencesValidator getPreferenceValidator() 
    {
        return preferencesValidator;
    }

    protected PortletDescriptor getPortletDescriptor() 
    {
        return descriptor;
    }

    /**
     * Scans the collected methods for the name; a method of equal parameter count decides the
     * answer when each of its parameter types is the expected type or a subtype of it.
     * doView(RenderRequest, RenderResponse) declared by a subclass gives true. The first
     * same-named method of equal arity met in the set's iteration order decides the result, and a
     * method declared by GenericPortlet counts as false.
     */
    private boolean checkImplementsMethod(String methodName, Class[] paramTypes) 
    {
        try 
        {
        	// use the already collected methods
        	for (Iterator iterator = portletMethods.iterator(); iterator.hasNext(); )
			{
				Method method = (Method) iterator.next();
            	if (method.getName().equals(methodName))
			    {
                    Class[] implementedParamTypes = method.getParameterTypes();
                    
                    if (implementedParamTypes.length == paramTypes.length)
					{
                    	// parameters may be subclasses of the param classes
                    	for (int j = 0; j < implementedParamTypes.length; j++) 
						{
                    		if (!paramTypes[j].isAssignableFrom(implementedParamTypes[j]))
                    		{
                                return false;
							}
						}
                        
                        // methods declared by GenericPortlet itself don't count
                        if (method.getDeclaringClass().equals(GenericPortlet.class))
                        {
                        	return false;
						}
                        
                        return true;
					}
				}
        	}
            
            return false;
        } 
        catch( SecurityException se ) 
        {
            // A SecurityException raised while inspecting the methods counts as not implemented.
            return false;
        }
    }

    private Class loadPortletClass() 
    	throws ClassNotFoundException 
    {
        if( debug.ON ) { debug.out("Loading portlet class " + getPortletClass()); }

        // Prints the chain of class loaders from this class's loader upward; the loop ends at the
        // bootstrap loader, whose parent is null.
        if( debug.ON ) {
            // output classloader info
            ClassLoader parent = this.getClass().getClassLoader();
            while( parent != null ) {
                debug.out("ClassLoader: " + parent + " (Hash: " + parent.hashCode() + ')');
                parent = parent.getParent();
            }
        }
        // Resolved through the class loader of this stub's class, the chain printed above.
        return Class.forName( getPortletClass() );
    }
	
    private boolean reload() {
        // if there is no portlet instance yet, it has to be loaded
        if( portlet == null ) {
            return true;
        }

        boolean reload = false;
        // a negative reload interval disables the stale class check. A stale class is replaced only
        // while no request is in progress, that is from init(), which each request calls before it
        // counts itself: destroy() waits for the requests in progress, and one calling in from
        // doAction or doRender would wait for itself, holding this stub's monitor.
        if( reloadCheckSecs >= 0 && lock.count == 0 ) {
          long now = System.currentTimeMillis();
          // Asks the common webapp services for the stale status of the instance's class, passing
          // a time reloadCheckSecs seconds in the past, e.g. 30 gives now - 30000 and 0 gives now;
          // only the stale status triggers a reload.
          ICommonWebappServices.StaleStatus staleStatus =  CommonWebappServicesFactory.getCommonServices().getClassStaleStatus(portlet.getClass(), now - (reloadCheckSecs * 1000));
          if( staleStatus == ICommonWebappServices.StaleStatus.stale) {
        	  reload = true;
          }
        }

        return reload;
    }
    
    protected void setReloadCheckSecs(int reloadCheckSecs)
    {
        // A negative value turns off the stale-class check in reload().
        this.reloadCheckSecs = reloadCheckSecs;
    }
    
    protected void setExpires(long expires)
    {
        // Takes effect only when called before getPortletInfo has built info.
        this.expires = expires;
    }
    
    protected void setFilterChainGenerator(FilterChainGenerator filterChainGenerator)
    {
        // Must be called before any request reaches the stub, and before getPortletInfo if info is
        // to carry it.
        this.filterChainGenerator = filterChainGenerator;
    }

	protected String getRoleLink(String givenRole) {
		return descriptor.getRoleLink(givenRole);
	}

    /**
     * Collects the public methods of the class, inherited ones included, plus all its own declared
     * methods of any access, then recurses through every superclass until getSuperclass returns
     * null. Methods declared by Object, PortletConfig or GenericPortlet are skipped, and the
     * HashSet drops duplicates.
     */
    private HashSet getPortletMethods(Class clazz)
    {
        HashSet allMethods = new HashSet();
        Method methods[] = clazz.getMethods();
        for( int i=0; i < methods.length; i++ ) { 
            if( ! methods[i].getDeclaringClass().equals(Object.class ) &&
                ! methods[i].getDeclaringClass().equals(PortletConfig.class) &&
                ! methods[i].getDeclaringClass().equals(GenericPortlet.class)) 
            {
                allMethods.add( methods[i] );
                if( debug.ON ) {
                    debug.out("Has method: " + methods[i].getName());
                }
            }
        }

        // Pick up self-declared methods - even private/default/package/protected
        methods = clazz.getDeclaredMethods();
        for( int i=0; i < methods.length; i++ ) { 
            if( ! methods[i].getDeclaringClass().equals(Object.class ) &&
                ! methods[i].getDeclaringClass().equals(PortletConfig.class) &&
                ! methods[i].getDeclaringClass().equals(GenericPortlet.class)) 
            {
                allMethods.add( methods[i] );
                if( debug.ON ) {
                    debug.out("Has method: " + methods[i].getName());
                }
            }
        }

        // Recursing also brings in private and package-level methods declared by each superclass,
        // which getMethods alone would not return.
        Class superClazz = clazz.getSuperclass();
        if( superClazz != null ) {
            HashSet inheritedMethods = getPortletMethods( superClazz );
            allMethods.addAll( inheritedMethods );
        }
        return allMethods;
    }

    protected boolean isJsr168Compatible()
    {
        return descriptor.isJsr168Compatible();
    }
    
    protected boolean hasCompatibilityMode(String compatMode)
    {
       return descriptor.hasCompatibilityMode(compatMode);
    }
    
    protected PortletConfig getPortletConfig()
    {
      return this.config;
    }
    
    protected boolean isStreamingOptimized()
    {
        return descriptor.isStreamingOptimized(); 
    }
    
    protected Pattern[] getExternalScopeRequestAttributes()
    {
        return descriptor.getExternalScopeRequestAttributes();
    }
    
    protected Pattern[] getExcludedActionScopeRequestAttributes()
    {
        return descriptor.getExcludedActionScopeRequestAttributes();
    }
    
    protected int getActionScopedReqAttrScopes()
    {
        return descriptor.getActionScopedReqAttrScopes();
    }

    protected boolean isInIFrame()
    {
        return descriptor.isInIFrame();
    }

    protected boolean useWsrpUserContextForAuthentication()
    {
        return descriptor.useWsrpUserContextForAuthentication();
    }

    protected boolean getTrimEncodeUrls()
    {
      return descriptor.getTrimEncodeUrls();
    }
    
    protected Boolean getEscapeXmlEncodeUrls()
    {
      return descriptor.getEscapeXmlEncodeUrls();
    }
    protected CacheControl getCacheControl(PortletRequest request, MimeResponse response)
    {
        // The descriptor's cache control factory builds the result from the request and response.
        return descriptor.getCacheControlFactory().getCacheControl(request, response);
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    // Inner classes
    //////////////////////////////////////////////////////////////////////////////////

    private class Lock {
    	/**
    	 * Number of requests currently inside this stub. Each request method increments it under
    	 * the monitor and decrements it in its finally block, so the increments and decrements
    	 * must stay paired; destroy() waits for zero, reading it without the monitor.
    	 */
    	volatile int count = 0;
    }

}
