/*
 * Stores and reads content by key in the session scope of the server's web-app cache system,
 * releasing the entry lock right after each access. getCache decides whether a session caches
 * content at all and returns an instance set up for the current request. Callers then use
 * getCachedContent, setCachedContent and flush on that instance. When the request has no session,
 * a shared instance without a cache system is returned, and reads on it give null.
 */
package com.bea.portlet.container;

import com.bea.p13n.util.debug.Debug;
import com.bea.netuix.servlets.services.CommonWebappServicesFactory;
import com.bea.netuix.servlets.services.ISessionInternal;
import com.bea.portlet.logging.IPortletServerLogger;

import java.io.Serializable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import weblogic.cache.CacheValue;
import weblogic.cache.webapp.WebAppCacheSystem;

/**
 * One instance per HTTP session, stored as an internal session attribute under SESSION_KEY. The
 * cache system and session fields are transient and belong to one request: getCache returns each
 * request an instance of its own, set up with that request and response.
 */
class ContentCache implements Serializable {
    private static final Debug debug = Debug.getInstance(ContentCache.class);
    /**
     * Has no cache system, so getCachedContent on it returns null, setCachedContent does nothing,
     * and the failure inside flush is swallowed.
     */
    private static final ContentCache noSession = new ContentCache();
    private transient IPortletServerLogger logger = com.bea.portlet.logging.PortletLoggerFactory.getServerLogger();
    /**
     * The class name plus ".cache", used as the internal session attribute that marks a session as
     * caching content.
     */
    private static String SESSION_KEY = ContentCache.class.getName() + ".cache";
    /**
     * Scope name passed to every cache-system call, so entries live per session rather than per
     * application.
     */
    private static String CACHE_SESSION_SCOPE = "session";
    /**
     * One lock for all sessions, so marker creation is serialized even across unrelated sessions.
     */
    private static Object SESSION_MUTEX = new Object();
    private transient WebAppCacheSystem cacheSystem = null;
    private transient HttpSession session = null;

    /**
     * Passing false never creates an HTTP session; whatever the services factory returns for the
     * current one is used as is.
     */
    private static ISessionInternal getSession(HttpServletRequest request) {
        return CommonWebappServicesFactory.getCommonServices().getInternalSession(request.getSession(false));
    }

    /**
     * Sets up the instance, then registers it as the session's marker. getCache calls this only
     * after finding a non-null internal session.
     */
    private ContentCache(HttpServletRequest request, HttpServletResponse response, ServletContext ctx) {
        this.setup(request, response, ctx);
        ISessionInternal session = getSession(request);
        session.setInternalAttribute(SESSION_KEY, this);
        this.logger.logContentCacheInitialized(AppContainer.contextPath);
        if (debug.ON) {
            debug.out("HttpServletRequest constructor called for session: " + this.session.getId());
        }

    }

    /**
     * Leaves cacheSystem and session null; callers must call setup before any cache access on this
     * instance.
     */
    protected ContentCache() {
        if (debug.ON) {
            debug.out("Empty constructor called");
        }

    }

    /**
     * Builds a fresh cache system on each call, bound to this request, response and context;
     * session stays null if the request has none.
     */
    private void setup(HttpServletRequest request, HttpServletResponse response, ServletContext ctx) {
        if (debug.ON) {
            debug.out("setup called");
        }

        this.cacheSystem = new WebAppCacheSystem();
        this.cacheSystem.setRequest(request);
        this.cacheSystem.setResponse(response);
        this.cacheSystem.setContext(ctx);
        this.session = request.getSession(false);
    }

