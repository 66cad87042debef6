/* Stand-in for the CTAIS framework's XML Element: one node of a parsed message tree
 * (name, text value, attributes, parent). Item holds child nodes, Leaf holds text. */
package ctais.services.xml;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Element
{
	protected String name;

	protected String value;

	protected Map<String, String> attributes;

	protected Item parent;

	protected Element(String name, Map<String, String> attributes, Object value)
	{
		this.name = name;
		this.attributes = attributes == null ? new LinkedHashMap<String, String>() : attributes;
		setValue(value);
	}

	public String getName()
	{
		return name;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value == null ? "" : value.toString();
	}

	public Map<String, String> getAttributes()
	{
		return attributes;
	}

	public Item getParent()
	{
		return parent;
	}

	/** 从文档根节点起以点分隔的路径，如 CtaisSession.Service.Argument */
	public String getFullPathName()
	{
		return parent == null ? name : parent.getFullPathName() + "." + name;
	}

	public String toXML()
	{
		StringBuffer sb = new StringBuffer();
		write(sb);
		return sb.toString();
	}

	void write(StringBuffer sb)
	{
		sb.append('<').append(name);
		for (Map.Entry<String, String> a : attributes.entrySet())
		{
			sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
		}
		sb.append('>');
		writeContent(sb);
		sb.append("</").append(name).append('>');
	}

	abstract void writeContent(StringBuffer sb);

	static String escape(String text)
	{
		if (text == null)
		{
			return "";
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
