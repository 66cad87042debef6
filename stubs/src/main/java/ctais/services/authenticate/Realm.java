/* Stand-in for the CTAIS framework's Realm: the static entry points through which the web
 * application asks the installed caching realm about users and function module addresses.
 * The application installs its caching realm once with setCachingRealm (in Spring, for example
 * through a MethodInvokingFactoryBean whose staticMethod is
 * ctais.services.authenticate.Realm.setCachingRealm). */
package ctais.services.authenticate;

import ctais.services.authenticate.exceptions.RealmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm
{
	private static volatile CachingRealm cachingRealm;

	public static void setCachingRealm(CachingRealm realm)
	{
		cachingRealm = realm;
	}

	public static CachingRealm getCachingRealm()
	{
		return cachingRealm;
	}

	public static User getUser(String username) throws RealmException
	{
		try {
			return getCachingRealm().getUser(username);
		} catch (Exception ex) {
			throw new RealmException("获取用户信息发生错误 ！！\r\n" + ex.getMessage());
		}
	}

	/**
	 * Every function module address mapped to its module id.
	 */
	public static Map getGnmkLjmc() throws RealmException
	{
		try {
			return getCachingRealm().getGnmkLjmc();
		} catch (Exception ex) {
			throw new RealmException("获取功能模块列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}

	/**
	 * The function module addresses granted to the user, each mapped to its module id.
	 */
	public static Map getUserGnmk_Ljmc(String userid) throws RealmException
	{
		try {
			Map all = getCachingRealm().getGnmkLjmc();
			List urls = getCachingRealm().getUserGnmkLjmc(userid, false);
			Map granted = new HashMap();
			if (urls != null)
			{
				for (Object url : urls)
				{
					granted.put(url, all == null ? null : all.get(url));
				}
			}
			return granted;
		} catch (Exception ex) {
			throw new RealmException("获取用户功能模块列表发生错误 ！！\r\n" + ex.getMessage());
		}
	}
}
