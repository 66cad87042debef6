package com.zalneno.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.zalneno.base.securityCall.SecurityCallRs;
import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.message.ServiceMessage;
import com.zalneno.frame.util.SpringContextUtil;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class DataUtilTest {

	static final Gson GSON = new Gson();

	/** The server finds the app key through the SecurityCallRs bean of its context. */
	@BeforeClass
	public static void context() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.getBeanFactory().registerSingleton("securityCallRs",
				(SecurityCallRs) id -> id.equals(DataUtil.getProperty("app_id")) ? DataUtil.getProperty("app_key") : null);
		ctx.refresh();
		new SpringContextUtil().setApplicationContext(ctx);
	}

	/** The request text as CspHttpClient sends it. */
	static String request(Object body, String version, String appkey) throws Exception {
		String appid = DataUtil.getProperty("app_id");
		Map<String, Object> head = new HashMap<String, Object>(), data = new HashMap<String, Object>();
		head.put("appid", appid);
		head.put("sign", DataUtil.signRequest(appid, body, appkey));
		head.put("version", version);
		data.put("head", head);
		data.put("body", body);
		return GSON.toJson(data);
	}

	static void check(String service, String text) throws Exception {
		assertNull(DataUtil.requestSecurityCheck(null, GSON.fromJson(text, ServiceMessage.class), service, text));
	}

	static void refused(String service, String text, String code) throws Exception {
		try {
			check(service, text);
			fail(code);
		} catch (BusinessException e) {
			assertEquals(code, e.getErrCode());
		}
	}

	@Test
	public void signedRequestsPassTheServerCheck() throws Exception {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("XT_TYKJ_KJMC", "性别");
		String key = DataUtil.getProperty("app_key");
		String text = request(body, "2.0", key);
		assertTrue(GSON.fromJson(text, ServiceMessage.class).getHead().get("sign").toString().matches("[0-9a-f]{80}"));
		check("DictionaryQuery", text);

		refused("DictionaryQuery", text.replace("性别", "民族"), "900901");
		refused("DictionaryQuery", request(body, "2.1", "another-key-000000000000"), "900901");
		refused("DictionaryQueryProtected", text, "900902");
		check("DictionaryQuery", request(body, "1.0", "another-key-000000000000"));
		refused("DictionaryQuery", text.replaceAll("\"sign\":\"[0-9a-f]+\"", "\"sign\":\"\""), "900901");
	}

	@Test
	public void bodyIsCutFromEitherOrder() throws Exception {
		assertEquals("{\"a\":1}", DataUtil.cutContent("{\"head\":{\"v\":\"2\"},\"body\":{\"a\":1}}"));
		assertEquals("{\"a\":1}", DataUtil.cutContent("{\"body\":{\"a\":1},\"head\":{\"v\":\"2\"}}"));
		assertTrue(DataUtil.remoteCallVersionCheck(" 2.10 ", "2.0"));
		assertFalse(DataUtil.remoteCallVersionCheck("1.9", "2.0"));
	}

	@Test
	public void clientAddressPrefersTheProxyHeaders() {
		Map<String, String> h = new HashMap<String, String>();
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {
				HttpServletRequest.class }, (p, m, a) -> a == null ? "10.0.0.9" : h.get(a[0]));
		assertEquals("10.0.0.9", DataUtil.getIpAddr(req));
		h.put("x-forwarded-for", "unknown");
		h.put("Proxy-Client-IP", "10.0.0.2");
		assertEquals("10.0.0.2", DataUtil.getIpAddr(req));
		h.put("x-forwarded-for", "1.2.3.4");
		assertEquals("1.2.3.4", DataUtil.getIpAddr(req));
	}
}
