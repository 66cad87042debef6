/*
 * Extends Spring Security's session-backed context repository so that, after the normal save, the
 * signed-in user's id and name are also kept as plain session attributes that other code can read
 * by key.
 */
package com.zalneno.frame.security.web.context;

import com.zalneno.security.UserInfo;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.web.context.HttpSessionSecurityContextRepository;

/**
 * 
 * 继承Spring默认HttpSessionSecurityContextRepository，扩展Session中userid属性。<br>
 * 保存SecurityContext后，若Session中尚无userid，且认证主体为UserInfo，则将userid和username存入Session。
 *
 */

public class CspHttpSessionSecurityContextRepository extends
		HttpSessionSecurityContextRepository {
	
	// Session UserId Key
	private static final String SESSION_ATTRIBUTE_USERID_KEY = "userid";
	// Session UserName Key
	private static final String SESSION_ATTRIBUTE_USERNAME_KEY = "username"; 

	@Override
	public void saveContext(SecurityContext context,
			HttpServletRequest request, HttpServletResponse response) {
		// The parent save runs first; the attributes below are only added on top of it.
		super.saveContext(context, request, response);
		
	    // Passing false means no session is created here, so without an existing session nothing
	    // extra is stored. Because of the userid check, the attributes are written once per
	    // session and are not refreshed if a different UserInfo principal appears later.
	    HttpSession session = request.getSession(false);

	    // Session中没有UserId时设置属性
        if (session != null && session.getAttribute(SESSION_ATTRIBUTE_USERID_KEY) == null ) {
        	// 登录后，用户信息UserInfo设置到Authentication中
    		if (context.getAuthentication() != null 
    				&& context.getAuthentication().getPrincipal() != null
    				&& context.getAuthentication().getPrincipal() instanceof UserInfo) {
    			
    			UserInfo userinfo = (UserInfo)context.getAuthentication().getPrincipal();
    			
            	session.setAttribute(SESSION_ATTRIBUTE_USERID_KEY, userinfo.getUserId());
            	session.setAttribute(SESSION_ATTRIBUTE_USERNAME_KEY, userinfo.getUsername());
            }
        }		
	}
}
