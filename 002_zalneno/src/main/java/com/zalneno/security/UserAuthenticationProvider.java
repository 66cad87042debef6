/*
 * Authenticates a login for Spring Security in retrieveUser, which both checks the submitted
 * credentials and builds the UserInfo. Credentials that split into fewer than three
 * comma-separated parts are treated as a password and checked against the user's stored hash
 * through SHA1Util. Three or more parts are treated as EID data and verified through EidMgr, and
 * the certificate serial number it returns is mapped to a bound user. Both paths grant an empty
 * authority set and mark the account enabled, unexpired and unlocked.
 */
package com.zalneno.security;

import com.zalneno.base.vo.UserVO;
import com.zalneno.citizenwebgate.usermgr.dao.UserMgrDao;
import com.zalneno.eid.api.verify.EidMgr;
import com.zalneno.frame.util.SHA1Util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationCredentialsNotFoundException;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * 用户授权接口实现类
 */
public class UserAuthenticationProvider extends
		AbstractUserDetailsAuthenticationProvider {
	@Autowired
	private UserMgrDao userMgrDao;
	
	@Autowired
	private EidMgr eidMgr;// EID条码卡鉴权接口

	/**
	 * Left empty because retrieveUser already verifies the credentials before returning the user.
	 */
	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails,
			UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {
	}

	@Override
	protected UserDetails retrieveUser(String username,
			UsernamePasswordAuthenticationToken authentication)
			throws AuthenticationException {
		String authStr = authentication.getCredentials().toString();
		String[] authStrs;
		if (authStr != null && !"".equals(authStr)) {
			// 授权信息以逗号分隔：不足三项时为密码（密码可含逗号），否则为EID认证数据
			authStrs = authStr.split(",");
			// Example: "abc,def" splits into two parts and is checked whole as a password, while
			// "v,c,s" takes the EID path.
			if (authStrs.length < 3) {
				// 密码认证
				String dbPwd = null;
				String userId = null;
				// 传入密码
				String postPwd = authStr;
				// 通过用户名查询用户信息
				List<UserVO> userList = this.userMgrDao.checkLogin(username);

				// An empty lookup fails as an unknown user; otherwise only the first matching user
				// is checked.
				if (userList.size() == 0) {
					throw new UsernameNotFoundException("用户:" + username + "未发现");
				} else if (userList.size() > 0) {
					UserVO user = userList.get(0);
					dbPwd = user.getPassword();
					userId = user.getUser_id();
					// A wrong password fails here, so on this path the returned UserInfo holds the
					// stored hash of a verified user.
					if (!SHA1Util.checkPWD(postPwd, dbPwd)) {
						throw new AuthenticationCredentialsNotFoundException(
								"验证错误");
					}
				}

				boolean enabled = true;
				boolean accountNonExpired = true;
				boolean credentialsNonExpired = true;
				boolean accountNonLocked = true;
				// 角色预留
				Set<GrantedAuthority> grantedAuths = new HashSet<GrantedAuthority>();

				return new UserInfo(userId, username, dbPwd,
						enabled, accountNonExpired, credentialsNonExpired,
						accountNonLocked, grantedAuths);
			} else {
				// 授权信息格式为 eidvalue,eidcert,sign_data
				Map<String, Object> map = new HashMap<String, Object>();
				Map<String, Object> resultMap = new HashMap<String, Object>();
				// Parts after the third are ignored.
				String eidvalue = authStrs[0];
				String eidcert = authStrs[1];
				String sign_data = authStrs[2];
				try {
					resultMap = eidMgr.loginVerify(eidcert, sign_data,
							eidvalue, map);
				} catch (Exception e) {
					e.printStackTrace();
					// A failing EID service call becomes an AuthenticationServiceException,
					// distinct from a credentials failure.
					throw new AuthenticationServiceException("EID认证服务调用失败", e);
				}
				// Only RTN_CODE "000000" counts as verified; any other result fails with the
				// service's RTN_MSG.
				if ("000000".equals(resultMap.get("RTN_CODE"))) {
					String eidcode = resultMap.get("CERT_SEQ_NO").toString();
					String userId = userMgrDao.getUserIDByEidCode(eidcode);
					// A null or empty user id means the card is not bound to any account.
					if(userId==null||"".equals(userId)){
						throw new UsernameNotFoundException("序列号为"+eidcode+"的EID卡未绑定用户");
					}else{
						UserVO user= userMgrDao.getUserByUserId(userId);
						boolean enabled = true;
						boolean accountNonExpired = true;
						boolean credentialsNonExpired = true;
						boolean accountNonLocked = true;
						// 角色预留
						Set<GrantedAuthority> grantedAuths = new HashSet<GrantedAuthority>();
						
						// Unlike the password path, the login name comes from the stored user
						// rather than the submitted username.
						return new UserInfo(userId, user.getLogin() , user.getPassword() ,
								enabled, accountNonExpired, credentialsNonExpired,
								accountNonLocked, grantedAuths);
					}					
				} else {
					throw new AuthenticationCredentialsNotFoundException(resultMap.get("RTN_MSG").toString());
				}
			}
		}

		// Reached only for empty credentials, since every non-empty path returns or throws.
		throw new AuthenticationCredentialsNotFoundException("验证信息为空");
	}
}
