/*
 * Implements only the String form of EJBController.processSystem. The XML request is parsed into a
 * service name and its Argument data, the service is run through ctais Function with a fresh
 * UserWorkArea, and the Response it fills is returned as XML. preProcess picks the service from
 * the TransCode mapping, then from the Name item, then from a fixed name, and packs it with the
 * Argument data into a VirContext. inprocess then injects the work area, runs a bind step and
 * executes the service. The other three EJBController methods only throw CommandException.
 */
package com.zalneno.frame.ws.server;

import com.zalneno.frame.utils.TranConfigHelper;

import ctais.core.command.Command;
import ctais.core.command.CommandException;
import ctais.core.command.CommandResponse;
import ctais.core.ejb.EJBController;
import ctais.core.ejb.VirContext;
import ctais.core.services.FrameContext;
import ctais.services.workarea.UserWorkArea;
import ctais.services.xml.Element;
import ctais.services.xml.Response;
import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;
import ctais.util.Function;

import java.rmi.RemoteException;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WsEJBControllerImpl implements EJBController
{	
	private static final Log log = LogFactory.getLog(WsEJBControllerImpl.class);

	@Override
	public String processSystem(String xmldata) throws RemoteException,CommandException
	{	
		VirContext cx = preProcess(xmldata);
		// preProcess returns null only when parsing or lookup throws. The resulting
		// CommandException is caught by the calling servlets.
		if (cx == null) throw new CommandException("无法从请求报文取得服务");
		return this.inprocess(new Response(), cx, cx.getSvc(), xmldata);
	}
	/**
	 * 通过 new Function(svc,null) 得到服务实现，设置工作区并绑定参数后执行服务，
	 * 返回响应报文
	 */
	private String inprocess(Response rp,VirContext cx,String svc,String reqXml)
	{
		// Each call gets a fresh work area holding the Argument data, the raw request XML and the
		// Response that the service fills.
		UserWorkArea wa = new UserWorkArea();
		wa.setArgXml(cx.getXdo());
		wa.setReqXml(reqXml);
		wa.setResponse(rp);
		try
		{
			Function f = new Function(cx.getSvc(), null);
			f.getValue("setUserWorkArea", new Object[]{wa});
			// If the service has a method named after the last segment of svc plus "BindParam",
			// its Boolean result decides whether the default bindParam also runs. If the method
			// does not exist, bindParam always runs. For example, "a.b.query" looks for
			// "queryBindParam".
			boolean callDefaultBind = false;
			try {
				callDefaultBind = (Boolean)f.getValue(getBindParamMethodName(svc),null);
			} catch (NoSuchMethodException e) {
				callDefaultBind = true;
			}
			if(callDefaultBind) f.getValue(getDefaultBindParamMethodName(svc), null);
			// The argument-less call runs last, once the work area and parameters are in place.
			f.getValue();
		}
		catch(Exception e)
		{
			// Failures do not propagate. The message goes into RtnMsg, and the response XML is
			// returned as a normal result.
			log.error("调用Frame服务 ["+svc+"] 时发生异常",e);
			
			wa.getResponse().setRtnMsgMsg(e.getMessage());
			return wa.getResponse().toXML().toString();
		}
		return (wa.getResponse().toXML().toString());
	}
	private String getBindParamMethodName(String svc)
	{
		return svc.substring(svc.lastIndexOf(".")+1)+"BindParam";
	}
	private String getDefaultBindParamMethodName(String svc)
	{
		return "bindParam";
	}
	
	private VirContext preProcess(String dataXml)
	{
		VirContext cx=new VirContext();
		String id;
		try
		{
			id="";
			XMLParser parser = new XMLParser();
			Element tree = parser.parseXML(new StringBuffer(dataXml));
			XMLDataObject xdo = new XMLDataObject(tree,"CtaisSession");
			xdo.retrieve();
			String trcd = xdo.getItemValue(tree,
					"TransCode");
			String svc = null;
			// The TransCode mapping is consulted only when TransCode is non-empty. Name is read
			// whenever that step yields nothing.
			if (StringUtils.isNotEmpty(trcd))
			{
				svc = TranConfigHelper.getInstance().getTranClass(
						trcd);
			}
			if (StringUtils.isEmpty(svc))
			{
				svc = xdo.getItemValue(tree, "Name");
			}
			// When neither source gives a name, the fixed name below is used, so a missing name
			// alone does not make preProcess return null.
			if (StringUtils.isEmpty(svc))
			{
				System.out.println("获取的服务名有问题---为null");
				svc = "samples.attachments.test11_master.test_11_print";
			}
			cx.setSvc(svc);
			try
			{
				id = xdo.getRowAttributeValue(0L, 0);
			}
			catch (Exception e){}
			// This covers only CtaisSession.Service.Argument and becomes the work area's argument
			// XML.
			XMLDataObject argXdo = new XMLDataObject(tree,"CtaisSession.Service.Argument");
			argXdo.retrieve();
			cx.setXdo(argXdo);
			return cx;
		}
		catch(Exception ex){ex.printStackTrace();return null;}
	}
	
	/**
	 * Only the String-based processSystem is supported. This method and the two below always throw
	 * CommandException.
	 */
	@Override
	public FrameContext callService(String serviceName, FrameContext fc)
			throws RemoteException, Exception
	{
		throw new CommandException("Not support context type invoke yet!");
	}
	
	@Override
	public CommandResponse processCommand(Command cm) throws RemoteException,
			CommandException
	{
		throw new CommandException("Not support command type invoke yet!");
	}

	@Override
	public Response processSystem(Map input) throws CommandException,
			RemoteException
	{
		throw new CommandException("Not support map type invoke yet!");
	}

}
