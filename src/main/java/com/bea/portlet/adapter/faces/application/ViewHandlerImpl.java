/*
 * Decorates another ViewHandler, forwarding every call to it. Only getActionURL adds behavior: it
 * passes each action URL the delegate produces to the current JavaPortletFacesContextAdapter, if
 * there is one, and then returns the URL unchanged.
 */
package com.bea.portlet.adapter.faces.application;

import com.bea.portlet.adapter.faces.context.JavaPortletFacesContextAdapter;

import java.io.IOException;
import java.util.Locale;

import javax.faces.FacesException;
import javax.faces.application.ViewHandler;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

public class ViewHandlerImpl extends ViewHandler {

  private ViewHandler delegate;

  public ViewHandlerImpl(ViewHandler viewHandler) {
    this.delegate = viewHandler;
  }

  @Override
  public Locale calculateLocale(FacesContext context) {
    return delegate.calculateLocale(context);
  }

  @Override
  public String calculateRenderKitId(FacesContext context) {
    return delegate.calculateRenderKitId(context);
  }

  @Override
  public UIViewRoot createView(FacesContext context, String viewId) {
    return delegate.createView(context, viewId);
  }

  @Override
  public String getActionURL(FacesContext context, String viewId) {
    // The delegate's URL is what callers get back; registering it has no effect on the returned
    // value.
    final String actionURL = delegate.getActionURL(context, viewId);

    // The adapter is looked up on every call rather than held in a field, so registration goes to
    // whatever getCurrentJavaPortletFacesContextAdapter returns at this moment. When that is null,
    // the URL is only returned.
    final JavaPortletFacesContextAdapter javaPortletFacesContextAdapter =
      JavaPortletFacesContextAdapter.getCurrentJavaPortletFacesContextAdapter();
    if (javaPortletFacesContextAdapter != null) {
      javaPortletFacesContextAdapter.registerActionURL(actionURL);
    }
      
    return actionURL;
  }

  @Override
  public String getResourceURL(FacesContext context, String path) {
    return delegate.getResourceURL(context, path);
  }

  @Override
  public void renderView(FacesContext context, UIViewRoot viewToRender)
    throws IOException, FacesException {
    delegate.renderView(context, viewToRender);
  }

  @Override
  public UIViewRoot restoreView(FacesContext context, String viewId) {
    return delegate.restoreView(context, viewId);
  }

  @Override
  public void writeState(FacesContext context) throws IOException {
    delegate.writeState(context);    
  }
}
