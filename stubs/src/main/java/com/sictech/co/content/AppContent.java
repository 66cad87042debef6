/* Stand-in for the SMC security centre client's AppContent: one application registered in the
 * centre, with its rule on logging in more than once. */
package com.sictech.co.content;

import java.io.Serializable;

public class AppContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean multiLogonDenied;

	public AppContent(boolean multiLogonDenied)
	{
		this.multiLogonDenied = multiLogonDenied;
	}

	/** whether a user logged in already may not log in again elsewhere */
	public boolean isMultiLogonDenied()
	{
		return multiLogonDenied;
	}
}
