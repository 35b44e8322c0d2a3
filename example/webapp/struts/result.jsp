<%-- The page /struts/greet forwards to: the greeting the action set and the submitted form bean. --%>
<p class="greeting">${greeting}</p>
<p class="form">name=${greetingForm.map.name} town=${greetingForm.map.town}</p>
