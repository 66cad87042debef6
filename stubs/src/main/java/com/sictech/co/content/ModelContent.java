/* Stand-in for the SMC security centre client's ModelContent: one function module of the centre
 * (id, name, URL, description holding the module's reference URLs). */
package com.sictech.co.content;

import java.io.Serializable;

public class ModelContent implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String MODELID;
	private String MODELNAME;
	private String MODELURL;
	private String DESCRIPTION;

	public ModelContent(String modelid, String modelname, String modelurl, String description)
	{
		this.MODELID = modelid;
		this.MODELNAME = modelname;
		this.MODELURL = modelurl;
		this.DESCRIPTION = description;
	}

	public String getMODELID()
	{
		return MODELID;
	}

	public String getMODELNAME()
	{
		return MODELNAME;
	}

	public String getMODELURL()
	{
		return MODELURL;
	}

	/** the module's reference URLs, separated by newlines or commas */
	public String getDESCRIPTION()
	{
		return DESCRIPTION;
	}
}
