/* Stand-in for the SMC security centre client's OrgService: organisations from the centre's
 * SMC_ORG table, by internal id or by organisation number. */
package com.sictech.co.service;

import com.sictech.co.content.OrgContent;

public class OrgService extends SmcServiceSupport
{
	/**
	 * The organisation with this internal id, or null when there is none.
	 */
	public OrgContent getOrg(String orgid)
	{
		return queryOne("SELECT ORGID, ORGNO, ORGNAME FROM SMC_ORG WHERE ORGID = ?", ORG, orgid);
	}

	/**
	 * The organisation with this organisation number, or null when there is none.
	 */
	public OrgContent getOrgByOrgNo(String orgno)
	{
		return queryOne("SELECT ORGID, ORGNO, ORGNAME FROM SMC_ORG WHERE ORGNO = ?", ORG, orgno);
	}
}
