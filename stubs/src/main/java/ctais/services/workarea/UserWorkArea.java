/* Stand-in for the CTAIS framework's UserWorkArea: what one service call works on (the
 * Argument data, the request message, the reply). */
package ctais.services.workarea;

import ctais.services.xml.Response;
import ctais.services.xml.XMLDataObject;

public class UserWorkArea
{
	private XMLDataObject argXml;

	private String reqXml;

	private Response response;

	public XMLDataObject getArgXml()
	{
		return argXml;
	}

	public void setArgXml(XMLDataObject argXml)
	{
		this.argXml = argXml;
	}

	public String getReqXml()
	{
		return reqXml;
	}

	public void setReqXml(String reqXml)
	{
		this.reqXml = reqXml;
	}

	public Response getResponse()
	{
		return response;
	}

	public void setResponse(Response response)
	{
		this.response = response;
	}
}
