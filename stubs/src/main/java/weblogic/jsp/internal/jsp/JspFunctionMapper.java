/*
 * Stand-in for the application server's EL function mapper of precompiled pages (host code, not part of
 * this project). The pages call no EL functions, so there are none to map.
 */
package weblogic.jsp.internal.jsp;

import java.lang.reflect.Method;

import javax.el.FunctionMapper;

public class JspFunctionMapper extends FunctionMapper
{
    public static JspFunctionMapper getInstance()
    {
        return new JspFunctionMapper();
    }

    public Method resolveFunction(String prefix, String localName)
    {
        return null;
    }
}
