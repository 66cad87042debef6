package com.zalneno.frame.ws.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.BeanWrapperImpl;

public class HttpEJBControllerCallerTest {

	private static final String REQ = "<CtaisSession><Service><TransCode>TX1001</TransCode>"
			+ "<Argument><ROOT><map><NAME>张三 &amp; 李四</NAME></map></ROOT></Argument></Service></CtaisSession>";

	private static HttpServer server;
	private static String received;

	/** The remote end: "/echo" answers with the message it got (form field msg or body), "/fail" with 500. */
	@BeforeClass
	public static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", (HttpExchange ex) -> {
			String body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			received = type;
			if (type.startsWith("application/x-www-form-urlencoded"))
				body = URLDecoder.decode(body.substring(body.indexOf("msg=") + 4), "UTF-8");
			byte[] out = body.getBytes("UTF-8");
			ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		});
		server.start();
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toString("UTF-8");
	}

	private static HttpEJBControllerCaller caller(String path, String mode) {
		HttpEJBControllerCaller c = new HttpEJBControllerCaller();
		BeanWrapperImpl bw = new BeanWrapperImpl(c);
		bw.setPropertyValue("remoteEndpoint", "http://127.0.0.1:" + server.getAddress().getPort() + path);
		bw.setPropertyValue("timeout", "5000");
		if (mode != null)
			bw.setPropertyValue("postMode", mode);
		return c;
	}

	@Test
	public void formModePostsTheMessageFieldAndReturnsTheReply() throws Exception {
		assertEquals(REQ, caller("/echo", null).processSystem(REQ));
		assertTrue(received.startsWith("application/x-www-form-urlencoded"));
	}

	@Test
	public void streamModePostsTheXmlAsBody() throws Exception {
		assertEquals(REQ, caller("/echo", "STREAM").processSystem(REQ));
		assertTrue(received.startsWith("text/xml"));
	}

	@Test
	public void failedCallsGiveTheErrorReplyWithTheTransCode() throws Exception {
		String reply = caller("/fail", null).processSystem(REQ);
		assertTrue(reply, reply.startsWith("<CtaisSession><Service><TransCode>TX1001</TransCode><RtnCode>0</RtnCode>"
				+ "<RtnMsg><Code>9999</Code><Message>HTTP/1.1 500"));

		HttpEJBControllerCaller down = caller("/echo", null);
		down.setRemoteEndpoint("http://127.0.0.1:1/ejb");
		reply = down.processSystem(REQ);
		assertTrue(reply, reply.contains("<TransCode>TX1001</TransCode>") && reply.contains("<Code>9999</Code>"));
	}
}
