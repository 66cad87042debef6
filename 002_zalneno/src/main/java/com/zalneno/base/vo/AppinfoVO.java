/*
 * Plain holder for an application ID and its key, with a getter and setter for each.
 */
package com.zalneno.base.vo;

/**
 * 接入应用：应用ID及通信密钥。
 */
public class AppinfoVO {

	private String appid;

	private String appkey;

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}
}
