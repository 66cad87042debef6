package com.zalneno.web;

import static org.junit.Assert.assertEquals;

import com.zalneno.base.util.DataUtil;
import com.zalneno.base.util.RemoteUtil;
import com.zalneno.frame.Response;
import com.zalneno.frame.util.CspHttpClient;
import com.zalneno.web.WebApp.Reply;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Signed remote services on /service/*, and the remote client against the running app.
 */
public class RemoteServiceTest {

	private static final String APP_ID = "CSP_DEMO";

	private static final String APP_KEY = "csp-demo-key-0123456789ab";

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	/**
	 * Builds a new body on each call, so post signs one copy and sends another; the sign matches
	 * only while both copies hold the same entries.
	 */
	private static Map<String, Object> xb() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("XT_TYKJ_KJMC", "XB");
		return body;
	}

	/** POSTs a version 2.0 message signed with the given key; answers the reply's head and body */
	private static Map<?, ?> post(String service, String key, String accessTicket) throws Exception {
		Map<String, Object> head = new HashMap<String, Object>();
		head.put("appid", APP_ID);
		head.put("version", "2.0");
		// The sign is made from APP_ID, this body and the key passed in, so any key other than
		// APP_KEY gives the refusal that badSignRefused expects.
		head.put("sign", DataUtil.signRequest(APP_ID, xb(), key));
		if (accessTicket != null) {
			head.put("accessTicket", accessTicket);
		}
		Map<String, Object> msg = new HashMap<String, Object>();
		msg.put("head", head);
		msg.put("body", xb());
		return WebApp.call("POST", "/service/" + service, WebApp.GSON.toJson(msg), null, "application/json").map();
	}

	/**
	 * Assumes every reply carries a head map; a reply without one fails here with a cast or null
	 * error rather than an assertion.
	 */
	private static Object rtnCode(Map<?, ?> reply) {
		return ((Map<?, ?>) reply.get("head")).get("rtnCode");
	}

	@Test
	public void signedRequestIsServed() throws Exception {
		Map<?, ?> reply = post("DictionaryQuery", APP_KEY, null);
		assertEquals("000000", rtnCode(reply));
		assertEquals("男", ((Map<?, ?>) ((List<?>) reply.get("body")).get(0)).get("XT_BDDMZB_GGDMMC"));
	}

	@Test
	public void badSignRefused() throws Exception {
		assertEquals("900901", rtnCode(post("DictionaryQuery", "another-key-0123456789ab", null)));
	}

	@Test
	public void protectedServiceWithoutTicketRefused() throws Exception {
		assertEquals("900902", rtnCode(post("DictionaryQueryProtected", APP_KEY, null)));
	}

	@Test
	public void protectedServiceWithUnknownTicketRefused() throws Exception {
		assertEquals("900902", rtnCode(post("DictionaryQueryProtected", APP_KEY, "AT-unknown")));
	}

	@Test
	public void protectedServiceWithCasTicketServed() throws Exception {
		// The ticket is issued by the CAS context served by the same Jetty server, and the reply
		// body is the bare ticket text.
		String ticket = WebApp.get("/cas/accessTicket?username=alice", null).body;
		Map<?, ?> reply = post("DictionaryQueryProtected", APP_KEY, ticket);
		assertEquals("000000", rtnCode(reply));
		assertEquals(2, ((List<?>) reply.get("body")).size());
	}

	@Test
	public void noBodyRefused() throws Exception {
		// An empty string still opens the request's output and sends zero bytes, which differs
		// from passing null.
		Reply r = WebApp.call("POST", "/service/DictionaryQuery", "", null, "application/json");
		assertEquals("900903", rtnCode(r.map()));
	}

	@Test
	public void unknownServiceGivesSystemError() throws Exception {
		assertEquals("999999", rtnCode(post("NoSuchService", APP_KEY, null)));
	}

	@Test
	public void cspHttpClientReturnsResponse() throws Exception {
		Response res = CspHttpClient.callRemoteService(WebApp.url("/service/DictionaryQuery"), xb(), null, null);
		assertEquals("000000", res.getRtnCode());
		assertEquals(2, ((List<?>) res.getResponseData()).size());
	}

	@Test
	public void remoteUtilReturnsResponseData() throws Exception {
		// Takes the bean from the running web app's Spring root context, so it carries the app's
		// own settings.
		RemoteUtil remoteUtil = WebApplicationContextUtils.getWebApplicationContext(WebApp.app.getServletContext())
				.getBean(RemoteUtil.class);
		Map<String, Object> body = xb();
		// Adds DM to the shared body fields for the name lookup.
		body.put("DM", "1");
		Map<String, String> data = remoteUtil.callRemoteService(body, WebApp.url("/service/DictionaryName"));
		assertEquals("男", data.get("MC"));
	}
}
