/*
 * Runs a Struts action inside a Beehive scoped request and response pair and reports where it
 * ended up. strutsLookupInternal unwraps the scoped objects, points the request URI at the action,
 * and wraps the request for Struts. It then dispatches through the ActionServlet, or through a
 * RequestDispatcher when none is found. Afterwards it reads the redirect or forward target
 * recorded on the scoped objects, and a forward whose URI ends in an action extension is followed
 * recursively until a non-action target remains. The module-path helper takes the directory part
 * of the decoded servlet path.
 */
package com.bea.portlet.adapter.scopedcontent.framework.internal;

import com.bea.portlet.adapter.scopedcontent.framework.ActionResult;
import com.bea.portlet.adapter.scopedcontent.framework.PageFlowUtils;
import com.bea.struts.adapter.framework.InternalUtils;
import com.bea.struts.adapter.framework.internal.StrutsRequestWrapper;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.beehive.netui.pageflow.scoping.ScopedRequest;
import org.apache.beehive.netui.pageflow.scoping.ScopedResponse;
import org.apache.beehive.netui.pageflow.scoping.ScopedServletUtils;
import org.apache.struts.action.ActionServlet;

/**
 * PageFlowUtils that delegates to the Struts implementation of
 * that class.
 */
public class PageFlowUtilsStrutsDelegate extends PageFlowUtils {
    /**
     * .do is both appended to actionPath to build the request URI and, by default, the only
     * extension treated as a forward to another action.
     */
    public static final String ACTION_EXTENSION = ".do";
    private static final String[] DEFAULT_AUTORESOLVE_EXTENSIONS = {ACTION_EXTENSION};

    @Override
    public ActionResult strutsLookupInternal(
            ServletContext servletContext,
            ServletRequest request,
            HttpServletResponse response,
            String actionPath,
            String[] extensionsToCheck) throws Exception {
        // The interface form passes false, which leaves the wrapper's populate flag as it was.
        return strutsLookupInternal( servletContext, request, response, actionPath, extensionsToCheck, false );
    }

