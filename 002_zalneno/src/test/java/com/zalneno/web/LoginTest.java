/*
 * Drives the login flows over HTTP through WebApp. It covers the CAS redirect and ticket round
 * trip, form login with a password or an EID triple, refusal reasons, the protected demo page and
 * the CSPSHAREINFO cookie. Helpers post the form, read the reason from the login error page, pull
 * span contents from a page and decode the share cookie.
 */
package com.zalneno.web;

import static com.zalneno.web.WebApp.enc;
import static com.zalneno.web.WebApp.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalneno.web.WebApp.Reply;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.core.codec.Base64;

/**
 * CAS login, password and EID login, IS_AUTHENTICATED pages and the share cookie.
 */
public class LoginTest {

	private static final String PAGE = "/demo/Login.user.do";

	@BeforeClass
	public static void start() throws Exception {
		WebApp.start();
	}

	private static Reply formLogin(String username, String password) throws Exception {
		// Posts to Spring Security's form login; callers read the reply's location and session
		// rather than a followed page.
		return WebApp.call("POST", "/j_spring_security_check", "j_username=" + enc(username) + "&j_password=" + enc(password),
				null, "application/x-www-form-urlencoded");
	}

	private static String failureReason(Reply login) throws Exception {
		// A failed login redirects to the login page with ?login_error; that page is fetched in
		// the same session to read the reason.
		assertTrue(login.location, login.location.contains("/spring_security_login") && login.location.endsWith("?login_error"));
		String page = get(login.location, login.session()).body;
		// The reason is the text between "Reason: " (8 characters) and the first "</font>".
		return page.substring(page.indexOf("Reason: ") + 8, page.indexOf("</font>"));
	}

	private static String span(String page, String id) {
		String start = "<span id=\"" + id + "\">";
		// The index points just past the opening tag, and the content runs to the next "</span>".
		int i = page.indexOf(start) + start.length();
		return page.substring(i, page.indexOf("</span>", i));
	}

	private static String shareCookie(Reply r) {
		String value = null;
		for (String c : r.cookies) {
			// The last CSPSHAREINFO cookie that is not a deletion (Max-Age=0) wins; 13 is the
			// length of "CSPSHAREINFO=".
			if (c.startsWith("CSPSHAREINFO=") && !c.contains("Max-Age=0")) {
				value = c.substring(13, c.indexOf(';'));
			}
		}
		// The value may come without Base64 padding, so "=" is appended until the length is a
		// multiple of 4: a 6-character value gets two.
		while (value.length() % 4 != 0) {
			value += "=";
		}
		return new String(Base64.decode(value.getBytes()));
	}

	@Test
	public void casLoginBringsUserBackLoggedIn() throws Exception {
		Reply page = get(PAGE, null);
		String session = page.session();
		// An anonymous visit to the protected page redirects to CAS login, with the check URL as
		// the service.
		assertEquals(WebApp.url("/cas/login?service=") + enc(WebApp.url("/j_spring_cas_security_check")), page.location);
		Reply cas = get(page.location, null);
		// CAS login issues a service ticket starting with ST- and sends the browser back to the
		// check URL.
		assertTrue(cas.location, cas.location.startsWith(WebApp.url("/j_spring_cas_security_check?ticket=ST-")));
		// The ticket is checked in the page's session, with FromCasServerCode C0 added, and the
		// reply redirects to the page first asked for.
		Reply check = get(cas.location + "&FromCasServerCode=C0", session);
		assertEquals(WebApp.url(PAGE), check.location);
		String html = get(PAGE, session).body;
		assertEquals("U0001", span(html, "userid"));
		assertEquals("demo", span(html, "username"));
		// casCode shows the FromCasServerCode value that was passed with the ticket.
		assertEquals("C0", span(html, "casCode"));
		// ParametersSet: the hidden inputs a page needs to start a CAS login from script
		assertTrue(html, html.contains("<input id='service'  type='hidden' name='service' value='"
				+ WebApp.url("/j_spring_cas_security_check") + "'/>"));
		assertTrue(html, html.contains("name='myLocalService' value='" + enc(WebApp.url("/")) + "'"));
		assertTrue(html, html.contains("action=\"" + WebApp.url("/cas/login") + "\""));
	}

