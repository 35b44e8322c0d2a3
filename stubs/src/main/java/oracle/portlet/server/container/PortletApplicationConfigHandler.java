/*
 * Stand-in for the portlet server's configuration handler interface (host code, not part of this
 * project): a handler named in JNDI tells whether the portlet descriptors have changed.
 */
package oracle.portlet.server.container;

public interface PortletApplicationConfigHandler
{
    void setPortletFile(String absolutePath);

    void setOraclePortletFile(String absolutePath);

    boolean hasPortletFileChanged();

    boolean hasOraclePortletFileChanged();
}
