/* Stand-in for the CTAIS framework's XmlStringBuffer: builds an XML fragment tag by tag.
 * Values are written as given (callers escape them). */
package ctais.util;

public class XmlStringBuffer
{
	private StringBuffer buf = new StringBuffer();

	/** 写入开始标签 &lt;name&gt; */
	public void appendHead(String name)
	{
		buf.append('<').append(name).append('>');
	}

	/** 写入结束标签 &lt;/name&gt; */
	public void appendTail(String name)
	{
		buf.append("</").append(name).append('>');
	}

	/** 写入 &lt;name&gt;value&lt;/name&gt; */
	public void append(String name, String value)
	{
		appendHead(name);
		if (value != null)
		{
			buf.append(value);
		}
		appendTail(name);
	}

	/** 写入空节点 &lt;name/&gt; */
	public void append(String name)
	{
		buf.append('<').append(name).append("/>");
	}

	public StringBuffer getValue()
	{
		return buf;
	}

	public String toString()
	{
		return buf.toString();
	}
}
