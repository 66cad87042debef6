package com.zalneno.base.securityCall;

/**
 * 获取通信密钥
 */
public interface SecurityCallRs {
	
	/**
	 * 使用appid获取秘钥
	 * @param appid
	 * @return 秘钥
	 */
	public String getAppkey(String appid) throws Exception;
}
