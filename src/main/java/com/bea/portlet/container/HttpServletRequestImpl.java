/*
 * Wraps the servlet request a portlet sees. Header, cookie, locale, security and server values
 * come from the ContainerRequest. Parameters are rebuilt on each read from the container's render
 * state and parameter sets. Attributes live in a private map unless their name matches one of the
 * portlet stub's external-scope patterns, in which case they go to the wrapped request. User info
 * is filled lazily on first read, so setPortletRequest and setHttpResponse must be called before
 * that. The body, encoding, protocol and remote-address accessors are disabled, and include
 * support reports only the parameters added after prepareIncludeParameters.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.PortletParameters;
import com.bea.netuix.util.StringUtils;
import com.bea.p13n.util.debug.Debug;
import com.bea.portlet.container.descriptor.PortletAppDescriptor;
import com.bea.portlet.context.ContainerRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;
import com.bea.wsrp.util.P3PUtils;

import java.io.BufferedReader;
import java.security.Principal;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.ccpp.Attribute;
import javax.ccpp.Component;
import javax.ccpp.Profile;
import javax.ccpp.ProfileDescription;
import javax.ccpp.ProfileFactory;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The wrapper for the HttpServetRequest that the Portlet sees.
 * Provides some of the values that are necessary but also disables
 * some features that shouldn't be allowed in a Portlet
 */
class HttpServletRequestImpl extends HttpServletRequestWrapper {
    
    /**
     * Supplies the exception messages for null attribute names and for writes to reserved names.
     */
    private static final IPortletContainerExceptionTextFormatter formatter =
        PortletLoggerFactory.getContainerFormatter();
	
    /**
     * When debug.ON is set, getParamMapInternal traces the render state, the query string and
     * every wrapped parameter.
     */
    private static final Debug debug = Debug.getInstance(HttpServletRequestImpl.class);
    
	/**
	 * Source of all forwarded request data: headers, cookies, locale, security values, parameters
	 * and the namespace and reserved-name checks used by the filter.
	 */
	private ContainerRequest containerRequest;
	/**
	 * Attribute store private to this portlet request; every access locks on this map, and the
	 * same lock guards userInfoInitialised.
	 */
	private Map<String,Object> attributes = new HashMap<String,Object>();
	/**
	 * Cached CC/PP profile, null until getCcppProfile succeeds.
	 */
	private Profile ccppProfile;
	/**
	 * Null until setDefaultHeaderMode is called; the response falls back to it when the request
	 * has no WSRP header mode attribute.
	 */
	private String defaultHeaderMode = null;
	/**
	 * Provides the external-scope attribute patterns and the portlet descriptor passed to the
	 * user-info update.
	 */
	private final PortletStub portletStub;
	private final PortletAppDescriptor portletApp;
    /** the following two fields are used when the user info attribute is initialised
     */
	private PortletRequestImpl portletRequest;
	private HttpServletResponseImpl httpResponse;
	/**
	 * Normalized copy of a passthrough user-info map, built once and then returned on every later
	 * read.
	 */
	private Map<?,?> userInfo = null;
	/**
	 * Makes updateUserInfo run at most once per wrapper; it is set before the call, so a failing
	 * update is not retried.
	 */
	private boolean userInfoInitialised = false;
	

	/**
	 * portletRequest and httpResponse stay null here and are filled in by their setters
	 * afterwards.
	 */
	public HttpServletRequestImpl(HttpServletRequest httpServletRequest,
	                              ContainerRequest containerRequest,
	                              PortletStub portletStub,
	                              PortletAppDescriptor portletApp) {
		super(httpServletRequest);
		this.containerRequest = containerRequest;
		ccppProfile = null;
		this.portletStub = portletStub;
		this.portletApp = portletApp;
	}
	
