/*
 * Spring Security calls commence when a request needs authentication. It redirects the browser to
 * the configured login URL unchanged. If the redirect fails, the error is logged and the request
 * ends without rethrowing.
 */
package com.zalneno.frame.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.AuthenticationEntryPoint;

/**
 * 用于当检测到用户没有权限访问或者没有登录时，重定向到登录地址发起认证验证。
 */
public class CspgateAuthenticationEntryPoint implements AuthenticationEntryPoint{

	private static Log logger = LogFactory.getLog(CspgateAuthenticationEntryPoint.class);
	private String loginUrl;
	@Override
	public final void commence(	HttpServletRequest servletRequest,HttpServletResponse response, AuthenticationException authenticationException) {

		try {  
			// loginUrl must be set through setLoginUrl beforehand; no service or return parameter
			// is added here.
			response.sendRedirect(loginUrl); 
		} catch (Exception e) {  
			logger.error("验证转向出错!", e);   
		} 
	}

	public final void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

}
