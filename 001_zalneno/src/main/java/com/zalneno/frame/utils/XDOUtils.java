/*
 * Converts between XMLDataObject trees and plain Java maps or beans, and writes maps, name/value
 * arrays, beans and XDOs out as XML text. The readers append a dotted path to the cut root's full
 * path name and build a sub-XDO over that node. They retrieve it and copy each child element into
 * a map keyed by upper-cased name, or into a bean property named by the lower-cased name. The
 * writers wrap key/value content in a named element, and convertObjectToXDO first builds an empty
 * nested tree and then inserts leaves into it. Failures are mostly logged and turned into null or
 * partial results rather than thrown.
 */
package com.zalneno.frame.utils;

import com.zalneno.common.util.BeanUtils2;

import ctais.config.Config;
import ctais.services.data.O_DataWindow;
import ctais.services.xml.Element;
import ctais.services.xml.Item;
import ctais.services.xml.Leaf;
import ctais.services.xml.XMLDataObject;
import ctais.services.xml.XMLParser;
import ctais.util.XmlStringBuffer;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.CharArrayWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 支持动态字段的请求参数解析及XDO的转换
 * 
 */
public class XDOUtils {
	private static final Log log = LogFactory.getLog(XDOUtils.class);

	/**
	 * Only main uses this; it is the node under which a session document keeps its request body.
	 */
	private static final String DATA_ROOT_PATH = "CtaisSession.Service.Argument";

	private static final String REQ_ROOT_PATH = "ROOT";
	/**
	 * Paths are relative to an XDO's cut root: wrapRequestXDO reads the elements under "<cut root
	 * path>.ROOT.map".
	 */
	private static final String REQ_MAP_PATH = "ROOT.map";
	private static final String REQ_BEANMAP_PATH = "ROOT.beanmap";

	/**
	 * RES_MAP_PATH is where wrapResponseXDO reads a response's scalar values.
	 */
	private static final String RES_ROOT_PATH = "ROOT.Result";
	private static final String RES_MAP_PATH = "ROOT.Result.MAP";
	private static final String RES_BEANMAP_PATH = "ROOT.Result.BEANMAP";

	// ------------------------------------------------
	// about XMLDataObject
	// ------------------------------------------------

	public static <T> T wrapRequestXDO(Class<T> clazz, XMLDataObject xdo) {
		// For a request whose map holds BRANCH_KIND, the bean receives a copyProperty call for
		// "branch_kind".
		return wrapXDO(clazz, xdo, REQ_MAP_PATH);
	}

	public static <T> T wrapResponseXDO(Class<T> clazz, XMLDataObject xdo) {
		return wrapXDO(clazz, xdo, RES_MAP_PATH);
	}

	public static Map<String, Object> wrapRequestXDO(XMLDataObject xdo) {
		return wrapXDO(xdo, REQ_MAP_PATH);
	}

	public static Map<String, Object> wrapResponseXDO(XMLDataObject xdo) {
		return wrapXDO(xdo, RES_MAP_PATH);
	}

	/**
	 * 转换
	 * 
	 * @param xdo
	 * @return
	 */
	public static Map<String, Object> wrapXDO(XMLDataObject xdo) {
		if (xdo == null)
			return null;
		try {
			Map<String, Object> m = new HashMap<String, Object>();
			// Only row 0 is read, and keys keep their case, unlike the path-based overload; a
			// failing toString on any item makes the catch return null for the whole map.
			for (int i = 0; i < xdo.getColumnCount(); i++)
				m.put(xdo.getItemNameAny(0, i).toString(), xdo.getItemAny(0, i).toString());
			return m;
		} catch (Exception e) {
			log.error("转换XDO到 map 出错.", e);
			return null;
		}
	}

	/**
	 * 转换
	 * 
	 * @param xdo
	 * @param path
	 * @return
	 */
	public static Map<String, Object> wrapXDO(XMLDataObject xdo, String path) {
		if (xdo == null)
			return null;
		try {
			Map<String, Object> m = new HashMap<String, Object>();
			// With a cut root at "CtaisSession.Service.Argument" and path "ROOT.map", the sub-XDO
			// covers "CtaisSession.Service.Argument.ROOT.map"; an empty path leaves it at the cut
			// root itself.
			String fullpath = xdo.getCutRoot().getFullPathName();
			if (StringUtils.isNotEmpty(path))
				fullpath += "." + path;
			XMLDataObject mapXdo = new XMLDataObject(xdo.getCutRoot(), fullpath);
			mapXdo.retrieve();

			@SuppressWarnings("unchecked")
			List<Element> items = ((Item) mapXdo.getCutRoot()).getElements();
			for (int i = 0; i < items.size(); i++) {
				Element e = items.get(i);
				m.put(e.getName().toUpperCase(), e.getValue());
			}
			return m;
		} catch (Exception e) {
			log.error("转换XDO到 map 出错.", e);
			return null;
		}
	}

