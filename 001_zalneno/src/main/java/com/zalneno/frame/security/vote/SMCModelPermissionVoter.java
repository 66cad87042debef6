/*
 * Votes on web requests marked with SMC_AUTHORIZED by matching the request URL against the menu
 * URLs defined in Realm, then checking whether the current user's grant map holds that URL. vote
 * finds the defined URL through findMatchedModelDefinedURL, which relies on matchRequestURL, and
 * then asks isUrlGrantToUser. The strictUrlVote flag widens both steps to model reference URLs.
 * Root users are granted outright, and URLs that match no definition get an abstain rather than a
 * denial.
 */
package com.zalneno.frame.security.vote;

import com.zalneno.frame.security.authenticate.RealmExt;
import com.zalneno.frame.security.authenticate.SMCUserInfo;
import com.zalneno.frame.security.userdetails.SMCUserDetails;
import com.zalneno.frame.utils.MdfAntPathMatcher;
import com.zalneno.security.vote.AbstractResourceVoter;
import com.sictech.co.content.OrgContent;
import com.zalneno.common.util.SystemParameter;

import ctais.core.services.util.StringUtils;
import ctais.services.authenticate.Realm;
import ctais.services.authenticate.User;
import ctais.services.authenticate.UserInfo;
import ctais.services.authenticate.exceptions.RealmException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.AccessDeniedException;
import org.springframework.security.Authentication;
import org.springframework.security.ConfigAttribute;
import org.springframework.security.ConfigAttributeDefinition;
import org.springframework.security.intercept.web.FilterInvocation;
import org.springframework.security.util.UrlUtils;
import org.springframework.security.vote.AccessDecisionVoter;
import org.springframework.util.Assert;

/**
 * 检查用户是否有访问某URL的投票器
 */