    public ActionResult strutsLookupInternal( ServletContext servletContext,
                                              ServletRequest request,
                                              HttpServletResponse response,
                                              String actionPath,
                                              String[] extensionsToCheck,
                                              boolean processPopulateAlreadyCalled ) throws Exception {
        // Get the ScopedRequest and ScopedResponse.
        ScopedRequest sRequest = ScopedServletUtils.unwrapRequest( request );
        ScopedResponse sResponse = ScopedServletUtils.unwrapResponse( response );

        // Assertions only run when enabled; the null checks below enforce the same rule either
        // way, but the instanceof condition has no runtime check, so a non-HTTP request fails at
        // the cast further down.
        assert sRequest != null : request.getClass().getName();
        assert sResponse != null : response.getClass().getName();
        assert request instanceof HttpServletRequest : request.getClass().getName();

        if ( sRequest == null )
            throw new IllegalArgumentException( "request must be of type " + ScopedRequest.class.getName() );

        if ( sResponse == null )
            throw new IllegalArgumentException( "response must be of type " + ScopedResponse.class.getName() );

        // A null servlet selects the RequestDispatcher branch below.
        ActionServlet as = InternalUtils.getActionServlet( servletContext );

        // If actionPath is non-null, we need to set the request URI to "actionPath.do".

        if ( actionPath != null ) {
            assert actionPath.charAt( 0 ) == '/' : actionPath;

            // For context path /app and actionPath /orders/list the URI becomes
            // /app/orders/list.do; actionPath must begin with a slash or the parts run together.
            StringBuilder uri = new StringBuilder( sRequest.getContextPath() );
            uri.append( actionPath );
            uri.append( ACTION_EXTENSION );
            sRequest.setRequestURI( uri.toString() );
        }

        // Reset this.
        sRequest.setForwardedURI( null );

        // Use the wrapped request.
        StrutsRequestWrapper wrappedRequest = StrutsRequestWrapper.wrapRequest( ( HttpServletRequest ) request );

        // Set the "scopedLookup" flag.
        wrappedRequest.setScopedLookup( true );

        // The flag is only ever turned on here, and it is passed to every recursive pass.
        if ( processPopulateAlreadyCalled ) {
            wrappedRequest.setProcessPopulateAlreadyCalled( true );
        }

        if ( as != null ) {
            // Struts processing runs synchronously; its outcome is read back from the scoped
            // response and request below.
            as.doGet( wrappedRequest, sResponse );
        } else {
            // The ActionServlet could not be found, so let's use the request dispatcher.
            HttpServletRequest req = sRequest.getOuterRequest();
            // The dispatcher comes from the real outer request, but it targets the scoped request
            // URI set above.
            RequestDispatcher rd = req.getRequestDispatcher( sRequest.getRequestURI() );
            rd.forward( wrappedRequest, sResponse );
        }

        // If ScopedResponse.doRedirect() was called, then we will just return that URL.  Otherwise, the doForward()
        // will have been called on ScopedRequest, and we can use that forward URI now.

        String returnURI;

        if ( !sResponse.didRedirect() ) {
            returnURI = sRequest.getForwardedURI();

            // A null list means only .do counts as an action forward; an empty array means no
            // forward is ever followed.
            if ( extensionsToCheck == null ) {
                extensionsToCheck = DEFAULT_AUTORESOLVE_EXTENSIONS;
            }

            if ( returnURI != null ) {
                for ( int i = 0; i < extensionsToCheck.length; i++ ) {
                    // A forward to /app/b.do?x=1 matches .do, so the action it names is run as
                    // well.
                    if ( uriEndsWith( returnURI, extensionsToCheck[ i ] ) ) {
                        // This is a forward to another action.  We still don't know what this final target will be.
                        // We reset the original URI and continue until we have a non-action target.
                        sRequest.doForward();
                        // Passing a null actionPath keeps the URI set by doForward; a chain of two
                        // action forwards therefore costs three dispatches.
                        return strutsLookupInternal( servletContext, wrappedRequest, sResponse, null,
                                                     extensionsToCheck, processPopulateAlreadyCalled );
                    }
                }
            }
        } else {
            // Redirect targets are not checked against the extensions, so a redirect to a .do URL
            // is returned as it is.
            returnURI = sResponse.getRedirectURI();
        }

        if ( returnURI != null ) {
            // The flags and status are read after the last dispatch, so they describe the final
            // target, not the first action.
            return new StrutsActionResult( returnURI, sResponse.didRedirect(), sResponse.getStatusCode(),
                                           sResponse.getStatusMessage(), sResponse.isError() );
        } else {
            // Null is returned when the action neither forwarded nor redirected.
            return null;
        }
    }

    public static boolean uriEndsWith( String uri, String ending ) {
        // The match is made on the path before any query string: for /a/b.do?x=1, queryStart is 7
        // and substring(4, 7) is .do, so the result is true.
        int queryStart = uri.indexOf( '?' );
        if ( queryStart == -1 ) {
            return uri.endsWith( ending );
        } else {
            // The length guard keeps substring in range: for /x?y.do the query starts at 2, which
            // is shorter than .do, so the result is false.
            return queryStart >= ending.length()
                    && uri.substring( queryStart - ending.length(), queryStart ).equals( ending );
        }
    }

    private String getModulePath( HttpServletRequest request, String requestURI ) {
        return getModulePathForRelativeURI( getRelativeURI( request, requestURI ) );
    }

    @Override
    public String getModulePathInternal( HttpServletRequest request ) {
        // The decoded servlet path, for example /admin/users/list.do, yields the module
        // /admin/users.
        return getModulePathForRelativeURI( InternalUtils.getDecodedServletPath( request ) );
    }

    private String getModulePathForRelativeURI( String uri ) {
        // A null URI gives a null module path.
        if ( uri == null ) return null;

        assert uri.length() > 0;
        assert uri.charAt( 0 ) == '/' : uri;

        // For a top-level path such as /list.do the slash is at index 0, so the result is the
        // empty string, the default module.
        int slash = uri.lastIndexOf( '/' );
        uri = uri.substring( 0, slash );
        return uri;
    }

    private String getRelativeURI( HttpServletRequest request, String uri ) {
        String contextPath = request.getContextPath();
        int overlap = uri.indexOf( contextPath + '/' );
        if ( overlap == -1 ) return null;
        return uri.substring( overlap + contextPath.length() );
    }
}
