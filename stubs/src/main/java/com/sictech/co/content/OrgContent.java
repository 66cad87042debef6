/* Stand-in for the SMC security centre client's OrgContent: one organisation of the centre
 * (internal id, organisation number, name). */
package com.sictech.co.content;

import java.io.Serializable;

public class OrgContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ORGID;
	private String ORGNO;
	private String ORGNAME;

	public OrgContent(String orgid, String orgno, String orgname)
	{
		this.ORGID = orgid;
		this.ORGNO = orgno;
		this.ORGNAME = orgname;
	}

	public String getORGID()
	{
		return ORGID;
	}

	public String getORGNO()
	{
		return ORGNO;
	}

	public String getORGNAME()
	{
		return ORGNAME;
	}
}
