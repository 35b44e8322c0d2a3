/*
 * Wraps another VariableResolver and forwards each resolveVariable call to it unchanged, so the
 * result and any EvaluationException come from the wrapped resolver.
 */
package com.bea.portlet.adapter.faces.application;

import javax.faces.context.FacesContext;
import javax.faces.el.EvaluationException;
import javax.faces.el.VariableResolver;

public class VariableResolverImpl extends VariableResolver {
  private VariableResolver variableResolver;

  public VariableResolverImpl(VariableResolver variableResolver) {
    this.variableResolver = variableResolver;
  }

  @Override
  public Object resolveVariable(FacesContext context, String name)
    throws EvaluationException {
    return variableResolver.resolveVariable(context, name);
  }
}
