/*
 * Loads a user by login name for Spring Security inside a read-only transaction, returning a
 * UserInfo with the stored password hash and user id. It grants every loaded user the single
 * shared authority IS_AUTHENTICATED and does not check credentials itself, unlike
 * UserAuthenticationProvider, which checks them and grants no authorities.
 */
package com.zalneno.security;

import com.zalneno.base.vo.UserVO;
import com.zalneno.citizenwebgate.usermgr.dao.UserMgrDao;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.authority.GrantedAuthorityImpl;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户授权接口实现类
 */
@Transactional(readOnly=true)
public class UserDetailsServiceImpl implements UserDetailsService
{
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException {
        //通过用户名查询用户信息
        List<UserVO> userList = userMgrDao.checkLogin(username);

        // An empty lookup fails as an unknown user; otherwise only the first row is used.
        if(userList.size() == 0){
            throw new UsernameNotFoundException("用户:"+username+"未发现");
        }else if(userList.size() > 0){
            UserVO user = userList.get(0);
            boolean enabled = true;
            boolean accountNonExpired = true;
            boolean credentialsNonExpired = true;
            boolean accountNonLocked = true;
            String dbPwd = user.getPassword();
            String userId = user.getUser_id();
            
            return new UserInfo(userId, username, dbPwd, enabled, accountNonExpired, credentialsNonExpired, accountNonLocked, DEFAULT_AUTHORITY);
        }

        return null;
    }

	@Autowired
	private UserMgrDao userMgrDao;

    /**
     * Shared by every returned UserInfo and filled once when the class loads.
     */
    private static final Set<GrantedAuthority> DEFAULT_AUTHORITY = new HashSet<GrantedAuthority>();
    static
    {
    		DEFAULT_AUTHORITY.add(new GrantedAuthorityImpl("IS_AUTHENTICATED"));
    }
}
