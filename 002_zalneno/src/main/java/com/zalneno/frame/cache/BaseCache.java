/*
 * Cache namespace names kept as constants; SINGLE_NS and LIST_NS both extend PREFIX.
 */
package com.zalneno.frame.cache;

public class BaseCache {

	public static final String PREFIX = "com.model.user/";
	public static final String SINGLE_NS = PREFIX + "user/s";
	public static final String LIST_NS = PREFIX + "user/l";
	public static final String DICTIONARY = "com.zalneno.cache.dictionary";

}
