/*
 * Adds cached lookups for permissions, organisations, models and model reference URLs on top of
 * the inherited realm cache. Each getter first reads its TTL cache, falls back to the delegate
 * cast to ManageRealmExt on a miss, and stores only non-null results, so a null answer is asked
 * for again on every call. Exceptions are printed rather than thrown, and the getter then returns
 * what it holds, which is null when the delegate call failed.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.content.ModelContent;
import com.sictech.co.content.OrgContent;

import ctais.services.authenticate.CachingRealm;
import ctais.services.authenticate.TTLCache;
import ctais.services.authenticate.exceptions.BasicRealmException;

import java.util.List;

public class CachingRealmExt extends CachingRealm implements ManageRealmExt {
	
	/**
	 * Key for the whole-system lists, which share their caches with entries keyed by user id.
	 */
	private static final String ALLKEY = "ALL";
	
	private TTLCache userPermissionsTTLcache;
	private TTLCache userOrgsTTLcache;
	private TTLCache orgTTLcache;
	private TTLCache userModelsTTLcache;
	private TTLCache userRefUrlsTTLcache;
	
	public CachingRealmExt() {
		super();
	}
	
	/**
	 * The getters below cast the inherited delegate to ManageRealmExt, and this constructor's
	 * parameter type matches that cast.
	 */
	public CachingRealmExt(
			ManageRealmExt manageRealm, 
			boolean userFlag, 
			int userSize,
			int userTime) {
		super(manageRealm, userFlag, userSize, userTime);
	}
	
	@Override
	protected void initCaches(boolean userFlag, int userSize, int userTime) {
		// These caches are created only when userFlag is true. Otherwise the fields stay null and
		// every lookup asks the delegate.
		if (userFlag) {
			userPermissionsTTLcache = new TTLCache(1000, 60000000L);
			userOrgsTTLcache = new TTLCache(1000, 60000000L);
			orgTTLcache = new TTLCache(1000, 60000000L);
			userModelsTTLcache = new TTLCache(1000, 60000000L);
			userRefUrlsTTLcache = new TTLCache(1000, 60000000L);
		}
		super.initCaches(userFlag, userSize, userTime);
	}

	@Override
	protected void clearCaches() {
		// All five caches are created together, so testing one tells whether any exist.
		if (userPermissionsTTLcache != null) {
			userPermissionsTTLcache.clear();
			userOrgsTTLcache.clear();
			orgTTLcache.clear();
			userModelsTTLcache.clear();
			userRefUrlsTTLcache.clear();
		}
		// The inherited caches are cleared whether or not the extended ones exist.
		super.clearCaches();
	}

	public List<String> getUserPermissions(String userid) throws BasicRealmException {
		// With caching off this first read is null, so the delegate is asked every time.
		List<String> lst = userPermissionsTTLcache == null ? null : (List<String>)userPermissionsTTLcache.get(userid);
		try {
			if (lst == null) {
				// A delegate that does not implement ManageRealmExt raises ClassCastException
				// here, which the catch prints, leaving lst null.
				lst = ((ManageRealmExt)_delegate).getUserPermissions(userid);
				if (lst != null && userPermissionsTTLcache != null) {
					userPermissionsTTLcache.put(userid, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}
	
	public List<String> getPermissions() throws BasicRealmException {
		// Shares userPermissionsTTLcache with getUserPermissions and holds the full list under
		// ALLKEY.
		List<String> lst = userPermissionsTTLcache == null ? null : (List<String>)userPermissionsTTLcache.get(ALLKEY);
		try {
			if (lst == null) {
				lst = ((ManageRealmExt)_delegate).getPermissions();
				if (lst != null && userPermissionsTTLcache != null) {
					userPermissionsTTLcache.put(ALLKEY, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}
	
	public OrgContent getOrg(String orgno) throws BasicRealmException {
		// Organisations are keyed by orgno, not user id, in a cache of their own.
		OrgContent org = orgTTLcache == null ? null : (OrgContent)orgTTLcache.get(orgno);
		try {
			if (org == null) {
				org = ((ManageRealmExt)_delegate).getOrg(orgno);
				if (org != null && orgTTLcache != null) {
					orgTTLcache.put(orgno, org);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return org;
	}
	
	public List<String> getUserOrgs(String userid) throws BasicRealmException {
		List<String> lst = userOrgsTTLcache == null ? null : (List<String>)userOrgsTTLcache.get(userid);
		try {
			if (lst == null) {
				lst = ((ManageRealmExt)_delegate).getUserOrgs(userid);
				if (lst != null && userOrgsTTLcache != null) {
					userOrgsTTLcache.put(userid, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}
	
	public List<ModelContent> getUserModels(String userid) throws BasicRealmException {
		List<ModelContent> lst = userModelsTTLcache == null ? null : (List<ModelContent>)userModelsTTLcache.get(userid);
		try {
			if (lst == null) {
				lst = ((ManageRealmExt)_delegate).getUserModels(userid);
				if (lst != null && userModelsTTLcache != null) {
					userModelsTTLcache.put(userid, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}
	
	public List<String> getAllModelReferenceURLs() throws BasicRealmException {
		// Uses the same shared-cache scheme as getPermissions: the full URL list sits under ALLKEY
		// beside the per-user lists from getUserModelReferenceURLs.
		List<String> lst = userRefUrlsTTLcache == null ? null : (List<String>)userRefUrlsTTLcache.get(ALLKEY);
		try {
			if (lst == null) {
				lst = ((ManageRealmExt)_delegate).getAllModelReferenceURLs();
				if (lst != null && userRefUrlsTTLcache != null) {
					userRefUrlsTTLcache.put(ALLKEY, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}
	
	public List<String> getUserModelReferenceURLs(String userid) throws BasicRealmException {
		List<String> lst = userRefUrlsTTLcache == null ? null : (List<String>)userRefUrlsTTLcache.get(userid);
		try {
			if (lst == null) {
				lst = ((ManageRealmExt)_delegate).getUserModelReferenceURLs(userid);
				if (lst != null && userRefUrlsTTLcache != null) {
					userRefUrlsTTLcache.put(userid, lst);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lst;
	}

}
