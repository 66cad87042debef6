/* Stand-in for the SMC security centre client's IPLoginRestrictParser: decides whether a user may
 * log in from a client address under the user's login restriction. A restriction is a list of
 * addresses separated by commas, semicolons or white space; '*' in an address stands for any
 * characters (192.168.1.* allows 192.168.1.0 to 192.168.1.255). An empty restriction allows every
 * address. */
package com.sictech.co.plugin;

import java.util.regex.Pattern;

public class IPLoginRestrictParser
{
	public boolean isLoginAllowed(String ip, String rule)
	{
		if (rule == null || rule.trim().length() == 0)
		{
			return true;
		}
		if (ip == null)
		{
			return false;
		}
		String address = ip.trim();
		for (String allowed : rule.trim().split("[,;\\s]+"))
		{
			if (allowed.length() == 0)
			{
				continue;
			}
			StringBuilder regex = new StringBuilder();
			for (String part : allowed.split("\\*", -1))
			{
				if (regex.length() > 0)
				{
					regex.append(".*");
				}
				regex.append(Pattern.quote(part));
			}
			if (Pattern.matches(regex.toString(), address))
			{
				return true;
			}
		}
		return false;
	}
}
