<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>模块B引用</title></head>
<body><h3>模块B引用</h3></body>
</html>
