package com.bea.portlet.container;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.portlet.ActionRequest;
import javax.portlet.ActionResponse;
import javax.portlet.EventRequest;
import javax.portlet.EventResponse;
import javax.portlet.RenderRequest;
import javax.portlet.RenderResponse;
import javax.portlet.ResourceRequest;
import javax.portlet.ResourceResponse;
import javax.servlet.http.HttpSession;

/**
 * This class keeps track of the scope of attributes stored from an action
 * request to a series of subsequent event or render requests based on
 * the presence of an action scoping parameter 'javax.portlet.as'.
 *   
 * <p>Scopes are kept in a per-window cache stored in the session.
 * 
 */
class ActionScopedRequestAttrUtil {

	// prefix of the session attribute holding the scope cache of a window
	private final static String SCOPE_CACHE_ATTRIBUTE_KEY = "com.bea.netuix.portletContainer.scopeCache_";

	/**
	 * Sets a scope for 'action' type scoping.
	 * This method must be called by any processing of an action request which
	 * is going to set attributes that should be scoped to the subsequent action and
	 * render requests.
	 * 
	 * <p>A new scope is allocated and its id is kept in the response
	 * until storeScope is called.     
	 * 
	 * @param request that is going to be dispatched
	 * @param response that will be dispatched
	 */
	protected static void applyScope( ActionRequest request, ActionResponse response ) {

		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);

