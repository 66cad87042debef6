/*
 * Extends Spring Security's form-login filter with checks before the login and bookkeeping after
 * it. Before the parent checks the credentials, it looks up the user in Realm. For SMCUser
 * accounts it rejects logins from client IPs that are not allowed. When organization grants are
 * enabled, it also rejects logins from an organization the user is not linked to. On success the
 * chosen organization object goes into the session, and on failure the message is exposed as a
 * request attribute. The post-login redirect goes to the default target URL, carrying any other
 * saved destination as an encoded parameter.
 */
package com.zalneno.frame.security.ui.webapp;

import com.zalneno.frame.security.authenticate.RealmExt;
import com.zalneno.frame.security.authenticate.SMCUser;
import com.zalneno.frame.security.authenticate.SMCUserInfo;
import com.zalneno.frame.security.ui.SMCWebAuthenticationDetailsSource;
import com.zalneno.frame.security.userdetails.SMCUserDetails;
import com.sictech.co.content.OrgContent;
import com.sictech.co.plugin.IPLoginRestrictParser;
import com.zalneno.common.util.SystemParameter;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.User;
import ctais.services.authenticate.exceptions.RealmException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationException;
import org.springframework.security.AuthenticationServiceException;
import org.springframework.security.ui.webapp.AuthenticationProcessingFilter;

/**
 * 服务管理平台特定实现，继承自默认的登录认证拦截Filter
 *
 */
public class SMCAuthenticationProcessingFilter extends AuthenticationProcessingFilter {

	/** 默认登录时用户选择的单位组织ID参数名 */
	public static final String SMC_SECURITY_FORM_USERORG_KEY = "userorg";

	/**
	 * Name of the form parameter holding the chosen organization id; it defaults to "userorg", the
	 * same string later used as the session key.
	 */
	private String userorgParameter = SMC_SECURITY_FORM_USERORG_KEY;

	/**
	 * Installs the custom details source at construction, so the authentication requests built by
	 * the parent carry details from it.
	 */
	public SMCAuthenticationProcessingFilter() {
		// 调用设置自定义的用户Details源类
		this.setAuthenticationDetailsSource(new SMCWebAuthenticationDetailsSource());
	}

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request)
			throws AuthenticationException {
		// Any failure here is rewrapped by the catch as an AuthenticationServiceException holding
		// only the message, including the two rejections thrown below and Realm lookup errors, so
		// the parent's password check never runs.
		try {
			String username = this.obtainUsername(request);
			User user = Realm.getUser(username);
			// Users that are not SMCUser instances, including a null lookup result, skip both
			// checks and go straight to the parent.
			if (user instanceof SMCUser) {
				SMCUserInfo userinfo = (SMCUserInfo) user.getUserInfo();
				// 检查IP限制访问
				String clientip = request.getRemoteAddr();
				if (!new IPLoginRestrictParser().isLoginAllowed(clientip,
						userinfo.getLoginRestrict())) {
					throw new AuthenticationServiceException("用户 " + username
							+ " 登录验证错误 : 用户 " + username + " 禁止从 "
							+ clientip + " 登录.");
				}
				//校验用户组织权限，如用户所选组织异关联组织，则抛登录错误
				if(SystemParameter.getInstance().isOrgGrantEnabled()){
					String userorg = this.obtainUserOrganization(request);
					// An empty parameter falls back to the user's primary organization, so the
					// membership test below still applies.
					if( StringUtils.isEmpty(userorg) ){
						//用户未选择组织，则取主关联组织
						userorg = userinfo.getOrganization();
					}
					List userorgs = RealmExt.getUserOrgs(userinfo.getUnqiueUserid());
					// Example: with linked orgs [A, B], a chosen org C is rejected; the message
					// names C by its organization name if Realm finds it, else by the raw id.
					if( !userorgs.contains(userorg) ){
						OrgContent org = RealmExt.getOrg(userorg);
						throw new AuthenticationServiceException("用户 " + username
								+ " 登录验证错误 : 用户 " + username + " 禁止从 "
								+ (org != null ? org.getORGNAME() : userorg) + " 登录.");						
					}
				}				
			}
		} catch (Exception e) {
			throw new AuthenticationServiceException(e.getMessage());
		}
		return super.attemptAuthentication(request);
	}

	/**
	 * 添加当前用户关联单位组织到session中
	 */
	protected void onSuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, Authentication authResult)
			throws IOException {
		try {
			if (authResult.getPrincipal() instanceof SMCUserDetails) {
				String userorg = ((SMCUserDetails) authResult.getPrincipal())
						.getOrganization();
				// A null organization leaves the session untouched, and a RealmException from the
				// lookup is swallowed so that it cannot turn a successful login into a failure.
				if (userorg != null) {
					request.getSession().setAttribute(
							SMC_SECURITY_FORM_USERORG_KEY,
							RealmExt.getOrg(userorg));
				}
			}
		} catch (RealmException e) {
		}
		// The session attribute is set before the parent call, which performs the redirect.
		super.onSuccessfulAuthentication(request, response, authResult);
	}

	@Override
	protected void onUnsuccessfulAuthentication(HttpServletRequest request,
			HttpServletResponse response, AuthenticationException failed)
			throws IOException {
		// Stores the plain localized message for the login page; it must be set before the parent
		// call, which forwards or redirects.
		request.setAttribute(
				"SPRING_SECURITY_LAST_EXCEPTION",
				failed.getLocalizedMessage());
		super.onUnsuccessfulAuthentication(request, response, failed);
	}

	protected String obtainUserOrganization(HttpServletRequest request) {
		return request.getParameter(this.userorgParameter);
	}

	@Override
	protected String determineTargetUrl(HttpServletRequest request) {
		String originalurl = super.determineTargetUrl(request);
		String targeturl = this.getDefaultTargetUrl();
		// Example: default "/index.do" and saved "/app/x.do?a=1" give
		// "/index.do?originaluri=%2Fapp%2Fx.do%3Fa%3D1"; when the two are equal the default is
		// returned unchanged. The separator is & if the default already has a query.
		if(!targeturl.equalsIgnoreCase(originalurl)){
			targeturl += targeturl.contains("?") ? "&" : "?";
			targeturl += "originaluri=";
			try {
				targeturl += URLEncoder.encode(originalurl, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return targeturl;
	}
}
