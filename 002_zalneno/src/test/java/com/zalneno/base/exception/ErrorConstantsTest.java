/*
 * Uses reflection to check that every public ERROR_ or REEOR_ constant in the two constant classes
 * has a text. The texts are looked up through CWErrorConstants.getCWErrorName. A few texts and
 * null lookups are then spot-checked.
 */
package com.zalneno.base.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Field;

import org.junit.Test;

public class ErrorConstantsTest {

	@Test
	public void everyCodeHasItsTextInCwgerrorProperties() throws Exception {
		for (Class<?> c : new Class<?>[] { CWErrorConstants.class, CWGErrorConstants.class })
			for (Field f : c.getFields())
				if (f.getName().matches("(ERROR|REEOR)_.*"))
					assertNotNull(f.getName(), CWErrorConstants.getCWErrorName((String) f.get(null)));
		assertEquals("用户不存在，请重新登录", CWErrorConstants.getCWErrorName(CWErrorConstants.ERROR_CW_120007));
		assertEquals("公积金绑定失败", CWGErrorConstants.getCWErrorName(CWGErrorConstants.ERROR_CWG_ACCFUND_UNBIND));
		assertEquals("获取远程服务失败", CWGErrorConstants.getCWErrorName("110001", new Object[0]));
		// A null code yields null rather than an exception, in both the one-argument and
		// two-argument forms.
		assertNull(CWErrorConstants.getCWErrorName(null));
		assertNull(CWGErrorConstants.getCWErrorName(null, null));
	}
}
