package com.zalneno.frame.utils;

import java.util.Map;
import java.util.regex.Pattern;

import org.springframework.util.AntPathMatcher;

/**
 * Ant风格路径匹配，与Spring的AntPathMatcher不同，'?' 不作通配符而表示URL中的问号本身：
 * '*' 匹配路径段内任意个字符，'**' 匹配任意层路径。
 */
public class MdfAntPathMatcher extends AntPathMatcher {

	@Override
	public boolean isPattern(String path) {
		return path.indexOf('*') != -1;
	}

	@Override
	protected boolean doMatch(String pattern, String path, boolean fullMatch,
			Map<String, String> uriTemplateVariables) {
		if (path.startsWith(DEFAULT_PATH_SEPARATOR) != pattern.startsWith(DEFAULT_PATH_SEPARATOR)) {
			return false;
		}
		String[] pattDirs = tokenizePath(pattern);
		String[] pathDirs = tokenizePath(path);
		if (!matchDirs(pattDirs, 0, pathDirs, 0, fullMatch)) {
			return false;
		}
		if (fullMatch && pattDirs.length > 0 && !"**".equals(pattDirs[pattDirs.length - 1])) {
			return pattern.endsWith(DEFAULT_PATH_SEPARATOR) == path.endsWith(DEFAULT_PATH_SEPARATOR);
		}
		return true;
	}

	/**
	 * 逐段匹配，fullMatch为false时路径匹配完而模式尚有剩余也视为匹配
	 */
	private boolean matchDirs(String[] patt, int pi, String[] path, int si, boolean fullMatch) {
		if (pi == patt.length) {
			return si == path.length;
		}
		if (si == path.length) {
			if (!fullMatch) {
				return true;
			}
			for (int i = pi; i < patt.length; i++) {
				if (!"**".equals(patt[i])) {
					return false;
				}
			}
			return true;
		}
		if ("**".equals(patt[pi])) {
			return matchDirs(patt, pi + 1, path, si, fullMatch)
					|| matchDirs(patt, pi, path, si + 1, fullMatch);
		}
		return matchSegment(patt[pi], path[si]) && matchDirs(patt, pi + 1, path, si + 1, fullMatch);
	}

	/**
	 * 单个路径段匹配，只有 '*' 为通配符，其余字符按原样比较
	 */
	private boolean matchSegment(String pattern, String str) {
		if (pattern.indexOf('*') == -1) {
			return pattern.equals(str);
		}
		StringBuilder regex = new StringBuilder();
		int start = 0;
		int p;
		while ((p = pattern.indexOf('*', start)) != -1) {
			if (p > start) {
				regex.append(Pattern.quote(pattern.substring(start, p)));
			}
			regex.append(".*");
			start = p + 1;
		}
		if (start < pattern.length()) {
			regex.append(Pattern.quote(pattern.substring(start)));
		}
		return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(str).matches();
	}
}
