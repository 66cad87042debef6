/*
 * A Spring Security user that also carries the application's user ID, which User has no field for.
 */
package com.zalneno.security;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.User;

/**
 * 登录用户，另持有用户ID。
 */
public class UserInfo extends User {

	private static final long serialVersionUID = 1L;

	private String userId;

	/**
	 * The arguments after userId go to User in the same order; userId is only stored and returned
	 * by getUserId.
	 */
	public UserInfo(String userId, String username, String password,
			boolean enabled, boolean accountNonExpired,
			boolean credentialsNonExpired, boolean accountNonLocked,
			Collection<GrantedAuthority> authorities) {
		super(username, password, enabled, accountNonExpired,
				credentialsNonExpired, accountNonLocked, authorities);
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
