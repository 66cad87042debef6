/*
 * Sets one bean property chosen by a case-insensitive name match, with the value converted by
 * commons-beanutils; a name that matches no writable property is ignored without error.
 */
package com.zalneno.common.util;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;

/**
 * 属性名不区分大小写的Bean属性复制工具
 */
public class BeanUtils2 {

	/**
	 * 设置与name忽略大小写相同的Bean属性，值按commons-beanutils的规则转换为属性类型。
	 * 没有对应的属性时不做处理。
	 * 
	 * @param bean
	 * @param name
	 *            属性名，如报文中的 BRANCH_KIND 转为小写后的 branch_kind
	 * @param value
	 * @throws Exception
	 */
	public static void copyProperty(Object bean, String name, Object value) throws Exception {
		PropertyDescriptor[] propdescs = PropertyUtils.getPropertyDescriptors(bean);
		for (PropertyDescriptor propdesc : propdescs) {
			// Properties without a setter are skipped and the scan stops at the first writable
			// match, so BRANCHKIND reaches a property named branchKind.
			if (propdesc.getWriteMethod() != null && propdesc.getName().equalsIgnoreCase(name)) {
				BeanUtils.copyProperty(bean, propdesc.getName(), value);
				return;
			}
		}
	}
}
