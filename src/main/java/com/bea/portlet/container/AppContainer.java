/*
 * Keeps one container per web application that turns deployed portlet descriptors into named
 * PortletStub entries and then dispatches action, event, resource and render requests to them.
 * Deployment comes in through the DeploymentCallback methods, which AppDeployer drives from
 * ensureRedeploy. For each portlet these build a stub with its filter chain and reload expiry,
 * optionally synchronise its preferences, and then pass the descriptor on to a chained callback.
 * Each invoke method looks up the stub, calls stub.init, and puts a PortletPreferencesId for the
 * target instance in a thread-local for the length of the call. It then wraps the servlet request
 * and response and turns the portlet's output into a container response. Rendered markup may come
 * from a per-instance ContentCache, which actions and events flush, and a servlet lifecycle
 * listener clears the singleton when the servlet is destroyed.
 */
package com.bea.portlet.container;

import com.bea.netuix.events.Event;
import com.bea.netuix.logging.NetUIxLoggerFactory;
import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.util.ServletLifecycleListener;
import com.bea.netuix.util.ServletLifecycleService;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.FilterDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.container.descriptor.bind.FilterMappingBean;
import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.context.ContainerActionResponse;
import com.bea.portlet.context.ContainerRenderRequest;
import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.context.PortletInfo;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.portlet.prefs.spi.IPreferencesSynchronizer;
import com.bea.portlet.prefs.spi.PortletPreferencesId;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.portlet.PortletException;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.filter.PortletFilter;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Implements DeploymentCallback so that AppDeployer, given this object in ensureRedeploy, hands
 * the parsed application back to deployPortletApp and undeployPortletApp.
 */
public class AppContainer implements DeploymentCallback {

    private static final Debug debug = Debug.getInstance(AppContainer.class);

    /*
    ** singleton instance
    */
    private static AppContainer instance = null;

    /*
    ** servletContext
    */
    private ServletContext servletContext;

    /*
    ** portletApp
    */
    private PortletAppDescriptor portletApp = null;

    /*
    ** map of portlet drivers
    */
    private Map<String, PortletStub> portlets;

    /*
    ** reloadCheck interval
    */
    private int reloadCheckSecs = -1;

    /*
    ** loggging
    */
    protected static String contextPath = null;

    /**
     * Holds the preferences id of the portlet instance the current thread is serving; every invoke
     * method sets it before the portlet runs and removes it in a finally block, so a pooled thread
     * never carries one request's id into the next.
     */
    protected static ThreadLocal<PortletPreferencesId> instanceThreadLocal = new ThreadLocal<PortletPreferencesId>();

    /*
    ** Chaining of DeploymentCallbacks
    */
    private DeploymentCallback deploymentCallback = null;

    /**
     * Loaded by reflection in the constructor and null when that fails; deploy and undeploy then
     * only log that it is missing whenever the application asks for preference propagation.
     */
    private IPreferencesSynchronizer preferencesSynchronizer;

    /*
    ** check for portlet container initialization
    */
    private boolean isInited;

    /**
     * Get singleton instance
     */
    public static synchronized AppContainer getAppContainer(ServletContext context) {
        // Synchronized so that concurrent first calls build just one container; the lifecycle
        // listener is registered with the first context seen, and later calls return that same
        // instance whatever context they pass.
        if (instance == null) {
            instance = new AppContainer(context);
            try {
                // The listener lets servlet destruction clear this singleton; if registration
                // throws, the failure is only logged and the new instance is still kept and
                // returned.
                ServletLifecycleService.addServletLifecycleListener(context, new ServletLifecycleListenerImpl());
            }
            catch(ServletException cause) {
                PortletLoggerFactory.getContainerLogger().logPortletContainerFailedToInitialize(cause, contextPath);
            }
        }
        // Returns the cached instance even when a later caller passes a different ServletContext.
        return instance;
    }


    /**
     * Destroy AppContainer instance
     */
    private static synchronized void destroyInternal() {
        // Only drops the reference so that the next getAppContainer call builds a new container;
        // stubs are destroyed separately by destroy().
        instance = null;
    }


    /**
     * Private so that instances come only from getAppContainer. The web app name goes into the
     * static contextPath that every log call here uses, and the reload-check interval sets each
     * stub's expiry time.
     */
    private AppContainer(ServletContext context) {
        servletContext = context;
        portlets = new HashMap<String, PortletStub>();
        // contextPath is static, so the most recently constructed container decides the name that
        // all log messages carry.
        contextPath = CommonWebappServicesFactory.getCommonServices().getWebAppName(context);
        reloadCheckSecs = CommonWebappServicesFactory.getCommonServices().getServletReloadCheckSecs();

        try {
            // Loaded by name so the container still works when the synchronizer class is absent;
            // any exception, including a missing class or a failed constructor, leaves the field
            // null.
            Class cl = Class.forName("com.bea.portlet.prefs.spi.PreferenceSynchronizer");
            preferencesSynchronizer = (IPreferencesSynchronizer)cl.newInstance();
        }
        catch(Exception e) {
            // preference synchronizer not available
            preferencesSynchronizer = null;
        }
    }

    /**
     * The callback set here gets each deploy after this container has registered its stubs, and
     * each undeploy before the stubs are removed.
     */
    public void setDeploymentCallback(DeploymentCallback deploymentCallback) {
        this.deploymentCallback = deploymentCallback;
    }

