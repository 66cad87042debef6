/* Stand-in for the SMC security centre client's UserService: user lookup and password checks
 * against the centre's SMC_USER table (passwords stored as MD5 hex in PW). */
package com.sictech.co.service;

import com.sictech.co.content.UserContent;

import org.apache.commons.codec.digest.DigestUtils;

public class UserService extends SmcServiceSupport
{
	/** no user with that login */
	public static final int NO_USER = -1;
	/** the password does not match */
	public static final int WRONG_PASSWORD = -2;
	/** the user may not log in */
	public static final int DISABLED = -3;
	/** the user is locked */
	public static final int LOCKED = -4;

	private static final String USER_COLUMNS = "USERID, LOGIN, USERNAME, PW, LOGINRESTRICT, STATUS, ORGID";

	/**
	 * Checks a login and its password (in clear).
	 *
	 * @return the user id, or -1 no such user, -2 wrong password, -3 disabled, -4 locked
	 */
	public int authorize(String login, String password)
	{
		String[] row = queryOne("SELECT USERID, PW, STATUS FROM SMC_USER WHERE LOGIN = ?",
				rs -> new String[] { rs.getString("USERID"), rs.getString("PW"), rs.getString("STATUS") },
				login);
		if (row == null)
		{
			return NO_USER;
		}
		if (password == null || !DigestUtils.md5Hex(password).equalsIgnoreCase(row[1]))
		{
			return WRONG_PASSWORD;
		}
		if ("DISABLED".equalsIgnoreCase(row[2]))
		{
			return DISABLED;
		}
		if ("LOCKED".equalsIgnoreCase(row[2]))
		{
			return LOCKED;
		}
		return Integer.parseInt(row[0]);
	}

	/**
	 * The user with this login; an empty UserContent when there is none.
	 */
	public UserContent getUserByLogin(String login)
	{
		UserContent uc = queryOne("SELECT " + USER_COLUMNS + " FROM SMC_USER WHERE LOGIN = ?", USER, login);
		return uc == null ? new UserContent() : uc;
	}

	/**
	 * Whether the password (in clear) is the password of the user with this id.
	 */
	public boolean verifyPassword(String userid, String password)
	{
		Integer id = toUserId(userid);
		if (id == null || password == null)
		{
			return false;
		}
		UserContent uc = queryOne("SELECT " + USER_COLUMNS + " FROM SMC_USER WHERE USERID = ?", USER, id);
		return uc != null && DigestUtils.md5Hex(password).equalsIgnoreCase(uc.getPW());
	}
}
