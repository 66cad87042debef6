/*
 * Declares four controller entry points: a service call with a FrameContext, command processing,
 * and system processing from an XML string or from a map; none declares checked exceptions.
 */
package framework.kernel.servicemanage.invoke;

import ctais.core.command.Command;
import ctais.core.command.CommandResponse;
import ctais.core.services.FrameContext;
import ctais.services.xml.Response;

import java.util.Map;

/**
 * 服务调用使用的控制器接口，与EJBController的调用方式相同，不抛出受检异常
 */
public interface IEJBController
{
	public FrameContext callService(String trancode, FrameContext ctx);

	public CommandResponse processCommand(Command ev);

	public String processSystem(String xmlString);

	public Response processSystem(Map input);
}
