/* Stand-in for the CTAIS framework's XMLParser: parses an XML message (JDK parser) into a
 * tree of Item / Leaf elements. An element with child elements or without text becomes an
 * Item, an element with text a Leaf. Names are local names (namespace prefixes dropped). */
package ctais.services.xml;

import java.io.StringReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser
{
	private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";

	/** 解析报文，返回文档根节点 */
	public Element parseXML(StringBuffer xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://xml.org/sax/features/external-general-entities", false);
		f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder builder = f.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		org.w3c.dom.Document doc = builder.parse(new InputSource(new StringReader(xml.toString())));
		return convert(doc.getDocumentElement());
	}

	private Element convert(org.w3c.dom.Element node)
	{
		String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
		Map<String, String> attrs = new LinkedHashMap<String, String>();
		NamedNodeMap nm = node.getAttributes();
		for (int i = 0; i < nm.getLength(); i++)
		{
			Attr a = (Attr) nm.item(i);
			if (XMLNS_URI.equals(a.getNamespaceURI()))
			{
				continue;
			}
			attrs.put(a.getLocalName() != null ? a.getLocalName() : a.getName(), a.getValue());
		}
		StringBuilder text = new StringBuilder();
		boolean hasChildElements = false;
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			Node c = children.item(i);
			if (c.getNodeType() == Node.ELEMENT_NODE)
			{
				hasChildElements = true;
			}
			else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				text.append(c.getNodeValue());
			}
		}
		if (!hasChildElements && text.toString().trim().length() > 0)
		{
			return new Leaf(name, attrs, text.toString());
		}
		Item item = new Item(name, attrs);
		for (int i = 0; i < children.getLength(); i++)
		{
			Node c = children.item(i);
			if (c.getNodeType() == Node.ELEMENT_NODE)
			{
				item.addElement(convert((org.w3c.dom.Element) c));
			}
		}
		return item;
	}
}
