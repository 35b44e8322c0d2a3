/*
 * Turns a web application's portlet deployment descriptors into a PortletAppDescriptor and hands
 * it to a DeploymentCallback. load parses the required portlet descriptor and, when their streams
 * are given, the OWC, wlPortletDescriptor and netuix documents, wrapping any failure in a
 * DeploymentException. loadPortletApp sets the app-wide user property set and preference
 * propagation, then loads each portlet between startPortletDeployment and endPortletDeployment.
 * Each portlet passes through loadPortlet and, if a WeblogicPortletApp exists, fillWLParams, which
 * layers per-mime-type presentation, mode, window-state, error URI and user property set settings
 * onto the descriptor.
 */
package com.bea.portlet.container;

import com.bea.netuix.servlets.manager.types.netuix_config.WeblogicPortalAppDocument;
import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.dd.weblogicportlet.PortalContainerType;
import com.bea.portlet.container.dd.weblogicportlet.PortletModeType;
import com.bea.portlet.container.dd.weblogicportlet.PortletType;
import com.bea.portlet.container.dd.weblogicportlet.PropagatePreferencesOnDeployType;
import com.bea.portlet.container.dd.weblogicportlet.SupportsType;
import com.bea.portlet.container.dd.weblogicportlet.WeblogicPortletAppDocument;
import com.bea.portlet.container.dd.weblogicportlet.WeblogicPortletAppDocument.WeblogicPortletApp;
import com.bea.portlet.container.dd.weblogicportlet.WindowStateType;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.container.descriptor.PortletDescriptor;
import com.bea.portlet.container.descriptor.bind.PortletAppBean;
import com.bea.portlet.container.descriptor.bind.PortletAppBeanImpl;
import com.bea.portlet.container.descriptor.bind.PortletBean;
import com.bea.portlet.container.descriptor.bind.owc.OraclePortletAppBean;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * responsible for parsing all of the descriptor xml documents, translating them,
 * and passing the information on to those who are interested. Also, we will
 * validate the descriptors if assertions are enabled and we are not in production mode.
 */
public class DescriptorLoader {

    private static final Debug debug = Debug.getInstance(DescriptorLoader.class);
    /**
     * Default window states. Index 0 must stay NORMAL because fillWLParams compares excluded
     * states against states[0] to keep normal from being removed. The same array instance is
     * passed to setSupportedStates for every portlet and mime type.
     */
    private static WindowState []states = {
            WindowState.NORMAL,
            WindowState.MAXIMIZED,
            WindowState.MINIMIZED
    };
    /**
     * Read once at class initialization. Together with ASSERT_ENABLED it decides whether the DOM
     * parsers validate against schemas, so a later change of the production mode flag has no
     * effect on this class.
     */
    private static final boolean IN_PRODUCTION_MODE =  CommonWebappServicesFactory.getCommonServices().isProductionModeEnabled();
    private static final boolean ASSERT_ENABLED;
    
    static {
    	// The assert's side effect sets assertsEnabled only when assertions are enabled for this class, so
    	// ASSERT_ENABLED mirrors the -ea switch as fixed when the class initializes.
    	boolean assertsEnabled = false;
    	assert (assertsEnabled = true);
    	ASSERT_ENABLED = assertsEnabled;
    }
    
    /**
     * The portlet descriptor stream is required: parsing a null stream fails and surfaces as
     * DeploymentException, while null wl, OWC or netuix streams just skip those documents. Every
     * document is parsed before loadPortletApp runs, so a bad optional document aborts deployment
     * before the callback is called. The streams are read but not closed here.
     */
    public void load(InputStream portletDescriptor, InputStream wlPortletDescriptor, InputStream owcPortletDescriptor,
    		         InputStream netuixConf, DeploymentCallback callback, final String webAppName, CustomModeRegistry modeRegistry)
        throws DeploymentException
    {
        PortletAppBean portletAppBean = null;

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);

