/*
 * Turns exceptions thrown by controllers into either an error view or a JSON/JSONP body.
 * ExceptionWrapper instances are unwrapped and logged. HttpExceptionWrapper selects a "dataError"
 * view placed beside the request path, with the wrapped exception as "ERROR". Other wrappers have
 * a Response written straight to the response.
 */
package com.zalneno.frame.exception;

import com.zalneno.frame.Response;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Component
public class ExceptionHandler implements HandlerExceptionResolver {
	
	private static Log logger = LogFactory.getLog(ExceptionHandler.class);

	/**
	 * Returns a view only for HttpExceptionWrapper. Other wrappers get JSON written straight to
	 * the response and return an empty ModelAndView, so the request ends as handled. Exceptions
	 * that are not wrappers are only logged and return null.
	 */
	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object controller, Exception e) {
		ModelAndView result = null;
		String requestpath=request.getServletPath();
		if(e instanceof ExceptionWrapper){
			ExceptionWrapper ew = (ExceptionWrapper)e;
			// Logs the wrapped throwable rather than the wrapper, so the log shows the real cause.
			logger.error("请求发生异常",ew.getCoreObj());
			if(e instanceof HttpExceptionWrapper){
				// The view is resolved relative to the servlet path's directory: "/user/list.do"
				// gives index 5, path "/user" and view "/user/dataError"; "/list.do" gives "" and
				// plain "dataError".
				int endnum = requestpath.lastIndexOf("/");
				String path = requestpath.substring(0, endnum);
				if("".equals(path)){
					result = new ModelAndView("dataError").addObject("ERROR",ew.getCoreObj());
				}else{
					result = new ModelAndView(path+"/dataError").addObject("ERROR",ew.getCoreObj());
				}
			}else{
				try {
					response.setContentType("application/json");
					response.setCharacterEncoding("utf-8");
					PrintWriter writer = response.getWriter();
					Response res = new Response(ew.getCoreObj());
					// Only non-runtime wrappers take code and message from the wrapped exception;
					// anything that is not a BusinessException is cast to SystemException.
					if(!ew.isRuntime()){
						Object o = ew.getCoreObj();
						if(o instanceof BusinessException){
							res.setRtnCode(((BusinessException)o).getErrCode());
							res.setRtnMsg(((BusinessException)o).getErrMsg());
						}else{
							res.setRtnCode(((SystemException)o).getErrCode());
							res.setRtnMsg(((SystemException)o).getErrMsg());
						}
					}
					
					JSONObject jsonObject = JSONObject.fromObject( res );
					String resStr = jsonObject.toString();
					// With jsoncallback=cb the body becomes cb({...}); without it, plain JSON is
					// written.
					String jsoncallback = request.getParameter("jsoncallback");
					// 仅接受合法的JavaScript函数名作为JSONP回调
					if(jsoncallback!=null&&!"".equals(jsoncallback)&&jsoncallback.matches("[\\w.$]+")){
						resStr=jsoncallback+"("+resStr+")";
					}
					writer.write(resStr);
					writer.flush();
					result = new ModelAndView();
				} catch (Exception e1) {
					// If writing fails, result stays null.
					logger.error("处理ajax异常时产生错误",e1);
				} 
			}
		}else{
			logger.error("系统处理时产生未能被类-defaultframController-捕获的异常",e);
		}
		return result;
	}

}
