<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>模块A1a</title></head>
<body><h3>模块A1a</h3></body>
</html>
