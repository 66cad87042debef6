/*
 * Serves remote service calls over HTTP. The last segment of the request URI names a service, and
 * TranConfigHelper maps that name to a "class.method" string. The class is resolved as a bean in
 * the Spring web application context, and the method is invoked reflectively with a per-request
 * CustomServiceContextImpl. The JSON request body is parsed into a ServiceMessage whose body
 * becomes the context's request data, and the method leaves its result in the context's response
 * data. Every outcome is written back as a JSON ServiceMessage whose head carries rtnCode and
 * rtnMsg: "000000" on success, or an error code built by exceptionHandle.
 */
package com.zalneno.frame.ws;

import com.zalneno.base.util.DataUtil;
import com.zalneno.frame.Response;
import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.exception.ExceptionConstants;
import com.zalneno.frame.exception.SystemException;
import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.message.ServiceMessage;
import com.zalneno.frame.security.AuthUser;
import com.zalneno.frame.util.CustomServiceContextImpl;
import com.zalneno.frame.utils.TranConfigHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.util.Assert;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * 远程调用的servlet
 */
public class RemoteServiceServlet extends HttpServlet
{
	private static final long serialVersionUID = -6376091855884122461L;
	
	private static final Log log = LogFactory.getLog(RemoteServiceServlet.class);

	/**
	 * Used both to decode the request body and parameters and to encode the JSON response.
	 */
	private String charsetEncoding="utf-8";
	
	private ApplicationContext applicationContext;
	