	/**
	 * 转换
	 * 
	 * @param xdo
	 * @param path
	 * @param bean
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> wrapXDO(XMLDataObject xdo, String path, String bean) {
		if (xdo == null)
			return null;
		try {
			// Path and bean are appended in that order, so path "ROOT.beanmap" with bean "ITEM"
			// reads every ITEM element under ROOT.beanmap as one row.
			String fullpath = xdo.getCutRoot().getFullPathName();
			if (StringUtils.isNotEmpty(path))
				fullpath += "." + path;
			if (StringUtils.isNotEmpty(bean))
				fullpath += "." + bean;
			XMLDataObject mxdo = new XMLDataObject(xdo.getCutRoot(), fullpath);
			mxdo.retrieve();

			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			// A node with no rows yields an empty list, not null.
			for (int i = 0; i < mxdo.getRowCount(); i++) {
				Map<String, Object> m = new HashMap<String, Object>();
				List<Element> items = ((Item) mxdo.getRow(i)).getElements();
				for (Element e : items) {
					m.put(e.getName().toUpperCase(), e.getValue());
				}
				list.add(m);
			}
			return list;
		} catch (Exception e) {
			log.error("转换XDO到 map 出错.", e);
			return null;
		}
	}

	/**
	 * 转换
	 * 
	 * @param clazz
	 * 
	 * @param xdo
	 * @return
	 */
	public static <T> T wrapXDO(Class<T> clazz, XMLDataObject xdo) {
		if (xdo == null)
			return null;
		try {
			// The class needs a public no-argument constructor; otherwise the outer catch logs and
			// returns null.
			T o = clazz.getConstructor().newInstance();
			for (int i = 0; i < xdo.getColumnCount(); i++) {
				String propname = xdo.getItemNameAny(0, i).toString().toLowerCase();
				// A property that cannot be set is logged and skipped, so the returned bean may be
				// only partly filled.
				try {
					BeanUtils2.copyProperty(o, propname, xdo.getItemAny(0, i));
				} catch (Exception ex) {
					log.error("设置" + clazz.getName() + "对象" + propname + "属性出错 : " + ex.getMessage());
				}
			}
			return o;
		} catch (Exception e) {
			log.error("转换XDO到" + clazz.getName() + "出错.", e);
			return null;
		}
	}

	/**
	 * 转换
	 * 
	 * @param clazz
	 * 
	 * @param xdo
	 * @param path
	 * @return
	 */
	public static <T> T wrapXDO(Class<T> clazz, XMLDataObject xdo, String path) {
		if (xdo == null)
			return null;
		try {
			T o = clazz.getConstructor().newInstance();
			String fullpath = xdo.getCutRoot().getFullPathName();
			if (StringUtils.isNotEmpty(path))
				fullpath += "." + path;
			XMLDataObject mapXdo = new XMLDataObject(xdo.getCutRoot(), fullpath);
			mapXdo.retrieve();

			@SuppressWarnings("unchecked")
			List<Element> items = ((Item) mapXdo.getCutRoot()).getElements();
			for (int i = 0; i < items.size(); i++) {
				Element e = items.get(i);
				// Names are lower-cased before copying, so element BRANCH_KIND is offered to the
				// bean as property "branch_kind".
				String propname = e.getName().toLowerCase();
				try {
					BeanUtils2.copyProperty(o, propname, e.getValue());
				} catch (Exception ex) {
					log.error("设置" + clazz.getName() + "对象" + propname + "属性出错 : " + ex.getMessage());
				}
			}
			return o;
		} catch (Exception e) {
			log.error("转换XDO到" + clazz.getName() + "出错.", e);
			return null;
		}
	}