    /*
     ** DeploymentCallback
     */
    public void deployPortletApp(PortletAppDescriptor _portletApp, String webAppName) {
        // The descriptor is kept for undeploy, filter destruction and request wrapping. The
        // portlet context has to exist before any stub is built, because deployPortlet reads it
        // back from PortletContextManager.
        portletApp = _portletApp;

        PortletContextManager.ensurePortletContext(servletContext, portletApp);

        // register the portlets
        Iterator it = portletApp.getPortletIterator();
        while (it.hasNext()) {
            PortletDescriptor portlet = (PortletDescriptor) it.next();
            // Throwable is caught per portlet, so one portlet that fails to deploy is logged and
            // the others are still registered.
            try {
                deployPortlet(portlet, webAppName);
            } catch (Throwable e) {
                NetUIxLoggerFactory.getLogger().cantDeployPortlet(webAppName, portlet.getTitle(), e);
            }
        }

        // The chained callback sees the application only after all of its portlets have been
        // tried.
        if (deploymentCallback != null) {
            deploymentCallback.deployPortletApp(portletApp, webAppName);
        }
    }

    public void undeployPortletApp(String webAppName) {
        // Runs in the reverse order of deployment: the chained callback hears first, then the
        // stubs are removed, then the filters are destroyed.
        if (deploymentCallback != null) {
            deploymentCallback.undeployPortletApp(webAppName);
        }
        // unregister the portlets
        if (portletApp != null) {
            Iterator it = portletApp.getPortletIterator();
            while (it.hasNext()) {
                PortletDescriptor portlet = (PortletDescriptor) it.next();
                undeployPortlet(portlet, webAppName);
            }
            // Filters are destroyed once, after every stub, because createFilterChainGenerator
            // lets several portlets share one initialised filter instance.
            destroyFilters();
        }
    }


    /*
    ** deployPortlet - deploys a portlet to the container
    */
    private void deployPortlet(PortletDescriptor portlet, String webAppName) {
        if (debug.ON) debug.out("Deploying portlet " + portlet.getPortletName());

        // The stub binds the application and portlet descriptors to the shared portlet context and
        // servlet context; the filter chain and expiry are set before it is published in the map.
        PortletStub stub = new PortletStub(
            portletApp,
            portlet,
            PortletContextManager.getPortletContext(),
            servletContext
        );
        stub.setFilterChainGenerator(createFilterChainGenerator(portlet));
        stub.setReloadCheckSecs(reloadCheckSecs);
        // expires stays -1 when reload checking is off; otherwise it becomes an absolute time in
        // milliseconds. For example, reloadCheckSecs 5 deployed at time T gives T + 5000.
        long expires = reloadCheckSecs;
        if (expires != -1) {
            expires = System.currentTimeMillis() + reloadCheckSecs*1000;
        }
        stub.setExpires(expires);

        // Keyed by portlet name, so a second portlet with the same name replaces the earlier stub;
        // getPortletStub looks up request URIs with this key.
        portlets.put(portlet.getPortletName(), stub);

        // With propagation on, the portlet's descriptor preferences are pushed with the
        // application's preference master and the propagate-to-instances flag; if the synchronizer
        // is missing, only a log entry is written.
        if (portletApp.getPropagatePreferences()) {
            if (preferencesSynchronizer == null) {
                NetUIxLoggerFactory.getLogger().missingPreferenceSynchronizer();
            }
            else {
                if (debug.ON) debug.out("Synchronizing preferences for portlet " + portlet.getPortletName());

                preferencesSynchronizer.sync(portlet.getPortletName(),
                    portlet.getPreferences(),
                    portletApp.getPreferenceMaster(),
                    portletApp.getPropagatePreferencesToInstances(),
                    webAppName);
            }
        }
    }

    /*
    ** createFilterChainGenerator - the filters mapped to the portlet, in the order of the
    ** filter mappings. A mapped portlet-name is the portlet's name, '*' for every portlet, or a
    ** prefix ending in '*'. Each filter is made and initialised once; one that fails is logged
    ** and left out, its mappings dropped.
    */
    private FilterChainGenerator createFilterChainGenerator(PortletDescriptor portlet) {
        List<FilterDescriptor> filters = new ArrayList<FilterDescriptor>();
        String portletName = portlet.getPortletName();
        for (FilterMappingBean mapping : portletApp.getFilterMappingsList()) {
            FilterDescriptor filter = portletApp.getFilters().get(mapping.getFilterName());
            for (String name : mapping.getPortletNames()) {
                // A name matches exactly, or, when it ends in '*', as a prefix once the star is
                // dropped. For portlet "newsFeed", "news*" becomes "news" and matches, "weather"
                // does not, and a bare "*" becomes the empty prefix, which every name starts with.
                boolean matches = name.equals(portletName)
                    || (name.endsWith("*") && portletName.startsWith(name.substring(0, name.length() - 1)));
                // The contains check stops a filter selected by several names or mappings from
                // being added twice, so its place in the chain is set by its first matching
                // mapping.
                if (matches && !filters.contains(filter)) {
                    filters.add(filter);
                }
            }
        }
        for (Iterator<FilterDescriptor> it = filters.iterator(); it.hasNext(); ) {
            FilterDescriptor filter = it.next();
            // A filter already initialised for an earlier portlet is reused; only filters still
            // without an instance are built here, and the chain keeps only the ones that succeed.
            if (filter.getInitializedFilter() == null && !initFilter(filter)) {
                it.remove();
                // Removing the failed filter's mappings means portlets deployed later no longer
                // select it, so a broken filter is tried only once per deployment.
                portletApp.removeFilterMappings(filter.getFilterName());
            }
        }
        return new FilterChainGenerator(filters);
    }

