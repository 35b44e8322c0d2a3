package com.bea.portlet.adapter.faces;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;

/**
 *  State a Faces implementation must set, but is independent of the
 *  the netui implementation
 * 
 */
public class FacesPortletState implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Every field is transient, so a serialized copy keeps none of this state. After
	 * deserialization all fields, including the messages map, are null because the constructor
	 * does not run.
	 */
	private transient UIViewRoot viewRoot;

    private transient String viewId;

    private transient Map<String, List<FacesMessage>> messages;

    private transient Hashtable requestAttributes;
    
    private transient Throwable exceptionCause;

    /**
     * Default constructor. 
     * Creates an empty <code>FacesPortletState</code> instance.
     */
    public FacesPortletState() {
        messages = new HashMap<String, List<FacesMessage>>();
    }
    /**
     * Associates a collection of messages as values with the specified key in an internal map.
     * @param clientId the name under which the sequence of messages will be associated
     * @param message The message to associate
     */
    public void addMessage(String clientId, FacesMessage message) {
        // Messages keep insertion order per client id; the order of client ids follows the HashMap
        // and is unspecified.
        List<FacesMessage> list = messages.get(clientId);
        if (list == null) {
            list = new ArrayList<FacesMessage>();
            messages.put(clientId, list);
        }
        list.add(message);
    }
    /**
     * Returns an iterator over a collection of messages, where each item in the collection
     * can be cast to <code>FacesMessage</code>.
     * @param clientId the name under which the sequence of messages are associated
     * @return an <code>Iterator</code> over the collection of messages
     */    
    public Iterator getMessages(String clientId) {
        List list = messages.get(clientId);
        // An unknown client id yields an empty iterator, never null.
        if (list == null)
            list = Collections.EMPTY_LIST;
        return list.iterator();
    }
    /**
     * Returns an iterator of keys in the Map of messages.
     * @return an <code>Iterator</code> over the map of messages
     */    
    public Iterator getClientIds() {
        return messages.keySet().iterator();
    }
    /**
     * Returns the view root.
     * @return the view root
     */    
    public UIViewRoot getViewRoot() {
        return viewRoot;
    }
    /**
     * Sets the given view root.
     * @param viewRoot view root
     */    
    public void setViewRoot(UIViewRoot viewRoot) {
        this.viewRoot = viewRoot;
    }
    /**
     * Returns the view id.
     * @return the view id
     */    
    public String getViewId() {
        return viewId;
    }
    /**
     * Sets the given view id.
     * @param viewId view id
     */    
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
    /**
     * Returns all the request attributes.
     * @return all the request attributes.
     */
    public Hashtable getRequestAttributes()
    {
        return requestAttributes;
    }
    
    /**
     * Sets the given request attributes
     * @param requestAttributes
     */
    public void setRequestAttributes( Hashtable requestAttributes )
    {
        // Hashtable.clone is shallow: later puts or removes on the caller's table do not reach the
        // state, but the values themselves are shared. A null argument is stored as null.
        if ( requestAttributes != null )
        {
            // don't introduce exposure in the state object, copy the hashtable.
            requestAttributes = (Hashtable) requestAttributes.clone();
        }
        this.requestAttributes = requestAttributes;
    }
    /**
     * Returns the exception associated with this Faces state.
     * @return the exception associated with this Faces state.
     */
    public Throwable getExceptionCause()
    {
        return exceptionCause;
    }
    
    /**
     * Sets the exception cause on the Faces state.
     * @param exceptionCause the exception cause.
     */
    public void setExceptionCause( Throwable exceptionCause )
    {
        this.exceptionCause = exceptionCause;
    }
}
