/*
 * Offers static entry points for the extended lookups. Each fetches the inherited caching realm,
 * casts it to ManageRealmExt and forwards the call. Any exception, including a failed cast, is
 * rethrown as RealmException, whose message is a fixed description of the lookup followed by the
 * original message.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.content.ModelContent;
import com.sictech.co.content.OrgContent;

import ctais.services.authenticate.Realm;
import ctais.services.authenticate.exceptions.RealmException;

import java.util.List;

public class RealmExt extends Realm {
	
	public static List<String> getUserPermissions(String userid) throws RealmException {
		// A null user id returns null without touching the realm. getUserModels and the
		// reference-URL lookups below have no such check and pass null on.
		if (userid == null) return null;
		try {
			return ((ManageRealmExt)getCachingRealm()).getUserPermissions(userid);
		} catch (Exception ex) {
			throw new RealmException("获取用户岗位发生错误 ！！\r\n" + ex.getMessage());
		}
	}

	public static List<String> getUserOrgs(String userid) throws RealmException {
		if (userid == null) return null;
		try {
			return ((ManageRealmExt)getCachingRealm()).getUserOrgs(userid);
		} catch (Exception ex) {
			throw new RealmException("获取用户机构发生错误 ！！\r\n" + ex.getMessage());
		}
	}

	public static OrgContent getOrg(String orgno) throws RealmException {
		// This is the same null shortcut as above, here for the organisation number.
		if (orgno == null) return null;
		try {
			return ((ManageRealmExt)getCachingRealm()).getOrg(orgno);
		} catch (Exception ex) {
			throw new RealmException("获取机构发生错误 ！！\r\n" + ex.getMessage());
		}
	}

	public static List<String> getPermissions() throws RealmException {
		try {
			return ((ManageRealmExt)getCachingRealm()).getPermissions();
		} catch (Exception ex) {
			throw new RealmException("获取权限列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}
	
	/**
	 * When the realm is a CachingRealmExt, its delegate errors are already printed and turned into
	 * null, so they reach callers as a null list rather than a RealmException.
	 */
	public static List<ModelContent> getUserModels(String userid) throws RealmException {
		try {
			return ((ManageRealmExt)getCachingRealm()).getUserModels(userid);
		} catch (Exception ex) {
			throw new RealmException("获取用户授权模块列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}
	
	public static List<String> getAllModelReferenceURLs() throws RealmException {
		try {
			return ((ManageRealmExt)getCachingRealm()).getAllModelReferenceURLs();
		} catch (Exception ex) {
			throw new RealmException("获取模块引用URL列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}
	
	public static List<String> getUserModelReferenceURLs(String userid) throws RealmException {
		try {
			return ((ManageRealmExt)getCachingRealm()).getUserModelReferenceURLs(userid);
		} catch (Exception ex) {
			throw new RealmException("获取用户授权模块引用URL列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}
}
