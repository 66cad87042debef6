/* Stand-in for the CTAIS framework's XML Item: an element that holds child elements
 * (or nothing yet). */
package ctais.services.xml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Item extends Element
{
	private List<Element> elements = new ArrayList<Element>();

	public Item(String name, Map<String, String> attributes)
	{
		super(name, attributes, null);
	}

	public List<Element> getElements()
	{
		return elements;
	}

	/** 在 index 位置加入子节点 */
	public void addElement(int index, Element e)
	{
		e.parent = this;
		elements.add(index, e);
	}

	public void addElement(Element e)
	{
		addElement(elements.size(), e);
	}

	void writeContent(StringBuffer sb)
	{
		if (elements.isEmpty())
		{
			sb.append(escape(value));
		}
		for (Element e : elements)
		{
			e.write(sb);
		}
	}
}
