/*
 * Holds the per-request faces state over the ExternalContext it is given. The application and EL
 * context are built on first call and cached, while the render kit is looked up again on each
 * call. Messages, the two lifecycle flags, the view root and the response stream and writer are
 * plain fields that the faces lifecycle reads and sets. release drops these references and clears
 * the messages.
 */
package com.bea.portlet.adapter.faces.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.el.ELContext;
import javax.el.ELContextEvent;
import javax.el.ELContextListener;
import javax.faces.FactoryFinder;
import javax.faces.application.Application;
import javax.faces.application.ApplicationFactory;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseStream;
import javax.faces.context.ResponseWriter;
import javax.faces.render.RenderKit;
import javax.faces.render.RenderKitFactory;

/**
 * The FacesContext of one faces request made through the adapter's FacesRequest and
 * FacesResponse. It becomes the thread's current instance when made and stops being it on
 * release. Messages keep the order in which their client ids were first given.
 */
public class FacesContextImpl extends FacesContext {
  private ExternalContext externalContext;
  private Application application;
  private FacesPortletELContext elContext;
  private UIViewRoot viewRoot;
  private ResponseStream responseStream;
  private ResponseWriter responseWriter;
  private boolean renderResponse;
  private boolean responseComplete;
  /**
   * Maps a client id to its messages in the order they were added; an id only appears once a
   * message is added for it, so no listed id has an empty list.
   */
  private final Map<String, List<FacesMessage>> messages = new LinkedHashMap<String, List<FacesMessage>>();

  public FacesContextImpl(ExternalContext externalContext) {
    this.externalContext = externalContext;
    // Registers this object as the thread's current FacesContext from construction on.
    setCurrentInstance(this);
  }

  public Application getApplication() {
    // Fetched once from the application factory and kept; release sets it back to null, so a later
    // call fetches it again.
    if (application == null) {
      ApplicationFactory factory = (ApplicationFactory) FactoryFinder.getFactory(FactoryFinder.APPLICATION_FACTORY);
      application = factory.getApplication();
    }
    return application;
  }

  /**
   * Made on first use over the application's resolver, holding this context under
   * FacesContext.class and the view's locale; the application's ELContextListeners are told.
   */
  public ELContext getELContext() {
    if (elContext == null) {
      elContext = new FacesPortletELContext(getApplication().getELResolver());
      // Registering under FacesContext.class lets EL resolvers reach this faces context through
      // ELContext.getContext(FacesContext.class).
      elContext.putContext(FacesContext.class, this);
      // With no view root yet the locale stays unset here; setViewRoot supplies it later.
      if (viewRoot != null) {
        elContext.setLocale(viewRoot.getLocale());
      }
      ELContextListener[] listeners = getApplication().getELContextListeners();
      // Listeners hear of the creation just once, since the context is cached after this block.
      if (listeners != null && listeners.length > 0) {
        ELContextEvent event = new ELContextEvent(elContext);
        for (ELContextListener listener : listeners) {
          listener.contextCreated(event);
        }
      }
    }
    return elContext;
  }

  public ExternalContext getExternalContext() {
    return externalContext;
  }

  public Iterator getClientIdsWithMessages() {
    return messages.keySet().iterator();
  }

  public FacesMessage.Severity getMaximumSeverity() {
    FacesMessage.Severity max = null;
    for (List<FacesMessage> list : messages.values()) {
      for (FacesMessage message : list) {
        // Severity compareTo ranks INFO lowest and FATAL highest, so one WARN and one ERROR give
        // ERROR; with no messages at all the result stays null.
        if (max == null || message.getSeverity().compareTo(max) > 0) {
          max = message.getSeverity();
        }
      }
    }
    return max;
  }

  public Iterator getMessages() {
    // Copies into a new list, grouped by client id in first-seen order, so the returned iterator
    // does not run over the live map.
    List<FacesMessage> all = new ArrayList<FacesMessage>();
    for (List<FacesMessage> list : messages.values()) {
      all.addAll(list);
    }
    return all.iterator();
  }

  public Iterator getMessages(String clientId) {
    List<FacesMessage> list = messages.get(clientId);
    // A client id with no messages gets an empty iterator rather than null.
    return (list == null) ? Collections.EMPTY_LIST.iterator() : list.iterator();
  }

  /**
   * A null client id holds the messages that belong to no component.
   */
  public void addMessage(String clientId, FacesMessage message) {
    if (message == null) {
      throw new NullPointerException("message");
    }
    List<FacesMessage> list = messages.get(clientId);
    if (list == null) {
      list = new ArrayList<FacesMessage>();
      messages.put(clientId, list);
    }
    list.add(message);
  }

  /**
   * The render kit named by the view root, null while there is no view root.
   */
  public RenderKit getRenderKit() {
    // Not cached: the factory is asked on every call, so a change to the view root's render kit id
    // shows on the next call.
    if (viewRoot == null || viewRoot.getRenderKitId() == null) {
      return null;
    }
    RenderKitFactory factory = (RenderKitFactory) FactoryFinder.getFactory(FactoryFinder.RENDER_KIT_FACTORY);
    return factory.getRenderKit(this, viewRoot.getRenderKitId());
  }

  public boolean getRenderResponse() {
    return renderResponse;
  }

  public void renderResponse() {
    renderResponse = true;
  }

  public boolean getResponseComplete() {
    return responseComplete;
  }

  public void responseComplete() {
    responseComplete = true;
  }

  public ResponseStream getResponseStream() {
    return responseStream;
  }

  public void setResponseStream(ResponseStream responseStream) {
    this.responseStream = responseStream;
  }

  public ResponseWriter getResponseWriter() {
    return responseWriter;
  }

  public void setResponseWriter(ResponseWriter responseWriter) {
    this.responseWriter = responseWriter;
  }

  public UIViewRoot getViewRoot() {
    return viewRoot;
  }

  public void setViewRoot(UIViewRoot viewRoot) {
    this.viewRoot = viewRoot;
    // Only an EL context that already exists needs the new locale; one made later takes it from
    // the view root itself.
    if (elContext != null && viewRoot != null) {
      elContext.setLocale(viewRoot.getLocale());
    }
  }

  public void release() {
    externalContext = null;
    application = null;
    elContext = null;
    viewRoot = null;
    responseStream = null;
    responseWriter = null;
    // The map field is final, so it is emptied in place rather than replaced.
    messages.clear();
    setCurrentInstance(null);
  }
}
