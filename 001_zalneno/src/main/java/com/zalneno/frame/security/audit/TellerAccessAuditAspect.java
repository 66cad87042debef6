/*
 * Logs a line each time the module permission voter grants access, naming the user, the time and
 * the module reached. The advice takes the request URL and finds the first predefined module URL
 * it matches. It then looks that URL up as a model and resolves the user's display name through
 * the realm. Any failure along this path is printed and swallowed, so the vote result is never
 * changed.
 */
package com.zalneno.frame.security.audit;

import com.sictech.co.client.SmcServiceFactory;
import com.sictech.co.content.ModelContent;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.User;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.security.Authentication;
import org.springframework.security.ConfigAttributeDefinition;
import org.springframework.security.intercept.web.FilterInvocation;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.util.UrlUtils;
import org.springframework.security.vote.AccessDecisionVoter;

@Aspect
@SuppressWarnings("unchecked")
public class TellerAccessAuditAspect {
	
	private static Log log = LogFactory.getLog(TellerAccessAuditAspect.class);
	/**
	 * Matches a remainder that is empty or starts with '?' or '&', meaning the request is the
	 * defined URL itself or carries parameters after it.
	 */
	private Pattern tailer = Pattern.compile("^([\\?&].*)?");
	
	/**
	 * Runs after vote returns normally. The args clause binds the three vote arguments by name,
	 * and grant receives the returned int.
	 */
	@AfterReturning(
			value = "execution(* com.zalneno.frame.security.vote.SMCModelPermissionVoter.vote(..)) && args(authentication, object, config)",
			returning = "grant"
		)
	public void recordModuleAccess(
			Authentication authentication, 
			Object object, 
			ConfigAttributeDefinition config,
			int grant
		) {
		if (grant == AccessDecisionVoter.ACCESS_GRANTED) {
			try {
				Map<String, String> modelurls = Realm.getGnmkLjmc();
				// The cast assumes the secured object is a FilterInvocation; anything else throws
				// and lands in the catch below.
				String url = UrlUtils.getRequestUrl((FilterInvocation)object);
				// The first defined URL that matches wins, in the iteration order of the map's
				// keys.
				String defURL = getPreDefineURL(url, modelurls.keySet());
				if (defURL != null) {
					List<ModelContent> mclst = SmcServiceFactory.getModelService().findModelByProperty("modelurl", defURL);
					if (mclst != null && !mclst.isEmpty()) {
						// When several models share the URL, only the first in the list is logged.
						ModelContent mc = mclst.get(0);
						UserDetails userDetails = (UserDetails)authentication.getPrincipal();
						User user = Realm.getUser(userDetails.getUsername());
						log.info("用户 [" + user.getUserInfo().getName() + "] 在 [" + new Date() + "] 访问模块 [" + mc.getMODELNAME() + "]");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private boolean matchRequestURL(String reqURL, String defURL) {
		if (reqURL != null && defURL != null) {
			// Only the first occurrence of defURL is tested. For defURL /m.do, the request
			// /ctx/m.do?a=1 leaves ?a=1 and matches, while /ctx/m.doc leaves c and does not.
			int k = reqURL.indexOf(defURL);
			if (k < 0) return false;
			String tailerURL = reqURL.substring(k + defURL.length());
			return tailer.matcher(tailerURL).matches();
		}
		return false;
	}
	
	private String getPreDefineURL(String reqURL, Collection<String> defURLs) {
		if (reqURL != null && defURLs != null) {
			for (String defURL : defURLs) {			
				if (matchRequestURL(reqURL, defURL)) return defURL;
			}
		}
		return null;
	}
}