	/**
	 * called by the portlet
	 * @see javax.servlet.ServletRequest#getAttribute(java.lang.String)
	 */
	@Override
    public Object getAttribute(String name) {
		if(name == null) {
			throw new IllegalArgumentException(formatter.nullRequestAttributeName());
		}
		final boolean isUserInfo = "javax.portlet.userinfo".equals(name); 
		// Names that match no external-scope pattern are served only from the private map.
		if(!isPassthroughAttribute(name)) {
			synchronized(attributes) {
				if(isUserInfo) {
					// The flag is set before the update, so a nested read of the same name on this
					// thread (the lock is reentrant) does not start a second update.
					if(!userInfoInitialised) {
						userInfoInitialised = true;
						// The update receives the request and response given to the setters; the
						// value it stores is then read from the private map below.
						UpdateUserInfoFactory.getInstance().updateUserInfo(portletRequest, httpResponse, 
								portletApp, portletStub.getPortletDescriptor());
					}
				}
				Object value = attributes.get(name);
				if(value == null) {
					// The CC/PP profile is created on the first read and cached in the map, so
					// later reads return the same object.
					if("javax.portlet.ccpp".equals(name)) {
						value = getCcppProfile();
						attributes.put(name, value);
					}
				} else if(isUserInfo) {
					// User info is handed out read-only, so the portlet cannot change the stored
					// map.
					return Collections.unmodifiableMap((Map<?,?>)value);
				}
				return value;
			}
		}
		// Passthrough names are read from the wrapped request; only the user-info name gets extra
		// handling below.
		Object attribute = super.getAttribute(name);
		if (!isUserInfo) {
			return attribute; 
		}
		
		// setup the userInfo, if needed the first time
        if (attribute instanceof Map) {
    		if (userInfo == null) {
    			userInfo = normalizeP3Pnames(attribute);	
    		}
    		return userInfo;
        } 

		// If the passthrough user info is not a Map (for example absent), it falls back to the
		// same container update and private-map lookup as the non-passthrough path.
		synchronized(attributes) {
			if(!userInfoInitialised) {
				userInfoInitialised = true;
				UpdateUserInfoFactory.getInstance().updateUserInfo(portletRequest, httpResponse, portletApp, 
						portletStub.getPortletDescriptor());
			}
			Object value = attributes.get(name);
			if(value == null) {
				if("javax.portlet.ccpp".equals(name)) {
					value = getCcppProfile();
					attributes.put(name, value);
				}
			} else if(isUserInfo) {
				return Collections.unmodifiableMap((Map<?,?>)value);
			}
			return value;
		}
	}

    /** maps the WSRP P3P user profile item names, plain or prefixed with
     *  "__WLP_WSRP_P3P/", to the standard P3P names; other entries are passed through.
     */
	private Map<?,?> normalizeP3Pnames(Object attribute) {
		Map<?,?> origMap = ((Map<?,?>)attribute);
		// The capacity is twice the entry count with a floor of 16: 5 entries give 16, 20 entries
		// give 40.
		Map<Object,Object> newMap = new HashMap<Object,Object>(origMap.size()*2 > 16 ? origMap.size()*2 : 16);
		newMap.putAll(origMap);
		// For each WSRP item name, the plain key is tried first, then the key with the
		// "__WLP_WSRP_P3P/" prefix. If only the prefixed key exists, its value moves to the
		// standard name and the prefixed key is dropped.
		for (String wsrpP3pName : P3PUtils.WSRP_P3P_USER_PROFILE_ITEM_NAMES_LIST) {
			boolean isKeySet = false;
			String stdP3PName = P3PUtils.convertToStdP3PName(wsrpP3pName); 
			// When both forms are present, the plain key wins and the prefixed entry is copied
			// through unchanged.
			if(origMap.containsKey(wsrpP3pName)) {
				isKeySet = true;
			} else {
				StringBuffer sb = new StringBuffer();
				sb.append("__WLP_WSRP_P3P");
				sb.append('/');
				sb.append(wsrpP3pName);
				if(origMap.containsKey(sb.toString())) {
					isKeySet = true;
					wsrpP3pName = sb.toString();
				}
			}
			if(isKeySet) {
				newMap.put(stdP3PName, origMap.get(wsrpP3pName));
				newMap.remove(wsrpP3pName);
			}
			isKeySet = false;
		}
		// Returned read-only; the entries not listed in P3PUtils keep their original keys.
		return Collections.unmodifiableMap(newMap);
	}
	

	
	/**
	 * Only names in the private map are listed; passthrough attributes held by the wrapped request
	 * do not appear.
	 */
	@Override
    public Enumeration getAttributeNames() {
		synchronized(attributes) {
			return Collections.enumeration(attributes.keySet());
		}		
	}
	
	
	/**
	 * called by the container.
	 */
	Map<String, Object> getRequestAttributes() {
		synchronized(attributes) {
			// The copy leaves out the reserved user-info and CC/PP entries, so the container gets
			// only attributes set by the portlet or the container setter.
			Map<String, Object> copy = new HashMap<String, Object>(attributes.size());
			for (String name : attributes.keySet()) {
				if (!isContainerAttribute(name)) copy.put(name, attributes.get(name));
			}
			return copy;
		}
	}
	
