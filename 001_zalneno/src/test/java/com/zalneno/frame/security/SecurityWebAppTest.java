/*
 * Runs the web application under src/main/webapp in an embedded Jetty server and drives it over
 * HTTP: XML and JSON remote calls, Struts JSON actions, SMC login, module URL permission and
 * transaction code authorisation. A few tests call SMCModelPermissionVoter,
 * TxCodeAuthorizationVoter, SMCRealm, RealmExt and SMCUserDetailsService directly, with proxy
 * requests built by invocation. The server, context, base URL and captured audit log are static
 * and shared by every test, and the session cookie each helper returns is what keeps a user logged
 * in between calls.
 */
package com.zalneno.frame.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalneno.frame.security.audit.TellerAccessAuditAspect;
import com.zalneno.frame.security.authenticate.RealmExt;
import com.zalneno.frame.security.authenticate.CachingRealmExt;
import com.zalneno.frame.security.authenticate.SMCRealm;
import com.zalneno.frame.security.authenticate.SMCUser;
import com.zalneno.frame.security.authenticate.SMCUserInfo;
import com.zalneno.frame.security.userdetails.SMCUserDetails;
import com.zalneno.frame.security.userdetails.SMCUserDetailsService;
import com.zalneno.frame.security.vote.SMCModelPermissionVoter;
import com.zalneno.frame.security.vote.TxCodeAuthorizationVoter;

import ctais.services.authenticate.exceptions.BasicRealmException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.session.SessionHandler;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.security.ConfigAttributeDefinition;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.intercept.web.FilterInvocation;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.userdetails.UsernameNotFoundException;
import org.springframework.security.vote.AccessDecisionVoter;

/**
 * The remote calls, the JSON action, the SMC login, authorisation and realm through the web app
 * as src/main/webapp configures it, on one in-process server.
 * Demo users, modules and permissions: stubs' smc/smc.sql.
 */
public class SecurityWebAppTest {

	/**
	 * Sent as auth_passwd_md5 for the authorising user; authorisedByHolder alters its first
	 * character to get a refusal.
	 */
	private static final String ALICE_MD5 = "7abdccbea8473767e91378e37850d296";

	private static Server server;
	private static WebAppContext ctx;
	private static String base;
	/**
	 * Collects the audit aspect's log output for the whole class, so tests only look for contained
	 * text.
	 */
	private static final StringWriter audit = new StringWriter();

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the connector once the
		// server runs.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		ctx = new WebAppContext("src/main/webapp", "/");
		// Jasper instantiates JSP servlets through the InstanceManager found under this attribute.
		ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		ctx.addEventListener(new ServletContextListener() {
			public void contextInitialized(ServletContextEvent e) {
				try {
					// Starts JSP support from a context listener, which runs before the servlets
					// are initialised.
					new JettyJasperInitializer().onStartup(null, e.getServletContext());
				} catch (Exception x) {
					throw new IllegalStateException(x);
				}
				// adds the test mapping /test/tranRequest.do (struts-config-test.xml on the test class path)
				ctx.getServletHandler().getServlet("action")
						.setInitParameter("config", "/WEB-INF/struts-config.xml,struts-config-test.xml");
			}

			public void contextDestroyed(ServletContextEvent e) {
			}
		});
		server.setHandler(ctx);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		// The appender is added after start, so only output from the tests' own requests is
		// captured.
		Logger.getLogger(TellerAccessAuditAspect.class).addAppender(new WriterAppender(new SimpleLayout(), audit));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	// XML remote call

	@Test
	public void xmlCallFromBodyOrFormField() throws Exception {
		// The XML request goes first as a raw text/xml body, then URL-encoded in the form field
		// parameter; both reach SMC0001.
		String body = send("/ejb", null, "text/xml", ctais("SMC0001", "<modelid>1111</modelid>"), null).body;
		assertTrue(body, body.startsWith("<CtaisSession xmlns=\"http://zalneno.com/frame/ws/schemas/FrameInvokeResponseSchema\">"));
		assertTrue(body, body.contains("<TransCode>SMC0001</TransCode>"));
		assertTrue(body, body.contains("<TOPMODEL>1100</TOPMODEL>"));
		body = form("/ejb", null, "parameter=" + URLEncoder.encode(ctais("SMC0001", "<modelid>1200</modelid>"), "UTF-8")).body;
		assertTrue(body, body.contains("<TOPMODEL>1200</TOPMODEL>"));
		body = form("/ejb", null, "parameter=" + URLEncoder.encode(ctais("SMC0001", "<modelid>1000</modelid>"), "UTF-8")).body;
		assertTrue(body, body.contains("<TOPMODEL>1000</TOPMODEL>"));
		// TX1001 with an empty Argument answers GRANTED true.
		body = form("/ejb", null, "parameter=" + URLEncoder.encode(ctais("TX1001", ""), "UTF-8")).body;
		assertTrue(body, body.contains("<GRANTED>true</GRANTED>"));
	}

