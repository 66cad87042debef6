package com.zalneno.frame.util;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

/**
 * MD5摘要。
 */
public class MD5Util {

	/**
	 * @param src 明文（UTF-8）
	 * @return 32位小写十六进制MD5摘要
	 */
	public static String md5Digest(String src) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		return Hex.encodeHexString(md.digest(src.getBytes("UTF-8")));
	}
}
