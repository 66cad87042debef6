/*
 * Builds Spring Security user details from the Realm account. The stored password comes from
 * Realm's user info, and the organization comes from the details source's static takeOrganization
 * call. All four boolean flags are passed as true, with an empty granted-authority array.
 */
package com.zalneno.frame.security.userdetails;

import com.zalneno.frame.security.ui.SMCWebAuthenticationDetailsSource;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.User;
import ctais.services.authenticate.exceptions.RealmException;

import org.springframework.dao.DataAccessException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;
import org.springframework.security.userdetails.UsernameNotFoundException;

/**
 * 服务管理平基于领域模型<code>Realm</code>计算用户权限集合的用户详细装载接口
 *　
 */
public class SMCUserDetailsService implements UserDetailsService {

	@Override
	public UserDetails loadUserByUsername(String username)
			throws UsernameNotFoundException, DataAccessException {
		User user;
		try {
			user = Realm.getUser(username);
		} catch (RealmException e) {
			e.printStackTrace();
			throw new UsernameNotFoundException("查找用户 [" + username + "] 失败");
		}
		return new SMCUserDetails(username, user.getUserInfo()
				.getPassword(), SMCWebAuthenticationDetailsSource.takeOrganization(), true, true, true, true, new GrantedAuthority[0]);
	}
}