	/**
	 * 生成返回数据中的 MAP
	 * 
	 * @param obj
	 * @return
	 */
	public static StringBuffer generateResponseMap(Object obj) {
		return convertObjectToXML("MAP", obj);
	}

	/**
	 * 生成返回数据中的 MAP
	 * 
	 * @param data
	 * @return
	 */
	public static StringBuffer generateResponseMap(Object... data) {
		// The varargs array reaches the array branch of convertObjectToXML, which reads it as
		// alternating name and value; a call with one argument picks the Object overload instead.
		return convertObjectToXML("MAP", data);
	}

	/**
	 * 生成返回信息对象
	 * 
	 * @param mapobj
	 * @param beanmapobj
	 * @return
	 */
	public static XMLDataObject generateResponseXDO(Object mapobj, List[] beanmapobj) {
		try {
			XmlStringBuffer xml = new XmlStringBuffer();
			xml.appendHead("ROOT"); // 根节点
			xml.appendHead("Result");
			if (mapobj != null)
				xml.append("MAP");
			if (beanmapobj != null && beanmapobj.length > 0)
				xml.append("BEANMAP");

			Element tree = new XMLParser().parseXML(xml.getValue());
			XMLDataObject xdo = new XMLDataObject(tree);
			xdo.retrieve();

			XMLDataObject mapxdo = new XMLDataObject(xdo.getCutRoot(), RES_MAP_PATH);
			mapxdo.retrieve();
		} catch (Exception e) {
			log.error("Error Convert Data To Response XDO", e);
		}
		return null;
	}

	/**
	 * 转换Obj 成 XDO
	 * 
	 * @param obj
	 * @return
	 */
	public static XMLDataObject convertObjectToXDO(Object obj) {
		// With the default path the tree has a single level, a MAP element.
		return convertObjectToXDO(obj, "MAP");
	}

	/**
	 * 转换Obj 成 XDO
	 * 
	 * @param obj
	 * @param path
	 * @return
	 */
	public static XMLDataObject convertObjectToXDO(Object obj, String path) {
		XMLDataObject xdo = null;
		try {
			// An empty path makes createXDOWithPath return null; insertObjectToXDO then logs its
			// own failure, and null is returned.
			xdo = createXDOWithPath(path);
			insertObjectToXDO(xdo, path, obj);
		} catch (Exception e) {
			log.error("Error convert Object to XML.", e);
		}
		return xdo;
	}

