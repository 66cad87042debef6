/* Stand-in for the CTAIS framework's Response: the reply envelope of an XML service call,
 * <CtaisSession><Service><RtnCode/><RtnMsg><Code/><Message/></RtnMsg><Argument/></Service></CtaisSession>.
 * Until a service fills it, it reports failure (RtnCode -1, Code 9999). */
package ctais.services.xml;

public class Response
{
	private String rtnCode = "-1";

	private String rtnMsgCode = "9999";

	private String rtnMsgMsg = "";

	private String argument = "";

	public void setRtnCode(String rtnCode)
	{
		this.rtnCode = rtnCode;
	}

	public void setRtnMsgCode(String rtnMsgCode)
	{
		this.rtnMsgCode = rtnMsgCode;
	}

	/** 设置返回信息文本 */
	public void setRtnMsgMsg(String msg)
	{
		this.rtnMsgMsg = msg == null ? "" : msg;
	}

	/** 设置 Argument 节点下的报文（已是 XML） */
	public void setArgument(String xml)
	{
		this.argument = xml == null ? "" : xml;
	}

	public StringBuffer toXML()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<CtaisSession><Service>");
		sb.append("<RtnCode>").append(Element.escape(rtnCode)).append("</RtnCode>");
		sb.append("<RtnMsg><Code>").append(Element.escape(rtnMsgCode)).append("</Code>");
		sb.append("<Message>").append(Element.escape(rtnMsgMsg)).append("</Message></RtnMsg>");
		if (argument.length() == 0)
		{
			sb.append("<Argument/>");
		}
		else
		{
			sb.append("<Argument>").append(argument).append("</Argument>");
		}
		sb.append("</Service></CtaisSession>");
		return sb;
	}
}
