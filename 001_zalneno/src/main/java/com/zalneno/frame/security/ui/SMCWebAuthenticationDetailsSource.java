package com.zalneno.frame.security.ui;

import org.springframework.security.ui.WebAuthenticationDetailsSource;

/**
 * 服务管理平台登录认证的用户Details源，由请求生成 WebAuthenticationDetails（客户端地址及会话ID）
 */
public class SMCWebAuthenticationDetailsSource extends WebAuthenticationDetailsSource {

	public SMCWebAuthenticationDetailsSource() {
		super();
	}
}
