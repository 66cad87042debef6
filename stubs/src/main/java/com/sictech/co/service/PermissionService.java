/* Stand-in for the SMC security centre client's PermissionService: every permission defined in
 * the centre (SMC_PERMISSION). */
package com.sictech.co.service;

import com.sictech.co.content.PermissionContent;

import java.util.List;

public class PermissionService extends SmcServiceSupport
{
	public List<PermissionContent> getAllPermissionList()
	{
		return query("SELECT PERMISSIONID FROM SMC_PERMISSION ORDER BY PERMISSIONID", PERMISSION);
	}
}