    /**
     * Builds the filter with its no-argument constructor and then calls init with a
     * FilterConfigImpl over the descriptor. The instance is stored on the descriptor only when
     * both steps succeed, so on failure getInitializedFilter stays null, the error is logged with
     * the class name, and false is returned for the caller to drop it.
     */
    private boolean initFilter(FilterDescriptor filter) {
        String className = filter.getFilterClass().getName();
        PortletFilter f;
        try {
            f = (PortletFilter) filter.getFilterClass().newInstance();
        } catch (Throwable t) {
            PortletLoggerFactory.getContainerLogger().logFilterConstructionError(contextPath, className, t.toString());
            return false;
        }
        try {
            f.init(new FilterConfigImpl(filter));
        } catch (Throwable t) {
            PortletLoggerFactory.getContainerLogger().logFilterInitializationError(contextPath, filter.getFilterName(), className, t.toString());
            return false;
        }
        filter.setInitializedFilter(f);
        return true;
    }

    /*
    ** destroyFilters - destroys the application's initialised filters
    */
    private void destroyFilters() {
        // Walks every declared filter, but only those holding an instance are destroyed; filters
        // that were never mapped or that failed init are skipped.
        for (FilterDescriptor filter : portletApp.getFilters().values()) {
            PortletFilter f = filter.getInitializedFilter();
            if (f != null) {
                // The reference is cleared before destroy, so a filter whose destroy throws is
                // still dropped; the error is logged and the loop continues with the next filter.
                filter.setInitializedFilter(null);
                try {
                    f.destroy();
                } catch (Throwable t) {
                    PortletLoggerFactory.getContainerLogger().logFilterDestroyError(contextPath, filter.getFilterName(), t.toString());
                }
            }
        }
    }

    /*
    ** undeployPortlet - undeploys a portlet
    */
    private void undeployPortlet(PortletDescriptor portlet, String webAppName) {
        // The stub is taken out of the map before any other step, so requests arriving during
        // undeploy get the not-found fallback.
        PortletStub stub = portlets.get(portlet.getPortletName());

        portlets.remove(portlet.getPortletName());

        // With propagation on, an empty preference map is synced under the literal master value
        // "file" with the same instance flag used at deploy time.
        if (portletApp.getPropagatePreferences()) {
            if (preferencesSynchronizer == null) {
                NetUIxLoggerFactory.getLogger().missingPreferenceSynchronizer();
            }
            else {
                preferencesSynchronizer.sync(portlet.getPortletName(),
                    new HashMap(0),
                    "file",
                    portletApp.getPropagatePreferencesToInstances(),
                    webAppName);
            }
        }

        // The stub is destroyed last, and only if a stub with that name was deployed.
        if (stub != null) stub.destroy();
    }


    /*
     ** ensureRedeploy
     */
    public boolean ensureRedeploy(boolean force, String webappName) throws ServletException {
        try {
            // The interval passed is reloadCheckSecs only when not forced and a redeploy has
            // already succeeded; otherwise it is 0. For example, force false with isInited true
            // passes reloadCheckSecs, and force true passes 0.
            boolean status = AppDeployer.getAppDeployer(servletContext, this).ensureRedeploy(webappName, !force && isInited ? reloadCheckSecs : 0, null);
            // isInited only ever changes to true here; a false status leaves it as it was.
            if (status) {
                isInited = status;
            }
            return status;
        } catch (DeploymentException de) {
            debug.out(de);
            // A DeploymentException is logged to debug and rethrown as a ServletException with the
            // same message and cause.
            throw new ServletException(de.getMessage(),de);
        }
    }

    /**
     * Unlike the two-argument form, this always passes reloadCheckSecs and never sets isInited.
     */
    public boolean ensureRedeploy(String webAppName) throws ServletException {
        try {
            return AppDeployer.getAppDeployer(servletContext, this).ensureRedeploy(webAppName, reloadCheckSecs, null);
        } catch (DeploymentException de) {
            debug.out(de);
            throw new ServletException(de.getMessage(),de);
        }
    }


    /**
     * getPortletInfo - gets the PortletInfo for the corresponding portlet
     */
    public PortletInfo getPortletInfo(String name) throws ServletException {
        try {
            // A name with no stub makes getPortletStub throw; this method logs the miss and
            // returns null instead of throwing.
            PortletStub stub = getPortletStub(name);
            return stub.getPortletInfo();
        }
        catch(PortletException pe) {
            PortletLoggerFactory.getContainerLogger().logPortletDoesNotExist(contextPath, name);
            return null;
        }
    }

