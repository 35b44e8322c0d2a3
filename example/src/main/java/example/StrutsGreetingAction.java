package example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The Struts action of the example's Struts window: with a form, puts the greeting for the
 * submitted name into the request attribute "greeting"; then goes to its "success" forward.
 */
public class StrutsGreetingAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                 HttpServletResponse response)
    {
        if (form != null)
            request.setAttribute("greeting", "Hello, " + ((DynaActionForm) form).get("name") + "!");
        return mapping.findForward("success");
    }
}
