<%-- The JSF view of the example's bridge portlet: the faces window's form, run by the JSF portlet bridge. --%>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%@ taglib uri="http://java.sun.com/jsf/html" prefix="h" %>
<f:view>
<%@ include file="form.jspf" %>
</f:view>
