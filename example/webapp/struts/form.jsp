<%-- The Struts window's first page: a form posted to the action /struts/greet through the portal. --%>
<%@ page import="com.bea.struts.adapter.util.rewriter.StrutsURLRewriterService" %>
<form class="greeting" method="post" action="<%= StrutsURLRewriterService.rewriteURL(application, request, response, request.getContextPath() + "/struts/greet.do") %>">
<input name="<%= StrutsURLRewriterService.rewriteName(application, request, "name") %>"/>
<input name="<%= StrutsURLRewriterService.rewriteName(application, request, "town") %>"/>
<input type="submit" value="Greet"/>
</form>
<a class="leave" href="<%= StrutsURLRewriterService.rewriteURL(application, request, response, request.getContextPath() + "/struts/leave.do") %>">Leave</a>
