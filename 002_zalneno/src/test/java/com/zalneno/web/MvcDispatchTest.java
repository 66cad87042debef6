/*
 * Runs requests through DefaultFrameController by way of WebApp. It covers JSON services behind
 * their validators, refusals as error JSON, jsoncallback wrapping, unknown services, Freemarker
 * page rendering, error pages and redirect answers. It also calls a validator directly to check
 * how results combine when several rules are listed.
 */
package com.zalneno.web;

import static com.zalneno.web.WebApp.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalneno.base.util.FreemarkerUtil;
import com.zalneno.base.validate.rules.DemoRule;
import com.zalneno.frame.message.DefaultServiceContextImpl;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.validate.ServiceValidate;
import com.zalneno.frame.validate.ValidateResult;
import com.zalneno.frame.validate.rule.Rule;
import com.zalneno.frame.validate.rule.ValidateRules;
import com.zalneno.frame.validate.validator.Validator;
import com.zalneno.web.WebApp.Reply;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.DirectFieldAccessor;
import org.springframework.stereotype.Component;

/**
 * JSON dispatch and page dispatch through DefaultFrameController; FreemarkerUtil on its templates.
 */
public class MvcDispatchTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void serviceAnswersJsonAfterItsValidator() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc", null);
		// The echo answer is the request map, so the NAME parameter comes straight back.
		assertEquals("abc", r.map().get("NAME"));
	}

	@Test
	public void validatorRefusesMissingElement() throws Exception {
		Reply r = get("/demo/Demo.echo.json?OTHER=1", null);
		// echoValidate finds no NAME, and its BusinessException becomes the rtnCode and rtnMsg of
		// the JSON.
		assertEquals("900903", r.map().get("rtnCode"));
		assertEquals("NAME不能为空", r.map().get("rtnMsg"));
	}

	/** a service whose validator has no method for it */
	@Component
	@ServiceValidate(validator = "com.zalneno.demo.DemoValidator")
	public static class PlainService {
		public void hello(ServiceContext sc) {
			sc.setResponseData(Collections.singletonMap("MSG", "hi"));
		}
	}

	@Test
	public void serviceRunsWhenItsValidatorHasNoMethodForIt() throws Exception {
		// The path web/MvcDispatchTest$Plain, with Service appended, names this nested class, just
		// as Thing leads to ThingService below.
		assertEquals("hi", get("/web/MvcDispatchTest$Plain.hello.json", null).map().get("MSG"));
	}

	static class NameValidator extends Validator {
		/**
		 * Calls the inherited validate on a context whose only element is NAME=abc; rules is a
		 * comma-separated list of rule names.
		 */
		ValidateResult check(String rules) throws Exception {
			ServiceContext sc = new DefaultServiceContextImpl();
			sc.setRequestData(Collections.singletonMap("NAME", "abc"));
			return validate(sc, "NAME", rules, null);
		}
	}

	@Test
	public void failedRuleIsNotOverwrittenByALaterOne() throws Exception {
		ValidateResult failed = new ValidateResult();
		failed.setValid(false);
		Map<String, Rule> map = new HashMap<String, Rule>();
		map.put("no", (value, params) -> failed);
		map.put("demo", new DemoRule());
		ValidateRules rules = new ValidateRules();
		rules.setRulesMap(map);
		NameValidator validator = new NameValidator();
		// rulesFactory is set by field access because this validator is built with new, not by
		// Spring.
		new DirectFieldAccessor(validator).setPropertyValue("rulesFactory", rules);
		// Rule "no" fails first; the later demo rule must not replace that failure with a pass.
		assertFalse(validator.check("no,demo").isValid());
	}

	@Test
	public void jsoncallbackWrapsAnswer() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc&jsoncallback=cb", null);
		// With a plain callback name the JSON is wrapped as cb({...}).
		assertTrue(r.body, r.body.startsWith("cb({") && r.body.endsWith("})"));
	}

	@Test
	public void callbackThatIsNoPlainNameIsNotWrapped() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc&jsoncallback=" + WebApp.enc("alert(1)"), null);
		// alert(1) is not a plain name, so the body stays plain JSON and still parses as a map.
		assertEquals("abc", r.map().get("NAME"));
	}

	@Test
	public void unknownServiceGivesErrorJson() throws Exception {
		Reply r = get("/nosuch/Thing.list.json", null);
		assertEquals("999999", r.map().get("rtnCode"));
		// The error names the bean that was looked for, ThingService, built from Thing in the URL.
		assertTrue(r.body, ((String) r.map().get("rtnMsg")).contains("ThingService"));
	}

	@Test
	public void pageRendersServiceView() throws Exception {
		Reply r = get("/Dictionary.getQueryList.do?XT_TYKJ_KJMC=XB", null);
		assertEquals(200, r.status);
		// The .do form renders the service's view, with the XB rows as table cells.
		assertTrue(r.body, r.body.contains(">男</td>") && r.body.contains(">女</td>"));
	}

	@Test(expected = IOException.class)
	public void freemarkerUtilMissingTemplateIsAnError() throws Exception {
		// A template that does not exist raises IOException rather than giving empty content.
		FreemarkerUtil.getContent(new HashMap<String, Object>(), "nosuch.ftl");
	}

	@Test
	public void failingPageRendersDataError() throws Exception {
		Reply r = get("/Dictionary.getQueryList.do?XT_TYKJ_KJMC=", null);
		// The error page shows the BusinessException's code and message in the errCode and cause
		// spans.
		assertTrue(r.body, r.body.contains("<span id=\"errCode\">999999</span>"));
		assertTrue(r.body, r.body.contains("<span id=\"cause\">数据字典名称不能为空</span>"));
	}

	@Test
	public void redirectAnswerGoesToCasLogin() throws Exception {
		Reply r = get("/demo/Login.start.do", null);
		assertEquals(302, r.status);
		// LoginService.start answers "redirect:", which the page dispatcher turns into a 302 to
		// the CAS login URL.
		assertEquals(WebApp.url("/cas/login?service=") + WebApp.enc(WebApp.url("/j_spring_cas_security_check")), r.location);
	}
}
