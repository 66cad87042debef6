package com.zalneno.frame.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;

/**
 * Callback that runs the offline registry check for an authenticated user. Implementations may
 * throw any exception to the caller.
 */
public interface OfflineHandler {
	
	/**
	 * 处理离线注册认证。
	 * @param request 当前请求HTTP Servlet Request对象。
	 * @param response 当前应答HTTP Servlet Response对象。
	 * @param authentication 认证的结果中可以获得的当前用户登录信息。
	 * @throws Exception 本方法将抛出所有产生的系统内部异常。
	 */
	 public void checkOfflineRegistry(HttpServletRequest request, HttpServletResponse response, Authentication authentication)throws Exception;
	 
}
