/* Stand-in for the SMC security centre client's AdminSystemServiceExt: the modules and
 * permissions granted to a user (SMC_USER_MODEL, SMC_USER_PERMISSION), or to a user when logged
 * in for one organisation (SMC_ORG_USER_MODEL, SMC_ORG_USER_PERMISSION). */
package com.sictech.co.service;

import com.sictech.co.content.ModelContent;
import com.sictech.co.content.PermissionContent;

import java.util.List;

public class AdminSystemServiceExt extends AdminSystemService
{
	public List<PermissionContent> getUserAllPermissionList(String userid)
	{
		return query("SELECT P.PERMISSIONID FROM SMC_PERMISSION P "
				+ "JOIN SMC_USER_PERMISSION G ON G.PERMISSIONID = P.PERMISSIONID "
				+ "WHERE G.USERID = ? ORDER BY P.PERMISSIONID", PERMISSION, toUserId(userid));
	}

	/**
	 * @param orgid the organisation's internal id
	 */
	public List<PermissionContent> getOrgUserAllPermissionList(String userid, String orgid)
	{
		return query("SELECT P.PERMISSIONID FROM SMC_PERMISSION P "
				+ "JOIN SMC_ORG_USER_PERMISSION G ON G.PERMISSIONID = P.PERMISSIONID "
				+ "WHERE G.USERID = ? AND G.ORGID = ? ORDER BY P.PERMISSIONID", PERMISSION,
				toUserId(userid), orgid);
	}

	public List<ModelContent> getUserGrantedModelList(String userid)
	{
		return query("SELECT M.MODELID, M.MODELNAME, M.MODELURL, M.DESCRIPTION FROM SMC_MODEL M "
				+ "JOIN SMC_USER_MODEL G ON G.MODELID = M.MODELID "
				+ "WHERE G.USERID = ? ORDER BY M.MODELID", MODEL, toUserId(userid));
	}

	/**
	 * @param orgid the organisation's internal id
	 */
	public List<ModelContent> getOrgUserGrantedModelList(String userid, String orgid)
	{
		return query("SELECT M.MODELID, M.MODELNAME, M.MODELURL, M.DESCRIPTION FROM SMC_MODEL M "
				+ "JOIN SMC_ORG_USER_MODEL G ON G.MODELID = M.MODELID "
				+ "WHERE G.USERID = ? AND G.ORGID = ? ORDER BY M.MODELID", MODEL, toUserId(userid), orgid);
	}
}
