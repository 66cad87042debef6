/*
 * Checks a password against a stored SHA-1 hex digest.
 */
package com.zalneno.frame.util;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * SHA-1密码校验。
 */
public class SHA1Util {

	/**
	 * @param pwd 明文密码（UTF-8）
	 * @param dbPwd 保存的SHA-1十六进制摘要
	 * @return 明文的SHA-1摘要与保存值是否一致
	 */
	public static boolean checkPWD(String pwd, String dbPwd) {
		// A null on either side counts as a mismatch.
		if (pwd == null || dbPwd == null) {
			return false;
		}
		try {
			// The comparison ignores case, so a digest stored in upper-case hex still matches.
			return DigestUtils.sha1Hex(pwd.getBytes("UTF-8")).equalsIgnoreCase(dbPwd);
		} catch (Exception e) {
			// The checked encoding exception from getBytes is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}
}
