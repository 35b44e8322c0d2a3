<%-- The JSF view of the example's faces window: a form asking for a name, shown back once sent.
     The naming container gives the components client ids that start with the window's scope key. --%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<%@ taglib uri="urn:portlet-adapter-faces:naming" prefix="n" %>
<f:view>
<n:namingContainer>
<%@ include file="form.jspf" %>
</n:namingContainer>
</f:view>
