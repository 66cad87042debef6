<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" session="false" %>
<html>
<head><title>登录</title></head>
<body>
<h3>登录</h3>
<%
	Object error = request.getAttribute("SPRING_SECURITY_LAST_EXCEPTION");
	if (error != null) {
%>
<p class="error"><%= error.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") %></p>
<%
	}
%>
<form action="<%= request.getContextPath() %>/j_spring_security_check" method="post">
	<p>用户名 <input type="text" name="j_username"/></p>
	<p>密码 <input type="password" name="j_password"/></p>
	<p>机构 <input type="text" name="userorg"/></p>
	<p><input type="submit" value="登录"/></p>
</form>
</body>
</html>
