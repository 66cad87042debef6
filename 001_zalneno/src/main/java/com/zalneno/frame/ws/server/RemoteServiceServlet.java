/*
 * Serves JSON calls by mapping the last URI segment to a "class.method" string through
 * TranConfigHelper. It then finds a bean of that class in the Spring web application context and
 * calls the method reflectively with a ServiceContext. Gson parses the request body into a
 * ServiceMessage, and its body becomes the context's request data. The context's response data is
 * wrapped in a new ServiceMessage and written back as JSON. init must run first, since it sets
 * both the application context and the Gson instance. An exception during parsing or invocation
 * marks the context with Result.FAULT_RESULT, and a response is still written.
 */
package com.zalneno.frame.ws.server;

import com.zalneno.frame.message.DefaultServiceContextImpl;
import com.zalneno.frame.message.Result;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.message.ServiceMessage;
import com.zalneno.frame.utils.TranConfigHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * <BR>
 * 描述：处理json远程服务调用
 */
public class RemoteServiceServlet extends HttpServlet 
{
	private static final long serialVersionUID = -6376091855884122461L;

	private static final Log log = LogFactory.getLog(RemoteServiceServlet.class);

	private String charsetEncoding = "utf-8";

	/**
	 * This is the root web application context of this servlet context. It is null when none is
	 * registered.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Shared by every instance of this servlet, and each init assigns a new Gson to it.
	 */
	private static Gson gson;

	@Override
	public void init(ServletConfig config) throws ServletException 
	{
		super.init(config);
		applicationContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		gson = new Gson();
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		request.setCharacterEncoding(charsetEncoding);

		//获取服务名称
		String serviceName = parseServiceName(request);

		ServiceContext sc = new DefaultServiceContextImpl();

		try
		{
			ServiceMessage msg = getRequestParameters(request);
			// Gson returns null for an empty body. In that case the request data is left unset and
			// the service still runs.
			if (msg != null)
			{
				sc.setRequestData(msg.getBody());
			}
			invokeService(serviceName, sc);
		}
		catch (Exception e)
		{
			// After a fault the reply is still built from whatever response data the context
			// holds.
			sc.setResult(Result.FAULT_RESULT);
			log.error("Error when call service", e);
		}
		response.setContentType("application/json");
		response.setCharacterEncoding("utf-8");

		ServiceMessage resmsg = new ServiceMessage();
		resmsg.setBody(sc.getResponseData().getObject(true));

		gson.toJson(resmsg, response.getWriter());
	}

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException 
	{
		doPost(req, resp);
	}

	public void invokeService(String serviceName, ServiceContext sc) throws Exception
	{
		// The configured value is "class.method". For example, "com.x.UserService.query" splits
		// into class "com.x.UserService" and method "query". A value with no dot raises an
		// IOException, which doPost catches.
		String action = TranConfigHelper.getTranClass(serviceName);
		int p = action.lastIndexOf('.');
		if (p < 0)
		{
			throw new IOException("Cannot parse Service name: " + action);
		}
		String className = action.substring(0, p);
		String methodName = action.substring(p + 1);
		// The class is loaded through this servlet's class loader, and the bean lookup below
		// matches it by type.
		Class clazz = this.getClass().getClassLoader().loadClass(className);
		Object service = this.getService(clazz);

		// The target must be a public method taking exactly one ServiceContext. An exception it
		// throws reaches doPost wrapped in InvocationTargetException.
		Method method = clazz.getMethod(methodName, new Class[] { ServiceContext.class });
		//调用对应方法
		method.invoke(service, sc);
	}

	/**
	 * Same rule as in the JSON servlet: one trailing slash is dropped, and the text after the last
	 * slash is the service name.
	 */
	private String parseServiceName(HttpServletRequest req)
	{
		String url = req.getRequestURI();
		if (url.endsWith("/"))
		{
			url = url.substring(0, url.length()-1);
		}    	
		return url.substring(url.lastIndexOf("/")+1);
	}

	/**
	 * getBeansOfType also matches subclasses and implementations. When several beans match, the
	 * first value in the returned map is used. When none match, an exception is thrown.
	 */
	private Object getService(Class clazz) throws Exception
	{
		Assert.notNull(clazz);

		Map beans = applicationContext.getBeansOfType(clazz);
		if (beans.isEmpty())
		{
			throw new Exception("Cannot find Service " + clazz.getName() + " in ApplicationContext");
		}
		return beans.values().iterator().next();
	}

	/**
	 * The whole body is read as one JSON ServiceMessage, decoded with charsetEncoding.
	 */
	private ServiceMessage getRequestParameters(HttpServletRequest request) throws Exception
	{		
		ServiceMessage msg = gson.fromJson(
				new InputStreamReader(request.getInputStream(), charsetEncoding), ServiceMessage.class);

		if (log.isDebugEnabled())
		{
			log.debug("Remote Call Incomming, request data [" + msg + "]");
		}

		return msg;
	}
}
