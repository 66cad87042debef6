/*
 * Spring bean named by its full class name that implements Rule; validate ignores both arguments,
 * prints a fixed console message and returns a new ValidateResult.
 */
package com.zalneno.base.validate.rules;

import com.zalneno.frame.validate.ValidateResult;
import com.zalneno.frame.validate.rule.Rule;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component(value = "com.zalneno.base.validate.rules.DemoRule")
public class DemoRule implements Rule {

	@Override
	public ValidateResult validate(Object value, Map parameters) throws Exception {
		System.out.println("验证规则一");
		return new ValidateResult();
	}

}
