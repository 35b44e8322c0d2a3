package com.bea.portlet.container;

import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.servlets.services.ICommonWebappServices;
import com.bea.netuix.util.Closer;
import com.bea.netuix.util.ConfigFileLoader;
import com.bea.netuix.util.ServletLifecycleListener;
import com.bea.netuix.util.ServletLifecycleService;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NoInitialContextException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import oracle.portlet.server.container.PortletApplicationConfigHandler;

/**
 * This class is responsible for reading in and parsing the portlet descriptors
 * into memory. It's also responsible for updating the parsed objects when
 * the descriptor files change.
 * 
 */
public class AppDeployer {

	private final static Debug debug = Debug.getInstance(AppDeployer.class);
	
	private DeploymentCallback deploymentCallback;
	private ServletContext context;
	private boolean deployedInitially;
	private final PortletApplicationConfigHandler configHandler;

	private static AppDeployer instance;
	
	private static final String PORTLET_XML_PATH = "/WEB-INF/portlet.xml";
	private static final String WEBLOGIC_PORTLET_XML_PATH = "/WEB-INF/weblogic-portlet.xml";
	private static final String ORACLE_PORTLET_XML_PATH = "/WEB-INF/oracle-portlet.xml";
	private static final String NETUIX_CONFIG_FILE_PATH = "/WEB-INF/netuix-config.xml";
	private static final String CONFIG_HANDLER_ENTRY = "java:comp/env/oracle/portal/wsrp/server/configHandler";
	
	private long portletLastLoaded;
	private long wlPortletLastLoaded;

    
	protected AppDeployer(ServletContext context, DeploymentCallback deploymentCallback) {

		this.deploymentCallback = deploymentCallback;
		this.context = context;
		this.deployedInitially = false;
		this.configHandler = initConfigHandler(context);
	}


	/**
	 * One shared instance, replaced when a callback with a different hash code arrives. Each
	 * replacement registers another listener that clears it on destroy.
	 */
	public synchronized static AppDeployer getAppDeployer(ServletContext _context, DeploymentCallback _deploymentCallback) throws ServletException {

		if ( instance==null || instance.deploymentCallback.hashCode()!=_deploymentCallback.hashCode() ) {
			instance = new AppDeployer(_context, _deploymentCallback);
			instance.context = _context;
			ServletLifecycleService.addServletLifecycleListener(_context, new ServletLifecycleListenerImpl());
		}

		return instance;
	}

	private static synchronized void destroyInternal() {
		
		instance = null;
	}
	
	/**
	 * Reads in and parses the portlet descriptor files.
	 * 
	 * @param webAppName portlet application name.
	 * @throws DeploymentException
	 */
	public void init(String webAppName) throws DeploymentException {
		load(webAppName, null);
	}

	
	/**
	 * Reads in and parses the portlet descriptor files.
	 * 
	 * @param webAppName portlet application name.
	 * @param modeRegistry Custom mode registry.
	 * @throws DeploymentException
	 */
	private void load(String webAppName, CustomModeRegistry modeRegistry) throws DeploymentException {

		DescriptorLoader loader = new DescriptorLoader();
		
		InputStream portletDescriptorIS = this.context.getResourceAsStream(PORTLET_XML_PATH);
		InputStream wlPortletDescriptorIS = this.context.getResourceAsStream(WEBLOGIC_PORTLET_XML_PATH);
		InputStream owcPortletDescriptorIS = this.context.getResourceAsStream(ORACLE_PORTLET_XML_PATH);
		InputStream netuixConfigIS = ConfigFileLoader.getConfigFileAsStream(NETUIX_CONFIG_FILE_PATH, this.context);
		// Load times are set before the portlet.xml check, so staleness is measured from this call
		// even when nothing is deployed.
		this.portletLastLoaded = this.wlPortletLastLoaded = System.currentTimeMillis();

		if (portletDescriptorIS == null) {
			Closer.close(wlPortletDescriptorIS);
			Closer.close(owcPortletDescriptorIS);
			Closer.close(netuixConfigIS);
			PortletLoggerFactory.getServerLogger().logNoPortletApp(AppContainer.contextPath);
			return;
		}
		PortletLoggerFactory.getServerLogger().logDeployingPortletApp(AppContainer.contextPath, PORTLET_XML_PATH);
		try {
			// All four streams are closed whether or not parsing throws.
			loader.load(portletDescriptorIS, wlPortletDescriptorIS, owcPortletDescriptorIS, netuixConfigIS, this.deploymentCallback, webAppName, modeRegistry);
		} finally {
			Closer.close(portletDescriptorIS);
			Closer.close(wlPortletDescriptorIS);
			Closer.close(owcPortletDescriptorIS);
			Closer.close(netuixConfigIS);
		}
		// help gc
		loader = null;
	}

