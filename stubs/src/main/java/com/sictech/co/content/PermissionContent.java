/* Stand-in for the SMC security centre client's PermissionContent: one permission of the centre,
 * whose id is the transaction code it guards. */
package com.sictech.co.content;

import java.io.Serializable;

public class PermissionContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String PERMISSIONID;
	public PermissionContent(String permissionid)
	{
		this.PERMISSIONID = permissionid;
	}

	public String getPERMISSIONID()
	{
		return PERMISSIONID;
	}
}
