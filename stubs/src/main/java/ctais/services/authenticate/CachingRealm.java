/* Stand-in for the CTAIS framework's CachingRealm: a realm in front of another realm (the
 * delegate) that keeps the users it looked up in a time-to-live cache. */
package ctais.services.authenticate;

import ctais.services.authenticate.exceptions.BasicRealmException;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CachingRealm implements ManageRealm, Serializable
{
	private static final long serialVersionUID = 1L;

	/** the realm that answers what the caches do not hold */
	protected ManageRealm _delegate;

	/** users by login name; null when users are not cached */
	private TTLCache userCache;

	public CachingRealm()
	{
	}

	/**
	 * @param delegate the realm to ask
	 * @param userFlag whether users are cached
	 * @param userSize most users kept
	 * @param userTime how long a user is kept, in milliseconds
	 */
	public CachingRealm(ManageRealm delegate, boolean userFlag, int userSize, int userTime)
	{
		this._delegate = delegate;
		initCaches(userFlag, userSize, userTime);
	}

	protected void initCaches(boolean userFlag, int userSize, int userTime)
	{
		if (userFlag)
		{
			userCache = new TTLCache(userSize, userTime);
		}
	}

	protected void clearCaches()
	{
		if (userCache != null)
		{
			userCache.clear();
		}
	}

	public User getUser(String username) throws BasicRealmException
	{
		User user = userCache == null ? null : (User)userCache.get(username);
		if (user == null)
		{
			user = _delegate.getUser(username);
			if (user != null && userCache != null)
			{
				userCache.put(username, user);
			}
		}
		return user;
	}

	public Map getGnmkLjmc() throws BasicRealmException
	{
		return _delegate.getGnmkLjmc();
	}

	public List getUserGnmkLjmc(String userid, boolean reget) throws BasicRealmException
	{
		return _delegate.getUserGnmkLjmc(userid, reget);
	}

	public String getSwjgDm(String username) throws BasicRealmException
	{
		return _delegate.getSwjgDm(username);
	}
}
