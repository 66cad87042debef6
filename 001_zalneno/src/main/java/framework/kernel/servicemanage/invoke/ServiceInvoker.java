/*
 * Routes a FrameMessage's XML to one of two controllers and wraps the reply in a new FrameMessage
 * that carries over every property of the request. Failures on either path do not throw; they
 * become a CtaisSession error reply built from the request's transaction code. Remote mode needs a
 * controller set through setEJBControllerRemote first.
 */
package framework.kernel.servicemanage.invoke;

import com.zalneno.frame.utils.CtaisMessageUtils;
import com.zalneno.frame.utils.XDOUtils;
import com.zalneno.frame.ws.controller.LocalEJBControllerImpl;
import com.zalneno.frame.ws.server.WsEJBControllerImpl;

import ctais.core.ejb.EJBController;

import framework.transport.provider.FrameMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 服务调用器：消息属性 FRAME_INVOKE_MODE 为 remote 时将报文交给远程控制器，
 * 否则交给本地控制器（本框架的WsEJBControllerImpl），返回应答报文消息
 */
public class ServiceInvoker
{
	private static final Log log = LogFactory.getLog(ServiceInvoker.class);

	public static final String FRAME_INVOKE_MODE = "FRAME_INVOKE_MODE";

	public static final String INVOKE_MODE_REMOTE = "remote";

	public static final String INVOKE_MODE_LOCAL = "local";

	/**
	 * Local calls go through a LocalEJBControllerImpl wrapped around this framework's
	 * WsEJBControllerImpl, one per invoker.
	 */
	private IEJBController ejbControllerLocal = new LocalEJBControllerImpl(new WsEJBControllerImpl());

	private EJBController ejbControllerRemote;

	public ServiceInvoker()
	{
	}

	public FrameMessage invoke(FrameMessage message)
	{
		String xml = message.getContent();
		// A missing property means local, and any value other than remote also goes local.
		String mode = message.getStringProperty(FRAME_INVOKE_MODE, INVOKE_MODE_LOCAL);
		String reply;
		if (INVOKE_MODE_REMOTE.equals(mode))
		{
			if (ejbControllerRemote == null)
			{
				reply = errorReply(xml, "没有设置远程服务控制器");
			}
			else
			{
				try
				{
					reply = ejbControllerRemote.processSystem(xml);
				}
				catch (Exception e)
				{
					log.error("调用远程服务时发生异常.", e);
					reply = errorReply(xml, e.getMessage());
				}
			}
		}
		else
		{
			reply = ejbControllerLocal.processSystem(xml);
			// A null reply from the local controller is treated as a failure.
			if (reply == null)
			{
				reply = errorReply(xml, "调用本地服务时发生异常");
			}
		}
		FrameMessage result = new FrameMessage(reply);
		// Copying the properties keeps e.g. FRAME_INVOKE_MODE on the reply.
		result.getProperties().putAll(message.getProperties());
		return result;
	}

	public void setEJBControllerRemote(EJBController controller)
	{
		this.ejbControllerRemote = controller;
	}

	private String errorReply(String xml, String msg)
	{
		// The error reply echoes the request's transaction code with RtnCode -1, Code 9999, the
		// escaped message and an empty Argument.
		String txcode = CtaisMessageUtils.getTxCodeFromMessage(xml);
		return "<CtaisSession><Service><TransCode>" + txcode + "</TransCode>"
				+ "<RtnCode>-1</RtnCode><RtnMsg><Code>9999</Code><Message>"
				+ XDOUtils.writeXMLContent(msg) + "</Message></RtnMsg><Argument/></Service></CtaisSession>";
	}
}
