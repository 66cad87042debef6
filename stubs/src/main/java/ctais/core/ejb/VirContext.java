/* Stand-in for the CTAIS framework's VirContext: the service name and argument data of one
 * XML call. */
package ctais.core.ejb;

import ctais.services.xml.XMLDataObject;

public class VirContext
{
	private String svc;

	private XMLDataObject xdo;

	public String getSvc()
	{
		return svc;
	}

	public void setSvc(String svc)
	{
		this.svc = svc;
	}

	public XMLDataObject getXdo()
	{
		return xdo;
	}

	public void setXdo(XMLDataObject xdo)
	{
		this.xdo = xdo;
	}
}