	/**
	 * Static and reassigned in init, so all instances of this servlet share the last Gson created.
	 */
	private static Gson gson;

	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);
		// Service beans are resolved from this context in getService, so init must have run before
		// any request.
		applicationContext = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		gson = new Gson();
	}
  
	@Override
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException
	{
		// Stays null on success and is set by exceptionHandle when any step throws.
		ServiceMessage resmsg=null;
		// Must precede any read of the body or parameters for the charset to take effect.
		request.setCharacterEncoding(this.charsetEncoding);
		String serviceName=parseServiceName(request);
		CustomServiceContextImpl sc = new CustomServiceContextImpl();
		sc.setRequest(request);
		sc.setResponse(response);
		
		try
		{
			ServiceMessage msg = getRequestParameters(request,sc,serviceName);
			if(msg==null){
				// A missing or zero-length body, for which getContent returns null, is reported
				// here as a request-parameter error.
				throw new BusinessException(ExceptionConstants.RTN_REQUEST_PARAMETERS_ERROR, "请求参数为空");
			}
			sc.setRequestData(msg.getBody());
			this.invokeService(serviceName, sc);

		} 
		catch (Throwable e) 
		{
			// Because Throwable is caught, errors raised by the service still produce a JSON error
			// reply.
			resmsg=exceptionHandle(e);
			log.error("Error when call service",e);
		}
		
		response.setContentType("application/json");
		response.setCharacterEncoding(this.charsetEncoding);
		if(resmsg==null){
			resmsg=new ServiceMessage();
			Map res=new HashMap();
			res.put("rtnCode", "000000");
			res.put("rtnMsg", "本次请求成功!");
			resmsg.setHead(res);
			// The body is whatever the invoked method left in the context's response data.
			resmsg.setBody(sc.getResponseData().getObject(true));
		}
		gson.toJson(resmsg,response.getWriter());
	}
	
	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException
	{
		// GET takes the same path, so a GET without a declared body length fails with the
		// request-parameter error.
		this.doPost(req, resp);
	}
	
	/**
	 * 激活服务,并把当前上下文传入
	 * @param serviceName
	 * @param sc
	 * @throws Exception
	 */
	public void invokeService(String serviceName,ServiceContext sc) throws Exception
	{
		// com.zalneno.frame.action.TESTAction.execute
		String action = TranConfigHelper.getTranClass(serviceName);
		
		// com.zalneno.frame.action.TESTAction
		// execute
		int dot = action.lastIndexOf('.');
		// Example: "a.b.TestAction.execute" splits at its last dot into class "a.b.TestAction" and
		// method "execute"; a string with no dot is rejected.
		if (dot < 0)
			throw new IOException("Cannot parse Service name: " + action);
		
		String className = action.substring(0, dot);
		String methodName = action.substring(dot + 1);

		Class clazz = this.getClass().getClassLoader().loadClass(className);

		Object service = getService(clazz);

		// The target method must be public and take exactly one ServiceContext parameter,
		// otherwise getMethod throws NoSuchMethodException.
		Method method = clazz.getMethod(methodName, new Class[] { ServiceContext.class });

		try
		{
			method.invoke(service, new Object[] { sc });
		} 
		catch (InvocationTargetException e) 
		{
			// Unwraps the exception thrown inside the service, so exceptionHandle sees its real
			// type, for example a BusinessException with its own code.
			throw (Exception) e.getCause();
		}
	}
	
	/**
	 * 从请求URI中解析服务名称
	 * @param req
	 * @return
	 */
	private String parseServiceName(HttpServletRequest req)
	{
		String url=req.getRequestURI();
		// Example: "/app/ws/queryUser/" loses its trailing slash, and the text after the last
		// slash, "queryUser", becomes the service name.
		if(url.endsWith("/"))url=url.substring(0, url.length()-1);
		return url.substring(url.lastIndexOf("/")+1);
	}

	/**
	 * 获取业务处理的类对象
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	private Object getService(Class clazz) throws Exception
	{
		Assert.notNull(clazz);
		Map beans = applicationContext.getBeansOfType(clazz);
		if (beans.isEmpty())
			throw new Exception("Cannot find Service " + clazz.getName()+ " in ApplicationContext");
		// When several beans match the type, whichever the map yields first is used.
		return beans.values().iterator().next();
	}
	
	/**
	 * 获取解析请求报文
	 * @param request
	 * @param sc
	 * @return
	 * @throws Exception
	 */
	private ServiceMessage getRequestParameters(HttpServletRequest request,CustomServiceContextImpl sc,String serviceName)
	throws Exception
	{
		String content = getContent(request);
		if(log.isDebugEnabled()){
			log.debug("======Request Json Data ["+content+"]");
		}
		if (content != null)
		{
			ServiceMessage msg = gson.fromJson(content, ServiceMessage.class);
			
			// The raw content is passed along with the parsed message, and a non-null AuthUser
			// from the check is attached to the context.
			AuthUser auser=DataUtil.requestSecurityCheck(request, msg, serviceName, content);
			if(auser!=null)sc.setAuthUser(auser);

			if(log.isDebugEnabled()){
				log.debug("Remote Call Incomming, request data [" + msg + "]");
			}
			return msg;
		}
		return null;
	}

	/**
	 * 异常统一处理
	 * @param e
	 * @return
	 */
	private ServiceMessage exceptionHandle(Throwable e)
	{
		ServiceMessage resmsg=new ServiceMessage();
		Map res=new HashMap();
		Response resBody=null;
		// BusinessException and SystemException keep their own code and message in both the head
		// and the body.
		if((e instanceof BusinessException)||(e instanceof SystemException)){
			resBody=new Response(e);
			if(e instanceof BusinessException){
				res.put("rtnCode", ((BusinessException)e).getErrCode());
				res.put("rtnMsg", ((BusinessException)e).getErrMsg());
				resBody.setRtnCode(((BusinessException)e).getErrCode());
				resBody.setRtnMsg(((BusinessException)e).getErrMsg());
				resmsg.setHead(res);
				resmsg.setBody(resBody);
			}else{
				res.put("rtnCode", ((SystemException)e).getErrCode());
				res.put("rtnMsg", ((SystemException)e).getErrMsg());
				resBody.setRtnCode(((SystemException)e).getErrCode());
				resBody.setRtnMsg(((SystemException)e).getErrMsg());
				resmsg.setHead(res);
				resmsg.setBody(resBody);
			}
		}else{
			// Any other throwable gets the generic error code and its mapped message in the head,
			// and is wrapped in a SystemException for the body.
			res.put("rtnCode", ExceptionConstants.RTN_CODE_ERROR);
			res.put("rtnMsg", ExceptionConstants.httpMsgMap.get(ExceptionConstants.RTN_CODE_ERROR));

			SystemException ew=new SystemException(e);
			resBody=new Response(ew);
			resBody.setRtnMsg(ew.getErrMsg());
			
			resmsg.setHead(res);
			resmsg.setBody(resBody);
		}

		return resmsg;
	}

	/**
	 * 获取内容
	 * @param req
	 * @return
	 * @throws Exception
	 */
	private String getContent(HttpServletRequest req) throws Exception
	{
		int length = req.getContentLength();

		// A zero or unknown (-1) content length yields null.
		if (length > 0)
		{
			ServletInputStream inputStream = req.getInputStream();

			// Reads at most the declared length in chunks of up to 8192 bytes; for a length of
			// 20000 the reads ask for 8192, 8192 and 3616 bytes, and an early end of stream stops
			// the loop with what was read.
			byte[] buffer = new byte[Math.min(length, 8192)];
			ByteArrayOutputStream out = new ByteArrayOutputStream(buffer.length);
			int totalRead = 0;

			while (totalRead < length) {
				int read = inputStream.read(buffer, 0, Math.min(buffer.length, length - totalRead));
				if (read < 0) break;
				out.write(buffer, 0, read);
				totalRead += read;
			}

			return new String(out.toByteArray(), charsetEncoding);
		} else
		{
			return null;
		}
	}
	
}
