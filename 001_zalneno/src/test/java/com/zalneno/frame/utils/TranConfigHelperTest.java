package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TranConfigHelperTest {

	@Test
	public void codesAreReadFromEveryTranFile() {
		assertEquals("com.zalneno.common.system.smc.ModuleService.findTopModule",
				TranConfigHelper.getInstance().getTranClass("SMC0001"));
		assertFalse(TranConfigHelper.isTranProtected("SMC0001"));
		assertEquals("com.zalneno.tcfg.Service.run", TranConfigHelper.getTranClass("TCFG0001"));
		assertTrue("nested and upper case", TranConfigHelper.isTranProtected("TCFG0001"));
		assertFalse("public by default", TranConfigHelper.isTranProtected("TCFG0002"));
		assertTrue(TranConfigHelper.getTranSet().contains("TX1001"));
	}
}
