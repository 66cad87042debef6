package com.zalneno.web;

import static com.zalneno.web.WebApp.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalneno.web.WebApp.Reply;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * B1 JSON dispatch and B2 page dispatch through DefaultFrameController.
 */
public class MvcDispatchTest {

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	@Test
	public void b1ServiceAnswersJsonAfterItsValidator() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc", null);
		assertEquals("abc", r.map().get("NAME"));
	}

	@Test
	public void b1ValidatorRefusesMissingElement() throws Exception {
		Reply r = get("/demo/Demo.echo.json?OTHER=1", null);
		assertEquals("900903", r.map().get("rtnCode"));
		assertEquals("NAME不能为空", r.map().get("rtnMsg"));
	}

	@Test
	public void b1JsoncallbackWrapsAnswer() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc&jsoncallback=cb", null);
		assertTrue(r.body, r.body.startsWith("cb({") && r.body.endsWith("})"));
	}

	@Test
	public void b1CallbackThatIsNoPlainNameIsNotWrapped() throws Exception {
		Reply r = get("/demo/Demo.echo.json?NAME=abc&jsoncallback=" + WebApp.enc("alert(1)"), null);
		assertEquals("abc", r.map().get("NAME"));
	}

	@Test
	public void b1UnknownServiceGivesErrorJson() throws Exception {
		Reply r = get("/nosuch/Thing.list.json", null);
		assertEquals("999999", r.map().get("rtnCode"));
		assertTrue(r.body, ((String) r.map().get("rtnMsg")).contains("ThingService"));
	}

	@Test
	public void b2PageRendersServiceView() throws Exception {
		Reply r = get("/Dictionary.getQueryList.do?XT_TYKJ_KJMC=XB", null);
		assertEquals(200, r.status);
		assertTrue(r.body, r.body.contains(">男</td>") && r.body.contains(">女</td>"));
	}

	@Test
	public void b2FailingPageRendersDataError() throws Exception {
		Reply r = get("/Dictionary.getQueryList.do?XT_TYKJ_KJMC=", null);
		assertTrue(r.body, r.body.contains("<span id=\"errCode\">999999</span>"));
		assertTrue(r.body, r.body.contains("<span id=\"cause\">数据字典名称不能为空</span>"));
	}

	@Test
	public void b2RedirectAnswerGoesToCasLogin() throws Exception {
		Reply r = get("/demo/Login.start.do", null);
		assertEquals(302, r.status);
		String session = r.session().substring("JSESSIONID=".length());
		assertTrue(r.location, r.location.startsWith(WebApp.url("/cas/login;jsessionid=" + session.substring(0, session.indexOf('.')))));
		assertTrue(r.location, r.location.contains("?service=" + WebApp.enc(WebApp.url("/j_spring_cas_security_check"))));
	}
}
