/*
 * Lets JSON clients get a bare 401 status instead of the usual redirect to the login form; all
 * other requests fall through to the parent's form-login entry point.
 */
package com.zalneno.frame.security.ui.webapp;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.AuthenticationException;
import org.springframework.security.ui.webapp.AuthenticationProcessingFilterEntryPoint;

/**
 * http协议下的登录验证拦截处理类<code>AuthenticationProcessingFilter</code>
 * 
 */
public class SMCAuthenticationProcessingFilterEntryPoint extends
		AuthenticationProcessingFilterEntryPoint {

	@Override
	public void commence(ServletRequest request, ServletResponse response,
			AuthenticationException authException) throws IOException,
			ServletException {
		String accept = ((HttpServletRequest) request).getHeader("Accept");
		// A missing Accept header counts as not JSON, since the commons-lang contains check
		// returns false on null. The return keeps the parent from also writing a redirect.
		if (StringUtils.contains(accept, "application/json")) {
			((HttpServletResponse) response)
					.sendError(HttpServletResponse.SC_UNAUTHORIZED);
			return;
		}
		super.commence(request, response, authException);
	}
}
