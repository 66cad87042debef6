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

	/** SMC0001 (tran.xml): ModuleService.findTopModule answers from the SMC module tree. */
	static final String TOP = "<CtaisSession><Service><TransCode>SMC0001</TransCode>"
			+ "<Argument><ROOT><map><modelid>1111</modelid></map></ROOT></Argument></Service></CtaisSession>";
	static final String LOCAL = "<TOPMODEL>1100</TOPMODEL>";

	static EJBController remote(final String name) {
		return new RemoteEJBController() {
			protected String callRemoteService(String xml) {
				return "<remote>" + name + "</remote>";
			}
		};
	}

	static String call(FrameServiceInvoker inv, String service, String xml, String mode) {
		FrameMessage m = new FrameMessage(xml);
		m.setStringProperty("FRAME_SERVICE_NAME", service);
		m = inv.invoke(m);
		assertEquals(mode, m.getStringProperty("FRAME_INVOKE_MODE", "local"));
		return m.getContent();
	}

	@Test
	public void servicesAreRoutedByTheirPatterns() {
		FrameServiceInvoker inv = new FrameServiceInvoker();
		Map<String, EJBController> remotes = new HashMap<String, EJBController>();
		remotes.put("com.a.*,\n com.b.**", remote("A"));
		remotes.put("x.y.Z", remote("B"));
		inv.setRemoteInvokers(remotes);
		assertEquals("<remote>A</remote>", call(inv, "com.b.deep.Svc", TOP, "remote"));
		assertEquals("<remote>B</remote>", call(inv, "x.y.Z", TOP, "remote"));
		assertTrue(call(inv, "com.a.deep.Svc", TOP, "local").contains(LOCAL));
	}

	@Test
	public void theFilterSendsMatchesToTheRemoteController() {
		FrameServiceInvoker inv = new FrameServiceInvoker();
		inv.setRemoteInvokeServiceFilter("com.r.*\ncom.s.Svc");
		assertTrue(call(inv, "com.s.Svc", TOP, "remote").contains("没有设置远程服务控制器"));
		inv.setEJBControllerRemote(remote("R"));
		assertEquals("<remote>R</remote>", call(inv, "com.r.Svc", TOP, "remote"));
		assertTrue(call(inv, "com.t.Svc", TOP, "local").contains(LOCAL));
	}

	@Test
	public void aFailedLocalCallGivesTheErrorReply() {
		String broken = "<CtaisSession><Service><TransCode>T1</TransCode>";
		assertNull(new LocalEJBControllerImpl(new WsEJBControllerImpl()).processSystem(broken));
		String r = call(new FrameServiceInvoker(), "any", broken, "local");
		assertTrue(r, r.contains("<TransCode>T1</TransCode>") && r.contains("调用本地服务时发生异常"));
	}
}
