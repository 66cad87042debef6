/*
 * Runs HttpEJBControllerCaller against a local HTTP server that echoes back the message it
 * receives. One test shows that both post modes deliver the XML unchanged. The other shows that an
 * HTTP error status, or a host that cannot be reached, gives an error reply carrying the request's
 * TransCode and code 9999. The server starts once for the class on a free port. The Content-Type
 * of the latest request is kept in a static field for the assertions.
 */
package com.zalneno.frame.ws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;

public class HttpEJBControllerCallerTest {

	/**
	 * Chinese characters and an escaped ampersand make the round trip show that the encoding and
	 * the escaping are kept.
	 */
	static final String REQ = "<CtaisSession><Service><TransCode>TX1</TransCode><A>张 &amp; 李</A></Service></CtaisSession>";
	static HttpServer server;
	static String type;

	/** The remote end answers with the message it got (form field msg or body); "/fail" with status 500. */
	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system choose a free port; caller() reads it back and puts it in place
		// of PORT in each URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (int c; (c = ex.getRequestBody().read()) >= 0;)
				b.write(c);
			String body = b.toString("UTF-8");
			type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type.startsWith("application/x-www-form-urlencoded"))
				body = URLDecoder.decode(body.substring(body.indexOf("msg=") + 4), "UTF-8");
			byte[] out = body.getBytes("UTF-8");
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** Set up as a Spring bean would be. */
	static HttpEJBControllerCaller caller(String url, String mode) {
		BeanWrapperImpl bw = new BeanWrapperImpl(new HttpEJBControllerCaller());
		bw.setPropertyValue("remoteEndpoint", url.replace("PORT", "" + server.getAddress().getPort()));
		bw.setPropertyValue("timeout", "5000");
		bw.setPropertyValue("postMode", mode);
		return (HttpEJBControllerCaller) bw.getWrappedInstance();
	}

	@Test
	public void formAndStreamModesPostTheMessage() throws Exception {
		assertEquals(REQ, caller("http://127.0.0.1:PORT/", "FORM").processSystem(REQ));
		assertTrue(type.startsWith("application/x-www-form-urlencoded"));
		assertEquals(REQ, caller("http://127.0.0.1:PORT/", "STREAM").processSystem(REQ));
		assertTrue(type.startsWith("text/xml"));
	}

	@Test
	public void failedCallsGiveTheErrorReply() throws Exception {
		String reply = caller("http://127.0.0.1:PORT/fail", "FORM").processSystem(REQ);
		assertTrue(reply, reply.startsWith("<CtaisSession><Service><TransCode>TX1</TransCode><RtnCode>0</RtnCode>"
				+ "<RtnMsg><Code>9999</Code><Message>HTTP/1.1 500"));
		// Port 1 on localhost refuses connections in usual setups, so this covers a failure before
		// any HTTP status arrives.
		reply = caller("http://127.0.0.1:1/", "FORM").processSystem(REQ);
		assertTrue(reply, reply.contains("<TransCode>TX1</TransCode>") && reply.contains("<Code>9999</Code>"));
	}
}
