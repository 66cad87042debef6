package com.zalneno.web;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The 002 web app as src/main/webapp configures it and the stand-in CAS server at /cas, started
 * once for all tests on a free port. Its settings are the shipped system.properties with that port
 * in place of 8082, put first on the web app's class path.
 */
final class WebApp {

	static int port;

	static WebAppContext app;

	static final Gson GSON = new Gson();

	/**
	 * The lock and the null check on app make repeated calls from several test classes start the
	 * server once.
	 */
	static synchronized void start() throws Exception {
		if (app != null) {
			return;
		}
		ServerSocket probe = new ServerSocket(0);
		port = probe.getLocalPort();
		probe.close();
		File conf = Files.createTempDirectory("web002").toFile();
		conf.deleteOnExit();
		String props = new String(Files.readAllBytes(new File("src/main/resources/system.properties").toPath()), "UTF-8");
		// Both the plain and the URL-encoded forms are rewritten; with port 50123,
		// "localhost:8082" becomes "localhost:50123" and "localhost%3A8082" becomes
		// "localhost%3A50123".
		props = props.replace("localhost:8082", "localhost:" + port).replace("localhost%3A8082", "localhost%3A" + port);
		File file = new File(conf, "system.properties");
		file.deleteOnExit();
		Files.write(file.toPath(), props.getBytes("UTF-8"));

		WebAppContext web = new WebAppContext("src/main/webapp", "/");
		web.setExtraClasspath(conf.getAbsolutePath());
		// Makes server.start throw when the web app fails to start, instead of leaving the context
		// unavailable.
		web.setThrowUnavailableOnStartupException(true);
		WebAppContext cas = new WebAppContext("../stubs/src/main/cas", "/cas");
		Server server = new Server(port);
		server.setHandler(new ContextHandlerCollection(web, cas));
		server.start();
		// app is set only after a successful start, so a failed start leaves it null and the next
		// call tries again.
		app = web;
		// DataUtil reads the settings through the context class loader, here as in the web app
		Thread.currentThread().setContextClassLoader(web.getClassLoader());
	}

	static String url(String path) {
		// Absolute http URLs pass through unchanged; paths such as "/service/X" get the local host
		// and port.
		return path.startsWith("http") ? path : "http://localhost:" + port + path;
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	static Reply get(String path, String cookie) throws Exception {
		return call("GET", path, null, cookie, null);
	}

	static Reply call(String method, String path, String body, String cookie, String contentType) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
		// Redirects are not followed, so tests can read a 302 status and its Location.
		c.setInstanceFollowRedirects(false);
		c.setRequestMethod(method);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		if (body != null) {
			c.setDoOutput(true);
			if (contentType != null) {
				c.setRequestProperty("Content-Type", contentType);
			}
			OutputStream out = c.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		Reply r = new Reply();
		r.status = c.getResponseCode();
		r.location = c.getHeaderField("Location");
		List<String> cookies = c.getHeaderFields().get("Set-Cookie");
		r.cookies = cookies == null ? new ArrayList<String>() : cookies;
		// For status 400 and above, HttpURLConnection's getInputStream throws, so the error stream
		// is read instead.
		InputStream in = r.status >= 400 ? c.getErrorStream() : c.getInputStream();
		r.body = in == null ? "" : read(in);
		return r;
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bytes.write(buf, 0, n);
		}
		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}

	/** memcached's own get_hits counter */
	static long memcachedHits() throws Exception {
		Socket s = new Socket("127.0.0.1", 11211);
		try {
			s.getOutputStream().write("stats\r\n".getBytes("US-ASCII"));
			StringBuilder sb = new StringBuilder();
			InputStream in = s.getInputStream();
			while (sb.indexOf("END\r\n") < 0) {
				sb.append((char) in.read());
			}
			// 14 is the length of "STAT get_hits "; from "STAT get_hits 42\r\n" the digits up to
			// '\r' give 42.
			String tail = sb.substring(sb.indexOf("STAT get_hits ") + 14);
			return Long.parseLong(tail.substring(0, tail.indexOf('\r')));
		} finally {
			s.close();
		}
	}

	static class Reply {
		int status;
		String location;
		List<String> cookies;
		String body;

		/** the session cookie set by this reply, as a Cookie header value */
		String session() {
			for (String c : cookies) {
				if (c.startsWith("JSESSIONID=")) {
					// Keeps only the name=value part before the first ';', so "JSESSIONID=abc;
					// Path=/" becomes "JSESSIONID=abc"; gives null when no such cookie was set.
					return c.substring(0, c.indexOf(';'));
				}
			}
			return null;
		}

		Map<?, ?> map() {
			// Gson reads this into a raw Map, so JSON numbers arrive as Double and nested objects
			// as maps.
			return GSON.fromJson(body, Map.class);
		}

		List<?> list() {
			return GSON.fromJson(body, List.class);
		}
	}
}
