package com.bea.portlet.container;

import com.bea.portlet.context.ContainerRenderResponse;
import com.bea.portlet.context.ContainerRequest;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.portlet.PortletURL;
import javax.portlet.ResourceResponse;

/**
 * The ResourceResponse sent to portlets serving resources.
 */
public class ResourceResponseImpl
    extends MimeResponseImpl
    implements ResourceResponse
{
    /**
     * Becomes true once the charset comes from setCharacterEncoding, setLocale or a content type
     * with a charset parameter. reset clears it.
     */
    private boolean characterEncodingExplicitlySet = false;
    private boolean gotWriter = false;

    public static final String HTTP_STATUS_MESSAGE =
        "portlet.http-status-message";
    public static final String HTTP_REDIRECT_LOCATION =
        "portlet.http-redirect-location";

    private String httpStatusMessage = null;

    protected ResourceResponseImpl(
        final ContainerRequest containerRequest,
        final ContainerRenderResponse containerRenderResponse,
        final HttpServletRequestImpl httpRequest,
        final HttpServletResponseImpl httpResponse,
        final PortletRequestImpl portletRequest,
        final PortletStub portletStub)
    {
        super(containerRequest, containerRenderResponse,
              httpRequest, httpResponse, portletRequest, portletStub);
    }

    /**
     * Returns a writer which, unless an encoding was set explicitly, uses
     * the character encoding UTF-8.
     */
    @Override
    public PrintWriter getWriter() throws IOException
    {
        // The UTF-8 default is applied only on the first getWriter and only without an explicit
        // encoding. For example, "text/html" becomes "text/html; charset=UTF-8".
        if (!gotWriter && !characterEncodingExplicitlySet)
        {
            String contentType = httpResponse.getContentType();
            if (contentType != null && contentType.indexOf(';') < 0)
            {
                // has no semicolon, add charset
                setContentTypeInternal(contentType + "; charset=UTF-8");
            }
            else
            {
                // either no content-type set or it already has a semicolon.
                httpResponse.setCharacterEncoding("UTF-8");
            }
        }
        // Set after the check so later calls leave the content type alone. reset does not clear
        // it, so the default is not applied again.
        this.gotWriter = true;
        return super.getWriter();
    }

    @Override
    public Locale getLocale()
    {
        return this.httpResponse.getLocale();
    }

    /**
     * Setting the locale may change the response charset. An explicitly set encoding is therefore
     * read first and reapplied afterwards. From here on the encoding counts as explicit.
     */
    public void setLocale(final Locale locale)
    {
        String originalEnc = null;
        if(characterEncodingExplicitlySet)
        {
            originalEnc = getCharacterEncoding();
        }
        characterEncodingExplicitlySet = true;
        this.httpResponse.setLocale(locale);
        if(originalEnc != null)
        {
            setCharacterEncoding(originalEnc);
        }
    }

    @Override
    public void setContentType(final String type)
    {
        if (type != null)
        {
            // "charset" only counts after the ';', matched case-insensitively. For example,
            // "text/html; Charset=ISO-8859-1" marks the encoding explicit.
            int separatorIndex = type.indexOf(';');
            if (separatorIndex >= 0)
            {
                String lowerType = type.toLowerCase();
                if(lowerType.indexOf("charset") > separatorIndex)
                {
                    characterEncodingExplicitlySet = true;
                }
            }
        }
        setContentTypeInternal(type);
    }

    /**
     * Set on both the container response and the HTTP response so they agree.
     */
    public void setCharacterEncoding(final String charset)
    {
        characterEncodingExplicitlySet = true;
        containerRenderResponse.setCharacterEncoding(charset);
        this.httpResponse.setCharacterEncoding(charset);
    }

    @Override
    public String getCharacterEncoding()
    {
        return this.httpResponse.getCharacterEncoding();
    }

    public void setContentLength(final int len)
    {
        this.containerRenderResponse.setContentLength(len);
        this.httpResponse.setContentLength(len);
    }

    /**
     * The HTTP status message is remembered for a later status code. An
     * integer HTTP status code is set on the underlying response, codes of
     * 400 and above via sendError. A redirect location triggers a redirect.
     * Everything else, and whatever cannot be applied to the underlying
     * response, is set as a regular property.
     */
    @Override
    public void setProperty(final String key, final String value)
    {
        if (key == null)
            return;

        // The message is only used when the status code property arrives, so it must be set before
        // the code.
        if (key.equals(HTTP_STATUS_MESSAGE))
        {
            this.httpStatusMessage = value;
            return;
        }
        else if (key.equals(HTTP_STATUS_CODE))
        {
            // Codes below 400 go to setStatus. For example, 404 goes to sendError and the rendered
            // markup is marked invalid.
            int statusCode;
            try
            {
                statusCode = (new Integer(value)).intValue();
            }
            catch (NumberFormatException nfe)
            {
                // if the value isn't an integer, set it as a regular property.
                super.setProperty(key, value);
                return;
            }

            try
            {
                if (statusCode < 400)
                {
                    // set the status on the response
                    if (this.httpStatusMessage != null)
                    {
                        this.httpResponse.
                            setStatus(statusCode,
                                      this.httpStatusMessage);
                    }
                    else
                    {
                        this.httpResponse.
                            setStatus(statusCode);
                    }
                }
                else
                {
                    if (this.httpStatusMessage != null)
                    {
                        this.httpResponse.sendError(statusCode,this.httpStatusMessage);
                    }
                    else
                    {
                        this.httpResponse.sendError(statusCode);
                    }

                    // after a sendError the normal markup is not valid
                    this.containerRenderResponse.setValidMarkup(false);
                }
            }
            catch (IOException ioe)
            {
                // if we can't set the status code, set it as a regular
                // property.
                super.setProperty(key, value);
            }

            return;
        }
        else
        {
            try
            {
                // A redirect also marks the markup invalid. If it fails, the location is kept as a
                // plain property.
                if (key.equals(HTTP_REDIRECT_LOCATION))
                {
                    this.httpResponse.sendRedirect(value);

                    // after a redirect the normal markup is not valid
                    this.containerRenderResponse.setValidMarkup(false);

                    return;
                }
            }
            catch (IOException ioe)
            {
                // if we can't set the redirect location, set it as a regular
                // property.
                super.setProperty(key, value);
                return;
            }
        }

        // Reached for every key other than the status message, status code and a successful
        // redirect.
        super.setProperty(key, value);
    }

    @Override
    public PortletURL createRenderURL()
    {
        // Throws IllegalStateException unless the cacheability is unset or "cacheLevelPage".
        checkCacheability();
        return super.createRenderURL();
    }

    @Override
    public PortletURL createActionURL()
    {
        checkCacheability();
        return super.createActionURL();
    }

    @Override
    public void reset()
    {
        // Clears the explicit-encoding flag; gotWriter stays as it was.
        super.reset();
        this.characterEncodingExplicitlySet = false;
    }

    /**
     * Render and action URLs may only be created when the cache level is
     * unset or page level.
     */
    private void checkCacheability()
    {
        String currentCacheLevel =
            this.containerRequest.getResourceCacheability();
        if (currentCacheLevel == null) // not set yet so no info
        {
            // NOP
        }
        else if (currentCacheLevel.equals("cacheLevelPage"))
        {
            // NOP
        }
        else
        {
            throw new IllegalStateException(
                formatter.illegalCacheLevelCreatingUrl(currentCacheLevel));
        }
    }
}