    /**
     * Returns null only when create is false and the session holds no cache yet. Creation uses a
     * double-checked lock on one mutex shared by all sessions.
     */
    protected static ContentCache getCache(HttpServletRequest request, HttpServletResponse response, ServletContext ctx, boolean create) {
        ISessionInternal session = getSession(request);
        // With no internal session, the shared noSession instance is returned, even when create is
        // true.
        if (session == null) {
            return noSession;
        } else {
            ContentCache cache = (ContentCache)session.getInternalAttribute(SESSION_KEY);
            if (cache == null && !create) return null;
            if (cache == null) {
                synchronized(SESSION_MUTEX) {
                    // Re-read inside the lock so that two concurrent requests of one session leave
                    // a single marker, the one created first.
                    cache = (ContentCache)session.getInternalAttribute(SESSION_KEY);
                    if (cache == null) {
                        cache = new ContentCache(request, response, ctx);
                    }

                    if (debug.ON) {
                        debug.out("Created new cache");
                    }
                }
            }

            // The session's instance only marks that the session caches content. A cache system
            // holds the request and response it was set up with, which are recycled once that
            // request ends, so each request gets an instance of its own, set up with its own; this
            // also covers an instance deserialized after session migration, which has none.
            ContentCache requestCache = new ContentCache();
            requestCache.setup(request, response, ctx);
            return requestCache;
        }
    }

    /**
     * Removes the key's entry from session scope; every error is swallowed, so a failed flush
     * leaves the entry in place silently.
     */
    protected void flush(String key) {
        try {
            this.cacheSystem.flushCache(CACHE_SESSION_SCOPE, key);
            if (debug.ON) {
                debug.out("flushed cache for session: " + this.session.getId() + " and key: " + key);
            }
        } catch (Throwable t) {
        }

    }

    protected Object getCachedContent(String key) {
        CacheValue value = null;
        if (this.cacheSystem != null) {
            try {
                value = this.cacheSystem.getCache(CACHE_SESSION_SCOPE, key);
                // The read takes a lock on the entry, which is released at once so other requests
                // are not blocked.
                this.cacheSystem.releaseLock(CACHE_SESSION_SCOPE, key);
                if (debug.ON) {
                    debug.out("Value: " + value);
                    debug.out("get cache for session: " + this.session.getId() + " and key: " + key);
                    if (value != null) {
                        debug.out("cache timeout set to :" + Integer.toString(value.getTimeout()));
                        debug.out("---------------- cache value -------------------");
                        debug.out(value.getContent());
                        debug.out("---------------- cache value -------------------");
                    }
                }
            } catch (Throwable ignore) {
                if (debug.ON) {
                    ignore.printStackTrace();
                }
            }
        }

        // Null on a miss, when there is no cache system, or when the read threw.
        return value == null ? null : value.getContent();
    }

    protected void setCachedContent(String key, Object content, int timeout, int time) {
        if (this.cacheSystem != null) {
            CacheValue value = null;

            try {
                // A read that throws is treated as a miss, so a new value is built.
                value = this.cacheSystem.getCache(CACHE_SESSION_SCOPE, key);
            } catch (Throwable ignore) {
            }

            if (value == null) {
                value = new CacheValue();
                // -1 is passed unchanged as both the value's timeout and the store time; other
                // timeouts are in seconds and become milliseconds on the value (30 gives 30000),
                // while time is passed separately to setCache.
                if (timeout == -1) {
                    try {
                        value.setTimeout(timeout);
                        debug.out("set cache for session: " + this.session.getId() + " and key: " + key);
                        debug.out("cache timeout set to :" + Integer.toString(timeout));
                        debug.out("---------------- cache value -------------------");
                        debug.out(content);
                        debug.out("---------------- cache value -------------------");
                        this.cacheSystem.setCache(CACHE_SESSION_SCOPE, key, value, timeout);
                        this.cacheSystem.releaseLock(CACHE_SESSION_SCOPE, key);
                    } catch (Throwable ignore) {
                    }
                } else {
                    value.setTimeout(timeout * 1000);

                    try {
                        this.cacheSystem.setCache(CACHE_SESSION_SCOPE, key, value, time);
                        this.cacheSystem.releaseLock(CACHE_SESSION_SCOPE, key);
                    } catch (Throwable ignore) {
                    }
                }
            } else {
                // The read locked the existing entry, as in getCachedContent.
                try {
                    this.cacheSystem.releaseLock(CACHE_SESSION_SCOPE, key);
                } catch (Throwable ignore) {
                }
            }

            // Content is set on the value object after the store call. For an existing entry, its
            // timeout is left as it was.
            value.setContent(content);
        }
    }
}
