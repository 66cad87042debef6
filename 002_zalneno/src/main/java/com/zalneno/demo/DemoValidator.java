/*
 * Holds one validation method per DemoService method. Each method checks its request elements in
 * turn against rule demo and stops at the first failure with a BusinessException.
 */
package com.zalneno.demo;

import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.exception.ExceptionConstants;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.validate.ValidateResult;
import com.zalneno.frame.validate.validator.Validator;

import org.springframework.stereotype.Component;

/**
 * DemoService的校验：所列元素须有值并通过规则"demo"。
 */
@Component
public class DemoValidator extends Validator {

	public void echoValidate(ServiceContext sc) throws Exception {
		check(sc, "NAME");
	}

	public void nameValidate(ServiceContext sc) throws Exception {
		// XT_TYKJ_KJMC is checked before DM, so when both are missing the error names
		// XT_TYKJ_KJMC.
		check(sc, "XT_TYKJ_KJMC");
		check(sc, "DM");
	}

	private void check(ServiceContext sc, String elementID) throws Exception {
		ValidateResult result = validate(sc, elementID, "demo", null);
		// 元素没有值时没有校验结果
		if (result == null || !result.isValid()) {
			// The code is RTN_REQUEST_PARAMETERS_ERROR (900903 in MvcDispatchTest); the text is
			// "NAME不能为空" for a missing element, or the failed rule's own message.
			throw new BusinessException(ExceptionConstants.RTN_REQUEST_PARAMETERS_ERROR,
					result == null ? elementID + "不能为空" : result.getMessage());
		}
	}
}