    /**
     * getAllPortletInfo - gets all the PortletInfo objects for this application
     */
    public PortletInfo[] getAllPortletInfo() throws ServletException {
        // The array is sized from the map before the loop and filled in HashMap key order, not
        // deployment order; a slot is null when getPortletInfo returns null.
        PortletInfo[] portletInfoArr = new PortletInfo[portlets.size()];
        Iterator iterator = portlets.keySet().iterator();
        int index = 0;
        while(iterator.hasNext()) {
            String name = (String) iterator.next();
            portletInfoArr[index++] = getPortletInfo(name);
        }

        return portletInfoArr;
    }

    /*
    ** invokeProcessAction - invokes processAction on the corresponding portlet
    */
    public ContainerActionResponse invokeProcessAction(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String portletUri, ContainerActionRequest containerActionRequest) throws ServletException, IOException {
        if (debug.ON) debug.out("Received an action request for " + portletUri + " for session: " + httpRequest.getSession().getId());

        assert containerActionRequest.getPortletInstanceKey() != null;

        // Built up front so that an unknown portlet gets this empty response back, with no
        // exception cause set.
        ContainerActionResponse containerActionResponse = new ContainerActionResponse(containerActionRequest);

        PortletStub stub = null;
        try {
            stub = getPortletStub(portletUri);
        }
        catch(PortletException pe) {
            return(containerActionResponse);
        }

        // Store the preferences id in thread local storage so that
        // preferences are modified on the right portlet instance.
        stub.init();
        // The id names the instance that preferences belong to: the instance id, the portlet name
        // as definition label, the instance key as instance label, then every id parameter as a
        // property.
        PortletPreferencesId id = new PortletPreferencesId(containerActionRequest.getInstanceId());
        id.setDefinitionLabel(stub.getPortletName());
        id.setInstanceLabel(containerActionRequest.getPortletInstanceKey());
        Iterator idParams = containerActionRequest.idParams();
        while(idParams.hasNext()) {
            String param = (String) idParams.next();
            String val = containerActionRequest.getIdParam(param);
            id.setProperty(param, val);
        }
        try {
            // Set before any wrapper is built and cleared in finally, so preference access
            // anywhere in the call, including the user-info update, resolves to this instance.
            instanceThreadLocal.set(id);
            HttpServletRequestImpl httpRequestWrapper = new HttpServletRequestImpl(httpRequest, containerActionRequest, stub, portletApp);
            HttpServletResponseImpl httpResponseImpl = new StreamingResponse(null, httpResponse, stub.isJsr168Compatible(), httpRequestWrapper);
            // Request wrapper and response are linked both ways before the portlet request is
            // created from the wrapper, and the portlet request is then attached to the wrapper.
            httpRequestWrapper.setHttpResponse(httpResponseImpl);

            ActionRequestImpl request = RuntimeFactory.getActionRequest(containerActionRequest, httpRequestWrapper, servletContext, stub);
            httpRequestWrapper.setPortletRequest(request);
            // Internal attributes give code that holds only the portlet request access to the
            // application descriptor and the portlet name.
            request.setInternalAttribute("com.bea.portlet.app_descriptor", portletApp);
            request.setInternalAttribute("javax.portlet.name", stub.getPortletName());

            UpdateUserInfoFactory.getInstance().updateUserInfo(request, httpResponseImpl, this.portletApp, stub.getPortletDescriptor());

            // flush cache
            String key = containerActionRequest.getPortletInstanceKey();
            if (debug.ON) debug.out("Flushing cache for " + portletUri + " with key " + key + " for session: " + httpRequest.getSession().getId());

            // The window's cached markup is flushed before the action runs, so the next render of
            // this instance regenerates it instead of serving content from before the action.
            ContentCache cache = ContentCache.getCache(httpRequest, httpResponse, servletContext, false);
            if (null != cache) {
                cache.flush(key);
            }

            // Only URL-type actions reach the portlet; any other request still gets the user-info
            // update and the cache flush, but returns the empty response.
            if (containerActionRequest.isUrlTypeAction()) {
                // Create the action response
                ActionResponseImpl response = RuntimeFactory.createActionResponse(containerActionRequest, containerActionResponse, stub, httpRequestWrapper, httpResponseImpl);

                // The raw servlet request and response are exposed as request attributes, the same
                // pair invokeRender sets and renderStub reads back to reach the content cache.
                request.setAttribute("javax.servlet.request", httpRequest);
                request.setAttribute("javax.servlet.response", httpResponse);
                try {
                    stub.processAction(containerActionRequest, request, response);
                    // Read back after the portlet runs so that an instance id changed during
                    // processAction reaches the response, along with the request attributes set on
                    // the wrapper; invokeRender copies such attributes back onto its own wrapper
                    // when its request carries them.
                    PortletPreferencesId newId = instanceThreadLocal.get();
                    containerActionResponse.setInstanceId(newId.getInstanceId());
                    containerActionResponse.setRequestAttributes(httpRequestWrapper.getRequestAttributes());
                    containerActionRequest = (ContainerActionRequest) containerActionRequest.clearNonReservedParameters();
                }
                catch(PortletException pe) {
                    // PortletException and IOException from the portlet are recorded as the
                    // response's cause instead of being thrown; any other exception propagates
                    // after the thread-local is cleared.
                    containerActionResponse.setExceptionCause(pe);
                }
                catch(IOException ioe) {
                    containerActionResponse.setExceptionCause(ioe);
                }
            }
            return(containerActionResponse);
        } finally {
            instanceThreadLocal.remove();
        }
    }


