/*
 * Keeps the context that Spring hands to a registered instance in a static field, so static code
 * can fetch beans by type.
 */
package com.zalneno.frame.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * 按类型从所注册的Spring上下文中取得Bean。
 */
public class SpringContextUtil implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	/**
	 * The last context set wins; DataUtilTest replaces it for each check.
	 */
	public void setApplicationContext(ApplicationContext ac) throws BeansException {
		applicationContext = ac;
	}

	/**
	 * @param clazz Bean的类型
	 * @return 上下文（含上级上下文）中该类型的Bean
	 */
	public static <T> T getClassInstance(Class<T> clazz) {
		// Before any context is set the field is null and this throws NullPointerException;
		// getBean also throws when no bean, or more than one bean, has the type.
		return applicationContext.getBean(clazz);
	}
}
