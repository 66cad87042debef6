/* Stand-in for the CAS single sign-on server that the 002 web app logs in against. It keeps just
 * enough of the protocol for the CAS client and for the access-ticket service:
 *   GET  /login?service=URL[&username=NAME]   issues a one-time service ticket (ST-...) for the
 *        user (the init-param demoUser when no username is given) and redirects to the service
 *        URL with ticket=ST-...; an unknown user gets 403, a missing service 400.
 *   GET  /serviceValidate?ticket=ST&service=URL   the CAS 2.0 XML answer: authenticationSuccess
 *        with the user when the ticket was issued for that service (each ticket is used once),
 *        else authenticationFailure INVALID_TICKET / INVALID_SERVICE.
 *   GET|POST /accessTicket?username=NAME   issues an access ticket (AT-...) for the user, as text.
 *   POST /service/CW6031   JSON {"head":{..},"body":{"accessTicket":".."}}: answers
 *        {"head":{"rtnCode":"000000",..},"body":{"login":..,"userid":..}} for an issued access
 *        ticket, rtnCode 900902 otherwise, 900903 without a body.
 * The users it knows come from the init-param users, "login:userid" pairs separated by commas. */
package cas.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CasServerServlet extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private final Gson gson = new Gson();

	/** login -> userid */
	private final Map<String, String> users = new LinkedHashMap<String, String>();

	private String demoUser;

	/** service ticket -> {login, service} */
	private final Map<String, String[]> serviceTickets = new ConcurrentHashMap<String, String[]>();

	/** access ticket -> login */
	private final Map<String, String> accessTickets = new ConcurrentHashMap<String, String>();

	@Override
	public void init() throws ServletException
	{
		String list = getInitParameter("users");
		if (list != null)
		{
			for (String pair : list.split(","))
			{
				String[] p = pair.trim().split(":");
				if (p.length == 2)
				{
					users.put(p[0].trim(), p[1].trim());
				}
			}
		}
		demoUser = getInitParameter("demoUser");
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		String path = req.getPathInfo() == null ? req.getServletPath() : req.getPathInfo();
		if ("/login".equals(path))
		{
			login(req, resp);
		}
		else if ("/serviceValidate".equals(path))
		{
			serviceValidate(req, resp);
		}
		else if ("/accessTicket".equals(path))
		{
			accessTicket(req, resp);
		}
		else if ("/service/CW6031".equals(path))
		{
			checkAccessTicket(req, resp);
		}
		else
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		doGet(req, resp);
	}

	private void login(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		String service = req.getParameter("service");
		String login = req.getParameter("username");
		if (login == null || login.length() == 0)
		{
			login = demoUser;
		}
		if (service == null || service.length() == 0)
		{
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST, "service required");
			return;
		}
		if (login == null || !users.containsKey(login))
		{
			resp.sendError(HttpServletResponse.SC_FORBIDDEN, "unknown user");
			return;
		}
		String ticket = "ST-" + UUID.randomUUID().toString().replace("-", "");
		serviceTickets.put(ticket, new String[] { login, service });
		resp.sendRedirect(service + (service.indexOf('?') < 0 ? "?" : "&") + "ticket=" + ticket);
	}

	private void serviceValidate(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		String ticket = req.getParameter("ticket");
		String service = req.getParameter("service");
		String[] issued = ticket == null ? null : serviceTickets.remove(ticket);
		StringBuilder xml = new StringBuilder("<cas:serviceResponse xmlns:cas='http://www.yale.edu/tp/cas'>\n");
		if (issued == null)
		{
			xml.append("  <cas:authenticationFailure code='INVALID_TICKET'>ticket ").append(escape(ticket))
					.append(" not recognized</cas:authenticationFailure>\n");
		}
		else if (!issued[1].equals(service))
		{
			xml.append("  <cas:authenticationFailure code='INVALID_SERVICE'>ticket ").append(escape(ticket))
					.append(" was not issued for ").append(escape(service)).append("</cas:authenticationFailure>\n");
		}
		else
		{
			xml.append("  <cas:authenticationSuccess>\n    <cas:user>").append(escape(issued[0]))
					.append("</cas:user>\n  </cas:authenticationSuccess>\n");
		}
		xml.append("</cas:serviceResponse>\n");
		resp.setContentType("text/xml;charset=UTF-8");
		resp.getWriter().write(xml.toString());
	}

	private void accessTicket(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		String login = req.getParameter("username");
		if (login == null || !users.containsKey(login))
		{
			resp.sendError(HttpServletResponse.SC_NOT_FOUND, "unknown user");
			return;
		}
		String ticket = "AT-" + UUID.randomUUID().toString().replace("-", "");
		accessTickets.put(ticket, login);
		resp.setContentType("text/plain;charset=UTF-8");
		resp.getWriter().write(ticket);
	}

	@SuppressWarnings("unchecked")
	private void checkAccessTicket(HttpServletRequest req, HttpServletResponse resp) throws IOException
	{
		Reader in = new InputStreamReader(req.getInputStream(), "UTF-8");
		Map<String, Object> msg = gson.fromJson(in, Map.class);
		Map<String, Object> head = new HashMap<String, Object>();
		Map<String, Object> body = null;
		Object reqBody = msg == null ? null : msg.get("body");
		if (!(reqBody instanceof Map))
		{
			head.put("rtnCode", "900903");
			head.put("rtnMsg", "请求参数为空");
		}
		else
		{
			Object ticket = ((Map<String, Object>) reqBody).get("accessTicket");
			String login = ticket == null ? null : accessTickets.get(ticket.toString());
			if (login == null)
			{
				head.put("rtnCode", "900902");
				head.put("rtnMsg", "票据验证失败");
			}
			else
			{
				head.put("rtnCode", "000000");
				head.put("rtnMsg", "本次请求成功!");
				body = new HashMap<String, Object>();
				body.put("login", login);
				body.put("userid", users.get(login));
			}
		}
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("head", head);
		res.put("body", body);
		resp.setContentType("application/json;charset=UTF-8");
		resp.getWriter().write(gson.toJson(res));
	}

	private static String escape(String s)
	{
		if (s == null)
		{
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
	}
}
