<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据字典</title></head>
<body>
<table border="1">
<#list command as row>
<tr><#list row?keys as key><td title="${key}">${row[key]!}</td></#list></tr>
</#list>
</table>
</body>
</html>
