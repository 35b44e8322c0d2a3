/*
 * A Renderer that overrides nothing, so it keeps every inherited default.
 */
package com.bea.portlet.adapter.faces.renderkit.naming;

import javax.faces.render.Renderer;

public final class NamingContainerRenderer extends Renderer
{
}
