/* Stand-in for the SMC security centre client's UserLogService: whether a user is logged in now
 * (a row in SMC_LOGON_USER). */
package com.sictech.co.service;

public class UserLogService extends SmcServiceSupport
{
	public boolean isUserLogedIn(String login)
	{
		return queryOne("SELECT LOGIN FROM SMC_LOGON_USER WHERE LOGIN = ?", rs -> rs.getString(1), login) != null;
	}
}
