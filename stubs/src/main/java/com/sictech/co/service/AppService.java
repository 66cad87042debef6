/* Stand-in for the SMC security centre client's AppService: the default application of the
 * centre (SMC_APP) and its rule on logging in more than once. */
package com.sictech.co.service;

import com.sictech.co.content.AppContent;

public class AppService extends SmcServiceSupport
{
	/**
	 * The default application; when none is marked default, one that allows logging in more than
	 * once.
	 */
	public AppContent getDefaultApp()
	{
		AppContent app = queryOne("SELECT MULTILOGONDENIED FROM SMC_APP WHERE DEFAULTAPP = ? ORDER BY APPID",
				rs -> new AppContent(rs.getBoolean("MULTILOGONDENIED")), Boolean.TRUE);
		return app == null ? new AppContent(false) : app;
	}
}
