/* Stand-in for the CTAIS framework's SessionHelper: reduces a web container session id to
 * its plain id, dropping a node or route suffix ("id!route", "id.node"). */
package ctais.util;

public class SessionHelper
{
	public static String parseSessionId(String id)
	{
		if (id == null)
		{
			return null;
		}
		for (int i = 0; i < id.length(); i++)
		{
			char c = id.charAt(i);
			if (c == '!' || c == '.')
			{
				return id.substring(0, i);
			}
		}
		return id;
	}
}
