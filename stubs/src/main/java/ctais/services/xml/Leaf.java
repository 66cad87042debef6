/* Stand-in for the CTAIS framework's XML Leaf: an element holding a text value. */
package ctais.services.xml;

import java.util.Map;

public class Leaf extends Element
{
	public Leaf(String name, Map<String, String> attributes, Object value)
	{
		super(name, attributes, value);
	}

	void writeContent(StringBuffer sb)
	{
		sb.append(escape(value));
	}
}