	public static void insertObjectToXDO(XMLDataObject xdo, String path, Object obj) {
		try {
			// "ROOT.map" gives node name "map"; a path without a dot is used whole.
			int p = path.lastIndexOf('.');
			String nodename = p < 0 ? path : path.substring(p + 1);

			XMLDataObject tmpxdo = new XMLDataObject(xdo.getCutRoot(), path);
			tmpxdo.retrieve();
			// Each map entry becomes one leaf under the cut node; keys are cast to String, so a
			// non-String key throws and the outer catch stops the rest of the insertion.
			if (obj instanceof Map) {
				for (Object key : ((Map<?, ?>) obj).keySet()) {
					Leaf leaf = new Leaf((String) key, null, ((Map<?, ?>) obj).get(key));
					tmpxdo.insertAsChild(tmpxdo.getCutRoot(), leaf);
				}
			} else if (obj instanceof XMLDataObject) {
				// XMLDataObject instances are not inserted
			} else {
				// Beans go in two passes: first a row whose columns are the upper-cased property
				// names, then one leaf per property with a non-null value; "class", which comes
				// from getClass, is left out of both.
				PropertyDescriptor[] propdescs = Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors();
				// insert bean structure
				List<String> collst = new ArrayList<String>();
				for (PropertyDescriptor propdesc : propdescs) {
					if (!"class".equals(propdesc.getName())) {
						collst.add(propdesc.getName().toUpperCase());
					}
				}
				tmpxdo.insert(0, nodename, collst.toArray(new String[] {}));
				for (PropertyDescriptor propdesc : propdescs) {
					String name = propdesc.getName();
					try {
						if (!"class".equals(propdesc.getName())) {
							// A property without a getter has no read method and fails here; only
							// that property is skipped, with a warning.
							Object value = propdesc.getReadMethod().invoke(obj);
							if (value != null) {
								Leaf leaf = new Leaf(name.toUpperCase(), null, value.toString());
								tmpxdo.insertAsChild(tmpxdo.getCutRoot(), leaf);
							}
						}
					} catch (Exception e) {
						log.warn("Error get Bean property " + name + " : " + e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			log.error("Error convert Object to XML.", e);
		}
	}

	/**
	 * 转换Obj 成 XML
	 * 
	 * @param elementName
	 * @param obj
	 * @return
	 */
	public static StringBuffer convertObjectToXML(String elementName, Object obj) {
		XmlStringBuffer xml = new XmlStringBuffer();
		// A null object gives the empty buffer's value, with no element at all.
		if (obj == null)
			return xml.getValue();

		xml.appendHead(elementName);
		try {
			if (obj instanceof Map) {
				// A null map value is left out, as a null bean property is.
				for (Object key : ((Map<?, ?>) obj).keySet())
					if (((Map<?, ?>) obj).get(key) != null)
						xml.append(key.toString(), writeXMLContent(((Map<?, ?>) obj).get(key).toString()));
			} else if (obj.getClass().isArray()) {
				// Pairs are read as arr[0]=name, arr[1]=value and so on; a length of 5 gives 2
				// pairs and drops the last item, and a primitive array fails this cast, leaving
				// the element empty.
				Object[] arr = (Object[]) obj;
				for (int i = 0; i < arr.length / 2; i++)
					xml.append(arr[i * 2].toString(), writeXMLContent(arr[i * 2 + 1].toString()));
			} else if (obj instanceof XMLDataObject) {
				// Only row 0 of the XDO is written, one child element per column.
				for (int i = 0; i < ((XMLDataObject) obj).getColumnCount(); i++) {
					xml.append(((XMLDataObject) obj).getItemNameAny(0, i).toString(),
							writeXMLContent(((XMLDataObject) obj).getItemAny(0, i).toString()));
				}
			} else {
				PropertyDescriptor[] propdescs = Introspector.getBeanInfo(obj.getClass()).getPropertyDescriptors();
				for (int i = 0; i < propdescs.length; i++) {
					PropertyDescriptor propdesc = propdescs[i];
					String name = propdesc.getName();
					try {
						if (!"class".equals(propdesc.getName())) {
							// A null property value throws inside this per-property try, so just
							// that property is left out.
							xml.append(name.toUpperCase(),
									writeXMLContent(propdesc.getReadMethod().invoke(obj).toString()));
						}
					} catch (Exception e) {
						log.warn("Error get Bean property " + name + " : " + e.getMessage());
					}
				}
			}
		} catch (Exception e) {
			log.error("Error convert Object to XML.", e);
		}
		// The closing tag is appended even after a caught failure, so the element is always
		// closed.
		xml.appendTail(elementName);
		return xml.getValue();
	}

	/**
	 * 生成返回数据中的 BEANMAP
	 * 
	 * @param data
	 * @return
	 */
	public static StringBuffer generateResponseBeanMap(Object... data) {
		// Arguments alternate element name and object, so ("USER", bean, "ORG", map) gives BEANMAP
		// holding a USER and an ORG element; a null object adds nothing for its pair.
		StringBuffer sb = new StringBuffer();
		// With no data the buffer stays empty and no BEANMAP wrapper is written.
		if (data == null || data.length <= 0)
			return sb;
		sb.append("<BEANMAP>");
		for (int i = 0; i < data.length / 2; i++) {
			sb.append(convertObjectToXML(data[i * 2].toString(), data[i * 2 + 1]));
		}
		sb.append("</BEANMAP>");
		return sb;
	}

	/**
	 * To XML
	 * 
	 * @param obj
	 * @return
	 */
	public static StringBuffer convertObjectToXML(Object obj) {
		return convertObjectToXML("MAP", obj);
	}

	public static StringBuffer convertODWToXML(O_DataWindow odw) {
		// The data window goes through the Object overload, so its runtime type picks the branch
		// and the result is wrapped in MAP.
		return convertObjectToXML(odw);
	}

	/**
	 * 设置数据节点
	 * 
	 * @param name
	 * @param value
	 */
	public static void setXDOItem(XMLDataObject xdo, String name, Object value) {
		// Always writes to row 0.
		if (xdo != null)
			xdo.setItemAny(0, name, value);
	}

	/**
	 * 设置数据节点
	 * 
	 * @param name
	 * @param value
	 */
	public static void setXDOItem(XMLDataObject xdo, int row, String name, Object value) {
		// A negative row is ignored without any message.
		if (xdo != null && row >= 0)
			xdo.setItemAny(row, name, value);
	}

	/**
	 * 设置数据节点
	 * 
	 * @param path
	 * @param name
	 * @param value
	 */
	public static void setXDOItem(XMLDataObject xdo, String path, String name, Object value) {
		// Targets row 0 of the node at the given path.
		setXDOItem(xdo, path, 0, name, value);
	}

	/**
	 * 设置数据节点
	 * 
	 * @param path
	 * @param name
	 * @param value
	 */
	public static void setXDOItem(XMLDataObject xdo, String path, int row, String name, Object value) {
		if (xdo == null)
			return;
		String fullpath = xdo.getCutRoot().getFullPathName();
		if (StringUtils.isNotEmpty(path))
			fullpath += "." + path;
		try {
			XMLDataObject mxdo = new XMLDataObject(xdo.getCutRoot(), fullpath);
			mxdo.retrieve();
			// A failure here is logged rather than thrown, so callers get no sign that the value
			// was not set.
			mxdo.setItemAny(row, name, value);
		} catch (Exception e) {
			log.error("设置XDO节点时出错", e);
		}
	}

	public static String readXMLContent(String text) {
		// Null or empty text is returned as given.
		if (StringUtils.isEmpty(text))
			return text;
		// &amp; is decoded last, so an escaped "&amp;lt;" comes out as the literal text "&lt;"
		// rather than "<".
		text = StringUtils.replace(text, "&lt;", "<");
		text = StringUtils.replace(text, "&gt;", ">");
		text = StringUtils.replace(text, "&apos;", "'");
		text = StringUtils.replace(text, "&quot;", "\"");
		text = StringUtils.replace(text, "&amp;", "&");
		return text;
	}

	public static String writeXMLContent(String text) {
		// Escaping is done by WriterUtility into an in-memory writer; unlike most methods here a
		// failure is rethrown as a RuntimeException, which the try blocks in convertObjectToXML
		// catch.
		Writer writer = new CharArrayWriter();
		try {
			WriterUtility util = new WriterUtility(writer);
			util.writeXMLContent(text);
		} catch (Exception e) {
			throw new RuntimeException("Can not serialize text " + text, e);
		}
		return writer.toString();
	}

	/**
	 * Builds an empty XDO whose nested elements follow the dot-separated path.
	 * 
	 * @param path
	 * @return
	 */
	private static XMLDataObject createXDOWithPath(String path) throws Exception {
		// For "ROOT.map" the heads open ROOT then map and the tails close map then ROOT, giving
		// two nested empty elements; an empty path returns null.
		if (StringUtils.isEmpty(path))
			return null;
		XmlStringBuffer xml = new XmlStringBuffer();
		String[] rownames = path.split("\\.");
		for (int i = 0; i < rownames.length; i++)
			xml.appendHead(rownames[i]);
		for (int i = rownames.length - 1; i >= 0; i--)
			xml.appendTail(rownames[i]);

		Element tree = new XMLParser().parseXML(xml.getValue());
		XMLDataObject xdo = new XMLDataObject(tree);
		xdo.retrieve();
		return xdo;
	}

	public static void main(String[] args) {

		// Builds a sample session document whose request map holds BRANCH_KIND under the data root
		// path, then turns a two-entry map into an XDO at ROOT.map and prints its XML.
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<?xml version=\"1.0\" encoding=\"" + Config.XML_ENCODING + "\"?>\n");
		strBuffer.append("<CtaisSession>");
		strBuffer.append("<Service id=\"SID:000000000000000\">");
		strBuffer.append("<Argument>");
		strBuffer.append("<ROOT><map><BRANCH_KIND>12</BRANCH_KIND></map></ROOT>");
		strBuffer.append("</Argument>");
		strBuffer.append("</Service>");
		strBuffer.append("</CtaisSession>");

		try {
			XMLParser parser = new XMLParser();
			Element tree = parser.parseXML(strBuffer);

			XMLDataObject xdo = new XMLDataObject(tree, DATA_ROOT_PATH);
			xdo.retrieve();

			Map map = new HashMap();
			map.put("A", "1");
			map.put("B", "2");
			XMLDataObject xdo1 = XDOUtils.convertObjectToXDO(map, "ROOT.map");
			System.out.println(xdo1.toXML());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
