<#list .data_model?keys as key>
${key}=${.data_model[key]!}
</#list>
