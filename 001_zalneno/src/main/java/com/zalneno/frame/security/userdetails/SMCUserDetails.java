/*
 * Spring Security user that also carries a login organisation; when none was given at
 * construction, it is looked up lazily from the Realm user's SMCUserInfo and kept in the field.
 */
package com.zalneno.frame.security.userdetails;

import com.zalneno.frame.security.authenticate.SMCUserInfo;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.exceptions.RealmException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.User;

/**
 * 服务管理平台用户详细信息，在Spring Security用户之上增加用户登录的单位组织
 */
public class SMCUserDetails extends User {

	private static final long serialVersionUID = 1L;

	private static Log log = LogFactory.getLog(SMCUserDetails.class);

	/** 用户登录的单位组织编号 */
	private String organization;

	/**
	 * @param organization
	 *            用户登录的单位组织编号，为null时取用户在服务管理平台的所属组织
	 */
	public SMCUserDetails(String username, String password, String organization,
			boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			GrantedAuthority[] authorities) throws IllegalArgumentException {
		super(username, password, enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);
		// May be null; getOrganization then fills it on first use.
		this.organization = organization;
	}

	/**
	 * 取用户登录的单位组织编号，未指定时为用户在服务管理平台的所属组织
	 */
	public String getOrganization() {
		// Once found, the value stays in the field and later calls skip the Realm; a missing user,
		// user info that is not SMCUserInfo, or a RealmException leaves it null and the next call
		// looks again.
		if (organization == null) {
			try {
				ctais.services.authenticate.User user = Realm.getUser(getUsername());
				if (user != null && user.getUserInfo() instanceof SMCUserInfo) {
					organization = ((SMCUserInfo) user.getUserInfo()).getOrganization();
				}
			} catch (RealmException e) {
				// The failure is only logged; the caller receives null.
				log.error("取用户 [" + getUsername() + "] 所属组织失败", e);
			}
		}
		return organization;
	}
}
