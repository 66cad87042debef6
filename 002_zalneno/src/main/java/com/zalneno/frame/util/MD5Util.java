package com.zalneno.frame.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要。
 */
public class MD5Util {

	/**
	 * @param src 明文（UTF-8）
	 * @return 32位小写十六进制MD5摘要
	 */
	public static String md5Digest(String src) throws Exception {
		return DigestUtils.md5Hex(src.getBytes("UTF-8"));
	}
}
