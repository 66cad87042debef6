package com.zalneno.frame.security;

/**
 * Holds the SSO and platform URLs. LoginEntryPoint and ParametersSet hand out the login, no-flow
 * and logout URLs as they are, without the session id. The logout callback URL is passed through
 * encodeURL.
 */
public class CasParameters {
	//平台本地服务地址
	private String platformUrl;
	//登出回调地址
	private String logOutCallbackUrl;
	//SSO登录地址
	private String casLoginUrl;
	//SSO登出地址
	private String casLogOutUrl;
	
	public String casNoflowUrl;
	
	public String getPlatformUrl() {
		return platformUrl;
	}

	public void setPlatformUrl(String platformUrl) {
		this.platformUrl = platformUrl;
	}

	public String getLogOutCallbackUrl() {
		return logOutCallbackUrl;
	}

	public void setLogOutCallbackUrl(String logOutCallbackUrl) {
		this.logOutCallbackUrl = logOutCallbackUrl;
	}

	public String getCasLoginUrl() {
		return casLoginUrl;
	}

	public void setCasLoginUrl(String casLoginUrl) {
		this.casLoginUrl = casLoginUrl;
	}

	public String getCasLogOutUrl() {
		return casLogOutUrl;
	}

	public void setCasLogOutUrl(String casLogOutUrl) {
		this.casLogOutUrl = casLogOutUrl;
	}

	public String getCasNoflowUrl() {
		return casNoflowUrl;
	}

	public void setCasNoflowUrl(String casNoflowUrl) {
		this.casNoflowUrl = casNoflowUrl;
	}
}
