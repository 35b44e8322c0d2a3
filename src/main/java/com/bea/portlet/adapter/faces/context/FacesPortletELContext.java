/*
 * An ELContext whose resolver is fixed when it is built and whose function and variable mappers
 * are whatever their setters last stored; both mappers stay null until set.
 */
package com.bea.portlet.adapter.faces.context;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;

/**
 * Extension of the ELContext which holds the resolver used for EL
 * expression resolution.
 */
public class FacesPortletELContext extends ELContext {
    private ELResolver resolver;
    private FunctionMapper functionMapper;
    private VariableMapper variableMapper;
    
    /**
     * The resolver is given only here and no setter replaces it, so getELResolver returns this
     * same object, null included, for the life of the context.
     */
    public FacesPortletELContext(ELResolver resolver) {
        this.resolver = resolver;
    }
    
    @Override
    public ELResolver getELResolver()
    {
        return resolver;
    }
    
    public void setFunctionMapper(FunctionMapper functionMapper) {
        this.functionMapper = functionMapper;
    }
    
    @Override
    public FunctionMapper getFunctionMapper() {
        return functionMapper;
    }
    
    public void setVariableMapper(VariableMapper variableMapper) {
        this.variableMapper = variableMapper;
    }
    
    @Override
    public VariableMapper getVariableMapper() {
        return variableMapper;
    }
}