    /*
    ** invokeMethod
    **
    **   Invokes the method on the portlet with the specified targets
    */
    public ContainerActionResponse invokeMethod(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String portletUri, String method, Event event, ContainerActionRequest containerActionRequest) throws ServletException, IOException {
        // Follows the same setup as invokeProcessAction, but the portlet runs the named method
        // with the event through handleEventMethod.
        assert containerActionRequest.getPortletInstanceKey() != null;

        ContainerActionResponse containerActionResponse = new ContainerActionResponse(containerActionRequest);

        PortletStub stub;
        try {
            stub = getPortletStub(portletUri);
        }
        catch(PortletException pe) {
            return containerActionResponse;
        }

        // Store the preferences id in thread local storage so that
        // preferences are modified on the right portlet instance.
        stub.init();
        // Same id as the action path builds: instance id, portlet name, instance key and every id
        // parameter.
        PortletPreferencesId id = new PortletPreferencesId(containerActionRequest.getInstanceId());
        id.setDefinitionLabel(stub.getPortletName());
        id.setInstanceLabel(containerActionRequest.getPortletInstanceKey());
        Iterator idParams = containerActionRequest.idParams();
        while(idParams.hasNext()) {
            String param = (String) idParams.next();
            String val = containerActionRequest.getIdParam(param);
            id.setProperty(param, val);
        }
        try {
            instanceThreadLocal.set(id);
            HttpServletRequestImpl httpRequestWrapper = new HttpServletRequestImpl(httpRequest, containerActionRequest, stub, portletApp);
            HttpServletResponseImpl httpResponseImpl = new StreamingResponse(null, httpResponse, stub.isJsr168Compatible(), httpRequestWrapper);
            httpRequestWrapper.setHttpResponse(httpResponseImpl);

            ActionRequestImpl request = RuntimeFactory.getActionRequest(containerActionRequest, httpRequestWrapper, servletContext, stub);
            httpRequestWrapper.setPortletRequest(request);
            request.setInternalAttribute("com.bea.portlet.app_descriptor", portletApp);
            request.setInternalAttribute("javax.portlet.name", stub.getPortletName());

            UpdateUserInfoFactory.getInstance().updateUserInfo(request, httpResponseImpl, this.portletApp, stub.getPortletDescriptor());

            // Flushed before the method runs, as for an action, so the next render of this window
            // regenerates its markup.
            ContentCache cache = ContentCache.getCache(httpRequest, httpResponse, servletContext, false);
            if (null != cache) {
                cache.flush(containerActionRequest.getPortletInstanceKey());
            }

            if (containerActionRequest.isUrlTypeAction()) {
                // Create the action response
                ActionResponseImpl response = RuntimeFactory.createActionResponse(containerActionRequest, containerActionResponse, stub, httpRequestWrapper, httpResponseImpl);

                request.setAttribute("javax.servlet.request", httpRequest);
                request.setAttribute("javax.servlet.response", httpResponse);
                // Any Throwable becomes the response's cause; unlike processAction, neither the
                // instance id nor the request attributes are copied back.
                try {
                    stub.handleEventMethod(request, response, method, event);
                }
                catch(Throwable t) {
                    containerActionResponse.setExceptionCause(t);
                }
            }
            return(containerActionResponse);
        } finally {
            instanceThreadLocal.remove();
        }
    }


