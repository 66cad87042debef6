/*
 * Runs one or more named rules against a single field of the request body. The field is read from
 * the context's data map by trimmed element id. Each comma-separated rule name is resolved through
 * the injected ValidateRules, and the first invalid result is returned at once.
 */
package com.zalneno.frame.validate.validator;

import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.validate.ValidateResult;
import com.zalneno.frame.validate.rule.Rule;
import com.zalneno.frame.validate.rule.ValidateRules;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public class Validator {
	
	@Autowired
	ValidateRules rulesFactory;
	
	/**
	 * 
	 * @param sc ServiceContext
	 * @param elementID String
	 * @param rule 校验规则id
	 * @param parameters Map
	 * @return 校验结果
	 * @throws Exception
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	 protected ValidateResult validate(ServiceContext sc,String elementID,String rule,Map parameters) throws Exception{
		
		 ValidateResult result=null;
		 // body数据
		 Map dataMap=sc.getRequestData(HashMap.class); 
		 // 元素值	
		 Object data=dataMap.get(elementID.trim());
		 
		 rule = rule == null ? null : rule.trim();
		 if (rule != null && !"".equals(rule)) {
			 // 校验规则ID可多个，用","号分隔
			 String[] ruleArr=rule.split(",");
			 int lenc = ruleArr.length;
			 for(int c=0;c<lenc;c++){
				 // 获取校验规则实现类
				 Rule myRule=rulesFactory.getRule(ruleArr[c]);
				 // Unknown rule names and a missing field are skipped without error.
				 if(myRule==null || data==null){
					 continue;
				 }
				 // 元素值可能有数组参数
				 if(data instanceof String){
					result=myRule.validate(data,parameters);
					if(!result.isValid()){
						return result;
					}
				 }else if(data instanceof String[]){
					 String[] dataArr=(String[])data;
					 int len=dataArr.length;
					 for(int i=0;i<len;i++){
							result=myRule.validate(dataArr[i],parameters);
							if(!result.isValid()){
								return result;
							}					 
					 }				 
				 }
			 }
		 }
		 
		 // Null when no rule ran (blank rule string, no resolvable rule, missing field, or a value
		 // that is neither String nor String[]); otherwise the last, valid, result.
		 return result;
	 }
}
