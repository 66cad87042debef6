/* Stand-in for the CTAIS framework's RealmException: the error the static Realm entry points
 * raise when the installed realm fails. */
package ctais.services.authenticate.exceptions;

public class RealmException extends Exception
{
	private static final long serialVersionUID = 1L;

	public RealmException(String message)
	{
		super(message);
	}
}
