/*
 * Wraps commons-lang so null, empty and whitespace-only strings all count as blank.
 */
package com.zalneno.common.util;

import org.apache.commons.lang.StringUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * 字符串为null、空串或只含空白字符时返回true
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		return StringUtils.isBlank(str);
	}
}