public class SMCModelPermissionVoter extends AbstractResourceVoter implements
		AccessDecisionVoter {

	public static final String SMC_AUTHORIZED = "SMC_AUTHORIZED";

	private static Log log = LogFactory
			.getLog(SMCModelPermissionVoter.class);

	/** 是否使用URL参照检查 */
	private boolean strictUrlVote = false;


	/**
	 * Splits a URL at ?modelid= or &modelid=, so the part before it can be checked for emptiness.
	 */
	private Pattern tailer = Pattern.compile("[\\?&]modelid=(.*)");

	private MdfAntPathMatcher matcher = new MdfAntPathMatcher();

	public int vote(Authentication authentication, Object object,
			ConfigAttributeDefinition config) {

		// Starts as abstain; it becomes denied only if some attribute is SMC_AUTHORIZED, and that
		// denial stands unless a later step grants or abstains.
		int result = ACCESS_ABSTAIN;

		for (Object attribute : config.getConfigAttributes()) {
			if (this.supports((ConfigAttribute) attribute)) {
				result = ACCESS_DENIED;
				break;
			}
		}
		// 如果不满足则不用后续判断直接返回投票结果
		if (result == ACCESS_DENIED) {
			// 只处理过滤对象为 FilterInvocation类型的过滤器
			if (!(object instanceof FilterInvocation)) {
				// Once the attribute is present, secured objects that are not web requests are
				// denied outright.
				return result;
			}

			FilterInvocation fi = (FilterInvocation) object;
			String url = UrlUtils.getRequestUrl(fi);
			User user = null; String userid = null;
			try {
				SMCUserDetails userDetails = (SMCUserDetails) authentication.getPrincipal();
				Assert.notNull(userDetails, "userDetails must not be null");
				user = Realm.getUser(userDetails.getUsername());
				userid = user.getUserInfo().getUnqiueUserid();
				// With organization grants on, the id becomes user/org, e.g. u1 in org o9 gives
				// "u1/o9", so grants are looked up per organization; if the org is not found the
				// plain id is used.
				if( SystemParameter.getInstance().isOrgGrantEnabled() ){
					String userorg = userDetails.getOrganization();
					OrgContent org = RealmExt.getOrg(userorg);
					if(  org != null ){
						userid += "/" + org.getORGID();
					}
				}
			} catch (Exception e) {
				// A principal that is not SMCUserDetails, a null principal and a Realm failure all
				// end here as a denial.
				throw new AccessDeniedException("无法取得待验证用户信息", e);
			}

			// 判断用户是否高级管理员
			if (((SMCUserInfo) user.getUserInfo()).isRootUser()) {
				return ACCESS_GRANTED;
			}

			String defurl = findMatchedModelDefinedURL(url);
			if (defurl == null) {
				// URLs outside the definitions are left to other voters.
				result = ACCESS_ABSTAIN;
			} else {
				if (isUrlGrantToUser(defurl, userid, user.getUserInfo())) {
					result = ACCESS_GRANTED;
				} else {
					// result is still ACCESS_DENIED at this point.
					log.error("用户 [" + user.getUserInfo().getName()
						+ "] 没有访问URL [" + url + "] 的权限!");
				}
			}
		}

		return result;
	}

	public boolean supports(ConfigAttribute attribute) {
		if ((attribute.getAttribute() != null)
				&& attribute.getAttribute().equals(SMC_AUTHORIZED)) {
			return true;
		} else {
			return false;
		}
	}

	public boolean supports(Class clazz) {
		return true;
	}

	/**
	 * Cache hooks from the base class: this voter keeps no cache, so it returns a new empty list
	 * and ignores updates.
	 */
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

	/**
	 * 判断用户请求URL是否与Realm定义的URL匹配
	 * 
	 * @param reqURL
	 * @param defURL
	 */
	private boolean matchRequestURL(String reqURL, String defURL) {
		// Ant-style patterns are first tried as given; if that fails, a ?* or &* suffix is
		// appended so that request URLs with extra query parameters can still match.
		if (matcher.isPattern(defURL)) {
			if (matcher.matchStart(defURL, reqURL)) {
				return true;
			} else {
				defURL += defURL.contains("?") ? "&*" : "?*";
				return matcher.matchStart(defURL, reqURL);
			}
		}
		// Plain URLs match exactly, or as a prefix followed by ? or &: "/a/b.do" matches
		// "/a/b.do?x=1" but not "/a/b.doc". charAt stays in range because startsWith without
		// equality means reqURL is longer.
		if(reqURL.equals(defURL)){
			return true;
		}else if(reqURL.startsWith(defURL)){
			char c = reqURL.charAt(defURL.length());
			if( c == '?' || c == '&' ){
				return true;
			}
		}
		return false;
	}

	/**
	 * 检查用户访问的URL是否为Realm定义的可访问URL列表中
	 * 
	 * @param reqURL
	 *            用户请求URL
	 * @return Realm定义的URL或NULL (未找到)
	 */
	@SuppressWarnings("unchecked")
	private String findMatchedModelDefinedURL(String reqURL) {
		if (reqURL == null) {
			return null;
		}
		try {
			// 将URL拆分功能号和功能号以后的参数
			String[] tokens = this.tailer.split(reqURL);
			// A URL that is empty before the modelid parameter matches nothing; the full URL, not
			// the split part, is what gets matched afterwards.
			if( tokens.length == 0 || StringUtils.isEmpty(tokens[0]) ){
				return null;
			}
			// 取终端URL菜单中定义的可访问URL名单
			Map<String, String> modelurls = RealmExt.getGnmkLjmc();
			// The first matching key in the map's iteration order wins.
			for (String defURL : modelurls.keySet()) {
				if (this.matchRequestURL(reqURL, defURL)) {
					return defURL;
				}
			}
			// Reference URLs are consulted only in strict mode, and only after no menu URL
			// matched.
			if( this.strictUrlVote ){ //检查功能参照URL
				// 取服务管理平台定义的功能参照URL列表
				List<String> refurls = RealmExt.getAllModelReferenceURLs();
				for(String refURL : refurls){
					if(this.matchRequestURL(reqURL, refURL)){
						return refURL;
					}
				}
				return null;
			}
		} catch (RealmException e) {
			throw new AccessDeniedException("获取系统定义可访问URL列表时发生异常!", e);
		}
		return null;
	}

	/**
	 * 判断Realm定义的URL用户是否可访问
	 * 
	 * @param defurl
	 * @param user
	 */
	private boolean isUrlGrantToUser(String defurl, String userid, UserInfo user) {
		// vote never passes null here, but a null definition counts as granted.
		if (defurl == null) {
			return true;
		}
		try {
			boolean granted = false;
			Map<String, String> mcmap = RealmExt.getUserGnmk_Ljmc(userid);
			// Membership is tested by exact key on the defined URL returned by the matcher, not on
			// the raw request URL.
			granted = mcmap.containsKey(defurl);
			if( !granted && strictUrlVote ){
				// 再比较功能所参照的URL
				List<String> refurls = RealmExt.getUserModelReferenceURLs(userid);
				granted = refurls.contains(defurl);
			}
			return granted;
		} catch (RealmException e) {
			throw new AccessDeniedException("获取用户授权 [" + user.getName()
					+ "] 可访问URL列表时发生异常!", e);
		}
	}

	public void setStrictUrlVote(boolean strictUrlVote) {
		this.strictUrlVote = strictUrlVote;
	}

	public boolean isStrictUrlVote() {
		return strictUrlVote;
	}
}