	@Test
	public void unknownTicketRefused() throws Exception {
		// An unknown ticket gets 401 rather than a redirect.
		assertEquals(401, get("/j_spring_cas_security_check?ticket=ST-unknown", null).status);
	}

	@Test
	public void passwordLogin() throws Exception {
		Reply login = formLogin("demo", "demo123");
		assertTrue(login.location, login.location.startsWith(WebApp.url(PAGE)));
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		assertEquals("验证错误", failureReason(formLogin("demo", "wrong")));
		// A password holding a comma is refused with the same reason as a wrong one.
		assertEquals("验证错误", failureReason(formLogin("demo", "demo,123")));
	}

	@Test
	public void emptyPasswordRefused() throws Exception {
		Reply login = formLogin("demo", "");
		assertEquals("验证信息为空", failureReason(login));
		// The session after a failed login is still anonymous, so the protected page redirects.
		assertEquals(302, get(PAGE, login.session()).status);
	}

	@Test
	public void unknownUserRefused() throws Exception {
		// An unknown user gets Spring Security's default "Bad credentials" text rather than one of
		// the local reasons.
		assertEquals("Bad credentials", failureReason(formLogin("nobody", "demo123")));
	}

	@Test
	public void eidLoginGivesBoundUser() throws Exception {
		// For user eid the password holds three comma-separated parts: the EID ID, the certificate
		// and the signature. A card bound to a user logs in as that user.
		Reply login = formLogin("eid", "EID0001,EIDCERT-ALICE,dd704ed3d43255c5e6b4e7f24eb01739");
		String html = get(PAGE, login.session()).body;
		assertEquals("U0002", span(html, "userid"));
		assertEquals("alice", span(html, "username"));
	}

	@Test
	public void eidRefusedByVerifier() throws Exception {
		assertEquals("EID签名验证失败", failureReason(formLogin("eid", "EID0001,EIDCERT-ALICE,00000000000000000000000000000000")));
	}

	@Test
	public void eidCardNotBoundRefused() throws Exception {
		// sign = MD5("EID0002" + "EIDCERT-BOB"): a card the verifier accepts but no user is bound to
		assertEquals("Bad credentials", failureReason(formLogin("eid", "EID0002,EIDCERT-BOB," + md5("EID0002EIDCERT-BOB"))));
	}

	@Test
	public void authenticatedPagePassesLoggedInUserOnly() throws Exception {
		assertEquals(302, get(PAGE, null).status);
		// The session from the form login is what lets the second call through with 200.
		Reply page = get(PAGE, formLogin("demo", "demo123").session());
		assertEquals(200, page.status);
		assertEquals("demo", span(page.body, "username"));
	}

	@Test
	public void shareCookieHoldsAddressAndUser() throws Exception {
		// The cookie decodes to "host:port|user"; without a login the user part is empty.
		assertEquals("localhost:" + WebApp.port + "|", shareCookie(get("/Dictionary.getQueryList.json?XT_TYKJ_KJMC=XB", null)));
		Reply page = get(PAGE, formLogin("demo", "demo123").session());
		assertEquals("localhost:" + WebApp.port + "|demo", shareCookie(page));
		// a cookie of another address is cancelled on the domain the cookie is set on
		String cookies = get("/Dictionary.getQueryList.json?XT_TYKJ_KJMC=XB", "CSPSHAREINFO=eA").cookies.toString();
		assertTrue(cookies, cookies.contains("CSPSHAREINFO=; Path=/; Domain=localhost; Expires="));
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Gives lower-case hex, two digits per byte; "& 0xff" stops negative bytes from being
		// sign-extended.
		for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
