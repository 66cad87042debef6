/*
 * Adapts a set of remote user, organization, model and permission services to the ManageRealm and
 * ManageRealmExt interfaces. It checks logins, builds SMCUser objects from user records, and turns
 * granted models and permissions into plain lists of URLs, IDs and org numbers. Each service
 * handle is taken from SmcServiceFactory once per instance and shared by every method. When the
 * organization-grant system parameter is on, user IDs given to the model and permission lookups
 * are split on "/" and passed to the two-argument org-user queries instead of the user-only ones.
 * The methods for Gw, Gnmb and Gnmk data return null or have empty bodies.
 */
package com.zalneno.frame.security.authenticate;

import com.sictech.co.client.SmcServiceFactory;
import com.sictech.co.content.ModelContent;
import com.sictech.co.content.OrgContent;
import com.sictech.co.content.PermissionContent;
import com.sictech.co.content.UserContent;
import com.sictech.co.service.AdminSystemServiceExt;
import com.sictech.co.service.AdminUserService;
import com.sictech.co.service.AppService;
import com.sictech.co.service.ModelService;
import com.sictech.co.service.OrgService;
import com.sictech.co.service.PermissionService;
import com.sictech.co.service.UserLogService;
import com.sictech.co.service.UserService;
import com.zalneno.common.util.SystemParameter;