            // Schema validation runs only when assertions are enabled and production mode is off;
            // otherwise the parser is namespace-aware but non-validating. A missing schema
            // resource makes getResource return null, and the resulting exception is caught below
            // as a deployment failure.
            if (ASSERT_ENABLED && !IN_PRODUCTION_MODE) {
                dbf.setValidating(true);
                
                dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                        "http://www.w3.org/2001/XMLSchema");
                dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",
                        new String[] { getClass().getResource("/lib/schema/portlet.xsd").toExternalForm(),
                                       getClass().getResource("/lib/schema/portlet-app_2_0.xsd").toExternalForm() });
            }

            DocumentBuilder db = dbf.newDocumentBuilder();

            // Warnings and recoverable errors, including schema validation errors, are only logged
            // with the web app name and position, so a well-formed but invalid descriptor still
            // deploys. Fatal errors are rethrown, which aborts parse and lands in the catch below.
            db.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException exception) throws SAXException {
                    PortletLoggerFactory.getContainerLogger().logPortletXmlWarning(webAppName, exception.getLineNumber(), exception.getColumnNumber(),
                            exception.getMessage());
                }

                public void fatalError(SAXParseException exception) throws SAXException {
                    throw exception;
                }

                public void error(SAXParseException exception) throws SAXException {
                	PortletLoggerFactory.getContainerLogger().logPortletXmlError(webAppName, exception.getLineNumber(), exception.getColumnNumber(),
                            exception.getMessage());
                }
            });

            Document doc = db.parse(portletDescriptor);

            portletAppBean = new PortletAppBeanImpl(doc.getDocumentElement());
        }
        catch (Throwable t) {
            if (debug.ON) {
                debug.out(t);
            }

            // Because Throwable is caught, parser configuration problems, malformed XML and
            // failures while building the bean all reach the caller as one DeploymentException
            // carrying the cause.
            throw new DeploymentException(t);
        }
        
        //Load the OWC descriptor document
        OraclePortletAppBean oraclePortletBean = null;
        // Same parse as above, but validated only against the OWC schema and logged through its
        // own methods. With no stream, oraclePortletBean stays null for the descriptors built
        // later.
        if (owcPortletDescriptor != null) {      
        	try {
        		 DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                 dbf.setNamespaceAware(true);

                 if (ASSERT_ENABLED && !IN_PRODUCTION_MODE) {
                     dbf.setValidating(true);
                     
                     dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
                             "http://www.w3.org/2001/XMLSchema");
                     dbf.setAttribute("http://java.sun.com/xml/jaxp/properties/schemaSource",
                             new String[] { getClass().getResource("/lib/schema/oracle-portlet-app.xsd").toExternalForm() });
                 }

                 DocumentBuilder db = dbf.newDocumentBuilder();

                 db.setErrorHandler(new ErrorHandler() {
                     public void warning(SAXParseException exception) throws SAXException {
                         PortletLoggerFactory.getContainerLogger().logOraclePortletXmlWarning(webAppName, exception.getLineNumber(), exception.getColumnNumber(),
                                 exception.getMessage());
                     }

                     public void fatalError(SAXParseException exception) throws SAXException {
                         throw exception;
                     }

                     public void error(SAXParseException exception) throws SAXException {
                     	PortletLoggerFactory.getContainerLogger().logOraclePortletXmlError(webAppName, exception.getLineNumber(), exception.getColumnNumber(),
                                 exception.getMessage());
                     }
                 });

                 Document doc = db.parse(owcPortletDescriptor);

                 oraclePortletBean = new OraclePortletAppBean(doc.getDocumentElement());
        	}
        	catch (Throwable t) 
        	{
                if (debug.ON) {
                    debug.out(t);
                }

                throw new DeploymentException(t);
            }
        }
        
        WeblogicPortletAppDocument wlPortletAppDocument = null;
        if (wlPortletDescriptor != null) {
            try {
                // Parsed through the generated Factory, without the validation switch used for the
                // DOM documents.
                wlPortletAppDocument = WeblogicPortletAppDocument.Factory.parse(wlPortletDescriptor);
            }
            catch (Throwable t) {
                if (debug.ON) {
                    debug.out(t);
                }

                throw new DeploymentException(t);
            }
        }
        
        WeblogicPortalAppDocument weblogicPortalAppDocument = null;
        if (netuixConf != null)
        {
            try
            {
                weblogicPortalAppDocument = WeblogicPortalAppDocument.Factory.parse(netuixConf);
            }
            catch (Throwable t)
            {
                if (debug.ON)
                {
                    debug.out(t);
                }
                
                throw new DeploymentException (t);
            }
        }

        // Exceptions thrown by the callback's deployPortletApp are wrapped the same way as loading
        // errors, so callers can tell them apart only by the cause.
        try {
            PortletAppDescriptor app = loadPortletApp(portletAppBean, wlPortletAppDocument, oraclePortletBean, weblogicPortalAppDocument, 
            		webAppName, modeRegistry);

            callback.deployPortletApp(app, webAppName);
        }
        catch (Throwable t) {
            if (debug.ON) {
                debug.out(t);
            }

            throw new DeploymentException(t);
        }
    }

    /**
     * Builds the app descriptor, copies the portal-container user property set, and picks
     * preference propagation from the first source present. It then loads each portlet from
     * portletAppBean in document order.
     */
    private PortletAppDescriptor loadPortletApp(PortletAppBean portletAppBean, WeblogicPortletAppDocument wlPortletAppDocument, OraclePortletAppBean oraclePortletAppBean,
    		                                  WeblogicPortalAppDocument wlPortalAppDocument, String webAppName, CustomModeRegistry modeRegistry) {
        PortletAppDescriptor app = new PortletAppDescriptor(portletAppBean, oraclePortletAppBean, modeRegistry);
        WeblogicPortletApp wlPortletApp=null;
        PortalContainerType portalContainer = null;
        if (wlPortletAppDocument != null) 
        {
        	wlPortletApp = wlPortletAppDocument.getWeblogicPortletApp();
        	portalContainer = wlPortletApp.getPortalContainer();
        }

        // portalContainer is null when there is no wl document or it has no portal-container
        // element. In that case the user property set keeps the PortletAppDescriptor default.
        if (portalContainer != null) {
            String userPropertySet = portalContainer.getUserPropertySet();

            if (userPropertySet != null) {
                app.setUserPropertySet(userPropertySet);
            }

            if (debug.ON) {
                debug.out("Found user property set: " + userPropertySet);
            }
        }
        
        // Precedence for preference propagation: a propagate-preferences-on-deploy element under
        // the wl portal-container wins. Otherwise the netuix config decides. With no netuix
        // document, propagation is on, not pushed to instances, and the master is "both". Example:
        // a wl document lacking the element plus a netuix config lacking it gives propagation off.
        if (portalContainer != null && portalContainer.isSetPropagatePreferencesOnDeploy()) 
        {
        	app.setPropagatePreferences(true);
        	PropagatePreferencesOnDeployType ppType = portalContainer.getPropagatePreferencesOnDeploy();
        	app.setPropagatePreferencesToInstances(ppType.getPropagateToInstances());
        	app.setPreferenceMaster(ppType.getMaster().toString());
        }
        else if (wlPortalAppDocument != null)
        {
            // Propagation is enabled exactly when the customization element has the child. The
            // instance flag and master are read from it only then; otherwise they keep the
            // descriptor's defaults.
            app.setPropagatePreferences(wlPortalAppDocument.getWeblogicPortalApp().getCustomization().getPropagatePreferencesOnDeploy() != null);
            if (wlPortalAppDocument.getWeblogicPortalApp().getCustomization().getPropagatePreferencesOnDeploy() != null)
            {
                app.setPropagatePreferencesToInstances(wlPortalAppDocument.getWeblogicPortalApp().getCustomization().
                        getPropagatePreferencesOnDeploy().getPropagateToInstances());
                app.setPreferenceMaster(wlPortalAppDocument.getWeblogicPortalApp().getCustomization().
                        getPropagatePreferencesOnDeploy().getMaster().toString());
            }
        }
        else
        {
        	app.setPropagatePreferences(true);
            app.setPropagatePreferencesToInstances(false);
            app.setPreferenceMaster("both");
        }

        com.bea.portlet.logging.PortletLoggerFactory.getServerLogger().logFoundPortletApp(AppContainer.contextPath, webAppName);
        PortletBean[] portlets = portletAppBean.getPortlets();
		// addPortlet runs between these two calls for every portlet. An exception while loading
		// any portlet skips endPortletDeployment and propagates to load.
		app.startPortletDeployment();

        for (int i = 0; i < portlets.length; i++) {
            PortletDescriptor portlet = loadPortlet(portlets[i], wlPortletApp, app, oraclePortletAppBean);

            app.addPortlet(portlet);
        }

		// now deploy all the portlets
        app.endPortletDeployment();

        return app;
    }

    /**
     * Creates the descriptor from the portlet element and the OWC bean, then overlays wl settings
     * only when a WeblogicPortletApp exists. The result of fillWLParams replaces the local
     * reference.
     */
    private PortletDescriptor loadPortlet(PortletBean portletElement, WeblogicPortletApp wlAppElement, PortletAppDescriptor portletAppDescriptor, OraclePortletAppBean oraclePortletAppBean) {
        PortletDescriptor portlet = new PortletDescriptor(portletElement, oraclePortletAppBean);

        if (debug.ON) {
            debug.out("Loaded portlet " + portlet.getPortletName());
        }

        if (wlAppElement != null) {
            portlet = fillWLParams(wlAppElement, portlet, portletAppDescriptor);
        }

        com.bea.portlet.logging.PortletLoggerFactory.getServerLogger().logFoundPortlet(AppContainer.contextPath, portlet.getPortletClass(), portlet.getPortletName());
        return portlet;
    }

    /**
     * Matches the wl portlet entry by portlet name, taking the first match, then gives every
     * declared mime type the default window states before applying that entry's supports settings.
     * Portlets without a matching entry still get the default states but nothing else.
     */
    private PortletDescriptor fillWLParams(WeblogicPortletApp wlPortletApp, PortletDescriptor portletDescriptor, PortletAppDescriptor portletAppDescriptor) {
        PortletType []wlPortlets = wlPortletApp.getPortletArray();

        PortletType wlPortlet = null;

        for (int i = 0; i < wlPortlets.length; i++) {
            String name = wlPortlets[i].getPortletName();

            if (name != null && name.equals(portletDescriptor.getPortletName())) {
                wlPortlet = wlPortlets[i];

                break;
            }
        }
        
        String []portletMimeTypes = portletDescriptor.getSupportedMimeTypes();
		// A portlet declaring no mime types is treated as supporting only text/html, so the
		// default states are registered under that type.
		if (portletMimeTypes == null || portletMimeTypes.length == 0)
		{
			portletMimeTypes = new String[1];
			portletMimeTypes[0] = "text/html";
		}	
		
		for (int i = 0; i < portletMimeTypes.length; i++ )
		{
			// Runs before the wlPortlet check, so it also applies when the wl document has no
			// entry for this portlet. Supports entries below may replace the states for their own
			// mime type.
			portletDescriptor.setSupportedStates(portletMimeTypes[i], states);
			if (debug.ON){
				StringBuilder sb = new StringBuilder();
				for (int j = 0; j < states.length; j++)
				{
					sb.append("\n" + states[j].toString());
				}
				debug.out("Set supported states for portlet " + portletDescriptor.getPortletName() + " to " + sb.toString() + " for mime type " + portletMimeTypes[i]);
			}
		}	

        if (wlPortlet == null) {
            if (debug.ON) {
                debug.out("wlPortlet not found for " + portletDescriptor.getPortletName());
            }
        }
        else {
            //get the set of all modes for every mime type
            HashSet modes = new HashSet(3);
            
            if(portletMimeTypes != null) {
              for (int i = 0; i < portletMimeTypes.length; i++) {
				PortletMode[] pms = portletDescriptor.getSupportedModes(portletMimeTypes[i]);
	            if (pms != null){
	                for (int j = 0; j < pms.length; j++)
	                {
	                    modes.add(pms[j]);
	                }
	            }
              }
            }

            if (debug.ON) {
            	StringBuilder sb = new StringBuilder();
            	for (Iterator it = modes.iterator(); it.hasNext();)
                {
                	sb.append("\n" + it.next().toString());	
                }
                debug.out("Modes defined for portlet " + portletDescriptor.getPortletName() + " in portlet.xml " + sb.toString());
            }

            // Each supports element carries settings for one mime type. A mime type listed here
            // but absent from portlet.xml still gets presentation, mode and window-state settings
            // stored under it.
            SupportsType []supports = wlPortlet.getSupportsArray();
            for (int x =0; x < supports.length; x++) {
                String mimeType = supports[x].getMimeType();

                assert mimeType != null : "mime-type element cannot be null.";

                portletDescriptor.setTitlebarPresentationType(mimeType, supports[x].getTitlebarPresentation());
                portletDescriptor.setContentPresentationType(mimeType, supports[x].getContentPresentation());

                PortletModeType []portletModes = supports[x].getPortletModeArray();
                
                if (modes != null) {
                    // Every listed mode gets a button presentation type, but a markup URI is
                    // stored only when the element gives one. Mode names are used as written, not
                    // checked against the portlet's declared modes.
                    for (int i = 0; i < portletModes.length; i++) {
                        String name = portletModes[i].getName();
                        
                        String markupUri = portletModes[i].getMarkupUri();
                        
                        if(markupUri != null){
                        	portletDescriptor.setPortletModeMarkupUri(mimeType, name, markupUri);
                        	if(debug.ON)	{
                        		debug.out("Added mode markup uri <" + portletModes[i].getMarkupUri()+ "> "
                        				+ "for mode <"+  portletModes[i].getName() +"> for portlet <" + portletDescriptor.getPortletName() + ">.");
                        	}
                        }
                        portletDescriptor.setPortletModeButtonPresentationType(mimeType, name, portletModes[i].getButtonPresentation());
                    }
                }

                WindowStateType []windowStates = supports[x].getWindowStateArray();
                
                // The state list starts from the three defaults, gains each named window state not
                // among them, then loses excluded states. Example: window-state popup plus
                // excluded-window-state minimized yields normal, maximized, minimized, popup, and
                // then normal, maximized, popup.
                ArrayList portletWindowStates = new ArrayList();
                
                for (int p = 0; p < states.length; p++)
                {
                    portletWindowStates.add(states[p]);
                }
                
                if (windowStates != null) {
                    for (int i = 0; i < windowStates.length; i++) {
                        String name = windowStates[i].getName();

                        boolean added = false;
                        // Names are matched exactly and case-sensitively against the default
                        // states' string forms. They are checked only against the defaults, not
                        // against names already added to the list.
                        for (int k = 0; k < states.length; k++)
                        {
                            if (states[k].toString().equals(name)){
                                added = true;
                                break;
                            }
                        }
                        
                        if (!added)
                        {
                            if (debug.ON)
                            {
                                debug.out("Adding new state: " + name);
                            }
                            portletWindowStates.add(new WindowState(name));
                        }

                        // Button presentation is recorded for every listed window state, default
                        // ones included.
                        portletDescriptor.setWindowStateButtonPresentationType(mimeType, name, windowStates[i].getButtonPresentation());
                    }
                }
                
                String [] excludedStates = supports[x].getExcludedWindowStateArray();
                if (excludedStates != null)
                {
                    for (int i = 0; i < excludedStates.length; i++)
                    {
                        // Excluding normal is ignored, so NORMAL always stays in the list. Any
                        // other name removes its first match, and a name not in the list is
                        // skipped.
                        if (!excludedStates[i].equals(states[0].toString()))
                        {
                            for (int k = 0; k < portletWindowStates.size(); k++){
                                if (portletWindowStates.get(k).toString().equals(excludedStates[i])){
                                    if (debug.ON)
                                    {
                                        debug.out("Removing state " + excludedStates[i]);
                                    }

                                    portletWindowStates.remove(k);
                                    break;
                                }
                            }
                        }
                    }
                    
                    // The supported states for this mime type are replaced only inside this block,
                    // that is, when getExcludedWindowStateArray returns a non-null array.
                    WindowState []finalWindowStates = (WindowState [])portletWindowStates.toArray(new WindowState[portletWindowStates.size()]);
                    portletDescriptor.setSupportedStates(mimeType, finalWindowStates);
                    
                    if (debug.ON)
                    {
                    	StringBuilder sb = new StringBuilder();
                        for (int s = 0; s < portletWindowStates.size(); s++)
                        {
                          sb.append("\n" + portletWindowStates.get(s).toString());
                        }
                        debug.out("Set supported states for portlet " + portletDescriptor.getPortletName() + " to " + sb.toString() + " for mime type " + mimeType);
                    }
                }
                
                String errorUri  = supports[x].getErrorUri();
                // An error URI is stored per mime type only when the supports element gives one.
                if (supports[x].getErrorUri() != null)                  {
                    portletDescriptor.setErrorUri(mimeType, errorUri);
                }
            }
            
            String wlPortalContainerUserPropertySet = null;
            if (wlPortletApp.getPortalContainer() != null) 
            {
            	wlPortalContainerUserPropertySet = wlPortletApp.getPortalContainer().getUserPropertySet();
            }
            
            if (wlPortalContainerUserPropertySet != null)
            {
                portletAppDescriptor.setUserPropertySet(wlPortalContainerUserPropertySet);
            }
            
            //Now check portlet level user property set
            String userPropertySet = wlPortlet.getUserPropertySet();
            // The portlet-level user property set wins. When it is null or empty, the
            // portal-container value is used if it is non-empty. Example: portlet "" with
            // container "profile" gives "profile"; portlet "prefs" gives "prefs" whatever the
            // container holds.
            if ((userPropertySet == null || userPropertySet.length() <= 0) && wlPortalContainerUserPropertySet != null && wlPortalContainerUserPropertySet.length() > 0)
            {
            	//fall back to the portal-container-level user property set
            	userPropertySet = wlPortalContainerUserPropertySet;
            }
            if (userPropertySet != null && userPropertySet.length() > 0) {
                portletDescriptor.setUserPropertySet(userPropertySet);

                if (debug.ON) {
                    debug.out("Found user property set: " + userPropertySet + " for portlet " + portletDescriptor.getPortletName());
                }
            }
            
        }

        return portletDescriptor;
    }
}
