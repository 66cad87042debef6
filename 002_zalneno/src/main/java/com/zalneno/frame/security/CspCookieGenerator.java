/*
 * A servlet filter that, on each request, keeps a two-part cookie in step with the logged-in user.
 * It reads the current username from the Spring Security context. It then reads the cookie through
 * CspCookieHandler and rewrites it as [city address, username] when it is absent or stale. The
 * request always continues down the chain afterwards, whatever happened to the cookie.
 */
package com.zalneno.frame.security;

import com.alibaba.dubbo.common.utils.StringUtils;
import com.zalneno.frame.web.CspCookieHandler;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.web.filter.GenericFilterBean;

public class CspCookieGenerator extends GenericFilterBean{

	@Override
	public void doFilter(ServletRequest req, ServletResponse res,
			FilterChain chain) throws IOException, ServletException {
		
		HttpServletRequest request =(HttpServletRequest)req;
		HttpServletResponse response =(HttpServletResponse)res;
		
		String username = getCurrentUsername(request);
		CspCookieHandler cch = new CspCookieHandler(request, response);
		String[] cookieValue = cch.extractCookie();
		// With no cookie yet, one is written even when username is "", for example on anonymous
		// requests.
		if(cookieValue==null){
			String [] content = new String[2];
			content[0] = cch.getCityAddress();
			content[1] = username;
			cch.setCookie(content);
		}else if(StringUtils.isNotEmpty(username)&&!username.equals(cookieValue[1])||!cch.getSLD().equals(cookieValue[0])){
			cch.cancelCookie();
			String [] content = new String[2];
			content[0] = cch.getCityAddress();
			content[1] = username;
			cch.setCookie(content);
		}
		chain.doFilter(req, res);
		
	}

	/**
	 * 获取当前登录用户名。
	 * @param request 当前请求HTTP Servlet Request对象。
	 * @return 返回当前用户登录名。
	 */
	private String getCurrentUsername(HttpServletRequest request) {
		// Stays "" unless the principal is a UserDetails, so unauthenticated or non-UserDetails
		// principals yield an empty name.
		String username="";
		SecurityContext sContext = SecurityContextHolder.getContext();
		if(sContext!=null){
			Authentication authResult = sContext.getAuthentication();
			if(authResult!=null&&authResult.getPrincipal()instanceof UserDetails){
				UserDetails userInfo = (UserDetails)authResult.getPrincipal();
				if(userInfo!=null){
					username=userInfo.getUsername();
				}
			}
		}
		return username;
	}

}