	/**
	 * Checks if the descriptor files have changed since the last load.
	 * If they have that method redeploys the modified descriptor files.
	 * This method checks the current time against the last load time to determine
	 * when to check and redeploy. 
	 *  
	 * @param webAppName
	 * @param reloadCheckSecs the number of seconds between checks
	 * @param modeRegistry
	 * @return true if files were undeployed or redeployed else false.
	 * @throws DeploymentException 
	 */
	protected synchronized boolean ensureRedeploy(String webAppName, int reloadCheckSecs, CustomModeRegistry modeRegistry) throws DeploymentException {

		// Scenarios:
		// 1) Initial load; always deploy
		// 2) Any subsequent call and reloading is turned off, never deploy
		// 3) Any subsequent call and reloading is turned on, check for staleness
		if ( reloadCheckSecs==-1 ) {
			
			if ( this.deployedInitially ) {
				return false;
			} else {
				this.deployedInitially = true;
			}
		}
		
		// 0 means no change, 1 means portlet.xml is gone and the app is only undeployed, and 2
		// means undeploy and then load again.
		int status = 0;
		
		// no point checking if check time hasn't passed
		if (System.currentTimeMillis() - this.portletLastLoaded > reloadCheckSecs*1000 ) {
			
			ICommonWebappServices services = CommonWebappServicesFactory.getCommonServices();
			
			ICommonWebappServices.StaleStatus portletStatus = services.getFileStaleStatus(PORTLET_XML_PATH, this.portletLastLoaded);
			if ( portletStatus == ICommonWebappServices.StaleStatus.doesNotExist ) {
				status = 1;
			}	
			else if ( reloadCheckSecs==0 ) {
				status = 2;
			}					
			else {
				if (debug.ON) {
					debug.out("Current time:                          " + System.currentTimeMillis());
					debug.out("Files last loaded at:                  " + this.portletLastLoaded);
				}
				boolean refPortletStale = portletStatus == ICommonWebappServices.StaleStatus.stale;
				
				// weblogic-portlet.xml is checked only when portlet.xml itself is not stale.
				if ( refPortletStale || services.getFileStaleStatus(WEBLOGIC_PORTLET_XML_PATH, this.wlPortletLastLoaded) == ICommonWebappServices.StaleStatus.stale ) {
					status = 2;
				}
			}
		}
		
		if (debug.ON) {
			debug.out("Deploy status: "+ status );
		}
		
		switch (status) {
		case 1:
			// undeploy
			PortletLoggerFactory.getServerLogger().logUndeployingPortletApp(AppContainer.contextPath, webAppName);
			this.deploymentCallback.undeployPortletApp(webAppName);
			break;
			
		case 2:
			// redeploy
			PortletLoggerFactory.getServerLogger().logUndeployingPortletApp(AppContainer.contextPath, webAppName);
			this.deploymentCallback.undeployPortletApp(webAppName);
			PortletLoggerFactory.getServerLogger().logDeployingPortletApp(AppContainer.contextPath, webAppName);
			load(webAppName, modeRegistry);
			break;
		}
		
		return status == 1 || status == 2;
	}

    
	/**
	 * Returns true if the config file has changed on the filesystem.
	 */
	boolean isConfigFileChanged() {

		if (this.configHandler == null) return false;
		
		// Any failure from the handler is logged and treated as unchanged.
		try {
			boolean portletChanged = this.configHandler.hasPortletFileChanged();
			boolean oraclePortletChanged = this.configHandler.hasOraclePortletFileChanged();
			return portletChanged || oraclePortletChanged;
		} catch (Throwable t) {
			PortletLoggerFactory.getServerLogger().logConfigHandlerChangedError(AppContainer.contextPath, PORTLET_XML_PATH, ORACLE_PORTLET_XML_PATH, t);
			return false;
		}
	}

    
	/**
	 * Searches for the PortletApplicationConfigHandler JNDI entry.
	 */
	private static PortletApplicationConfigHandler initConfigHandler(ServletContext context) {
		
		PortletApplicationConfigHandler ch = null;
		String name = null;
		
		try {
			// The JNDI entry names a class, loaded by the context class loader and built with its
			// no-arg constructor. A missing entry is silent; any other failure leaves no handler.
			InitialContext ic = new InitialContext();
			name = (String)ic.lookup(CONFIG_HANDLER_ENTRY);
			if ( name!=null && !name.equals("") ) {
				Class c = Thread.currentThread().getContextClassLoader().loadClass(name);
				ch = (PortletApplicationConfigHandler)c.newInstance();
				PortletLoggerFactory.getServerLogger().logUsingConfigHandler(AppContainer.contextPath, name);
			}
		} catch (NameNotFoundException | NoInitialContextException e) {
			// config handler is optional so this is not an error
		} catch (Throwable t) {
			PortletLoggerFactory.getServerLogger().logConfigHandlerInitError(AppContainer.contextPath, name, CONFIG_HANDLER_ENTRY, t);
		}
		
		if (ch == null) {
			PortletLoggerFactory.getServerLogger().logNoConfigHandler(AppContainer.contextPath);
			
		} else {
		    
			try {
				// need to set the file paths which must be absolute paths, not relative URI's 
				ch.setPortletFile(getAbsolutePath(context, PORTLET_XML_PATH));
				ch.setOraclePortletFile(getAbsolutePath(context, ORACLE_PORTLET_XML_PATH));
				
			} catch (Throwable t) {
				// A handler without file paths is dropped, so isConfigFileChanged then returns
				// false.
				ch = null;
				PortletLoggerFactory.getServerLogger().logConfigHandlerSetError(AppContainer.contextPath, PORTLET_XML_PATH, ORACLE_PORTLET_XML_PATH, t);
			}
		}
		
		return ch;
	}


	/**
	 * Returns the canonical file path for the resource at the given path (relative to the context).
	 * Returns null if the resource does not exist.
	 */
	private static String getAbsolutePath(ServletContext context, String path) throws URISyntaxException, IOException {

		URL url = null;
		try {
			url = context.getResource(path);
		} catch (MalformedURLException e) {
			return null;
		}
		if (url == null) return null;
		// Only file: URLs map to a File. Other URLs throw, and initConfigHandler then drops the
		// handler.
		return (new File(url.toURI())).getCanonicalPath();
	}
	
	
	/**
	 * Drops the app deployer instance when the servlet is destroyed.
	 */
	private static final class ServletLifecycleListenerImpl extends ServletLifecycleListener {
		
		private static final long serialVersionUID = 1L;
		
		public void destroy(ServletContext servletContext) {
			
			// Clears the shared instance, so the next getAppDeployer builds a new one.
			AppDeployer.destroyInternal();
		}
	}
}
