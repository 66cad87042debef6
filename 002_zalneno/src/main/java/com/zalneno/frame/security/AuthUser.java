/*
 * Serializable holder for who made a request: login name, user ID and client address, as plain
 * fields with getters and setters.
 */
package com.zalneno.frame.security;

import java.io.Serializable;

/**
 * 访问者信息：登录名、用户ID及客户端地址。
 */
public class AuthUser implements Serializable {

	/**
	 * A fixed value keeps serialized instances readable after recompiling, as long as the fields
	 * remain compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String login;

	private String userid;

	private String clientAddr;

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getClientAddr() {
		return clientAddr;
	}

	public void setClientAddr(String clientAddr) {
		this.clientAddr = clientAddr;
	}
}
