/*
 * Hands the organisation chosen on the login form from buildDetails to a later takeOrganization
 * call on the same thread through a ThreadLocal, so takeOrganization must run after buildDetails
 * and empties the slot.
 */
package com.zalneno.frame.security.ui;

import com.zalneno.frame.security.ui.webapp.SMCAuthenticationProcessingFilter;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.ui.WebAuthenticationDetailsSource;

/**
 * 服务管理平台登录认证的用户Details源，由请求生成 WebAuthenticationDetails（客户端地址及会话ID），
 * 并为当前线程记下登录表单所选的单位组织，供 SMCUserDetailsService 装载用户时取用
 */
public class SMCWebAuthenticationDetailsSource extends WebAuthenticationDetailsSource {

	private static final ThreadLocal<String> organization = new ThreadLocal<String>();

	public SMCWebAuthenticationDetailsSource() {
		super();
	}

	public Object buildDetails(Object request) {
		String userorg = ((HttpServletRequest) request).getParameter(SMCAuthenticationProcessingFilter.SMC_SECURITY_FORM_USERORG_KEY);
		// An absent or empty form field is stored as null, so no choice reads the same either way.
		organization.set(StringUtils.isEmpty(userorg) ? null : userorg);
		return super.buildDetails(request);
	}

	/**
	 * 取出并清除当前线程登录时所选的单位组织，未选择时为null
	 */
	public static String takeOrganization() {
		String userorg = organization.get();
		// Removing the value keeps it from leaking into a later request served by the same pooled
		// thread.
		organization.remove();
		return userorg;
	}
}