	/**
	 * called by the container.
	 */
	protected Map<String, Object> getInternalRequestAttributes() {
		// Returns the live map, not a copy; other methods lock on this map while using it.
		return attributes;
	}
	
	

	@Override
    public void removeAttribute(String name) {
		// Null names are rejected before the passthrough check, unlike setAttribute.
		if(name == null) {
			throw new IllegalArgumentException(formatter.nullRequestAttributeName());
		}
		// Passthrough removals go to the wrapped request, and the private map is left untouched.
		if(isPassthroughAttribute(name)) {
			super.removeAttribute(name);
			return;
		}
		synchronized(attributes) {
			attributes.remove(name);
		}
	}

	@Override
    public void setAttribute(String name, Object object) {
		// This check runs first, so a reserved name is refused even if it also matches a
		// passthrough pattern.
		if (isContainerAttribute(name))
			throw new IllegalArgumentException(formatter.canNotSetReservedRequestAttribute(name));

		if(isPassthroughAttribute(name)) {
			super.setAttribute(name, object);
			return;
		}
		synchronized(attributes) {
			attributes.put(name, object);
		}
	}

	@Override
    public String getAuthType() {
		return containerRequest.getAuthType();
	}

	@Override
    public Cookie[] getCookies() {
		return containerRequest.getCookies();
	}

	@Override
    public String getContextPath() {
		return containerRequest.getContextPath();
	}

	@Override
    public String getHeader(String name) {
		return containerRequest.getHeader(name);
	}

	@Override
    public Enumeration getHeaderNames() {
		return containerRequest.getHeaderNames();
	}

	@Override
    public Enumeration getHeaders(String name) {
		return containerRequest.getHeaders(name);
	}
	
	@Override
    public long getDateHeader(String name) {
		// Only the text up to the first ';' is parsed; e.g. "Sat, 1 Jan 2000 00:00:00 GMT;
		// length=12" uses just the date. An absent or unparseable header yields -1.
		String header = getHeader(name);
		if (header != null) {
			try {
				Date d = new Date(StringUtils.upto(header, ';'));
				return d.getTime();
			}
			catch (IllegalArgumentException iae) {
			}
		}
		return -1;
	}
	
	@Override
    public int getIntHeader(String name) {
		// An absent header or a non-numeric one such as "abc" yields -1.
		String header = getHeader(name);
		if (header != null) {
			try {
				return Integer.parseInt(header);
			}
			catch (NumberFormatException nfe) {
			}
		}
		return -1;
	}

	@Override
    public String getRemoteUser() {
		// The remote user and the principal are both resolved through SecurityUtil, using the
		// portlet stub and the container request.
		return SecurityUtil.getRemoteUser(portletStub, containerRequest);
	}

