/*
 * Gives a portlet the body of a client data request either as a byte stream or as a character
 * reader, both drawn from the container request's body and left empty when it has none. Each
 * accessor builds its object once and caches it in a field, and that field then makes the other
 * accessor and setCharacterEncoding throw IllegalStateException. Both accessors also refuse a POST
 * whose content type is form-urlencoded. Encoding and content type come from the container
 * request, and the method comes from the HTTP request.
 */
package com.bea.portlet.container;

import com.bea.netuix.util.StringUtils;
import com.bea.portlet.context.ContainerActionRequest;
import com.bea.portlet.logging.IPortletContainerExceptionTextFormatter;
import com.bea.portlet.logging.PortletLoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.portlet.ClientDataRequest;
import javax.portlet.PortletPreferences;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;

public class ClientDataRequestImpl extends PortletRequestImpl implements ClientDataRequest {

    /**
     * Builds the message for each IllegalStateException thrown below.
     */
    private static final IPortletContainerExceptionTextFormatter formatter = PortletLoggerFactory.getContainerFormatter();

    /**
     * Set lazily by getReader and getPortletInputStream respectively; a non-null value means the
     * body has already been claimed in that form.
     */
    private BufferedReader bufferedReader;
    private InputStream inputStream;

    protected ClientDataRequestImpl(ContainerActionRequest containerRequest,
                                    HttpServletRequestImpl httpRequest,
                                    ServletContext servletContext,
                                    PortletStub portletStub) {
        super(containerRequest, httpRequest, servletContext, portletStub);
    }


    public void setCharacterEncoding(String enc) throws UnsupportedEncodingException {
        // Refused once either body view exists, since a reader already built would keep decoding
        // with the earlier encoding.
        if (bufferedReader != null || inputStream != null) {
            throw new IllegalStateException(formatter.canNotSetCharacterEncoding());
        }

        containerRequest.setCharacterEncoding(enc);
    }


    public String getCharacterEncoding() {
        return containerRequest.getCharacterEncoding();
    }


    public String getContentType() {
        return containerRequest.getContentType();
    }


    public int getContentLength() {
        return -1;  //TODO: Implement
    }


    /*
     * (non-Javadoc)
     *
     * @see javax.portlet.ClientDataRequest#getPortletInputStream()
     */
    public InputStream getPortletInputStream() throws IOException {
        if (bufferedReader != null) {
            throw new IllegalStateException(formatter.canNotGetInputStreamAfterGettingReader());
        }

        // A form-urlencoded POST body is refused as a raw stream, whatever the case of the type or
        // its parameters.
        if ("POST".equals(super.containerRequest.getMethod()) &&
                "application/x-www-form-urlencoded".equalsIgnoreCase(StringUtils.upto(super.containerRequest.getContentType(), ';'))) {
            throw new IllegalStateException(formatter.canNotGetInputStreamForThisContentType(super.containerRequest.getContentType()));
        }

        // The first call fixes the stream, and later calls return the same object. With no request
        // body an empty stream is used, so reads see end-of-stream at once.
        if (inputStream == null) {
            if (((ContainerActionRequest) containerRequest).getRequestBody() != null) {
                inputStream = ((ContainerActionRequest) containerRequest).getRequestBody();
            }
            else {
                inputStream = new ServletInputStreamImpl(new byte[0]);
            }
        }
        return (ServletInputStream) inputStream;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.portlet.ClientDataRequest#getReader()
     */
    public BufferedReader getReader() throws IOException {
        if (inputStream != null) {
            throw new IllegalStateException(formatter.canNotGetReaderAfterGettingInputStream());
        }

        // Same content-type test as in getPortletInputStream, so the two views refuse exactly the
        // same requests.
        if ("POST".equals(super.containerRequest.getMethod()) &&
                "application/x-www-form-urlencoded".equalsIgnoreCase(StringUtils.upto(super.containerRequest.getContentType(), ';'))) {
            throw new IllegalStateException(formatter.canNotGetReaderForThisContentType(super.containerRequest.getContentType()));
        }

        // Built once; later calls return the cached reader without reading the encoding again.
        if (bufferedReader == null) {
            if (((ContainerActionRequest) containerRequest).getRequestBody() != null) {
                // The body is decoded with getCharacterEncoding(), or the platform default when none is set.
                InputStream body = ((ContainerActionRequest) containerRequest).getRequestBody();
                bufferedReader =
                        new BufferedReader(getCharacterEncoding() == null
                                ? new InputStreamReader(body) : new InputStreamReader(body, getCharacterEncoding()));

            }
            else {
                // With no body, the reader is at end of input from its first read.
                bufferedReader =
                        new BufferedReader(new InputStreamReader(new ServletInputStreamImpl(new byte[0])));
            }
        }
        return bufferedReader;
    }


    public PortletPreferences getPreferences() {
        // Only an action container request carries the clone flags; any other type reads
        // preferences with both flags false.
        if (containerRequest instanceof ContainerActionRequest) {
            ContainerActionRequest car = (ContainerActionRequest) containerRequest;
            return getPreferences(car.isCloneAllowed(), car.isForceClone());
        }
        return getPreferences(false, false);
    }


    /* (non-Javadoc)
      * @see javax.portlet.PortletRequest#getMethod()
      */
    public String getMethod() {
        // Taken from the HTTP request, while the form-urlencoded checks above use the container
        // request's method.
        return httpRequest.getMethod();
    }

}
