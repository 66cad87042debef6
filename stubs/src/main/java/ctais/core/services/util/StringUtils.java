/* Stand-in for the CTAIS framework's StringUtils. */
package ctais.core.services.util;

public class StringUtils
{
	public static boolean isEmpty(String s)
	{
		return s == null || s.length() == 0;
	}
}
