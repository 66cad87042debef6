/*
 * Checks lookups in the transaction configuration: SMC0001 maps to its service class and method,
 * is not protected, and TX1001 is a listed code.
 */
package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TranConfigHelperTest {

	@Test
	public void codesComeFromTranXml() {
		assertEquals("com.zalneno.common.system.smc.ModuleService.findTopModule",
				TranConfigHelper.getInstance().getTranClass("SMC0001"));
		assertFalse(TranConfigHelper.isTranProtected("SMC0001"));
		assertTrue(TranConfigHelper.getTranSet().contains("TX1001"));
	}
}
