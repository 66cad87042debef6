/*
 * Votes on web requests marked SMC_AUTHORIZED by the trans_code request parameter. A code that
 * Realm lists as a permission must be in the current user's permission set, scoped to their
 * organization. Failing that, another user can authorize the call by sending auth_user and
 * auth_passwd_md5 with the request. Codes that are absent, unknown to Realm or outside the
 * forced-authorization set get an abstain. The voter holds two service handles from the service
 * factory, and its forced-authorization policy is set through the setters.
 */
package com.zalneno.frame.security.vote;

import com.zalneno.frame.security.authenticate.RealmExt;
import com.zalneno.frame.security.userdetails.SMCUserDetails;
import com.zalneno.security.vote.AbstractResourceVoter;
import com.sictech.co.client.SmcServiceFactory;
import com.sictech.co.content.OrgContent;
import com.sictech.co.content.UserContent;
import com.sictech.co.service.AdminSystemService;
import com.sictech.co.service.UserService;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.User;
import ctais.services.authenticate.exceptions.RealmException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.Authentication;
import org.springframework.security.ConfigAttribute;
import org.springframework.security.ConfigAttributeDefinition;
import org.springframework.security.intercept.web.FilterInvocation;
import org.springframework.security.vote.AccessDecisionVoter;
import org.springframework.util.Assert;

/**
 * 功能号粒度权限投票器实现 增加服务管理平台管理员授权功能
 * 
 * 
 */