	@Override
    public Locale getLocale() {
		return containerRequest.getLocale();
	}

	@Override
    public Enumeration getLocales() {
		// Always a one-element enumeration holding the container locale.
		Vector<Locale> v = new Vector<Locale>(1);
		v.add(getLocale());
		return v.elements();
	}

	@Override
    public boolean isSecure() {
		return containerRequest.isSecure();
	}

	@Override
    public String getScheme() {
		return containerRequest.getScheme();
	}

	@Override
    public String getServerName() {
		return containerRequest.getServerName();
	}

	@Override
    public int getServerPort() {
		return containerRequest.getServerPort();
	}
    
    @Override
    public String getParameter(String name) {
        // Each parameter read rebuilds PortletParameters with the public render parameters merged
        // in.
        return getParamMapInternal(true).getFirstValue(name);
    }
    
    @Override
    public Map getParameterMap() {
        return getParamMapInternal(true).getParameterMap();
    }
    
    @Override
    public Enumeration getParameterNames() {
        return Collections.enumeration(getParamMapInternal(true).keySet());
    }
    
    @Override
    public String[] getParameterValues(String name) {
        return getParamMapInternal(true).getValues(name);
    }
    
    
	@Override
    public String getQueryString() {
    	// A missing query string stays null; otherwise it is rebuilt through the container's
    	// sanitizing filter with UTF-8 encoding.
    	if(super.getQueryString() == null) {
    		return null;
    	}
		return new PortletParameters(super.getQueryString(), 
						containerRequest.getQueryStringSanitizingParameterFilter(), 
						"UTF-8").getAsString();
	}
	
	 
	@Override
    public Principal getUserPrincipal() {
		return SecurityUtil.getUserPrincipal(portletStub, containerRequest);
	}

	/**
	 * The following accessors are disabled: the portlet cannot read the body, encoding, content
	 * type, protocol, remote address or request URL.
	 */
	@Override
    public String getCharacterEncoding(){ return null; }
	@Override
    public void setCharacterEncoding(String enc) { }
	@Override
    public String getContentType() { return null; }
	@Override
    public int getContentLength() { return 0; }
	@Override
    public String getProtocol() { return null; }
	@Override
    public String getRemoteAddr() { return null; }
	@Override
    public String getRemoteHost() { return null; }
	@Override
    public StringBuffer getRequestURL() { return null; } 
    
	/**
	 * Declares a no-argument getRealPath; it overrides nothing and always returns null.
	 */
	public String getRealPath() { return null; }

	@Override
    public ServletInputStream getInputStream() { return null; }
	@Override
    public BufferedReader getReader() { return null; }

	/**
	 * Snapshot taken by prepareIncludeParameters; getIncludeParameters reads it, so the snapshot
	 * must be taken first.
	 */
	protected Map<String,String[]> previousParamsMap;


	/**
	 * sets an attribute without the reserved name check.
	 */
	protected void setContainerAttribute(String name, Object value){
		// Skips the reserved-name check, so the container can store the user-info and CC/PP
		// values.
		synchronized(attributes) {
			attributes.put(name, value);
		}
	}

	/**
	 * gets an attribute straight from the internal attribute map.
	 */
	protected Object getContainerAttribute(String name){
		synchronized(attributes) {
			return attributes.get(name);
		}
	}
	
	
	/**
	 * checks if the name is an attribute reserved for the container,
	 * which the portlet may not set.
	 */
	private static boolean isContainerAttribute(String name){
		// Exactly these two names are reserved.
		return "javax.portlet.userinfo".equals(name) ||
		       "javax.portlet.ccpp".equals(name);
	}

	/** This is read by the HttpServletResponseImpl
	 *  to decide what default mode to put in the ControlContext.
	 */
	protected String getDefaultHeaderMode() {return defaultHeaderMode;}
	protected void setDefaultHeaderMode(String dhm) {defaultHeaderMode = dhm;}
	
