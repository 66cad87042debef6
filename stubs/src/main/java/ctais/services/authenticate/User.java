/* Stand-in for the CTAIS framework's User: a user's account data together with the realm that
 * answered for it. */
package ctais.services.authenticate;

import ctais.services.authenticate.exceptions.BasicRealmException;

import java.io.Serializable;

public class User implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected UserInfo userinfo;

	protected ManageRealm realm;

	public User()
	{
	}

	public UserInfo getUserInfo()
	{
		return userinfo;
	}

	/**
	 * The password the user info carries, in clear. Passwords are kept unencoded in the user info
	 * here, so this is the user info's password as it was given.
	 */
	public String getDecodedPwd()
	{
		return userinfo == null ? null : userinfo.getPassword();
	}

	/**
	 * The tax office (organisation) code of this user, as the user's realm answers it.
	 */
	public String getSwjgDm() throws BasicRealmException
	{
		if (realm == null || userinfo == null)
		{
			return null;
		}
		return realm.getSwjgDm(userinfo.getName());
	}
}
