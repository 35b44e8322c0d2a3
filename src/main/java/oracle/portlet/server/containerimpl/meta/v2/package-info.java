/**
 * Sets the portlet 2.0 descriptor namespace for every type in this package, and qualifies local
 * elements too.
 */
@XmlSchema(namespace = "http://java.sun.com/xml/ns/portlet/portlet-app_2_0.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.portlet.server.containerimpl.meta.v2;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
