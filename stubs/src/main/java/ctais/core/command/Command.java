/* Stand-in for the CTAIS framework's Command: a named command sent to an EJB controller. */
package ctais.core.command;

import java.io.Serializable;

public interface Command extends Serializable
{
	String getCommandName();
}
