<%-- The page /struts/leave redirects to. --%>
<p class="bye">Goodbye from the Struts window.</p>
