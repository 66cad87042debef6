/* Stand-in for the CTAIS framework's CommandException: a failed controller call. */
package ctais.core.command;

public class CommandException extends Exception
{
	private static final long serialVersionUID = 1L;

	public CommandException(String message)
	{
		super(message);
	}
}
