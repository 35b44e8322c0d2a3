package com.bea.portlet.adapter.faces.component.naming;

import com.bea.portlet.adapter.faces.ScopedIdSupport;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponentBase;
import javax.faces.context.FacesContext;

/**
 * NamingContainer ui component that supports portlet namespacing
 * by providing an id based on the portal scope key to be used with all children rendered in the
 * portlet.
 *
 * A naming container simply appends the id of the naming container with the
 * NamingContainer.SEPARATOR_CHAR string as a prefix of all the descendents client ids.
 * A NamingContainer component should be added as a parent nearest to all UIViewRoot direct
 * descendents that depend on portlet request scoped unique ids across the page.
 */
public final class NamingContainerComponent extends UIComponentBase implements NamingContainer {

  public String getDefaultScopeKey() {
    return defaultScopeKey;
  }

  public void setDefaultScopeKey(String defaultScopeKey) {
    this.defaultScopeKey = defaultScopeKey;
  }

  public String getFamily() {
    return "com.bea.portlet.adapter.faces.naming.NamingContainer";
  }

  /**
   * The id is reset from the current scope key before the client id is built, so descendants are
   * prefixed with the key in effect now.
   */
  @Override
  public String getClientId(FacesContext context) {
    setId(ScopedIdSupport.getScopeKey(getFacesContext(), getDefaultScopeKey()));
    return super.getClientId(context);
  }

  /**
   * Computed on every call from the scope key, not read from the stored id.
   */
  public String getId() {
    return ScopedIdSupport.getScopeKey(getFacesContext(), getDefaultScopeKey());
  }

  /**
   * The argument is ignored: the stored id is always the current scope key, or defaultScopeKey
   * ("portal") when no FacesRequest supplies one.
   */
  @Override
  public void setId(String id) {
    super.setId(ScopedIdSupport.getScopeKey(getFacesContext(), getDefaultScopeKey()));
  }

  private String defaultScopeKey = "portal";
}
