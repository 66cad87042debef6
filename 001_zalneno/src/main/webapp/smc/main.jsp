<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>安全中心</title></head>
<body><h3>安全中心</h3></body>
</html>
