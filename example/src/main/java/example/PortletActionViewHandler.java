package example;

import javax.faces.application.ViewHandler;
import javax.faces.application.ViewHandlerWrapper;
import javax.faces.context.FacesContext;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;
import javax.portlet.PortletURL;

import com.bea.portlet.adapter.faces.application.ViewHandlerImpl;

/**
 * The JSF portlet bridge's view handler as the faces adapter expects a portlet's to be: in a
 * portlet render the action URL of a view is a portlet action URL already, the one the bridge's
 * ExternalContext would make of it. Being the adapter's ViewHandlerImpl around that, it registers
 * each such URL with the render's JavaPortletFacesContextAdapter, which keeps the bridge's
 * ExternalContext from encoding it a second time.
 */
public class PortletActionViewHandler extends ViewHandlerImpl
{
    /** The bridge's parameter naming the target of its action URLs: "mode:viewId". */
    private static final String BRIDGE_TARGET = "__jpfbJSFTARGET";

    public PortletActionViewHandler(final ViewHandler bridge)
    {
        super(new ViewHandlerWrapper()
        {
            protected ViewHandler getWrapped()
            {
                return bridge;
            }

            public String getActionURL(FacesContext context, String viewId)
            {
                Object response = context.getExternalContext().getResponse();
                if (!(response instanceof MimeResponse))
                    return super.getActionURL(context, viewId);
                PortletRequest request = (PortletRequest) context.getExternalContext().getRequest();
                PortletURL url = ((MimeResponse) response).createActionURL();
                url.setParameter(BRIDGE_TARGET, request.getPortletMode() + ":" + viewId);
                return url.toString();
            }
        });
    }
}
