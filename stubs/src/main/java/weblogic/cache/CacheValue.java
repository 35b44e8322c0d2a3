/*
 * Stand-in for the application server's cache entry (host code, not part of this project): a
 * value with a timeout in milliseconds (-1: never expires), stamped when it is put in a cache.
 */
package weblogic.cache;

import java.io.Serializable;

public class CacheValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private Object content;
    private int timeout = -1;
    private long created = System.currentTimeMillis();

    public Object getContent()
    {
        return content;
    }

    public void setContent(Object content)
    {
        this.content = content;
    }

    public int getTimeout()
    {
        return timeout;
    }

    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public void setCreated(long created)
    {
        this.created = created;
    }

    public boolean isExpired(long now)
    {
        return timeout >= 0 && now - created >= timeout;
    }
}