    /*
     ** invokeRender - invokes render on the corresponding portlet
     */
    public ContainerRenderResponse invokeRender(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String portletUri, ContainerRenderRequest containerRenderRequest) throws ServletException, IOException {
        if (debug.ON) debug.out("Received render request for " + portletUri + " for session: " + httpRequest.getSession().getId());

        assert containerRenderRequest.getPortletInstanceKey() != null;
        // getPortletStub
        PortletStub stub = null;
        try {
            stub = getPortletStub(portletUri);
        }
        catch(PortletException pe) {
            // An unknown portlet gets markup holding the formatted not-found message, encoded in
            // the HTTP response's character encoding, instead of an exception.
            PortletLoggerFactory.getContainerLogger().logPortletDoesNotExist(contextPath, portletUri);
            String message = PortletLoggerFactory.getContainerFormatter().logPortletDoesNotExist(contextPath, portletUri);
            ContainerRenderResponse containerRenderResponse = new ContainerRenderResponse();
            containerRenderResponse.setMarkup(message.getBytes(httpResponse.getCharacterEncoding()));
            return containerRenderResponse;
        }

        // Store the preferences id in thread local storage so that
        // preferences are modified on the right portlet instance.
        stub.init();
        PortletPreferencesId id = new PortletPreferencesId(containerRenderRequest.getInstanceId());
        id.setDefinitionLabel(stub.getPortletName());
        id.setInstanceLabel(containerRenderRequest.getPortletInstanceKey());
        Iterator idParams = containerRenderRequest.idParams();
        while(idParams.hasNext()) {
            String param = (String) idParams.next();
            String val = containerRenderRequest.getIdParam(param);
            id.setProperty(param, val);
        }
        
        try {
            instanceThreadLocal.set(id);

            // A reset request drops this window's cache entry, so renderStub renders it afresh
            // even when an expiry interval is set.
            if (containerRenderRequest.isResetCachedWindow()) {
                if (debug.ON) debug.out("Flushing content for portlet " + containerRenderRequest.getPortletInstanceKey() + " for session: " + httpRequest.getSession().getId());
                ContentCache cache = ContentCache.getCache(httpRequest, httpResponse, servletContext, false);
                if (null != cache) {
                    cache.flush(containerRenderRequest.getPortletInstanceKey());
                }
            }

            HttpServletRequestImpl httpRequestWrapper = new HttpServletRequestImpl(httpRequest, containerRenderRequest, stub, portletApp);
            // Attributes carried from a preceding action or event are put back onto the wrapper
            // before the portlet request is built from it, so the portlet can see them during
            // render.
            if (containerRenderRequest.getRequestAttributes() != null) {
                for (String attr : containerRenderRequest.getRequestAttributes().keySet()) {
                    httpRequestWrapper.setAttribute(attr, containerRenderRequest.getRequestAttributes().get(attr));
                }
            }

            RenderRequestImpl request = RuntimeFactory.getRenderRequest(containerRenderRequest, httpRequestWrapper, servletContext, stub);
            httpRequestWrapper.setPortletRequest(request);
            request.setInternalAttribute("com.bea.portlet.app_descriptor", portletApp);
            request.setInternalAttribute("javax.portlet.name", stub.getPortletName());

            // When flushing is requested, the HTTP response is flushed both before and after
            // rendering, so earlier page output is committed ahead of this portlet's.
            if (containerRenderRequest.isFlushResponse()) {
                httpResponse.flushBuffer();
            }

            ContainerRenderResponse containerRenderResponse = new ContainerRenderResponse();

            // Streaming-optimised portlets get a StreamingResponse and others a BufferedResponse;
            // renderStub reads the markup through toByteArray from whichever is used.
            HttpServletResponseImpl httpResponseImpl = stub.isStreamingOptimized()
                ? new StreamingResponse(null, httpResponse, stub.isJsr168Compatible(), httpRequestWrapper)
                : new BufferedResponse(null, httpResponse, stub.isJsr168Compatible(), httpRequestWrapper);
            httpRequestWrapper.setHttpResponse(httpResponseImpl);

            UpdateUserInfoFactory.getInstance().updateUserInfo(request, httpResponseImpl, this.portletApp, stub.getPortletDescriptor());

            RenderResponseImpl response = RuntimeFactory.createRenderResponse(containerRenderRequest, containerRenderResponse, httpRequestWrapper, httpResponseImpl, request, stub);

            request.setAttribute("javax.servlet.request", httpRequest);
            request.setAttribute("javax.servlet.response", httpResponse);
            renderStub(stub, containerRenderRequest, containerRenderResponse, request, response);

            // The content type is copied only when the portlet set one.
            if (httpResponseImpl.getContentType() != null) {
                containerRenderResponse.setContentType(httpResponseImpl.getContentType());
            }

            // flush the response, if requested
            if (containerRenderRequest.isFlushResponse()) {
                httpResponse.flushBuffer();
            }

            return containerRenderResponse;
        } finally {
            instanceThreadLocal.remove();
        }
    }


    /*
     ** destroy
     */
    public void destroy() {
        // Locks on the map itself and destroys every stub, but leaves the entries in the map and
        // does not destroy filters, which undeployPortletApp handles.
        synchronized (portlets) {
            Iterator iterator = portlets.keySet().iterator();
            while (iterator.hasNext()) {
                String name = (String) iterator.next();
                PortletStub portlet = portlets.get(name);
                // undeploy the portlet
                if (debug.ON) debug.out("Undeploying portlet " + name);
                portlet.destroy();
            }
            if (debug.ON) debug.out("Undeployed all portlets");
        }
    }