public class TxCodeAuthorizationVoter extends AbstractResourceVoter implements
		AccessDecisionVoter {

	public static final String SMC_AUTHORIZED = "SMC_AUTHORIZED";

	/** 访问URL时，中间件定义的交易功能号，同时也是权限投票器<code>Realm</code>模块定义的用户可访问交易功能号 */
	public static final String TX_CODE = "trans_code";

	/** 访问URL时，特殊需要由其他用户授权该用户时，授权用户通过登录验证的用户名 */
	public static final String AUTH_USER = "auth_user";
	/** 访问URL时，特殊需要由其他用户授权该用户时，授权用户通过登录验证的用户密码，MD5加密 */
	public static final String AUTH_PASSWD_MD5 = "auth_passwd_md5";

	/** session attribute key : 用户可操作交易列表 */
	private static final String SESSION_ATTR_PERMLST = "grantperms";

	private static Log log = LogFactory
			.getLog(TxCodeAuthorizationVoter.class);

	private AdminSystemService asSvc;
	private UserService usSvc;

	/**
	 * Service handles are fetched once per voter instance. The field initializers declared below
	 * still run before this body, since Java runs instance initializers first.
	 */
	public TxCodeAuthorizationVoter() {
		asSvc = SmcServiceFactory.getAdminSystemService();
		usSvc = SmcServiceFactory.getUserService();
	}

	/** 是否所有本设置授权的交易都需要进行强制弹出授权的标识，否则由自定义参数<code>forceAuthCodes</code>指定 */
	private boolean defaultForceAuth = true;
	/** 自定义强制授权交易功能号列表 */
	private List<String> forceAuthCodes = new ArrayList<String>();

	@SuppressWarnings("unchecked")
	@Override
	public int vote(Authentication authentication, Object object,
			ConfigAttributeDefinition definition) {
		// Stays abstain unless an SMC_AUTHORIZED attribute is present.
		int result = ACCESS_ABSTAIN;

		for (Object attribute : definition.getConfigAttributes()) {
			if (this.supports((ConfigAttribute) attribute)) {
				result = ACCESS_DENIED;
				break;
			}
		}
		// 如果不满足则不用后续判断直接返回投票结果
		if (result == ACCESS_DENIED) {
			// 只处理过滤对象为 FilterInvocation类型的过滤器
			if (!(object instanceof FilterInvocation)) {
				return result;
			}
			FilterInvocation fi = (FilterInvocation) object;
			HttpServletRequest request = fi.getHttpRequest();
			String txcode = request.getParameter(TX_CODE);
			// The literal text "null", in any case, is treated like a missing code.
			if( StringUtils.isEmpty(txcode) || "null".equalsIgnoreCase(txcode)){
				return ACCESS_ABSTAIN;
			}
			// 优先判断访问交易代码是否在模块定义列表中，如果不在则无需进行是否有权限的判断
			try {
				if( !RealmExt.getPermissions().contains(txcode)){
					return ACCESS_ABSTAIN;
				}
			} catch (RealmException e) {
				throw new AccessDeniedException("无法取得系统权限列表定义", e);
			}			
			// When defaultForceAuth is off, only codes listed in forceAuthCodes are checked; all
			// others are left to other voters.
			if(!this.defaultForceAuth && !this.forceAuthCodes.contains(txcode)){
				return ACCESS_ABSTAIN;
			}
			
			User user = null; OrgContent org = null;
			try {
				SMCUserDetails userDetails = (SMCUserDetails) authentication.getPrincipal();
				Assert.notNull(userDetails, "userDetails must not be null");
				user = Realm.getUser(userDetails.getUsername());
				String userorg = userDetails.getOrganization();
				// org may be null if Realm does not know the organization; checkUserPermission
				// then uses the bare user id.
				org = RealmExt.getOrg(userorg);
			} catch (Exception e) {
				throw new AccessDeniedException("无法取得待验证用户信息", e);
			}
			log.debug("用户 [" + user.getUserInfo().getName() + "] 请求访问交易 [" + txcode + "].");
			// The current user is checked first; the delegation parameters are read only when this
			// check fails.
			if (this.checkUserPermission(user.getUserInfo().getUnqiueUserid(), org, txcode)) {
				return ACCESS_GRANTED;
			}
			/*
			 * 在非中间件中不存在业务端拦截上送用户密码的处理，使用其他用户信息进行授权
			 */
			//非中间件采用本SMC管理员进行授权操作
			String authuser = request.getParameter(AUTH_USER);
			String authpass = request.getParameter(AUTH_PASSWD_MD5);
			// Without both delegation parameters the request is denied.
			if (StringUtils.isEmpty(authuser)
					|| StringUtils.isEmpty(authpass)) {
				return ACCESS_DENIED;
			}
			UserContent uc = usSvc.getUserByLogin(authuser);
			// The sent value is compared with the stored password field exactly as given, so both
			// must use the same encoding.
			if(uc.isEmpty()
					|| !passwordsMatch(authpass, uc.getPW())){
				log.error("授权用户 [" + uc.getLOGIN() + "] 不存在或密码错误!");
				return ACCESS_DENIED;
			}
			// The authorizing user is checked against the requesting user's organization, not
			// their own.
			if (this.checkUserPermission(uc.getUSERID(), org, txcode)) {
				log.debug("用户 [" + user.getUserInfo().getName() + "] 通过用户 [" + uc.getLOGIN()
					+ "] 授权访问交易 [" + txcode + "].");
				return ACCESS_GRANTED;
			}
			log.error("用户 [" + user.getUserInfo().getName() + "] 没有访问交易 [" + txcode
				+ "] 的权限!");
		}

		return result;
	}

	@Override
	public boolean supports(ConfigAttribute attribute) {
		if ((attribute.getAttribute() != null)
				&& attribute.getAttribute().equals(SMC_AUTHORIZED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean supports(Class clazz) {
		return true;
	}

	@Override
	public List getTableCached() {
		return new ArrayList();
	}

	@Override
	public void tableUpdated(String forTableName) {
		if (forTableName == null)
			return;
	}

	@Override
	public void updateMe() {
	}

	/***
	 * 校验用户权限
	 * @param userid
	 *            用户ID
	 * @param txcode
	 *            交易功能号
	 */
	private boolean checkUserPermission(String userid, OrgContent org, String txcode) {
		// Root status is checked on the bare id, before any organization suffix is added.
		if(asSvc.isUserRoot(userid)){
			return true;
		}
		try {
			if(org != null){
				// Example: user u1 in org o9 is looked up as "u1/o9".
				userid += "/" + org.getORGID();
			}
			if (RealmExt.getUserPermissions(userid).contains(txcode)) {
				return true;
			}
		} catch (RealmException e) {
			// Realm errors are logged and count as no permission, so they do not abort the vote.
			log.error("获取用户权限点异常", e);
		}
		return false;
	}

	/**
	 * 比较上送密码与存储密码，比较耗时与首个不同字符的位置无关
	 */
	private static boolean passwordsMatch(String given, String stored) {
		if (given == null || stored == null) {
			return false;
		}
		// Starts non-zero when the lengths differ, then ORs in each character difference with no
		// early exit: "abc" against "abd" leaves 'c'^'d' = 7 and fails.
		int diff = given.length() ^ stored.length();
		for (int i = 0; i < given.length() && i < stored.length(); i++) {
			diff |= given.charAt(i) ^ stored.charAt(i);
		}
		return diff == 0;
	}

	public void setForceAuthCodes(String codestr) {
		// Splits on newlines and commas, trims each code and drops blanks: "A01, B02\nC03" adds
		// A01, B02 and C03. Each call appends to the existing list and keeps duplicates; a null
		// argument throws NullPointerException.
		String[] codes = codestr.split("[\\n,]");
		if(this.forceAuthCodes == null){
			this.forceAuthCodes = new ArrayList<String>();
		}
		for(String code : codes){
			code = code.trim(); //去除可能的不可见有效字符
			if(code.length() > 0)
				this.forceAuthCodes.add(code);
		}
	}

	protected List<String> getForceAuthCodes() {
		return forceAuthCodes;
	}

	public void setDefaultForceAuth(boolean defaultForceAuth) {
		this.defaultForceAuth = defaultForceAuth;
	}

	protected boolean isDefaultForceAuth() {
		return defaultForceAuth;
	}	
}
