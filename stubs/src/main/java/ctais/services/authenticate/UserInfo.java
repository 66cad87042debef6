/* Stand-in for the CTAIS framework's UserInfo: the account data a realm keeps for a user
 * (login name, unique id, password and password validity). */
package ctais.services.authenticate;

import java.util.Date;

public interface UserInfo
{
	/** login name */
	public String getName();

	/** the realm's unique id of the user */
	public String getUnqiueUserid();

	public void setUnqiueUserid(String unqiueUserid);

	/** the password as the realm stores it */
	public String getPassword();

	/** user type */
	public String getKllx();

	/** first day the password is valid (null: no limit) */
	public Date getPwRqQ();

	/** last day the password is valid (null: no limit) */
	public Date getPwRqZ();
}
