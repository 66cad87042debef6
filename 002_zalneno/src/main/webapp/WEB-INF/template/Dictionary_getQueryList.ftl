<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>数据字典</title></head>
<body>
<table border="1">
<#list command as row>
<#if row_index == 0><tr><#list row?keys as key><th>${key}</th></#list></tr></#if>
<tr><#list row?keys as key><td>${row[key]!}</td></#list></tr>
</#list>
</table>
</body>
</html>
