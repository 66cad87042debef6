/*
 * Tests that TranRequest copies user attributes from an existing session and leaves them null
 * without one, using proxies for the request and the session.
 */
package com.zalneno.frame.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.junit.Test;

public class TranRequestTest {

	/** Its session, read but never created here, holds "name-v" under every name. */
	static HttpServletRequest request(boolean withSession) {
		// Any session call returns its first argument plus -v, so getAttribute("orgno") gives
		// orgno-v.
		Object session = Proxy.newProxyInstance(HttpSession.class.getClassLoader(), new Class[] { HttpSession.class },
				(p, m, a) -> a[0] + "-v");
		return (HttpServletRequest) Proxy.newProxyInstance(HttpSession.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					// The only call allowed is getSession(false); any other call fails the
					// assertion.
					assertEquals("getSession false", m.getName() + " " + a[0]);
					return withSession ? session : null;
				});
	}

	@Test
	public void theSessionUserIsCarried() {
		TranRequest tr = new TranRequest(request(true));
		// Nine values, each read under the attribute name shown before -v.
		assertEquals("userid-v username-v userorgid-v userorgname-v branchno-v branchname-v login-v tellerno-v orgno-v",
				String.join(" ", tr.getUserid(), tr.getUsername(), tr.getUserorgid(), tr.getUserorgname(),
						tr.getBranchno(), tr.getBranchname(), tr.getLogin(), tr.getTellerno(), tr.getOrgno()));
		// The operation date is set only when a session exists.
		assertNotNull(tr.getOperDate());
		tr = new TranRequest(request(false));
		assertNull(tr.getUserid());
		assertNull(tr.getOperDate());
	}
}
