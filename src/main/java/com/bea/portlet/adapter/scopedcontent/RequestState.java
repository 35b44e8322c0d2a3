/*
 * Carries one call's window state from the portal to the scoped content stub as a plain mutable
 * bean: every field is set and read through its own accessor pair, with no checks, copies or
 * derived values. All fields start null or false except the persistence strategy, which starts as
 * a fresh default instance.
 */
package com.bea.portlet.adapter.scopedcontent;

import java.util.ArrayList;

import org.apache.struts.action.ActionForm;

/**
 * What the portal tells the scoped content stub about a window for one call: its content URI,
 * the action to run, its current content URI, scope keys and persistence strategy.
 */
public class RequestState {

    private String uri;
    private String action;
    private String refreshAction;
    /**
     * Kept apart from uri: render uses it to choose what to render, and runs the action first when
     * it is absent.
     */
    private String currentContentUri;
    private String module;
    /**
     * The window and desktop scope keys are separate fields; nothing here defaults or derives one
     * from the other.
     */
    private String scopeKey;
    private String desktopScopeKey;
    private String persistedStateScopeKeyOverride;
    private String sourcePortletLabel;
    /**
     * The list given to the setter is the one kept and returned, so a caller's later changes to it
     * show through getListenTo.
     */
    private ArrayList listenTo;
    private ActionForm forwardedForm;
    private boolean formPopulated;
    /**
     * Each RequestState gets its own Strategy, so getPersistenceStrategy returns non-null unless
     * setPersistenceStrategy was given null.
     */
    private PersistedRequestAttributes.Strategy persistenceStrategy =
        new PersistedRequestAttributes.Strategy();

    public String getUri() {
        return uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    public String getAction() {
        return action;
    }

    public void setAction(final String action) {
        this.action = action;
    }

    public String getRefreshAction() {
        return refreshAction;
    }

    public void setRefreshAction(final String refreshAction) {
        this.refreshAction = refreshAction;
    }

    public String getCurrentContentUri() {
        return currentContentUri;
    }

    public void setCurrentContentUri(final String currentContentUri) {
        this.currentContentUri = currentContentUri;
    }

    public String getModule() {
        return module;
    }

    public void setModule(final String module) {
        this.module = module;
    }

    public String getScopeKey() {
        return scopeKey;
    }

    public void setScopeKey(final String scopeKey) {
        this.scopeKey = scopeKey;
    }

    public String getDesktopScopeKey() {
        return desktopScopeKey;
    }

    public void setDesktopScopeKey(final String desktopScopeKey) {
        this.desktopScopeKey = desktopScopeKey;
    }

    public String getPersistedStateScopeKeyOverride() {
        return persistedStateScopeKeyOverride;
    }

    public void setPersistedStateScopeKeyOverride(final String persistedStateScopeKeyOverride) {
        this.persistedStateScopeKeyOverride = persistedStateScopeKeyOverride;
    }

    public String getSourcePortletLabel() {
        return sourcePortletLabel;
    }

    public void setSourcePortletLabel(final String sourcePortletLabel) {
        this.sourcePortletLabel = sourcePortletLabel;
    }

    public ArrayList getListenTo() {
        return listenTo;
    }

    public void setListenTo(final ArrayList listenTo) {
        this.listenTo = listenTo;
    }

    public ActionForm getForwardedForm() {
        return forwardedForm;
    }

    public void setForwardedForm(final ActionForm forwardedForm) {
        this.forwardedForm = forwardedForm;
    }

    public boolean isFormPopulated() {
        return formPopulated;
    }

    /**
     * A plain flag; nothing here checks it against forwardedForm, so callers keep the two
     * consistent.
     */
    public void setFormPopulated(final boolean formPopulated) {
        this.formPopulated = formPopulated;
    }

    public PersistedRequestAttributes.Strategy getPersistenceStrategy() {
        return persistenceStrategy;
    }

    public void setPersistenceStrategy(final PersistedRequestAttributes.Strategy persistenceStrategy) {
        this.persistenceStrategy = persistenceStrategy;
    }
}
