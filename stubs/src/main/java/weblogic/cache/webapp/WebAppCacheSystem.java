/*
 * Stand-in for the application server's web application cache (host code, not part of this
 * project): a timed cache of CacheValues per scope. The "session" scope lives in the HTTP session
 * of the request given to setRequest; any other scope lives in the servlet context.
 */
package weblogic.cache.webapp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import weblogic.cache.CacheValue;

public class WebAppCacheSystem
{
    private static final String CACHE_ATTRIBUTE = WebAppCacheSystem.class.getName() + ".cache";

    private HttpSession session;
    private ServletContext context;

    public void setRequest(HttpServletRequest request)
    {
        session = request.getSession(false);
    }

    public void setResponse(ServletResponse response)
    {
    }

    public void setContext(ServletContext context)
    {
        this.context = context;
    }

    /**
     * The entry for the key, or null when there is none or it has expired (an expired entry is
     * dropped).
     */
    public CacheValue getCache(String scope, String key)
    {
        Map<String, CacheValue> cache = cache(scope);
        CacheValue value = cache.get(key);
        if (value != null && value.isExpired(System.currentTimeMillis()))
        {
            cache.remove(key);
            return null;
        }
        return value;
    }

    /**
     * Puts the value under the key, stamped now; time is how long building it took (seconds).
     */
    public void setCache(String scope, String key, CacheValue value, int time)
    {
        value.setCreated(System.currentTimeMillis());
        cache(scope).put(key, value);
    }

    public void flushCache(String scope, String key)
    {
        cache(scope).remove(key);
    }

    /**
     * Entries are not locked while they are built, so there is nothing to release.
     */
    public void releaseLock(String scope, String key)
    {
    }

    @SuppressWarnings("unchecked")
    private Map<String, CacheValue> cache(String scope)
    {
        boolean inSession = "session".equals(scope);
        synchronized (inSession ? (Object) session : (Object) context)
        {
            Object map = inSession ? session.getAttribute(CACHE_ATTRIBUTE) : context.getAttribute(CACHE_ATTRIBUTE);
            if (map == null)
            {
                map = new ConcurrentHashMap<String, CacheValue>();
                if (inSession)
                    session.setAttribute(CACHE_ATTRIBUTE, map);
                else
                    context.setAttribute(CACHE_ATTRIBUTE, map);
            }
            return (Map<String, CacheValue>) map;
        }
    }
}
