/* Stand-in for the SMC security centre client's AdminSystemService: whether a user is a root
 * user of the centre (SMC_ROOT_USER). */
package com.sictech.co.service;

public class AdminSystemService extends SmcServiceSupport
{
	public boolean isUserRoot(String userid)
	{
		Integer id = toUserId(userid);
		if (id == null)
		{
			return false;
		}
		return queryOne("SELECT USERID FROM SMC_ROOT_USER WHERE USERID = ?", rs -> rs.getInt(1), id) != null;
	}
}