import ctais.services.authenticate.Gnmb;
import ctais.services.authenticate.Gnmk;
import ctais.services.authenticate.Gw;
import ctais.services.authenticate.ManageRealm;
import ctais.services.authenticate.User;
import ctais.services.authenticate.UserInfo;
import ctais.services.authenticate.exceptions.BasicRealmException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class SMCRealm implements ManageRealm, ManageRealmExt {

	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Each handle is fetched from the factory when the instance is built and reused for every
	 * call: us serves login lookups and password checks, ass the granted models and permissions,
	 * as and uls the repeat-login check.
	 */
	protected UserService	us									= SmcServiceFactory.getUserService();
	protected OrgService	os									= SmcServiceFactory.getOrgService();
	protected AdminSystemServiceExt ass = SmcServiceFactory.getAdminSystemServiceExt();
	protected AdminUserService aus = SmcServiceFactory.getAdminUserService();
	protected ModelService ms = SmcServiceFactory.getModelService();
	protected PermissionService ps = SmcServiceFactory.getPermissionService();
	protected AppService as = SmcServiceFactory.getAppService();
	protected UserLogService uls = SmcServiceFactory.getUserLogService();

	public SMCRealm() {
	}

	/**
	 * Nothing to set up here, because the field initializers have already assigned all service
	 * handles.
	 */
	public void init(Object object) throws IOException {
	}

	/**
	 * 验证用户密码合法性
	 * 
	 * @param user
	 * @throws BasicRealmException
	 */
	public boolean authenticate(User user) throws BasicRealmException {
		
		// The password is read in decoded form from the User, and the name from its UserInfo is
		// the key for both the logged-in check and the authorize call.
		UserInfo userinfo = user.getUserInfo();
		String username = userinfo.getName();
		String password = user.getDecodedPwd();
		
		// 不允许重复登录的校验
		if (as.getDefaultApp().isMultiLogonDenied() && uls.isUserLogedIn(username)) {
			// Reached before any password check, when the default application denies multiple
			// logons and the user log already shows this name as logged in.
			throw new BasicRealmException("用户已在其他位置登录, 请先注销再重新登录!");
		}

		// authorize returns a user ID of zero or more on success, or a negative code that the
		// branches below turn into the matching message: -1 no such user, -2 wrong password, -3
		// login forbidden, -4 locked.
		int userid = us.authorize(username, password);
		if (userid >= 0) {
			// The ID is written back into the caller's UserInfo as text, so an authorize result of
			// 42 sets the unique user ID to "42" before the method returns.
			userinfo.setUnqiueUserid(String.valueOf(userid));
		}
		if (userid == -1) {
			throw new BasicRealmException("用户不存在, 请重新登录!");			
		}
		else if (userid == -2) {
			throw new BasicRealmException("密码不正确, 请重新登录!");
		}				
		else if (userid == -3) {
			throw new BasicRealmException("用户已被禁止登录, 请联系系统管理员或使用其他用户名重新登录!");			
		}
		else if (userid == -4) {
			throw new BasicRealmException("用户已被锁定, 请联系系统管理员或使用其他用户名重新登录!");
		} else {
			// Reached when none of the four failure codes matched.
			return true;
		}
	}

	public boolean authenticate(UserInfo userinfo) throws BasicRealmException {
		// Accepts any UserInfo without checking it; only the User overload runs the login and
		// password checks.
		return true;
	}

	/**
	 * 取用户信息
	 * 
	 * @param username
	 * @throws BasicRealmException
	 */
	public User getUserEx(String username) throws BasicRealmException {
		try {
			return getUser(username);
		} catch (Exception ex) {
			// Any exception from getUser, including runtime failures in the service call, becomes
			// a BasicRealmException whose message ends with the cause's message.
			throw new BasicRealmException("获取用户信息失败!!" + ex.getMessage());
		}
	}

	/**
	 * 取用户信息
	 * 
	 * @param username
	 * @throws BasicRealmException
	 */
	public User getUser(String username) throws BasicRealmException {
		UserContent uc = us.getUserByLogin(username);
		// The lookup reports an unknown login through an empty record, and this turns that into an
		// exception naming the login.
		if (uc.isEmpty()) {
			throw new BasicRealmException("用户信息不存在 [" + username + "]");
		}
		// The SMCUser copies the record into a new SMCUserInfo and keeps this realm as its realm.
		return new SMCUser(uc, this);
	}

	public boolean isValidName(String userName) {
		// True when a user record exists for the login; each call does a fresh lookup with no
		// caching.
		return !us.getUserByLogin(userName).isEmpty();
	}

	public String getUniqueUserId(String userName) {
		return us.getUserByLogin(userName).getUSERID();
	}

	/**
	 * 检测用口令是否正确
	 * 
	 * @param userId
	 * @param password
	 */
	public boolean checkPWForUser(String userId, String password) {
		return us.verifyPassword(userId, password);
	}

	/**
	 * 取用户有权限的功能模块地址列表
	 * @param userid 用户ID
	 * @return List String列表, 包含用户功能模块地址
	 */
	public List getUserGnmkLjmc(String userid,boolean reget) throws BasicRealmException {
	  	// The models come from getUserModels, so the org-grant switch applies here too; the result
	  	// lists each model's MODELURL in the order the service returned them.
	  	List<ModelContent> modellist = getUserModels(userid);
	  	List<String> mcList = new ArrayList<String>();
	  	
	  	for(ModelContent mc : modellist){
	  		mcList.add(mc.getMODELURL());
	  	}
	  	return mcList;
	}
	
	/**
	 * 取所有功能模块地址与模块ID的对应表
	 * @return HashMap 功能模块地址 - 模块ID
	 */
	public HashMap getGnmkLjmc() throws BasicRealmException{
	  	List<ModelContent> modellist = ms.getAllModelList();
	  	// Raw map from MODELURL to MODELID; when two models share a URL, the one later in the list
	  	// overwrites the earlier entry.
	  	HashMap mcmap = new HashMap();
	  	for(ModelContent mc : modellist){
	  		mcmap.put(mc.getMODELURL(), mc.getMODELID());
	  	}
	  	return mcmap;
	}

	/** 获取用户有权查询的三证
	 * 新的权限系统不再使用三证作为权限判定标准
	 * @return null
	 * @throws
	 * 	BasicRealmException
	 */
	public List getUserGwdm(String userid) throws BasicRealmException {
		return null;
	}

	/** 取用户的所有岗位
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param userid
	 */
	public List getUserGw(String userid) {
		return null;
	}

	/** 根据岗位代码获取岗位信息
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gwdm
	 * @throws
	 * 		BasicRealmException
	 */
	public Gw getGw(String gwdm) throws BasicRealmException {
		return null;
	}

	/** 获取SystemManage的行政区划代码
	 *  直接返回null避免出错
	 * @param username
	 * @return String null
	 * @throws
	 * 		BasicRealmException
	 */
	public String getSwjgDm(String username) throws BasicRealmException {
		return null;
	}

	/** 新的系统需求不再需要分类，包含菜单
	 * @param gnmb_dm
	 * @return null
	 */
	public List getGnmbGnmk(String gnmb_dm) throws BasicRealmException {
		return null;
	}

	/** 获取用户的所有权限代码列表
	 * @param userid
	 */
	@Override
	public List getUserPermissions(String userid) throws BasicRealmException {
		List<PermissionContent> prmlst = null;
		if(SystemParameter.getInstance().isOrgGrantEnabled()){
			// With org grants on, the ID is split on "/" and both parts are passed in order, so
			// "a/b" calls the org-user query with "a" and "b".
			String[] uo = parseUserId(userid);
			prmlst = ass.getOrgUserAllPermissionList(uo[0], uo[1]);
		} else {
			prmlst = ass.getUserAllPermissionList(userid);
		}
		// Only each entry's PERMISSIONID is kept, in the order the service listed them.
		List<String> lst = new ArrayList<String>();
		for(PermissionContent prm : prmlst){
			lst.add(prm.getPERMISSIONID());
		}
		return lst;
	}
	
	/**取全平台所有权限代码列表
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public List getPermissions() throws BasicRealmException {
		List<PermissionContent> prmlst = ps.getAllPermissionList();
		List<String> lst = new ArrayList<String>();
		for(PermissionContent prm : prmlst){
			lst.add(prm.getPERMISSIONID());
		}
		return lst;
	}

	/**查询机构信息
	 * @param orgno
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public OrgContent getOrg(String orgno) throws BasicRealmException {
		
		return os.getOrgByOrgNo(orgno);
	}

	/**查询用户的机构列表
	 * @param userid
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public List getUserOrgs(String userid) throws BasicRealmException {
		// Returns ORGNO strings rather than OrgContent objects, in the order the service lists
		// them.
		List<OrgContent> orglst = aus.getUserOrgList(userid);
		List orgs = new ArrayList();
		
		for(OrgContent org : orglst){
			orgs.add(org.getORGNO());
		}	
		
		return orgs;
	}

	/**查询用户有权限的模块列表
	 * @param userid
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public List getUserModels(String userid) throws BasicRealmException {
		// Used by getUserGnmkLjmc and getUserModelReferenceURLs as well, so the org-grant switch
		// here decides the result of all three.
		List<ModelContent> modellist = null;
		if(SystemParameter.getInstance().isOrgGrantEnabled()){
			String[] uo = parseUserId(userid);
			modellist = ass.getOrgUserGrantedModelList(uo[0], uo[1]);
		} else {
			modellist = ass.getUserGrantedModelList(userid);
		}
		return modellist;
	}
	
	/**取模块指向的交换地址
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public List<String> getAllModelReferenceURLs() throws BasicRealmException {
		// Each model's DESCRIPTION holds reference URLs separated by newlines or commas; the URLs
		// from all models are joined into one list, and duplicates are kept.
		List<ModelContent> modellist = ms.getAllModelList();
	  	List<String> mcList = new ArrayList<String>();
	  	for(ModelContent mc : modellist){
	  		List<String> refurls = getModelReferenceURLs(mc.getDESCRIPTION());
	  		if(refurls != null && !refurls.isEmpty()){
	  			for(String refurl : refurls){
	  				mcList.add(refurl);
	  			}
	  		}
	  	}
	  	return mcList;
	}
	
	/**取用户有权限模块指向的交换地址
	 * @param userid
	 * @throws
	 * 	BasicRealmException
	 */
	@Override
	public List<String> getUserModelReferenceURLs(String userid) throws BasicRealmException {
		// Same gathering as getAllModelReferenceURLs, but only over the models granted to this
		// user.
		List<ModelContent> modellist = getUserModels(userid);
		List<String> mcList = new ArrayList<String>();
	  	for(ModelContent mc : modellist){
	  		List<String> refurls = getModelReferenceURLs(mc.getDESCRIPTION());
	  		if(refurls != null && !refurls.isEmpty()){
	  			for(String refurl : refurls){
	  				mcList.add(refurl);
	  			}
	  		}
	  	}
	  	return mcList;
	}

	/**
	 * Splits on every "/", so "a/b/c" gives three parts; an ID with no slash comes back whole as
	 * the only element.
	 */
	protected String[] parseUserId(String userid){
		if(userid.contains("/")){
			return userid.split("/");
		} else {
			return new String[]{userid};
		}
	}	
	
/********************************************************* 以下均为无意义、无用接口，为保证兼容性，保留**************************************************/
	
	/** 取全平台的功能模块代码列表
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @throws
	 * 		BasicRealmException
	 */
	public List getGwGnmbDm(String gwdm) throws BasicRealmException {
		return null;
	}

	/** 根据岗位代码取功能模块信息
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gnmb_dm
	 * @throws
	 * 		BasicRealmException
	 */
	public Gnmb getGnmb(String gnmb_dm) throws BasicRealmException {
		return null;
	}

	/**根据功能代码取功能块信息
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gnmk_dm
	 * @throws
	 * 		BasicRealmException
	 */
	public Gnmk getGnmk(String gnmk_dm) throws BasicRealmException {
		return null;
	}

	/**根据权限代码取权限组成的功能块代码列表
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gnmb_dm
	 * @throws
	 * 		BasicRealmException
	 */
	public List getGnmbGnmkDm(String gnmb_dm) throws BasicRealmException {
		return null;
	}
	

	/**根据岗位代码权限代码取权限信息
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gwdm
	 */
	public List getGwGnmb(String gwdm) {
		return null;
	}

	/**根据权限代码查询取代码列表
	 * 新的权限系统不再使用岗位的概念
	 * TODO 如果有用到接口直接抛出异常，防止调用出错
	 * @param gw_dm
	 * @throws
	 * 		BasicRealmException
	 */
	public List getGwQxSwjgDm(String gw_dm) throws BasicRealmException {
		return null;
	}


/**********************************************以下为删除用户操作，实际上我们不应该开放删除用户的操作
 *  防止调用出错，直接将实现屏蔽				**********/
	
	/**
	 * 删除功能块
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGnmk(String gnmk_dm) throws BasicRealmException {
	}

	/**
	 * 删除功能模块
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGnmb(String gnmb_dm) throws BasicRealmException {
	}

	/**
	 * 删除功能模块中的功能块
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGnmbGnmk(String gnmb_dm, String gnmk_dm)
			throws BasicRealmException {
	}

	/**
	 * 删除岗位中的功能模块
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGwGnmb(String gwdm, String gnmb_dm)
			throws BasicRealmException {
	}

	/**
	 * 删除用户关联岗位
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteUserGw(String userid, String gwdm)
			throws BasicRealmException {
	}

	/**
	 * 删除岗位关联用户
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGwUser(String gwdm) throws BasicRealmException {
	}

	/**
	 * 删除岗位
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteGw(String gwdm) throws BasicRealmException {
	}

	/**
	 * 删除用户
	 * 
	 * 保持兼容，无实现
	 */
	public void deleteUser(User user) throws BasicRealmException {
	}
	
	/**
	 * 新建用户
	 * 
	 * 保持兼容，无实现
	 */
	public void newUser(UserInfo userinfo) throws BasicRealmException {
	}

	/**
	 * 新建功能块
	 * 
	 * 保持兼容，无实现
	 */
	public Gnmk newGnmk(Gnmk gnmk) throws BasicRealmException {
		 return null;
	}

	/**
	 * 新建功能模块
	 * 
	 * 保持兼容，无实现
	 */
	public Gnmb newGnmb(Gnmb gnmb) throws BasicRealmException {
		return null;
	}

	/**
	 * 新建岗位
	 * 
	 * 保持兼容，无实现
	 */
	public Gw newGw(Gw gw) throws BasicRealmException {
		return null;
	}

	/**
	 * 新建用户
	 * 
	 * 保持兼容，无实现
	 */
	public User newUser(User user) throws BasicRealmException {
		return null;
	}
	
	/**处理模块代替交换地质列表
	 * @param desc
	 */
	private List<String> getModelReferenceURLs(String desc){
		// Splits on each newline or comma, drops empty pieces and trims the rest, so "u1,\n u2 ,,"
		// gives ["u1", "u2"]: the empty piece between comma and newline is skipped and trailing
		// empties are removed by split.
		List<String> urls = new ArrayList<String>();
		if(StringUtils.isNotEmpty(desc)){
			String[] parts = desc.split("(\n|,)");
			for(String url : parts){
				if(StringUtils.isNotEmpty(url)){
					urls.add(url.trim());
				}
			}
			// A null or empty description yields an empty list, never null, so callers can loop
			// over the result directly.
			return urls;
		} else {
			return urls;
		}
	}

}