	/**
	 * lazily creates the CC/PP profile for the wrapped request,
	 * falling back to an empty profile
	 */
	private Profile getCcppProfile() {
		// If ProfileFactory.getInstance() returns null, the profile stays null and the factory is
		// asked again on the next call.
		if(ccppProfile == null) {
			ProfileFactory pf = ProfileFactory.getInstance();
			if(pf != null) {
				ccppProfile = pf.newProfile((HttpServletRequest)getRequest());
				if(ccppProfile == null) {
					// A factory that cannot build a profile gives the shared EmptyProfile, so the
					// portlet never gets null in that case.
					ccppProfile = EmptyProfile.instance;
				}
			}
		}
		return ccppProfile;
	}
	
	/**
	 * check if the name is an attribute which passes through the portlet
	 * and is not used within the container
	 */
	private boolean isPassthroughAttribute(String name) {
		if(name == null) {
			return false;
		}
		// The patterns are fetched from the stub on every call and must match the whole name:
		// "foo.*" matches "foo.bar" but not "xfoo".
		Pattern[] passthroughPatterns = portletStub.getExternalScopeRequestAttributes();
		for(int i=0; i<passthroughPatterns.length; i++) {
			if(passthroughPatterns[i].matcher(name).matches()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * returns the container request
	 */
	protected ContainerRequest getContainerRequest() {
		return containerRequest;
	}
	
	/**
	 * used instead of getParameterMap, this returns the parameters
	 * without the public render parameters merged in
	 */
	protected PortletParameters getPrivateParams() {
		// The same sources as getParameterMap, but without the public render parameters.
		return getParamMapInternal(false);
	}

    protected PortletParameters.ParameterFilter getSanitizingParameterFilter() {
        // A sanitizing filter also drops names that the container reports as reserved.
        ContainerRequestParameterFilter paramFilter = new ContainerRequestParameterFilter();
        paramFilter.setSanitize(true);
        return paramFilter;
    }

    
    /** This method should be called in case of an include. 
     *  It captures the parameters that were set up to the point
     *  when the include gets executed.
     */
    protected void prepareIncludeParameters() {
        // Snapshot of the wrapped request's parameters as they stand when the include starts.
        previousParamsMap = super.getParameterMap();
    }
    
    /** Returns only the sanitized delta of the parameters set
     *  after prepareIncludeParameters was called.
     */
    protected Map<String,String[]> getIncludeParameters() {
        ContainerRequestParameterFilter paramFilter = new ContainerRequestParameterFilter();
        paramFilter.setSanitize(true);
        final PortletParameters params = new  PortletParameters();
        // The delta between the current wrapped parameters and the snapshot is filtered with
        // sanitizing on, so reserved names are dropped.
        params.appendFilteredParameters(getDeltaParams(super.getParameterMap(), 
                                                       previousParamsMap), paramFilter);
        return  params.getParameterMap();
    }
    
    /** computes the delta Parameters Map, ie: diff = current - previous.
     *  The assumption made in this method is that values are only ever added,
     *  so for a known key the leading surplus values of current are the new ones.
     */ 
    private Map<String,String[]> getDeltaParams(Map<String,String[]> current, 
                                                    Map<String,String[]> previous) {
        // An empty snapshot means every current parameter is new.
        if(previous.entrySet().size() == 0) {
            return current;
        }
        final Map<String,String[]> delta = new HashMap<String,String[]>(current.size());
        for (Map.Entry<String,String[]> me : current.entrySet()) {
            final String superValue[] = me.getValue();
            final String prevValue[] = previous.get(me.getKey());
            // Keys missing from the snapshot, or present there with no values, count as entirely
            // new.
            if(prevValue == null || prevValue.length == 0) {
                delta.put(me.getKey(), me.getValue());
            } else {
                // Example: previous ["a"] and current ["b","a"] give the delta ["b"], the leading
                // length difference. Keys with the same number of values or fewer are left out.
                if(superValue.length > prevValue.length) {   
                    final String[] deltaValue = new String [superValue.length - prevValue.length];
                    System.arraycopy (superValue , 0, deltaValue, 0, superValue.length - 
                                                                         prevValue.length);
                    delta.put(me.getKey(), deltaValue);
                } // else: same or even less #of values         
            }
        }
        return delta;
    }
    
    private PortletParameters getParamMapInternal(boolean mergePublicParams) {
        if (debug.ON) {
            debug.out("containerRequest.renderState:      " + containerRequest.getRenderState());
            debug.out("super.getQueryString: " + super.getQueryString());
            Enumeration enumeration = super.getParameterNames();
            while(enumeration.hasMoreElements()) {
                String name = (String)enumeration.nextElement();
                String[] values = super.getParameterValues(name);
                for(int i = 0; i < values.length; i++) {
                    debug.out("Super param: " + name + " = " + values[i]);
                }
            }
        }
        // Values are appended in this order: render state, request parameters, resource render
        // parameters when present, then public render parameters when merging.
        PortletParameters resourceRenderParams = containerRequest.getResourceRenderParameters();
        
        // A non-sanitizing filter, so only names that decodeNamespace changes are rejected.
        ContainerRequestParameterFilter paramFilter = new ContainerRequestParameterFilter();  
        PortletParameters params = new PortletParameters(
                           containerRequest.getRenderState(),
                           paramFilter);
        params.appendAll(containerRequest.getRequestParameters());

        if(resourceRenderParams != null) {
            params.appendAll(resourceRenderParams);
        }
 
        if(mergePublicParams){
            params.appendAll(containerRequest.getPublicRenderParameters());
        }
        return params;
    }
    
    /**
     * A filter drops a parameter by returning null for its name.
     */
    private class ContainerRequestParameterFilter implements PortletParameters.ParameterFilter {

        boolean sanitize = false;
        public void setSanitize(boolean s) { sanitize = s; }
        
        public String getTranslatedParameterName(String paramName) {
            // A name that decodeNamespace alters is dropped, so only names left unchanged by that
            // decoding get through.
            if (!paramName.equals(containerRequest.decodeNamespace(paramName)))
                return null;
            
            // Reserved names are dropped only when sanitize is on.
            if (sanitize && containerRequest.isReserved(paramName))
                return null;
            
            return paramName;
        }
    }

    /**
     * Stateless shared profile that has no attributes, no components and no description.
     */
    private static class EmptyProfile implements Profile {

        public static final EmptyProfile instance = new EmptyProfile();

        /**
         * @see javax.ccpp.Profile#getAttribute(java.lang.String)
         */
        public Attribute getAttribute(String name) {
            return null;
        }
        
        /**
         * @see javax.ccpp.Profile#getAttributes()
         */
        public Set getAttributes() {
            return Collections.EMPTY_SET;
        }
        
        /**
         * @see javax.ccpp.Profile#getComponent(java.lang.String)
         */
        public Component getComponent(String name) {
            return null;
        }
        
        /**
         * @see javax.ccpp.Profile#getComponents()
         */
        public Set getComponents() {
            return Collections.EMPTY_SET;
        }
        
        /**
         * @see javax.ccpp.Profile#getDescription()
         */
        public ProfileDescription getDescription() {
            return null;
        }
    }

    /*
	 * Gets called after creation of HttpServletRequestImpl object.
	 */
    void setHttpResponse(HttpServletResponseImpl response) {
        // Must be set before user info is first read, because updateUserInfo receives it.
        httpResponse = response;
    }

    /*
     * Gets called after creation of HttpServletRequestImpl object.
     */
    void setPortletRequest(PortletRequestImpl request) {
        // Must be set before user info is first read, because updateUserInfo receives it.
        portletRequest = request;        
    }
    
}
