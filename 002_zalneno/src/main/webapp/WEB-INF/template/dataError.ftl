<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>请求出错</title></head>
<body>
<h3>请求出错</h3>
<#if ERROR??>
<p>错误代码：<span id="errCode">${ERROR.errCode!}</span></p>
<p>错误信息：<span id="errMsg">${ERROR.errMsg!}</span></p>
<p>原因：<span id="cause">${(ERROR.cause.message)!}</span></p>
</#if>
</body>
</html>