	@Test
	public void unknownTransCodeGivesErrorReply() throws Exception {
		// An unknown code gives the error reply with RtnCode -1 and Code 9999, echoing the code
		// sent.
		String body = send("/ejb", null, "text/xml", ctais("NOPE", ""), null).body;
		assertTrue(body, body.contains("<TransCode>NOPE</TransCode><RtnCode>-1</RtnCode><RtnMsg><Code>9999</Code>"));
		// Truncated XML still gets a reply, this time saying no service could be taken from the
		// request.
		body = send("/ejb", null, "text/xml", "<CtaisSession><Service><TransCode>NOPE</TransCode>", null).body;
		assertTrue(body, body.contains("<Message>无法从请求报文取得服务</Message>"));
		// The login page keeps answering 200 after the failed calls.
		assertEquals(200, get("/login.jsp", null).code);
	}

	// JSON remote call

	@Test
	public void jsonCall() throws Exception {
		// The transaction code travels in the path and the request as head/body JSON; success
		// answers retcode 0000.
		String body = send("/json/SMC0001", null, "application/json", "{\"head\":{\"ticket\":\"t1\"},\"body\":{\"modelid\":\"1111\"}}", null).body;
		assertTrue(body, body.contains("\"retcode\":\"0000\""));
		assertTrue(body, body.contains("\"body\":{\"TOPMODEL\":\"1100\"}"));
	}

	@Test
	public void serviceFailureKeepsItsCode() throws Exception {
		// A service failure keeps its own code 2001.
		String body = send("/json/FAIL01", null, "application/json", "{\"head\":{\"ticket\":\"t1\"},\"body\":{}}", null).body;
		assertTrue(body, body.contains("\"retcode\":\"2001\""));
	}

	// Struts JSON action

	@Test
	public void jsonActionForLoggedInSession() throws Exception {
		String cookie = login("alice", "alice123", null).cookie;
		// The Struts action answers the transaction's MAP data wrapped under map.
		assertEquals("{\"map\":{\"TOPMODEL\":\"1100\"}}", get("/findTopModule.do?modelid=1111", cookie).body);
		// the request processor registers the request's TranRequest for the transaction
		SessionHandler sh = ctx.getSessionHandler();
		// The cookie value after '=' is the session id, used to reach the server-side session and
		// set attributes that the test action echoes back.
		HttpSession session = sh.getSession(sh.getSessionIdManager().getId(cookie.substring(cookie.indexOf('=') + 1)));
		session.setAttribute("userid", "2");
		session.setAttribute("orgno", "0001");
		String body = get("/test/tranRequest.do", cookie).body;
		assertTrue(body, body.contains("\"USERID\":\"2\"") && body.contains("\"ORGNO\":\"0001\""));
	}

	@Test
	public void failedTransactionAnswersItsError() throws Exception {
		// The failure answer is JSON whose ERR_MSG starts with the fixed prefix followed by the
		// error.
		String body = get("/test/fail.do", login("alice", "alice123", null).cookie).body;
		assertTrue(body, body.startsWith("{\"ERR_MSG\":\"调用后台服务异常 : "));
	}