    /**
     * Render a the corresponding stub -- but apply cache expiration rules
     */
    private void renderStub(PortletStub stub, ContainerRequest containerRequest, ContainerRenderResponse containerRenderResponse, RenderRequest request, RenderResponse response) throws IOException, ServletException {
        if (debug.ON) {
            // Casts to RenderRequestImpl, so the request must be the one RuntimeFactory built in
            // invokeRender.
            debug.out("Rendering " + containerRequest.getInstanceId() + " for session: " + ((RenderRequestImpl)request).getInternalRequest().getSession().getId());
        }

        // if the expiration time is 0, re-render the content
        int interval = stub.getCacheExpireInterval(
            ((PortletRequestImpl)request).getInternalRequest(), containerRequest);

        // A nonzero interval switches to per-instance caching. A miss renders the portlet, times
        // the call and stores markup plus title with the interval and duration; a hit returns the
        // stored window without calling the portlet.
        if (interval == 0) {
            stub.render(containerRequest, request, response);
            // The response is flushed before toByteArray, so all output the portlet wrote is in
            // the returned markup.
            response.flushBuffer();
            HttpServletResponseImpl bufferedResponse = ((RenderResponseImpl)response).getInternalResponse();
            if (debug.ON) {
                debug.out("Cache interval == 0, generating content: ");
                debug.out(new String(bufferedResponse.toByteArray()));
            }
            containerRenderResponse.setMarkup(bufferedResponse.toByteArray());
        }
        else {
            String key = containerRequest.getPortletInstanceKey();
            if (debug.ON) debug.out("Look for content in cache for key: " + key);
            // The final true differs from the false the action and event paths pass; the servlet
            // request and response come from the attributes invokeRender stored.
            ContentCache cache = ContentCache.getCache((HttpServletRequest) request.getAttribute("javax.servlet.request"), (HttpServletResponse) request.getAttribute("javax.servlet.response"), servletContext, true);
            CachedWindow cachedWindow = null;
            if (null != cache) {
                cachedWindow = (CachedWindow) cache.getCachedContent(key);
            }
            HttpServletResponseImpl bufferedResponse = ((RenderResponseImpl)response).getInternalResponse();

            int time = 0;
            if (cachedWindow == null) {
                long t0 = System.currentTimeMillis();
                stub.render(containerRequest, request, response);
                bufferedResponse.flushBuffer();
                long t1 = System.currentTimeMillis();

                // The cast happens before the division, so this is whole seconds rounded down. For
                // example, 2500 ms gives 2, and anything under 1000 ms gives 0.
                time = (int) (t1 - t0) / 1000;
                if (debug.ON) debug.out("Invocation time: " + time);
                cachedWindow = new CachedWindow();
                cachedWindow.content = bufferedResponse.toByteArray();
                // The title is taken from containerRenderResponse, where the portlet's render put
                // it, so that a later cache hit, which skips the portlet, can restore it.
                cachedWindow.title = containerRenderResponse.getTitle();
                if (debug.ON) {
                    debug.out("Content not found. Generated content: ");
                    debug.out(new String(cachedWindow.content));
                }

                // The cache is fetched again after rendering; if none is returned, the markup is
                // still sent but nothing is stored.
                cache = ContentCache.getCache((HttpServletRequest) request.getAttribute("javax.servlet.request"), (HttpServletResponse) request.getAttribute("javax.servlet.response"), servletContext, true);
                if (null != cache) {
                    cache.setCachedContent(containerRequest.getPortletInstanceKey(), cachedWindow, interval, time);
                }
            }
            else {
                debug.out("Using cached content");
                debug.out(new String(cachedWindow.content));
            }
            // Whether hit or miss, markup and title come from the cached window, so both paths set
            // the response the same way.
            containerRenderResponse.setMarkup(cachedWindow.content);
            containerRenderResponse.setTitle(cachedWindow.title);
        }

    }


    /**
     * Pairs the rendered bytes with the title, because a cache hit skips the portlet, which is
     * what would otherwise set the title; it is Serializable.
     */
    private static class CachedWindow implements Serializable {
        String title;
        byte[] content;
    }


    /*
     ** invokeServeResource - invokes serveResource on the corresponding portlet; its content
     ** type and bytes go straight to the HTTP response
     */
    public ContainerRenderResponse invokeServeResource(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String portletUri, ContainerActionRequest containerActionRequest) throws ServletException, IOException {
        if (debug.ON) debug.out("Received a resource request for " + portletUri + " for session: " + httpRequest.getSession().getId());

        assert containerActionRequest.getPortletInstanceKey() != null;

        ContainerRenderResponse containerRenderResponse = new ContainerRenderResponse();

        PortletStub stub = null;
        try {
            stub = getPortletStub(portletUri);
        }
        catch(PortletException pe) {
            // An unknown portlet gets an empty response, with no markup and no content type.
            return containerRenderResponse;
        }

        // Store the preferences id in thread local storage so that
        // preferences are modified on the right portlet instance.
        stub.init();
        PortletPreferencesId id = preferencesId(stub, containerActionRequest);
        try {
            instanceThreadLocal.set(id);
            HttpServletRequestImpl httpRequestWrapper = new HttpServletRequestImpl(httpRequest, containerActionRequest, stub, portletApp);
            // Resource output goes through ResourceStreamingResponse to the HTTP response, so the
            // returned container response carries only the content type.
            HttpServletResponseImpl httpResponseImpl = new ResourceStreamingResponse(httpResponse, stub.isJsr168Compatible(), httpRequestWrapper);
            httpRequestWrapper.setHttpResponse(httpResponseImpl);

            ResourceRequestImpl request = RuntimeFactory.getResourceRequest(containerActionRequest, httpRequestWrapper, servletContext, stub);
            httpRequestWrapper.setPortletRequest(request);
            request.setInternalAttribute("com.bea.portlet.app_descriptor", portletApp);
            request.setInternalAttribute("javax.portlet.name", stub.getPortletName());

            UpdateUserInfoFactory.getInstance().updateUserInfo(request, httpResponseImpl, this.portletApp, stub.getPortletDescriptor());

            ResourceResponseImpl response = new ResourceResponseImpl(containerActionRequest, containerRenderResponse, httpRequestWrapper, httpResponseImpl, request, stub);

            request.setAttribute("javax.servlet.request", httpRequest);
            request.setAttribute("javax.servlet.response", httpResponse);
            // Resources bypass renderStub and the content cache, and no cache entry is flushed for
            // them.
            stub.renderResource(containerActionRequest, request, response);
            // Flushed so that all resource bytes reach the HTTP response before the method
            // returns.
            response.flushBuffer();

            if (httpResponseImpl.getContentType() != null) {
                containerRenderResponse.setContentType(httpResponseImpl.getContentType());
            }
            return containerRenderResponse;
        } finally {
            instanceThreadLocal.remove();
        }
    }


