package com.bea.portlet.container.descriptor.bind;

import javax.xml.namespace.QName;

/**
 * Bean interface.
 */
public interface PublicRenderParameterBean
{
    /**
     * Get property descriptions.
     * @return descriptions.
     */
    DescriptionBean[] getDescriptions();
    /**
     * Get property identifier.
     * @return identifier.
     */
    String getIdentifier();

    /**
     * Get property qname.
     * @return qname.
     */
    QName getQname();

    /**
     * Get property name.
     * @return name.
     */
    String getName();

    /**
     * Get property aliases.
     * @return aliases.
     */
    QName[] getAliases();

    /**
     * Get property id.
     * @return id.
     */
    String getId();
}