	@Test
	public void noSessionForwardsToLogon() throws Exception {
		// Without a session the action answers 200 with the login form itself, not a redirect.
		Resp r = get("/findTopModule.do?modelid=1111", null);
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("j_spring_security_check"));
	}

	// SMC login

	@Test
	public void loginRedirectsWithOriginalUriAndKeepsOrganisation() throws Exception {
		Resp r = get("/smc/modA.jsp?x=1", null);
		// The first response's cookie holds the session that remembers the requested URL; the
		// login then redirects to index.jsp with that full URL, encoded, as originaluri.
		assertEquals(302, r.code);
		assertTrue(r.location, r.location.contains("/login.jsp"));
		r = form("/j_spring_security_check", r.cookie, "j_username=alice&j_password=alice123");
		assertEquals(302, r.code);
		assertTrue(r.location, r.location.contains("/index.jsp?originaluri=" + URLEncoder.encode(base + "/smc/modA.jsp?x=1", "UTF-8")));
		// With no organisation chosen, the index page shows 0001 总部.
		assertTrue(get("/index.jsp", r.cookie).body.contains("0001 总部"));
	}

	@Test
	public void chosenOrganisationKept() throws Exception {
		// Choosing 0002 at login shows 0002 分部 and still opens module B.
		String cookie = login("alice", "alice123", "0002").cookie;
		assertTrue(get("/index.jsp", cookie).body.contains("0002 分部"));
		assertEquals(200, get("/smc/modB.jsp", cookie).code);
	}

	@Test
	public void wrongPasswordRefused() throws Exception {
		// Each refusal re-renders the login page with its message, checked by assertRefused.
		assertRefused(login("alice", "wrong", null), "Bad credentials");
	}

	@Test
	public void unknownUserRefused() throws Exception {
		assertRefused(login("nobody", "x", null), "用户信息不存在 [nobody]");
	}

	@Test
	public void addressOutsideRestrictionRefused() throws Exception {
		// This user's login is refused from the loopback address the tests use.
		assertRefused(login("frank", "frank123", null), "用户 frank 禁止从 127.0.0.1 登录.");
	}

	@Test
	public void organisationNotGrantedRefused() throws Exception {
		// The password is accepted elsewhere, so the refusal comes from the organisation 0002 not
		// being granted.
		assertRefused(login("bob", "bob123", "0002"), "用户 bob 禁止从 分部 登录.");
	}

	@Test
	public void jsonClientGets401() throws Exception {
		// A client accepting JSON gets 401 instead of the login redirect.
		assertEquals(401, send("/smc/modA.jsp", null, null, null, "application/json").code);
	}

	// module URL permission

	@Test
	public void grantedModuleOpensAndIsAudited() throws Exception {
		String cookie = login("alice", "alice123", null).cookie;
		// The module URL opens with or without a query string, and the audit log names the user
		// and the module.
		assertEquals(200, get("/smc/modA.jsp", cookie).code);
		assertEquals(200, get("/smc/modA.jsp?x=1", cookie).code);
		assertTrue(audit.toString(), audit.toString().contains("用户 [alice]") && audit.toString().contains("访问模块 [模块A]"));
		assertEquals(200, get("/smc/modA1a.jsp", cookie).code);
		assertTrue(audit.toString(), audit.toString().contains("访问模块 [模块A1a]"));
	}

	@Test
	public void everyVoterMustGrant() throws Exception {
		String cookie = login("alice", "alice123", null).cookie;
		// Pairing a module URL with a transaction code involves both voters; either one denying
		// gives 403.
		assertEquals(403, get("/smc/modB.jsp?trans_code=TX1001", cookie).code);
		assertEquals(403, get("/smc/modA.jsp?trans_code=TX1002", cookie).code);
	}

	@Test
	public void moduleNotGrantedForbidden() throws Exception {
		// A user without module A is forbidden.
		assertEquals(403, get("/smc/modA.jsp", login("bob", "bob123", null).cookie).code);
	}

	@Test
	public void rootUserPasses() throws Exception {
		// The root user passes the main page.
		assertEquals(200, get("/smc/main.jsp", login("admin", "admin123", null).cookie).code);
	}

	@Test
	public void referenceUrlFollowsItsModule() throws Exception {
		// A reference URL is allowed only to users holding the module it belongs to.
		assertEquals(200, get("/smc/refA1a_print.jsp", login("alice", "alice123", null).cookie).code);
		assertEquals(403, get("/smc/refA1a_print.jsp", login("carol", "carol123", null).cookie).code);
	}

	@Test
	public void urlOfNoModuleAbstains() throws Exception {
		// A URL belonging to no module is not judged by the module voter, so the request goes
		// through.
		assertEquals(200, get("/smc/testTxCodeAuth.do", login("bob", "bob123", null).cookie).code);
	}

	@Test
	public void referenceUrlAbstainsWithoutStrictVote() throws Exception {
		SMCModelPermissionVoter voter = new SMCModelPermissionVoter();
		// Called directly, a newly built voter abstains on a reference URL for a user without its
		// module.
		assertEquals(AccessDecisionVoter.ACCESS_ABSTAIN, voter.vote(user("carol"), invocation("/smc/refA1a_print.jsp", null), SMC));
	}

	// transaction code authorisation

	@Test
	public void permissionHolderGranted() throws Exception {
		// The action answers GRANTED true as JSON for a permission holder.
		assertEquals("{\"map\":{\"GRANTED\":\"true\"}}", get("/smc/testTxCodeAuth.do?trans_code=TX1001", login("alice", "alice123", null).cookie).body);
	}

	@Test
	public void userWithoutPermissionDenied() throws Exception {
		assertEquals(403, get("/smc/testTxCodeAuth.do?trans_code=TX1001", login("bob", "bob123", null).cookie).code);
	}

	@Test
	public void authorisedByHolder() throws Exception {
		String cookie = login("bob", "bob123", null).cookie;
		// Another user may authorise the transaction with their login and password MD5; a changed
		// digest brings back 403.
		assertEquals(200, get("/smc/testTxCodeAuth.do?trans_code=TX1001&auth_user=alice&auth_passwd_md5=" + ALICE_MD5, cookie).code);
		assertEquals(403, get("/smc/testTxCodeAuth.do?trans_code=TX1001&auth_user=alice&auth_passwd_md5=0" + ALICE_MD5.substring(1), cookie).code);
	}

	@Test
	public void codeOutsidePermissionsAbstains() throws Exception {
		// A code that no permission mentions is not voted on, so the call passes.
		assertEquals(200, get("/smc/testTxCodeAuth.do?trans_code=TX9999", login("bob", "bob123", null).cookie).code);
	}

	@Test
	public void onlyForcedCodesVotedWithoutDefaultForceAuth() throws Exception {
		TxCodeAuthorizationVoter voter = new TxCodeAuthorizationVoter();
		voter.setDefaultForceAuth(false);
		// The list tolerates a trailing comma and newline; with default forcing off, TX1001 gets
		// an abstention and the forced TX1002 a denial.
		voter.setForceAuthCodes("TX1002,\n");
		assertEquals(AccessDecisionVoter.ACCESS_ABSTAIN, voter.vote(user("bob"), invocation("/smc/x.do", "trans_code=TX1001"), SMC));
		assertEquals(AccessDecisionVoter.ACCESS_DENIED, voter.vote(user("bob"), invocation("/smc/x.do", "trans_code=TX1002"), SMC));
	}

	// SMC realm

	@Test
	public void authenticateRefusesFourWays() throws Exception {
		SMCRealm realm = new SMCRealm();
		// Each case is login, password and the start of the expected message.
		String[][] cases = { { "nobody", "x", "用户不存在" }, { "alice", "bad", "密码不正确" },
				{ "dave", "dave123", "用户已被禁止登录" }, { "erin", "erin123", "用户已被锁定" } };
		for (String[] c : cases) {
			try {
				realm.authenticate(new SMCUser(new SMCUserInfo(c[0], null, null, c[1])));
				fail(c[0]);
			} catch (BasicRealmException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(c[2]));
			}
		}
		SMCUser alice = new SMCUser(new SMCUserInfo("alice", null, null, "alice123"));
		assertTrue(realm.authenticate(alice));
		// A successful authentication fills in the unique user id.
		assertEquals("2", alice.getUserInfo().getUnqiueUserid());
	}

	@Test
	public void cachingRealmAnswersFromSmcData() throws Exception {
		List<String> refs = RealmExt.getUserModelReferenceURLs("2/101");
		assertEquals(Arrays.asList("/smc/refA1a.jsp", "/smc/refA1a_detail.jsp", "/smc/refA1a_print.jsp"), refs);
		// A second call returns the very same list, so it comes from a cache.
		assertSame(refs, RealmExt.getUserModelReferenceURLs("2/101"));
		assertEquals(Arrays.asList("TX1002"), RealmExt.getUserPermissions("4/102"));
		assertTrue(RealmExt.getUserOrgs("2").containsAll(Arrays.asList("0001", "0002")));
		assertEquals("分部", RealmExt.getOrg("0002").getORGNAME());
		// A CachingRealmExt built over a new SMCRealm gives the same answer.
		assertEquals(Arrays.asList("TX1002"), new CachingRealmExt(new SMCRealm(), false, 10, 1000).getUserPermissions("4/102"));
	}

	@Test(expected = UsernameNotFoundException.class)
	public void userDetailsOfUnknownUserRefused() {
		// The service refuses a login the realm does not know.
		new SMCUserDetailsService().loadUserByUsername("nobody");
	}

	// helpers

	private static final ConfigAttributeDefinition SMC = new ConfigAttributeDefinition(SMCModelPermissionVoter.SMC_AUTHORIZED);

	private static UsernamePasswordAuthenticationToken user(String login) {
		// Builds an authentication whose principal is an enabled SMCUserDetails with no
		// organisation and no authorities.
		return new UsernamePasswordAuthenticationToken(
				new SMCUserDetails(login, "", null, true, true, true, true, new GrantedAuthority[0]), null);
	}

	/** a request for path with the query (parameters name=value joined by &) */
	private static FilterInvocation invocation(final String path, final String query) {
		ClassLoader cl = SecurityWebAppTest.class.getClassLoader();
		// Answers only the servlet path, the query string and getParameter, which returns the
		// first raw, undecoded value after name=; every other call gets null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(cl, new Class[] { HttpServletRequest.class }, (p, m, a) -> {
			if (m.getName().equals("getServletPath")) {
				return path;
			} else if (m.getName().equals("getQueryString")) {
				return query;
			} else if (m.getName().equals("getParameter") && query != null) {
				for (String kv : query.split("&")) {
					if (kv.startsWith(a[0] + "=")) {
						return kv.substring(kv.indexOf('=') + 1);
					}
				}
			}
			return null;
		});
		// Every response call answers null and the chain does nothing.
		HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(cl, new Class[] { HttpServletResponse.class }, (p, m, a) -> null);
		FilterChain chain = (rq, rs) -> { };
		return new FilterInvocation(req, res, chain);
	}

	/**
	 * Builds a minimal CtaisSession request with no XML declaration.
	 */
	private static String ctais(String txcode, String argument) {
		return "<CtaisSession><Service><TransCode>" + txcode + "</TransCode><Argument>" + argument
				+ "</Argument></Service></CtaisSession>";
	}

	private static void assertRefused(Resp r, String message) {
		// A refused login answers 200, not an error status, with an error paragraph holding the
		// message.
		assertEquals(200, r.code);
		assertTrue(r.body, r.body.contains("<p class=\"error\">") && r.body.contains(message));
	}

	private static class Resp {
		int code;
		String location;
		String cookie;
		String body;
	}

	private static Resp login(String user, String password, String org) throws IOException {
		// Values are not URL-encoded, so they must hold no & or =; userorg is sent only when
		// given.
		return form("/j_spring_security_check", null,
				"j_username=" + user + "&j_password=" + password + (org == null ? "" : "&userorg=" + org));
	}

	private static Resp get(String path, String cookie) throws IOException {
		return send(path, cookie, null, null, null);
	}

	private static Resp form(String path, String cookie, String form) throws IOException {
		return send(path, cookie, "application/x-www-form-urlencoded", form, null);
	}

	/** one request, redirects not followed; the cookie answered replaces the one sent */
	private static Resp send(String path, String cookie, String type, String body, String accept) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Leaving redirects unfollowed lets tests read 302 codes and their Location headers.
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (accept != null) {
			c.setRequestProperty("Accept", accept);
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", type);
			// Writing a body makes the request a POST; it is UTF-8 though the content type names
			// no charset.
			c.getOutputStream().write(body.getBytes("UTF-8"));
		}
		Resp r = new Resp();
		r.code = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		String set = c.getHeaderField("Set-Cookie");
		// Only the name=value part before the first ';' is kept.
		r.cookie = set == null ? cookie : set.substring(0, set.indexOf(';'));
		// Statuses of 400 or more are read from the error stream, which may be null, hence the
		// check in the loop.
		InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; in != null && (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		r.body = out.toString("UTF-8");
		return r;
	}
}
