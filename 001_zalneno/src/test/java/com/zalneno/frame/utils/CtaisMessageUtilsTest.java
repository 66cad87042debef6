package com.zalneno.frame.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CtaisMessageUtilsTest {

	@Test
	public void transCodeIsReadAndFilledOnlyWhenMissing() {
		assertEquals("TX2", CtaisMessageUtils.getTxCodeFromMessage("<f:Service><f:TransCode>TX2</f:TransCode>"));
		assertEquals("", CtaisMessageUtils.getTxCodeFromMessage("<CtaisSession><Service/></CtaisSession>"));
		assertEquals("<Service><TransCode>TX1</TransCode><RtnCode/></Service>",
				CtaisMessageUtils.fillTxCodeToMessage("<Service><RtnCode/></Service>", "TX1"));
		assertEquals("<Service><TransCode>A</TransCode></Service>",
				CtaisMessageUtils.fillTxCodeToMessage("<Service><TransCode>A</TransCode></Service>", "B"));
	}
}
