/*
 * Builds request texts signed the way the client sends them. It runs them through
 * DataUtil.requestSecurityCheck with a context that holds a SecurityCallRs bean, then records
 * whether each request passes or which error code refuses it. It also checks that order numbers do
 * not repeat and that the signed body is cut out.
 */
package com.zalneno.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalneno.base.securityCall.SecurityCallRs;
import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.message.ServiceMessage;
import com.zalneno.frame.util.SpringContextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class DataUtilTest {

	static final Gson GSON = new Gson();
	/**
	 * Both values come from DataUtil.getProperty, so the checks use whatever the configured
	 * properties hold.
	 */
	static final String APP = DataUtil.getProperty("app_id"), KEY = DataUtil.getProperty("app_key");

	/** The request text as CspHttpClient sends it. */
	static String request(Object body, String version, String appkey) throws Exception {
		Map<String, Object> head = new HashMap<String, Object>(), data = new HashMap<String, Object>();
		head.put("appid", APP);
		// The sign covers the appid and the body with the given key; version is put into head but
		// is not passed to signRequest.
		head.put("sign", DataUtil.signRequest(APP, body, appkey));
		head.put("version", version);
		data.put("head", head);
		data.put("body", body);
		return GSON.toJson(data);
	}

	/** The server's check, with the app key from the SecurityCallRs bean of its context. */
	static String check(String service, String text) throws Exception {
		GenericApplicationContext ctx = new GenericApplicationContext();
		// The lambda answers KEY only for APP, so any other appid has no key.
		ctx.getBeanFactory().registerSingleton("rs", (SecurityCallRs) id -> id.equals(APP) ? KEY : null);
		ctx.refresh();
		// Replaces SpringContextUtil's static context with this one before each check.
		new SpringContextUtil().setApplicationContext(ctx);
		try {
			// A pass must return null; a refusal is a BusinessException whose code is returned for
			// comparison.
			assertNull(DataUtil.requestSecurityCheck(null, GSON.fromJson(text, ServiceMessage.class), service, text));
			return "passed";
		} catch (BusinessException e) {
			return e.getErrCode();
		}
	}

	@Test
	public void signedRequestsPassTheServerCheck() throws Exception {
		Object body = Collections.singletonMap("XT_TYKJ_KJMC", "性别");
		String text = request(body, "2.0", KEY);
		// The sign is 80 lower-case hex characters.
		assertTrue(text, text.matches(".*\"sign\":\"[0-9a-f]{80}\".*"));
		assertEquals("passed", check("DictionaryQuery", text));
		// Changing the body after signing, a wrong key under version 2.1, or an empty sign each
		// give 900901.
		assertEquals("900901", check("DictionaryQuery", text.replace("性别", "民族")));
		assertEquals("900901", check("DictionaryQuery", request(body, "2.1", "another-key-000000000000")));
		assertEquals("900901", check("DictionaryQuery", text.replaceAll("\"sign\":\"[0-9a-f]+\"", "\"sign\":\"\"")));
		// DictionaryQueryProtected refuses with 900902 both a valid 2.0 request and a 1.0 request.
		assertEquals("900902", check("DictionaryQueryProtected", text));
		assertEquals("900902", check("DictionaryQueryProtected", request(body, "1.0", KEY)));
		// For DictionaryQuery, a 1.0 request signed with another key still passes.
		assertEquals("passed", check("DictionaryQuery", request(body, "1.0", "another-key-000000000000")));
	}

	@Test
	public void orderNumbersDoNotRepeat() {
		Set<String> orders = new HashSet<String>();
		for (int i = 0; i < 100; i++) {
			// Set.add returns false on a duplicate, which fails the assertion.
			assertTrue(orders.add(DataUtil.getOrder()));
		}
	}

	@Test
	public void theSignedBodyIsCutFromEitherOrder() throws Exception {
		assertEquals("{\"a\":1}", DataUtil.cutContent("{\"head\":{\"v\":\"2\"},\"body\":{\"a\":1}}"));
		// The body object is cut out whether head comes before it or after it.
		assertEquals("{\"a\":1}", DataUtil.cutContent("{\"body\":{\"a\":1},\"head\":{\"v\":\"2\"}}"));
	}
}
