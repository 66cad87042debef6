<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>当前用户</title></head>
<body>
<p>用户ID：<span id="userid">${command.userid!}</span></p>
<p>用户名：<span id="username">${command.username!}</span></p>
<p>CAS返回代码：<span id="casCode">${(Session.myException)!}</span></p>
<form id="casLogin" action="${command.casUrl}" method="get">
${command.parameters}
</form>
</body>
</html>
