/* Stand-in for the SMC security centre client's UserContent: one user account of the centre
 * (id, login, name, MD5 password, login restriction, organisation). A lookup that finds no user
 * answers an empty one. */
package com.sictech.co.content;

import java.io.Serializable;

public class UserContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String USERID;
	private String LOGIN;
	private String USERNAME;
	private String PW;
	private String LOGINRESTRICT;
	private String ORGID;

	/** an empty user: no user was found */
	public UserContent()
	{
	}

	public UserContent(String userid, String login, String username, String pw,
			String loginrestrict, String orgid)
	{
		this.USERID = userid;
		this.LOGIN = login;
		this.USERNAME = username;
		this.PW = pw;
		this.LOGINRESTRICT = loginrestrict;
		this.ORGID = orgid;
	}

	public boolean isEmpty()
	{
		return USERID == null;
	}

	public String getUSERID()
	{
		return USERID;
	}

	public String getLOGIN()
	{
		return LOGIN;
	}

	public String getUSERNAME()
	{
		return USERNAME;
	}

	/** the password's MD5 digest, in hex */
	public String getPW()
	{
		return PW;
	}

	public String getLOGINRESTRICT()
	{
		return LOGINRESTRICT;
	}

	public String getORGID()
	{
		return ORGID;
	}
}
