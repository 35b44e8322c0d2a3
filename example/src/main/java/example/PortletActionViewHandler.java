package example;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;

import org.apache.myfaces.portlet.faces.context.PortletExternalContextImpl;

import com.bea.portlet.adapter.faces.application.ViewHandlerImpl;
import com.bea.portlet.adapter.faces.context.JavaPortletFacesContextAdapter;

/**
 * The faces adapter's ViewHandlerImpl over a view handler that gives portlet action URLs, as the
 * adapter expects of a portlet's view handler. While a JavaPortletFacesContextAdapter is current (a
 * portlet render), the URLs ViewHandlerImpl registers pass its ExternalContext unencoded, and the
 * bridge's view handler gives a plain path, which the ViewHandlerImpl of the adapter's own
 * faces-config registers too. So the portlet action URL is made here, targeting the view as the
 * bridge's ExternalContext would.
 */
public class PortletActionViewHandler extends ViewHandlerImpl
{
    public PortletActionViewHandler(final ViewHandler previous)
    {
        super(new ViewHandlerWrapper()
        {
            protected ViewHandler getWrapped()
            {
                return previous;
            }

            public String getActionURL(FacesContext context, String viewId)
            {
                if (JavaPortletFacesContextAdapter.getCurrentJavaPortletFacesContextAdapter() == null)
                    return super.getActionURL(context, viewId);
                PortletRequest request = (PortletRequest) context.getExternalContext().getRequest();
                PortletURL url = ((MimeResponse) context.getExternalContext().getResponse()).createActionURL();
                url.setParameter(PortletExternalContextImpl.JSF_TARGET_VIEWID_RENDER_PARAMETER,
                                 request.getPortletMode() + ":" + viewId);
                return url.toString();
            }
        });
    }
}
