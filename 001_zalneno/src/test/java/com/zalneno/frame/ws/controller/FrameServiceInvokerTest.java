/*
 * Checks how FrameServiceInvoker chooses between the local controller and remote ones by the
 * service name in FRAME_SERVICE_NAME, and what it records in FRAME_INVOKE_MODE. Remote controllers
 * here are stubs that return a fixed name. A local call runs the real SMC0001 service. call()
 * reduces each result to "local" or to the stub's name.
 */
package com.zalneno.frame.ws.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalneno.frame.remote.RemoteEJBController;
import com.zalneno.frame.ws.server.WsEJBControllerImpl;

import ctais.core.ejb.EJBController;

import framework.transport.provider.FrameMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class FrameServiceInvokerTest {

	/** SMC0001 (tran.xml) is ModuleService.findTopModule: module 1111 has top module 1100. */
	static final String TOP = "<CtaisSession><Service><TransCode>SMC0001</TransCode>"
			+ "<Argument><ROOT><map><modelid>1111</modelid></map></ROOT></Argument></Service></CtaisSession>";

	/**
	 * Stub remote controller: it makes no network call and answers with the given name, so a test
	 * can tell which controller was chosen.
	 */
	static EJBController remote(String name) {
		return new RemoteEJBController() {
			protected String callRemoteService(String xml) {
				return name;
			}
		};
	}

	static String call(FrameServiceInvoker inv, String service, String mode) {
		FrameMessage m = new FrameMessage(TOP);
		m.setStringProperty("FRAME_SERVICE_NAME", service);
		m = inv.invoke(m);
		assertEquals(mode, m.getStringProperty("FRAME_INVOKE_MODE", "local"));
		return m.getContent().contains("<TOPMODEL>1100</TOPMODEL>") ? "local" : m.getContent();
	}

	@Test
	public void servicesAreRoutedByTheirPatterns() {
		FrameServiceInvoker inv = new FrameServiceInvoker();
		Map<String, EJBController> remotes = new HashMap<String, EJBController>();
		// One key can hold several patterns split by commas and newlines; com.b.** matches deeper
		// packages while com.a.* does not match com.a.deep.Svc, which therefore runs locally.
		remotes.put("com.a.*,\n com.b.**", remote("A"));
		remotes.put("x.y.Z", remote("B"));
		inv.setRemoteInvokers(remotes);
		assertEquals("A", call(inv, "com.b.deep.Svc", "remote"));
		assertEquals("B", call(inv, "x.y.Z", "remote"));
		assertEquals("local", call(inv, "com.a.deep.Svc", "local"));

		inv = new FrameServiceInvoker();
		inv.setRemoteInvokeServiceFilter("com.r.*\ncom.s.Svc");
		// A service matched by the filter while no remote controller is set still goes the remote
		// way and gets an error reply, not a local call.
		assertTrue(call(inv, "com.s.Svc", "remote").contains("没有设置远程服务控制器"));
		inv.setEJBControllerRemote(remote("R"));
		assertEquals("R", call(inv, "com.r.Svc", "remote"));
		assertEquals("local", call(inv, "com.t.Svc", "local"));
	}

	@Test
	public void aFailedLocalCallGivesTheErrorReply() {
		FrameMessage m = new FrameMessage("<CtaisSession><Service><TransCode>T1</TransCode>");
		// A message cut off after TransCode makes the local controller return null, which the
		// invoker turns into an error reply naming T1.
		assertNull(new LocalEJBControllerImpl(new WsEJBControllerImpl()).processSystem(m.getContent()));
		String r = new FrameServiceInvoker().invoke(m).getContent();
		assertTrue(r, r.contains("<TransCode>T1</TransCode>") && r.contains("调用本地服务时发生异常"));
	}
}
