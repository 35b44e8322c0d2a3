/**
 * Binds this package's JAXB classes to one XML namespace and makes their element names
 * namespace-qualified.
 */
@XmlSchema(namespace = "http://xmlns.oracle.com/portlet/oracle-portlet-app", elementFormDefault = XmlNsForm.QUALIFIED)
package oracle.portlet.server.containerimpl.meta.ext;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
