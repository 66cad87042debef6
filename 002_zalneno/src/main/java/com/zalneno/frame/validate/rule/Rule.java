package com.zalneno.frame.validate.rule;

import com.zalneno.frame.validate.ValidateResult;

import java.util.Map;

public interface Rule {

	/**
	 * @param obj 待校验的值
	 * @param params 可能用到的参数值
	 * @return 检验结果
	 * @throws Exception 异常
	 */
	public ValidateResult validate(Object obj,Map params) throws Exception;
}
