/*
 * Checks that SystemParameter reports OrgGrantEnabled as enabled with the value "true" and returns
 * null for a parameter it does not have.
 */
package com.zalneno.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SystemParameterTest {

	@Test
	public void parametersComeFromSystemProperties() {
		SystemParameter p = SystemParameter.getInstance();
		assertTrue(p.isOrgGrantEnabled());
		assertEquals("true", p.getParameter("OrgGrantEnabled"));
		assertNull(p.getParameter("NoSuchParameter"));
	}
}
