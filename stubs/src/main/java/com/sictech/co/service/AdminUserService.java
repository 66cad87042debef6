/* Stand-in for the SMC security centre client's AdminUserService: the organisations a user may
 * log in for (the user's own and those in SMC_USER_ORG). */
package com.sictech.co.service;

import com.sictech.co.content.OrgContent;

import java.util.List;

public class AdminUserService extends SmcServiceSupport
{
	public List<OrgContent> getUserOrgList(String userid)
	{
		Integer id = toUserId(userid);
		return query("SELECT ORGID, ORGNO, ORGNAME FROM SMC_ORG WHERE ORGID IN ("
				+ "SELECT ORGID FROM SMC_USER WHERE USERID = ? "
				+ "UNION SELECT ORGID FROM SMC_USER_ORG WHERE USERID = ?) ORDER BY ORGNO", ORG, id, id);
	}
}