		// all action requests have a scope
		ScopeCache cache = getScopeCache(pri, true);
		// Each action gets a new id, even if the request already carries javax.portlet.as.
		Scope scope = cache.newScope(null);
		presp.setScopeId(scope.id);
	}	

	/**
	 * Sets a scope for 'action'/'render' type scoping for any events and requests
	 * that this portlet will process.
	 * This method must be called by any processing of an event request.
	 * 
	 * @param request that is going to be dispatched
	 * @param response that will be dispatched
	 */
	protected static void applyScope( EventRequest request, EventResponse response ) {		

		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);		
		
		String scopeId = pri.getParameter("javax.portlet.as");		
		ScopeCache cache = getScopeCache(pri, true);
		
		// handle case where scoping event path not set
		if ( scopeId==null ) {
			Scope scope = cache.newScope(null);
			presp.setScopeId(scope.id);
			return;
		}
			
		// getScope never returns null; an unknown or evicted id gets a new empty scope, and
		// restoring that changes nothing.
		Scope scope = cache.getScope(scopeId);
		
		// handle case of an expired scope id
		if( scope.rendered ) {
			scope = cache.newScope(null);
			presp.setScopeId(scope.id);
		} else {
			presp.setScopeId(scopeId);
			restoreAttributes(scope, pri);
		}
	}
	
	
	/**
	 * Restores the scope named by the render request's scope parameter.
	 * This method must be called by any processing of an render request.
	 *  
	 * @param request that will be dispatched
	 * @param response that will be dispatched
	 */
	protected static void applyScope( RenderRequest request, RenderResponse response ) {		

		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		
		// handle case of null scope
		String scopeId = pri.getParameter("javax.portlet.as");
		if ( scopeId==null ) return;
		
		// handle case of 'render' scoping restore
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);
		presp.setScopeId(scopeId);
		
		// Render and resource requests never create a session just to look up a scope.
		ScopeCache cache = getScopeCache(pri, false);
		
		// no session means no cached scope
		if (cache==null) return;
		// An unknown id still adds an empty scope to the cache, which can evict an older one.
		Scope scope = cache.getScope(scopeId);
		
		restoreAttributes(scope, pri);			
	}
	
	/**
	 * Restores the scope named by the resource request's scope render parameter.
	 * This method must be called by any processing of an resource request.
	 *   
	 * @param request that will be dispatched
	 * @param response that will be dispatched
	 */
	protected static void applyScope( ResourceRequest request, ResourceResponse response ) {		

		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		
		// handle case of null scope
		String scopeId = ((ResourceRequestImpl)pri).getScopeIdRenderParam();
		if ( scopeId==null ) return;
		
		// handle case of 'render' scoping restore
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);
		presp.setScopeId(scopeId);
		
		ScopeCache cache = getScopeCache(pri, false);
		
		// no session means no cached scope
		if (cache==null) return;
		Scope scope = cache.getScope(scopeId);
		
		restoreAttributes(scope, pri);
	}
				
	/**
	 * Stores the attributes of the request based on the scope assigned
	 * to the response.
	 * 
	 * <p><b>NOTE</b>: storeScope must be called after the actual action
	 * has executed so that its attributes are available to
	 * subsequent scoped render and event requests.
	 * 
	 * 
	 * @param request
	 * @param response
	 */
	protected static void storeScope( ActionRequest request, ActionResponse response ) {
		
		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);		
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);
		
		// all action requests have a scope
		ScopeCache cache = getScopeCache(pri, true);
		String scopeId = presp.getScopeId();
		// If applyScope was not called, the id is null and a newly numbered scope is used, hence
		// scope.id rather than scopeId below.
		Scope scope = cache.getScope(scopeId);
		storeAttributes(scope, pri);
		// need to add the scope as a render parameter to use for the subsequent render/event
		response.setRenderParameter("javax.portlet.as", scope.id);
	}	
	
	/**
	 * Stores the attributes of the request based on the scope assigned
	 * to the response.
	 * 
	 * <p><b>NOTE</b>: storeScope must be called after the actual event
	 * has executed so that its attributes are available to
	 * subsequent scoped render and event requests.
	 * 
	 * 
	 * @param request
	 * @param response
	 */
	protected static void storeScope( EventRequest request, EventResponse response ) {
		
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);

		String scopeId = presp.getScopeId();
		
		if ( scopeId==null ) {
			return;
		}
		
		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		ScopeCache cache = getScopeCache(pri, true);
		Scope scope = cache.getScope(scopeId);
		storeAttributes(scope, pri);
		// need to add the scope as a render parameter to use for the subsequent render/event
		response.setRenderParameter("javax.portlet.as", scope.id);
	}	
	
	/**
	 * Stores the attributes of the request based on the scope assigned
	 * to the response and marks the scope as rendered.
	 * 
	 * @param request
	 * @param response
	 */
	protected static void storeScope( RenderRequest request, RenderResponse response ) {
		
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);
		
		String scopeId = presp.getScopeId();
		// no scope was applied to this render, so nothing is stored
		if ( scopeId==null ) {
			return;
		}
		
		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		ScopeCache cache = getScopeCache(pri, true);
		Scope scope = cache.getScope(scopeId);
		// Set before storing, so any later event with this id starts a fresh scope.
		scope.rendered = true;
		storeAttributes(scope, pri);
	}	
	
	/**
	 * Stores the attributes of the request based on the scope assigned
	 * to the response.
	 * 
	 * @param request
	 * @param response
	 */
	protected static void storeScope( ResourceRequest request, ResourceResponse response ) {
		
		PortletResponseImpl presp = WrapperUtil.getBasePortletResponse(response);

		String scopeId = presp.getScopeId();
		
		if ( scopeId==null ) {
			return;
		}
		
		PortletRequestImpl pri = WrapperUtil.getBasePortletRequest(request);
		ScopeCache cache = getScopeCache(pri, true);
		Scope scope = cache.getScope(scopeId);
		storeAttributes(scope, pri);
	}	
		
	/**
	 * Puts the current attributes of the request in the scope
	 * which will be applied at the next event or render.
	 * 
	 * <p>Attributes whose names match one of the portlet's excluded
	 * action scope request attribute patterns are not scoped.
	 * 
	 * @param scope The scope to store in
	 * @param pri Portlet request implementation containing both public and private attributes.
	 */
	private static void storeAttributes(Scope scope, PortletRequestImpl pri) {

		// Replaces the scope's attributes as a whole. Values are the same objects, not copies. An
		// exclude pattern must match the whole name.
		Map<String,Object> attributes = pri.httpRequest.getInternalRequestAttributes();
    	Map<String,Object> storedAttributes = new HashMap<String,Object>();
    	
    	Pattern[] excludedPatterns = pri.portletStub.getExcludedActionScopeRequestAttributes();
	    for(String key : attributes.keySet()) {
	   		boolean exclude = false;	       	
	       	for ( int i=0; i<excludedPatterns.length; i++ ) {
		       	if (excludedPatterns[i].matcher(key).matches()) {
		       		exclude = true;
		       		break;
		       	}	    		
	       	}
	    	if (!exclude) {
	    		storedAttributes.put(key, attributes.get(key));
	    	}
	    }    	
    	scope.attributes = storedAttributes;		
	}
	

	/**
	 * Applies the attributes in the stored scope (if any) to the request,
	 * replacing request attributes with the same name.
	 * 
	 * @param scope
	 * @param pri
	 */
	private static void restoreAttributes(Scope scope, PortletRequestImpl pri) {

    	Map<String,Object> scopeAttributes = scope.attributes;
    	if ( scopeAttributes==null ) return;

    	Map<String,Object> attributes = pri.httpRequest.getInternalRequestAttributes();
    	// Same-named request attributes are overwritten; others are left as they are.
    	for(String key : scopeAttributes.keySet()) {
    		attributes.put(key, scopeAttributes.get(key));
    	}
    }
	
	private static ScopeCache getScopeCache( PortletRequestImpl pri, boolean createSession ) {

		HttpSession session = pri.httpRequest.getSession(createSession);
		if ( session==null ) return null;
		
		// One cache per window per session. The scope limit is read only when the cache is
		// created.
		String key = SCOPE_CACHE_ATTRIBUTE_KEY+pri.getWindowID();
		ScopeCache sc = (ScopeCache)session.getAttribute(key);
		if ( sc==null ) {
			sc = new ScopeCache(pri.portletStub.getActionScopedReqAttrScopes(), session.getId());
			session.setAttribute(key, sc);
		}
		return sc;
	}

	/**
	 * Kept in the session, so it must be serializable; synchronized because requests in one
	 * session can run concurrently.
	 */
	private static final class ScopeCache implements Serializable {
	
		private int maxScopes;
		private int nextScope;
		private Map<String,Scope> scopes;
		private String sessionId;
		
		protected ScopeCache( int maxNumScopes, String sessionId ) {	
			this.maxScopes = maxNumScopes;
			this.nextScope = 0;
			this.scopes = new HashMap<String,Scope>();
			this.sessionId = sessionId;
		}
		
		protected synchronized Scope getScope( String scope ) {
			
			Scope s = this.scopes.get(scope);
			if (s==null ) return this.newScope(scope);
			
			s.lastUse = System.currentTimeMillis();
			return s;
		}
		
		protected synchronized Scope newScope( String newScopeId ) {
		
			if (newScopeId==null) {
				// Generated ids are "<sessionId>_0", "<sessionId>_1" and so on, using the session
				// id as it was when the cache was created.
				newScopeId = sessionId+"_"+Integer.toString(this.nextScope);
				this.nextScope++;
			}
			
			Scope s = new Scope(newScopeId);
			// if needed, try to throw out one old scope
			if (this.scopes.size()>=this.maxScopes) {
				// with a single scope the old one is simply replaced
				if (this.maxScopes==1) {
					this.scopes.clear();
				} else {
					// look for the least recently used scope
					long oldestUse = s.lastUse;
					String oldest = null;
					for(String key : this.scopes.keySet()) {
						Scope es = this.scopes.get(key);
						if (es.lastUse<oldestUse) {
							oldest = key;
							oldestUse = es.lastUse;
						}
					}
					// none older than now, so drop any one
					if (oldest==null) {
						oldest = this.scopes.keySet().iterator().next();
					}
					this.scopes.remove(oldest);
				}
			}
			
			this.scopes.put(newScopeId, s);
			
			return s;			
		}
	}
	
	private static final class Scope implements Serializable {
		
		protected String id;
		protected Map<String,Object> attributes;
		protected long lastUse;	
		protected boolean rendered; 
		
		protected Scope(String name) {
			this.id = name;
			this.attributes = null;
			this.lastUse = System.currentTimeMillis();
			this.rendered = false;
		}
		
		/**
		 * Attempt to serialize the attributes of this scope separately;
		 * if that fails a zero length is written so they are read back
		 * as an empty map, no exception is thrown.
		 * 
		 * @param out
		 * @throws IOException
		 */
		private void writeObject(ObjectOutputStream out) throws IOException {
		
			out.writeObject(this.id);
			out.writeLong(this.lastUse);
			out.writeBoolean(this.rendered);
			// try and serialize it
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			try {
				oos.writeObject(this.attributes);
				oos.close();
			} catch (Exception ex) {
				oos = null;
			}

			if (oos==null) {
				out.writeInt(0);
			} else {
				byte[] bytes = baos.toByteArray();
				out.writeInt(bytes.length);
				out.write(bytes);
			}			
		}
		
		private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		
			this.id = (String)in.readObject();
			this.lastUse = in.readLong();
			this.rendered = in.readBoolean();
			int len = in.readInt();
			if (len==0) {
				attributes = new HashMap<String,Object>();
			} else {
				byte[] bytes = new byte[len];
				in.readFully(bytes);
				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
				this.attributes = (Map<String,Object>)ois.readObject();
				ois.close();
			}
		}		
	}
}
