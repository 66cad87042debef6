/*
 * Changes two AntPathMatcher hooks: which strings count as patterns, and the '?' substitution
 * applied before every match.
 */
package com.zalneno.frame.utils;

import java.util.Map;

import org.springframework.util.AntPathMatcher;

/**
 * Ant风格路径匹配，与Spring的AntPathMatcher不同，'?' 不作通配符而表示URL中的问号本身：
 * '*' 匹配路径段内任意个字符，'**' 匹配任意层路径。
 */
public class MdfAntPathMatcher extends AntPathMatcher {

	/** 匹配前代替 '?' 的字符，URL中不会出现，AntPathMatcher按原样比较 */
	private static final char QUERY_MARK = '\uFFFF';

	@Override
	public boolean isPattern(String path) {
		// A path with '?' but no '*' is not a pattern and is compared as plain text.
		return path.indexOf('*') != -1;
	}

	@Override
	protected boolean doMatch(String pattern, String path, boolean fullMatch,
			Map<String, String> uriTemplateVariables) {
		// Both sides are rewritten, so e.g. /a.jsp?x=* matches /a.jsp?x=1 but not /a.jspXx=1.
		return super.doMatch(pattern.replace('?', QUERY_MARK), path.replace('?', QUERY_MARK),
				fullMatch, uriTemplateVariables);
	}
}
