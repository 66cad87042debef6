/*
 * Checks that RemoteEJBController turns a failing remote call into a reply holding the request's
 * transaction code and the escaped exception message.
 */
package com.zalneno.frame.remote;

import static org.junit.Assert.assertEquals;

import ctais.core.command.CommandException;

import org.junit.Test;

public class RemoteEJBControllerTest {

	@Test
	public void aFailedRemoteCallBecomesAnErrorReply() throws Exception {
		// The reply carries RtnCode 0 and Code 2000, and the message's <, > and & come back as
		// entities.
		assertEquals("<CtaisSession><Service><TransCode>TX1</TransCode><RtnCode>0</RtnCode><RtnMsg><Code>2000</Code>"
				+ "<Message>down &lt;x&gt; &amp; out</Message></RtnMsg><Argument/></Service></CtaisSession>",
				new RemoteEJBController() {
					protected String callRemoteService(String xml) throws CommandException {
						throw new CommandException("down <x> & out");
					}
				}.processSystem("<CtaisSession><Service><TransCode>TX1</TransCode></Service></CtaisSession>"));
	}
}
