/* Stand-in for the CTAIS framework's ManageRealm: the lookups a security realm answers for the
 * static Realm entry points and the caching realm in front of it. */
package ctais.services.authenticate;

import ctais.services.authenticate.exceptions.BasicRealmException;

import java.util.List;
import java.util.Map;

public interface ManageRealm
{
	/** the user with this login name */
	public User getUser(String username) throws BasicRealmException;

	/** every function module address mapped to its module id */
	public Map getGnmkLjmc() throws BasicRealmException;

	/** the function module addresses granted to the user */
	public List getUserGnmkLjmc(String userid, boolean reget) throws BasicRealmException;

	/** the tax office (organisation) code of the user */
	public String getSwjgDm(String username) throws BasicRealmException;
}
