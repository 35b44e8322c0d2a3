/*
 * Stand-in for Apache Beehive NetUI's URI context (host code, not part of this project): how a
 * MutableURI is written out.
 */
package org.apache.beehive.netui.core.urls;

public class URIContext
{
    private boolean useAmpEntity = true;

    /** True writes the query separator as "&amp;", false as "&". */
    public void setUseAmpEntity(boolean useAmpEntity)
    {
        this.useAmpEntity = useAmpEntity;
    }

    public boolean isUseAmpEntity()
    {
        return useAmpEntity;
    }
}
