/*
 * A User that carries a UserInfo and a reference to its SMCRealm, built from an existing UserInfo
 * or from a UserContent record turned into an SMCUserInfo.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.content.UserContent;

import ctais.services.authenticate.User;
import ctais.services.authenticate.UserInfo;

public class SMCUser extends User {

	public SMCUser() {
		super();
	}

	public SMCUser(UserInfo userInfo) {
		// Sets only the user info, with no null check, and leaves realm as the superclass sets it.
		this.userinfo = userInfo;
	}

	public SMCUser(UserInfo userInfo, SMCRealm realm) {
		super();
		if (userInfo == null) {
			throw new IllegalArgumentException("userinfo is null");
		} else if (realm == null) {
			throw new IllegalArgumentException(" realm is null");
		} else {
			this.realm = realm;
			this.userinfo = userInfo;
		}
	}
	
	/**
	 * 根据用户的基本信息对象生成用户基本信息对象
	 * 
	 * @param uc 用户的基本信息对象
	 * @param realm 用户所在的安全域
	 */
	public SMCUser(UserContent uc, SMCRealm realm) {
		super();
		if (uc == null) {
			throw new IllegalArgumentException("usercontent is null");
		} else  if (realm == null) {
			throw new IllegalArgumentException(" realm is null");
		} else {
			this.realm = realm;
			// The record's fields are copied into a new SMCUserInfo, which also fetches the
			// organization number.
			userinfo = new SMCUserInfo(uc);
		}
	}

}
