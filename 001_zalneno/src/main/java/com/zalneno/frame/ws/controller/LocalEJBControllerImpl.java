/*
 * Adapts an EJBController, whose methods declare checked exceptions, to IEJBController by
 * forwarding each call to the wrapped controller. Each forwarding method catches any exception,
 * logs it with the transaction or command name where one is at hand, and returns null, so a null
 * result means the call failed.
 */
package com.zalneno.frame.ws.controller;

import ctais.core.command.Command;
import ctais.core.command.CommandResponse;
import ctais.core.ejb.EJBController;
import ctais.core.services.FrameContext;
import ctais.services.xml.Response;

import framework.kernel.servicemanage.invoke.IEJBController;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LocalEJBControllerImpl implements IEJBController {
	private static final Log	log = LogFactory.getLog(LocalEJBControllerImpl.class);
	
	private EJBController ejbController;
	
	public LocalEJBControllerImpl(EJBController controller){
		ejbController = controller;
	}
	
	@Override
	public FrameContext callService(String trancode, FrameContext ctx) {
		try {
			return ejbController.callService(trancode, ctx);
		} catch (Exception e) {
			log.error("调用服务 ["+trancode + "] 时发生异常.", e);
			return null;
		}
	}

	@Override
	public CommandResponse processCommand(Command ev) {
		try {
			return ejbController.processCommand(ev);
		} catch (Exception e) {
			log.error("调用服务 ["+ev.getCommandName() + "] 时发生异常.", e);
			return null;
		}
	}

	@Override
	public String processSystem(String xmlString) {
		try {
			return ejbController.processSystem(xmlString);
		} catch (Exception e) {
			log.error("调用服务时发生异常.", e);
			return null;
		}
	}
	
	/**
	 * Replaces the delegate given to the constructor; later calls go to the new controller.
	 */
	public void setEjbController(EJBController ejbController) {
		this.ejbController = ejbController;
	}

	@Override
	public Response processSystem(Map input) {
		try {
			return ejbController.processSystem(input);
		} catch (Exception e) {
			log.error("调用服务时发生异常.", e);
			return null;
		}
	}
	
}
