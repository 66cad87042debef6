/* Stand-in for the CTAIS framework's XMLDataObject: a row view over a parsed message tree.
 * The dot path (from the tree's document root, e.g. CtaisSession.Service.Argument) selects
 * the elements that are the rows; a row's child elements are its columns. */
package ctais.services.xml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XMLDataObject
{
	private Element node;

	private String path;

	private List<Element> rows = new ArrayList<Element>();

	/** 空数据对象，行由 insert 加入 */
	public XMLDataObject()
	{
	}

	/** 以文档根节点为行 */
	public XMLDataObject(Element tree)
	{
		this(tree, documentRoot(tree).getName());
	}

	/**
	 * @param anyNodeOfTree 树中任一节点
	 * @param fullPath 从文档根节点起的点分隔路径
	 */
	public XMLDataObject(Element anyNodeOfTree, String fullPath)
	{
		this.node = anyNodeOfTree;
		this.path = fullPath;
	}

	/** 按路径选出行 */
	public void retrieve()
	{
		if (node == null || path == null)
		{
			return;
		}
		rows.clear();
		rows.addAll(select(path));
	}

	public Element getCutRoot()
	{
		return rows.isEmpty() ? null : rows.get(0);
	}

	public long getRowCount()
	{
		return rows.size();
	}

	public Element getRow(long row)
	{
		return rows.get((int) row);
	}

	/** 第一行的列数 */
	public int getColumnCount()
	{
		return rows.isEmpty() ? 0 : columns(rows.get(0)).size();
	}

	public String getItemNameAny(long row, int col)
	{
		return columns(getRow(row)).get(col).getName();
	}

	public Object getItemAny(long row, int col)
	{
		return columns(getRow(row)).get(col).getValue();
	}

	/** 设置行中名为 name 的列的值，没有该列时加入新列 */
	public void setItemAny(long row, String name, Object value)
	{
		Element r = getRow(row);
		for (Element c : columns(r))
		{
			if (c.getName().equals(name))
			{
				c.setValue(value);
				return;
			}
		}
		((Item) r).addElement(new Leaf(name, null, value));
	}

	/** 各行下第一个名为 name 的子孙节点的值，找不到时为 null */
	public String getItemValue(String name)
	{
		for (Element r : rows)
		{
			String v = getItemValue(r, name);
			if (v != null)
			{
				return v;
			}
		}
		return null;
	}

	/** node 下第一个名为 name 的子孙节点的值，找不到时为 null */
	public String getItemValue(Element node, String name)
	{
		for (Element c : columns(node))
		{
			if (c.getName().equals(name))
			{
				return c.getValue();
			}
			String v = getItemValue(c, name);
			if (v != null)
			{
				return v;
			}
		}
		return null;
	}

	/** 行节点第 index 个属性的值 */
	public String getRowAttributeValue(long row, int index)
	{
		return new ArrayList<String>(getRow(row).getAttributes().values()).get(index);
	}

	/** 在第 row 行处插入名为 name 的新行，带空值的列 columns */
	public void insert(long row, String name, String[] columns)
	{
		Item e = new Item(name, null);
		for (String col : columns)
		{
			e.addElement(new Leaf(col, null, ""));
		}
		int r = (int) row;
		if (r < rows.size())
		{
			Element at = rows.get(r);
			if (at.parent != null)
			{
				at.parent.addElement(at.parent.getElements().indexOf(at), e);
			}
			rows.add(r, e);
		}
		else if (!rows.isEmpty())
		{
			Element last = rows.get(rows.size() - 1);
			if (last.parent != null)
			{
				last.parent.addElement(last.parent.getElements().indexOf(last) + 1, e);
			}
			rows.add(e);
		}
		else
		{
			int p = path == null ? -1 : path.lastIndexOf('.');
			if (node != null && p > 0)
			{
				List<Element> parents = select(path.substring(0, p));
				if (!parents.isEmpty())
				{
					((Item) parents.get(0)).addElement(e);
				}
			}
			rows.add(e);
		}
	}

	/** 将 node 加为 parent 的子节点；parent 已有同名空列时填入该列 */
	public void insertAsChild(Element parent, Element node)
	{
		List<Element> children = ((Item) parent).getElements();
		for (int i = 0; i < children.size(); i++)
		{
			Element c = children.get(i);
			if (c instanceof Leaf && c.getName().equals(node.getName()) && c.getValue().length() == 0)
			{
				children.remove(i);
				((Item) parent).addElement(i, node);
				return;
			}
		}
		((Item) parent).addElement(node);
	}

	/** 各行的 XML */
	public StringBuffer toXML()
	{
		StringBuffer sb = new StringBuffer();
		for (Element r : rows)
		{
			r.write(sb);
		}
		return sb;
	}

	private List<Element> select(String fullPath)
	{
		String[] names = fullPath.split("\\.");
		List<Element> level = new ArrayList<Element>();
		Element top = documentRoot(node);
		if (!top.getName().equals(names[0]))
		{
			return level;
		}
		level.add(top);
		for (int i = 1; i < names.length; i++)
		{
			List<Element> next = new ArrayList<Element>();
			for (Element e : level)
			{
				for (Element c : columns(e))
				{
					if (c.getName().equals(names[i]))
					{
						next.add(c);
					}
				}
			}
			level = next;
		}
		return level;
	}

	private static List<Element> columns(Element e)
	{
		return e instanceof Item ? ((Item) e).getElements() : Collections.<Element>emptyList();
	}

	private static Element documentRoot(Element e)
	{
		while (e.getParent() != null)
		{
			e = e.getParent();
		}
		return e;
	}
}
