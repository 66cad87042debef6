/* Stand-in for the CTAIS framework's BasicRealmException: the error a realm implementation raises
 * when it cannot answer a lookup or refuses a user. */
package ctais.services.authenticate.exceptions;

public class BasicRealmException extends Exception
{
	private static final long serialVersionUID = 1L;

	public BasicRealmException(String message)
	{
		super(message);
	}
}