    /*
     ** invokeProcessEvent - delivers an event to processEvent on the corresponding portlet
     */
    public ContainerActionResponse invokeProcessEvent(HttpServletRequest httpRequest, HttpServletResponse httpResponse, String portletUri, javax.portlet.Event event, ContainerActionRequest containerActionRequest) throws ServletException, IOException {
        if (debug.ON) debug.out("Received event " + event.getQName() + " for " + portletUri + " for session: " + httpRequest.getSession().getId());

        assert containerActionRequest.getPortletInstanceKey() != null;

        ContainerActionResponse containerActionResponse = new ContainerActionResponse(containerActionRequest);

        PortletStub stub = null;
        try {
            stub = getPortletStub(portletUri);
        }
        catch(PortletException pe) {
            return containerActionResponse;
        }

        // Store the preferences id in thread local storage so that
        // preferences are modified on the right portlet instance.
        stub.init();
        PortletPreferencesId id = preferencesId(stub, containerActionRequest);
        try {
            instanceThreadLocal.set(id);
            HttpServletRequestImpl httpRequestWrapper = new HttpServletRequestImpl(httpRequest, containerActionRequest, stub, portletApp);
            HttpServletResponseImpl httpResponseImpl = new StreamingResponse(null, httpResponse, stub.isJsr168Compatible(), httpRequestWrapper);
            httpRequestWrapper.setHttpResponse(httpResponseImpl);

            EventRequestImpl request = RuntimeFactory.getEventRequest(containerActionRequest, httpRequestWrapper, servletContext, stub, event);
            httpRequestWrapper.setPortletRequest(request);
            request.setInternalAttribute("com.bea.portlet.app_descriptor", portletApp);
            request.setInternalAttribute("javax.portlet.name", stub.getPortletName());

            UpdateUserInfoFactory.getInstance().updateUserInfo(request, httpResponseImpl, this.portletApp, stub.getPortletDescriptor());

            // As for an action, the event may change what the window renders.
            ContentCache cache = ContentCache.getCache(httpRequest, httpResponse, servletContext, false);
            if (null != cache) {
                cache.flush(containerActionRequest.getPortletInstanceKey());
            }

            EventResponseImpl response = RuntimeFactory.createEventResponse(containerActionRequest, containerActionResponse, stub, httpRequestWrapper, httpResponseImpl);

            request.setAttribute("javax.servlet.request", httpRequest);
            request.setAttribute("javax.servlet.response", httpResponse);
            // Only PortletException is recorded as the cause; any other exception leaves the
            // method after the thread-local is cleared.
            try {
                stub.handleEvent(request, response);
                // As with processAction, the instance id and wrapper request attributes are read
                // back for the render that follows.
                PortletPreferencesId newId = instanceThreadLocal.get();
                containerActionResponse.setInstanceId(newId.getInstanceId());
                containerActionResponse.setRequestAttributes(httpRequestWrapper.getRequestAttributes());
            }
            catch(PortletException pe) {
                containerActionResponse.setExceptionCause(pe);
            }
            return containerActionResponse;
        } finally {
            instanceThreadLocal.remove();
        }
    }


    /*
     ** preferencesId - the preferences id of the portlet instance a request is for
     */
    private static PortletPreferencesId preferencesId(PortletStub stub, ContainerRequest containerRequest) {
        // Built from the instance id, the portlet name as definition label, the instance key as
        // instance label, and each id parameter as a property; the resource and event paths share
        // this helper.
        PortletPreferencesId id = new PortletPreferencesId(containerRequest.getInstanceId());
        id.setDefinitionLabel(stub.getPortletName());
        id.setInstanceLabel(containerRequest.getPortletInstanceKey());
        Iterator idParams = containerRequest.idParams();
        while(idParams.hasNext()) {
            String param = (String) idParams.next();
            id.setProperty(param, containerRequest.getIdParam(param));
        }
        return id;
    }

    /**
     * Get the PortletStub matching the name.
     */
    protected PortletStub getPortletStub(String name) throws PortletException {
        // Logs the miss and throws a PortletException carrying the formatted message; each caller
        // catches it and returns its own fallback response.
        PortletStub stub = portlets.get(name);
        if (stub == null) {
            if (debug.ON) debug.out("Portlet " + name + " does not exist");
            PortletLoggerFactory.getContainerLogger().logPortletDoesNotExist(contextPath, name);
            String message = PortletLoggerFactory.getContainerFormatter().logPortletDoesNotExist(contextPath, name);
            throw new PortletException(message);
        }

        return stub;
    }

    /**
     * Get the PortletAppDescriptor to go with this container.  May be null.
     * <p>
     * @return PortletAppDescriptor
     */
    protected PortletAppDescriptor getPortletAppDescriptor() {
        // Null until deployPortletApp has run.
        return portletApp;
    }

    /**
     * Registered once by getAppContainer; on servlet destruction it only clears the singleton
     * reference, without destroying stubs or filters.
     */
    private static final class ServletLifecycleListenerImpl extends ServletLifecycleListener {

        private static final long serialVersionUID = 1L;

        public void destroy(ServletContext servletContext) {
            destroyInternal();
        }

    }
}
