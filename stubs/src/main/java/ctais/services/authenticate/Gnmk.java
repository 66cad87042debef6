/* Stand-in for the CTAIS framework's Gnmk (function block of the old post-based permission model).
 * Realms still name the type in their signatures; nothing reads its contents. */
package ctais.services.authenticate;

import java.io.Serializable;

public class Gnmk implements Serializable
{
	private static final long serialVersionUID = 1L;
}
