/*
 * Adapts the EJBController interface to a single abstract hook. Only the XML-string form of
 * processSystem reaches callRemoteService, and every other entry point throws CommandException.
 * Any exception from the hook is logged with the transaction code read from the incoming XML and
 * turned into an error reply instead of propagating.
 */
package com.zalneno.frame.remote;

import com.zalneno.frame.utils.CtaisMessageUtils;

import ctais.core.command.Command;
import ctais.core.command.CommandException;
import ctais.core.command.CommandResponse;
import ctais.core.ejb.EJBController;
import ctais.core.services.FrameContext;
import ctais.services.xml.Response;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 远程EJB控制器，将ctais xml报文交给子类实现的callRemoteService处理；
 * 调用出错时返回带错误信息的ctais xml报文。只支持xml报文方式的调用。
 * 
 */
public abstract class RemoteEJBController implements EJBController {
	
	private static final Log log = LogFactory.getLog(RemoteEJBController.class);

	@Override
	public String processSystem(String xmldata) throws RemoteException, CommandException {
		try {
			return callRemoteService(xmldata);
		} catch (Exception e) {
			String txcode = CtaisMessageUtils.getTxCodeFromMessage(xmldata);
			log.error("调用远程服务 [" + txcode + "] 时发生错误", e);
			// Builds the reply with RtnCode 0 and Code 2000. The exception message is XML-escaped
			// so that markup characters cannot break the reply, and a null message appears as the
			// text "null".
			return "<CtaisSession><Service><TransCode>" + txcode + "</TransCode>"
					+ "<RtnCode>0</RtnCode><RtnMsg><Code>2000</Code><Message>"
					+ StringEscapeUtils.escapeXml(e.getMessage()) + "</Message></RtnMsg>" + "<Argument/></Service></CtaisSession>";
		}
	}

	@Override
	@SuppressWarnings("rawtypes")
	public Response processSystem(Map input) throws CommandException, RemoteException {
		throw new CommandException("Not support map type invoke yet!");
	}

	@Override
	public FrameContext callService(String serviceName, FrameContext fc) throws RemoteException, Exception {
		throw new CommandException("Not support context type invoke yet!");
	}

	@Override
	public CommandResponse processCommand(Command cm) throws RemoteException, CommandException {
		throw new CommandException("Not support command type invoke yet!");
	}

	/**
	 * Subclasses receive the raw request XML and return the reply XML.
	 */
	protected abstract String callRemoteService(String xmldata) throws RemoteException, CommandException;

}
