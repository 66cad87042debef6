/*
 * Two demo services: echo sends the request data back, and name turns a dictionary code into its
 * name, answered as the map {MC: name}.
 */
package com.zalneno.demo;

import com.zalneno.base.dictionary.business.DictionaryManager;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.validate.ServiceValidate;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 示范服务（/demo/Demo.方法.json），各方法先经DemoValidator校验。
 */
@Component
@ServiceValidate(validator = "com.zalneno.demo.DemoValidator")
public class DemoService {

	@Autowired
	private DictionaryManager dictionary;

	/**
	 * 回显请求数据
	 */
	public void echo(ServiceContext sc) throws Exception {
		// The request is read as a HashMap, so NAME=abc comes back as {NAME: abc}.
		sc.setResponseData(sc.getRequestData(HashMap.class));
	}

	/**
	 * 翻译字典代码：XT_TYKJ_KJMC字典中代码DM的名称
	 */
	public void name(ServiceContext sc) throws Exception {
		Map<String, Object> res = new HashMap<String, Object>();
		// Both request values are cast to String; with XT_TYKJ_KJMC=XB and DM=2 the answer is {MC:
		// 女}, as DictionaryTest expects.
		res.put("MC", dictionary.translateCode((String) sc.getRequestData().getValue("XT_TYKJ_KJMC"),
				(String) sc.getRequestData().getValue("DM")));
		sc.setResponseData(res);
	}
}
