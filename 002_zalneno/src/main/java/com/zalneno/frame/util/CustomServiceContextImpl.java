/*
 * Adds the servlet request, the servlet response and the visitor to the framework's default
 * service context. Services such as LoginService.user cast the context to this type to reach the
 * session and cookies.
 */
package com.zalneno.frame.util;

import com.zalneno.frame.message.DefaultServiceContextImpl;
import com.zalneno.frame.security.AuthUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * ServiceContext实现，另持有当前请求、应答及访问者信息。
 */
public class CustomServiceContextImpl extends DefaultServiceContextImpl {

	/**
	 * Null until setRequest is called; services that cast the context and read this rely on it
	 * being set first.
	 */
	private HttpServletRequest request;

	private HttpServletResponse response;

	private AuthUser authUser;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public AuthUser getAuthUser() {
		return authUser;
	}

	public void setAuthUser(AuthUser authUser) {
		this.authUser = authUser;
	}
}
