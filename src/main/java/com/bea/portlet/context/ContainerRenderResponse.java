/*
 * Holds what a portlet's render produced for the portal: title, markup bytes, content type and
 * encoding, an optional content length and a rewriting flag. setContentType splits its argument
 * into a MIME type and a charset, so it also sets the character encoding and overrides any earlier
 * setCharacterEncoding.
 */
package com.bea.portlet.context;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class is the equivalent of a RenderResponse and couples a number of methods
 * to the PortletContainer to reduce the Portlet-Container Interface to just using Container(Action?)
 * Response objects.
 *
 */
public class ContainerRenderResponse extends ContainerResponse implements Serializable
{
   public final static String CONTAINER_RENDER_RESPONSE = "com.bea.portlet.context.ContainerRenderResponse";

   private String contentType;

   private String characterEncoding;

   private String title;

   private byte[] markup;

   /**
    * Tells whether setContentLength was called, since contentLength alone cannot tell an unset
    * length from zero.
    */
   private boolean contentLengthSet;

   private int contentLength;

   /**
    * Null means no rewriting choice was made; true and false come only from setRequiresRewriting.
    */
   private Boolean requiresRewriting = null;

   public ContainerRenderResponse()
   {
      super();
      this.contentLengthSet = false;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public String getTitle()
   {
      return this.title;
   }

   public void setMarkup(byte[] markup)
   {
      this.markup = markup;
   }

   public byte[] getMarkup()
   {
      return this.markup;
   }

   public void setContentType(String contentType)
   {
      // Null clears the content type but leaves the character encoding as it was.
      if (contentType == null)
      {
         this.contentType = null;
         return;
      }
      String mimeType = contentType;
      String charset = null;
      // The first segment before a ';' is the MIME type, and later segments are searched for
      // charset=value; for example, text/html; charset=UTF-8 gives text/html and UTF-8.
      StringTokenizer st = new StringTokenizer(contentType, ";");
      boolean first = true ;

      while(st.hasMoreTokens())
      {
         if (first)
         {
            mimeType = st.nextToken();
            first = false;
         }
         else
         {
            StringTokenizer cst = new StringTokenizer(st.nextToken(), "=");
            while(cst.hasMoreTokens())
            {
               String token = cst.nextToken().trim();
               // The name match ignores case and surrounding spaces, and a later charset segment
               // overrides an earlier one.
               if ("charset".equalsIgnoreCase(token) && cst.hasMoreTokens())
               {
                  charset = cst.nextToken().trim();
               }
            }
         }
      }

      // The MIME type is stored untrimmed, and the encoding is overwritten even when no charset
      // was found, which sets it to null.
      this.contentType = mimeType;
      this.characterEncoding = charset;
   }

   public String getContentType()
   {
      return this.contentType;
   }

   public void setCharacterEncoding(String characterEncoding)
   {
      this.characterEncoding = characterEncoding;
   }

   public String getCharacterEncoding()
   {
      return this.characterEncoding;
   }

   public void setContentLength(int contentLength)
   {
      this.contentLengthSet = true;
      this.contentLength = contentLength;
   }

   public boolean isContentLengthSet()
   {
      return this.contentLengthSet;
   }

   public int getContentLength()
   {
      return this.contentLength;
   }

   public void setRequiresRewriting(Boolean requiresRewriting)
   {
      this.requiresRewriting = requiresRewriting;
   }

   public Boolean getRequiresRewriting()
   {
      return this.requiresRewriting;
   }

}
