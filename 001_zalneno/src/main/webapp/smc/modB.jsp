<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>模块B</title></head>
<body><h3>模块B</h3></body>
</html>
