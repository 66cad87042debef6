/* Stand-in for the CTAIS framework's EJBController: the service controller interface
 * (XML message, map, context and command calls). */
package ctais.core.ejb;

import ctais.core.command.Command;
import ctais.core.command.CommandException;
import ctais.core.command.CommandResponse;
import ctais.core.services.FrameContext;
import ctais.services.xml.Response;

import java.rmi.RemoteException;
import java.util.Map;

public interface EJBController
{
	String processSystem(String xmldata) throws RemoteException, CommandException;

	@SuppressWarnings("rawtypes")
	Response processSystem(Map input) throws CommandException, RemoteException;

	FrameContext callService(String serviceName, FrameContext fc) throws RemoteException, Exception;

	CommandResponse processCommand(Command cm) throws RemoteException, CommandException;
}
