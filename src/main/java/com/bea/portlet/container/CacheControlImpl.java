/*
 * Supplies a portlet CacheControl that records nothing: every setter discards its argument and
 * every getter returns a fixed value, so callers always see expiration 0, private scope, no ETag
 * and no use of cached content.
 */
package com.bea.portlet.container;

import javax.portlet.CacheControl;
import javax.portlet.MimeResponse;
import javax.portlet.PortletRequest;

/**
 * A dummy implementation of <code>javax.portlet.CacheControl</code>.
 * All the methods have stubs.
 */
public class CacheControlImpl implements CacheControl, ICacheControlFactory {

  public CacheControl getCacheControl(PortletRequest portletRequest, MimeResponse mimeResponse) {
    // Ignores both arguments; each call yields a fresh, independent instance.
    return new CacheControlImpl();
  }


  /**
   * @return 0
   */
  public int getExpirationTime() {
    return 0;
  }


  public void setExpirationTime(int time) {

  }


  /**
   * @return false
   */
  public boolean isPublicScope() {
    return false;
  }


  public void setPublicScope(boolean publicScope) {

  }


  /**
   * @return null
   */
  public String getETag() {
    return null;
  }


  public void setETag(String token) {

  }


  /**
   * @return false
   */
  public boolean useCachedContent() {
    return false;
  }


  public void setUseCachedContent(boolean useCachedContent) {

  }

}
