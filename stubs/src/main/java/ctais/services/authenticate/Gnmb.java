/* Stand-in for the CTAIS framework's Gnmb (function group of the old post-based permission model).
 * Realms still name the type in their signatures; nothing reads its contents. */
package ctais.services.authenticate;

import java.io.Serializable;

public class Gnmb implements Serializable
{
	private static final long serialVersionUID = 1L;
}
