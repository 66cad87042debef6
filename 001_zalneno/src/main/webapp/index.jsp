<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.sictech.co.content.OrgContent" %>
<html>
<head><title>首页</title></head>
<body>
<%
	OrgContent org = (OrgContent) session.getAttribute("userorg");
	if (org != null) {
%>
<p>登录机构: <%= org.getORGNO() %> <%= org.getORGNAME() %></p>
<%
	}
%>
<p><a href="<%= request.getContextPath() %>/smc/main.jsp">安全中心</a></p>
</body>
</html>
