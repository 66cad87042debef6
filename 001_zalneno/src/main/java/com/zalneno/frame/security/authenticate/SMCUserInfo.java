/*
 * A serializable UserInfo holding a user's login name, unique ID, display name, password, login
 * restriction and organization number. It is filled field by field or copied from a UserContent
 * record. The password-date, user-type and role getters return fixed values. Whether the user is
 * root is asked of the admin service on first use and then cached.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.client.SmcServiceFactory;
import com.sictech.co.content.UserContent;

import ctais.services.authenticate.UserInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class SMCUserInfo implements UserInfo, Serializable {
	
	private String name;
	private String unqiueUserid;
	private String userAliasName;
	private String password;
	private String loginRestrict;
	private String organization;
	/**
	 * -1 means not yet checked; isRootUser stores 1 or 0 after its first lookup.
	 */
	private int rootUserFlag = -1;
	
	public SMCUserInfo() {
		
	}
	
	public SMCUserInfo(String name, String unqiueUserid, String userAliasName, String password ) {
		super();
		this.name = name;
		this.unqiueUserid = unqiueUserid;
		this.userAliasName = userAliasName;
		this.password = password;
	}
	
	public SMCUserInfo(UserContent uc) {
		super();
		// LOGIN becomes the name used for login, USERID the unique ID, and USERNAME the alias.
		this.name = uc.getLOGIN();
		this.unqiueUserid = uc.getUSERID();
		this.userAliasName = uc.getUSERNAME();
		this.password = uc.getPW();
		this.loginRestrict = uc.getLOGINRESTRICT();
		// Looks up the organization by the record's ORGID through the org service and keeps only
		// its ORGNO, so building from a record needs that service reachable.
		this.organization = SmcServiceFactory.getOrgService().getOrg(uc.getORGID()).getORGNO();
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setUnqiueUserid(String unqiueUserid) {
		this.unqiueUserid = unqiueUserid;
	}

	public void setUserAliasName(String userAliasName) {
		this.userAliasName = userAliasName;
	}

	/**
	 * 设置用户类型 0 - 模外 1 - 模内
	 * 
	 * 保持兼容性，无实现
	 * 
	 * @param kllx
	 *            用户类型
	 */
	public void setkllx(String kllx) {
	}

	/**
	 * 设置口令生效日期 null - 不需要与此过滤
	 * 
	 * 保持兼容性，无实现
	 * 
	 * @param pWrqQ
	 *            口令生效日期
	 */
	public void setPwrqQ(Date pWrqQ) {
	}

	/**
	 * 设置口令失效日期 null - 不需要与此过滤
	 * 
	 * 保持兼容性，无实现
	 * 
	 * @param pWrqZ
	 *            口令失效日期
	 */
	public void setPwrqZ(Date pWrqZ) {
	}

	public void setPassWord(String password) {
		this.password = password;
	}

	/**
	 * 设置role有效标志 true - role有效 false - role无效
	 * 
	 * 保持兼容性，无实现
	 * 
	 * @param grantRole
	 *            boolean
	 */
	public void setGrantRole(boolean grantRole) {
	}

	@Override
	public String getName() {
		return name;
	}

	public String getUserAliasName() {
		return userAliasName;
	}

	/**
	 * 取用户类型
	 * 
	 * @return 用户类型, 固定为 1
	 */
	@Override
	public String getKllx() {
		return "1";
	}

	public String getRealmName() {
		// A constant string, not read from any realm object.
		return "SMCRealm";
	}

	/**
	 * 取口令生效日期
	 * 
	 * @return 口令生效日期 null - 不需要与此过滤
	 */
	@Override
	public Date getPwRqQ() {
		return null;
	}

	/**
	 * 取口令失效日期
	 * 
	 * @return 口令失效日期 null - 不需要与此过滤
	 */
	@Override
	public Date getPwRqZ() {
		return null;
	}

	/**
	 * 取用户ID
	 */
	public String getSwryDm() {
		// Returns the same value as getUnqiueUserid.
		return this.unqiueUserid;
	}

	/**
	 * 取role有效标志
	 * 
	 * @return 有效标志 true - role有效 false - role无效 返回值 true
	 */
	public boolean getGrantRole() {
		return true;
	}

	@Override
	public String getPassword() {
		return password;
	}

	@Override
	public String getUnqiueUserid() {
		return unqiueUserid;
	}

	/**
	 * get user gw list 暂时返回null
	 */
	public List getGwList() {

		return null;
	}

	/**
	 * 暂时没有任何动作
	 */
	public void setGwList(List gwlist) {
	}

	/**
	 * 取登录限制设置
	 */
	public String getLoginRestrict() {
		return this.loginRestrict;
	}

	public void setLoginRestrict(String loginRestrict) {
		this.loginRestrict = loginRestrict;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public String getOrganization() {
		return this.organization;
	}

	public boolean isRootUser() {
		if (rootUserFlag < 0) {
			// Only the first call asks the admin system service; the cached answer is reused
			// afterwards, even if setUnqiueUserid later changes the ID.
			rootUserFlag = SmcServiceFactory.getAdminSystemService().isUserRoot(this.unqiueUserid) ? 1 : 0;
		}
		if (rootUserFlag > 0) {
			return true;
		} else {
			return false;
		}
	}

}
