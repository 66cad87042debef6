/*
 * Converts between XMLDataObject trees and plain Java values: the wrap methods go one way and the
 * convert and generate methods go the other. The wrap methods read XDO data, either row 0's
 * columns or the elements under a dotted path below the XDO's cut root, and turn it into maps,
 * lists of maps or beans filled through BeanUtils2.copyProperty. The convert and generate methods
 * turn a map, bean, name/value array or XDO into XML text or a one-row XDO. Every value written to
 * XML goes through writeXMLContent. Most failures are logged and answered with null, a partial
 * result or an empty result rather than thrown.
 */
package com.zalneno.common.util;

import com.zalneno.frame.utils.WriterUtility;

import ctais.config.Config;
import ctais.services.data.O_DataWindow;
import ctais.services.xml.Element;
import ctais.services.xml.Item;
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
 * 功能概述： 类名称： com.zalneno.common.util.XDOUtil 类描述： XML XDOUtil 工具类
 * 
 * 注意：该类用于接受CTAIS传输的报文转换为Bean对象时使用。
 * 
 */
public class XDOUtil {

    private static final Log log = LogFactory.getLog(XDOUtil.class);

    /**
     * Dotted path from the parsed document root down to the Argument element; main uses it to
     * build the XDO.
     */
    private static final String DATA_ROOT_PATH = "CtaisSession.Service.Argument";

    private static final String REQ_MAP_PATH = "ROOT.map"; // 扁平数据请求路径

    private static final String REQ_BEANMAP_PATH = "ROOT.beanmap";// bean路径

    /**
     * Response-side path appended below the cut root by the wrapResponseData overloads.
     */
    private static final String RES_MAP_PATH = "ROOT.Result.MAP";

    private static final String RES_BEANMAP_PATH = "ROOT.Result.BEANMAP";

    /**
     * 通用请求XDO转换为Bean对象。
     * 
     * @param xdo
     * @return
     */
    public static <T> T wrapRequestData(Class<T> clazz, XMLDataObject xdo) {
        // Uses the request path, so elements under ROOT.map become bean properties.
        return wrapXDO(clazz, xdo, REQ_MAP_PATH);
    }

    public static <T> T wrapResponseData(Class<T> clazz, XMLDataObject xdo) {
        // Same as the request variant, but reads ROOT.Result.MAP below the cut root.
        return wrapXDO(clazz, xdo, RES_MAP_PATH);
    }

    /**
     * 扁平数据conver to map
     * 
     * @param xdo
     * @return
     */
    public static Map<String, Object> wrapXDO(XMLDataObject xdo) {
        if (xdo == null)
            return null;
        try {
            Map<String, Object> m = new HashMap<String, Object>();
            // Reads only row 0, one entry per column; keys keep the column name's case, and every
            // value is stored as its toString form.
            for (int i = 0; i < xdo.getColumnCount(); ++i) {
                m.put(xdo.getItemNameAny(0L, i).toString(),
                        xdo.getItemAny(0L, i).toString());
            }
            return m;
        } catch (Exception e) {
            log.error("转换XDO到 map 出错.", e);
        }
        return null;
    }

    public static Map<String, Object> wrapRequestData(XMLDataObject xdo) {
        return wrapXDO(xdo, REQ_MAP_PATH);
    }

    public static Map<String, Object> wrapResponseData(XMLDataObject xdo) {
        return wrapXDO(xdo, RES_MAP_PATH);
    }

    public static Map<String, Object> wrapXDO(XMLDataObject xdo, String path) {
        if (xdo == null)
            return null;
        try {
            Map<String, Object> m = new HashMap<String, Object>();

            // The sub-path is built from the cut root's dotted full path; for example, a root path
            // "CtaisSession.Service.Argument" with REQ_MAP_PATH gives
            // "CtaisSession.Service.Argument.ROOT.map".
            String fullpath = xdo.getCutRoot().getFullPathName();

            if (StringUtils.isNotEmpty(path))
                fullpath += "." + path;

            XMLDataObject mapXdo = new XMLDataObject(xdo.getCutRoot(), fullpath);

            // retrieve must run before getCutRoot is read, so the new XDO points at the node named
            // by fullpath.
            mapXdo.retrieve();

            List items = ((Item) mapXdo.getCutRoot()).getElements();
            for (int i = 0; i < items.size(); ++i) {
                Element e = (Element) items.get(i);
                // Keys are upper-cased, so elements differing only in case overwrite each other
                // and the last one wins.
                m.put(e.getName().toUpperCase(), e.getValue());
            }

            return m;
        } catch (Exception e) {
            log.error("转换XDO到 map 出错.", e);
        }

        return null;
    }

    /**
     * @param xdo
     * @return java.util.List<java.util.Map>
     */
    public static List<Map<String, Object>> wrapXDO(XMLDataObject xdo,
            String path, String bean) {
        if (xdo == null)
            return null;
        try {
            String fullpath = xdo.getCutRoot().getFullPathName();

            if (StringUtils.isNotEmpty(path))
                fullpath += "." + path;

            // The path and the bean name are each appended only when non-empty, so either may be
            // skipped to read rows nearer the root.
            if (StringUtils.isNotEmpty(bean))
                fullpath += "." + bean;

            XMLDataObject mxdo = new XMLDataObject(xdo.getCutRoot(), fullpath);

            mxdo.retrieve();

            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            Map<String, Object> m = null;

            // Each row becomes its own map with upper-cased keys; zero rows gives an empty list,
            // not null.
            for (int i = 0; i < mxdo.getRowCount(); ++i) {
                m = new HashMap<String, Object>();
                List<Element> items = ((Item) mxdo.getRow(i)).getElements();

                for (Element e : items) {
                    m.put(e.getName().toUpperCase(), e.getValue());
                }

                list.add(m);
            }

            return list;
        } catch (Exception e) {
            log.error("转换XDO到 map 出错.", e);
        }

        return null;
    }

    /**
     * Direct put into bean
     * 
     * @param xdo
     * @return
     */
    public static <T> T wrapXDO(Class<T> clazz, XMLDataObject xdo) {
        if (xdo == null)
            return null;
        try {
            // Needs a public no-argument constructor; otherwise the exception is caught below and
            // null is returned.
            T o = clazz.getConstructor().newInstance();
            String propname = null;

            for (int i = 0; i < xdo.getColumnCount(); ++i) {
                // Column names are lower-cased to match bean property names; for example, column
                // BRANCH_KIND is copied to property "branch_kind".
                propname = xdo.getItemNameAny(0L, i).toString().toLowerCase();
                try {
                    // A property that cannot be set is logged and skipped, so the bean is still
                    // returned with the remaining properties filled.
                    BeanUtils2.copyProperty(o, propname, xdo.getItemAny(0L, i));
                } catch (Exception ex) {
                    log.error("设置" + clazz.getName() + "对象" + propname
                            + "属性出错 : " + ex.getMessage());
                }
            }

            return o;
        } catch (Exception e) {
            log.error("转换XDO到" + clazz.getName() + "出错.", e);
        }
        return null;
    }

    /**
     * 
     * easy to parse into bean
     */
    public static <T> T wrapXDO(Class<T> clazz, XMLDataObject xdo, String path) {
        if (xdo == null)
            return null;
        try {
            T o = clazz.getConstructor().newInstance();
            String propname = null;

            // Unlike the map variant, path is always appended, so a dot and the path follow the
            // root path even when path is empty.
            XMLDataObject mapXdo = new XMLDataObject(xdo.getCutRoot(),
                    xdo.getCutRoot().getFullPathName() + "." + path);

            mapXdo.retrieve();

            List items = ((Item) mapXdo.getCutRoot()).getElements();
            for (int i = 0; i < items.size(); ++i) {
                Element e = (Element) items.get(i);
                // Element names are lower-cased before the copy, as in the row-0 bean variant.
                propname = e.getName().toLowerCase();
                try {
                    BeanUtils2.copyProperty(o, propname, e.getValue());
                } catch (Exception ex) {
                    log.error("设置" + clazz.getName() + "对象" + propname
                            + "属性出错 : " + ex.getMessage());
                }
            }
            return o;
        } catch (Exception e) {
            log.error("转换XDO到" + clazz.getName() + "出错.", e);
        }
        return null;
    }

    /**
     * 生成 responDate map xml
     * 
     * @param obj
     * @return
     */
    public static StringBuffer generateResponseMap(Object obj) {
        return convertObjectToXML("MAP", obj);
    }

    /**
     * 生成 responDate map xml
     * 
     * @param data
     * @return
     */
    public static StringBuffer generateResponseMap(Object... data) {
        // data is read as name/value pairs through the array branch of convertObjectToXML, inside
        // a MAP element.
        return convertObjectToXML("MAP", data);
    }

    /**
     * 转换Bean或Map 到 XDO. 注意：请先创建 Map 的key名称大写. 或字段大写.
     * 
     * @param obj
     * @return XDO
     */
    public static XMLDataObject convertObjectToXDO(Object obj) {
        // Defaults the row's path to MAP, matching the element name used by generateResponseMap.
        return convertObjectToXDO(obj, "MAP");
    }

    /**
     * 转换Bean或Map 到 XDO. 注意：请先创建 Map 的key名称大写. 或字段大写.
     * 
     * @param obj
     * @param path
     *            XDO头路径
     * @return XDO
     */
    @SuppressWarnings("unchecked")
    public static XMLDataObject convertObjectToXDO(Object obj, String path) {
        XMLDataObject xdo = new XMLDataObject();

        try {

            if (obj instanceof Map) {
                // The cast needs String keys; other key types raise an exception that the outer
                // catch logs, and the XDO is returned without a row.
                String cols[] = (String[]) ((Map) obj).keySet().toArray(new String[0]);
                xdo.insert(0, path, cols);
                for (String col : cols) {
                    Object value = ((Map) obj).get(col);
                    // A null value leaves its column in the row but sets no value for it.
                    if (value == null)
                        continue;
                    xdo.setItemAny(0, col, value.toString());
                }
            } else if (obj instanceof XMLDataObject) {

            } else {

                // Two passes over the properties: the first declares every column in the inserted
                // row, and the second sets values into that row.
                PropertyDescriptor[] propdescs = Introspector.getBeanInfo(
                        obj.getClass()).getPropertyDescriptors();
                List<String> collst = new ArrayList<String>();

                for (PropertyDescriptor propdesc : propdescs) {
                    // Skips the "class" property that Introspector reports for getClass.
                    if (!"class".equals(propdesc.getName())) {
                        collst.add(propdesc.getName().toUpperCase());
                    }
                }

                xdo.insert(0, path, collst.toArray(new String[0]));

                for (PropertyDescriptor propdesc : propdescs) {
                    String name = propdesc.getName();
                    try {
                        if (!"class".equals(propdesc.getName())) {
                            // A property with no read method, or whose getter throws, is caught
                            // below and logged as a warning; the remaining properties are still
                            // set.
                            Object value = propdesc.getReadMethod().invoke(obj);
                            if (value == null)
                                continue;

                            xdo.setItemAny(0, name.toUpperCase(),
                                    value.toString());
                        }
                    } catch (Exception e) {
                        log.warn("Error get Bean property " + name + " : "
                                + e.getMessage());
                    }
                }

            }

        } catch (Exception e) {
            log.error("Error convert Object to XML.", e);
        }
        return xdo;
    }

    /**
     * Map或Bean转换xml. 注意：请先创建 Map 的key名称大写. 或字段大写.
     * 
     * @param elementName
     * @param obj
     * @return xml
     */
    @SuppressWarnings("unchecked")
    public static StringBuffer convertObjectToXML(String elementName, Object obj) {
        XmlStringBuffer xml = new XmlStringBuffer();

        // A null object yields an empty buffer with no head or tail element.
        if (obj == null)
            return xml.getValue();

        xml.appendHead(elementName);

        try {

            if (obj instanceof Map) {
                for (Object key : ((Map) obj).keySet()) {
                    // A null map value is left out, as a null bean property is.
                    if (((Map) obj).get(key) != null)
                        xml.append(key.toString(),
                                writeXMLContent(((Map) obj).get(key).toString()));
                }
            } else if (obj.getClass().isArray()) {
                Object[] arr = (Object[]) obj;
                // Entries are taken as name/value pairs; an odd trailing entry is ignored, so five
                // entries give two elements.
                for (int i = 0; i < arr.length / 2; i++) {
                    xml.append(arr[i * 2].toString(),
                            writeXMLContent(arr[i * 2 + 1].toString()));
                }
            } else if (obj instanceof XMLDataObject) {
                // Only row 0 of an XDO is written, one element per column.
                for (int i = 0; i < ((XMLDataObject) obj).getColumnCount(); ++i) {
                    xml.append(
                            ((XMLDataObject) obj).getItemNameAny(0L, i)
                                    .toString(),
                            writeXMLContent(((XMLDataObject) obj).getItemAny(
                                    0L, i).toString()));
                }
            } else {

                PropertyDescriptor[] propdescs = Introspector.getBeanInfo(
                        obj.getClass()).getPropertyDescriptors();

                for (int i = 0; i < propdescs.length; i++) {
                    PropertyDescriptor propdesc = propdescs[i];

                    String name = propdesc.getName();
                    try {
                        if (!"class".equals(propdesc.getName())) {
                            // A null getter result fails on toString and is caught below, so that
                            // property is left out.
                            xml.append(name.toUpperCase(),
                                    writeXMLContent(propdesc.getReadMethod()
                                            .invoke(obj).toString()));
                        }
                    } catch (Exception e) {
                        log.warn("Error get Bean property " + name + " : "
                                + e.getMessage());
                    }
                }
            }

        } catch (Exception e) {
            log.error("Error convert Object to XML.", e);
        }

        // The tail is appended after the outer catch, so the element is still closed when a
        // conversion step fails partway.
        xml.appendTail(elementName);

        return xml.getValue();

    }

    /**
     * 组装beanmap节点
     * 
     * @param data
     * @return
     */
    public static StringBuffer generateResponseBeanMap(Object... data) {
        StringBuffer sb = new StringBuffer();
        // Null or empty input returns an empty buffer with no BEANMAP wrapper.
        if (data == null || data.length <= 0)
            return sb;

        sb.append("<BEANMAP>");
        for (int i = 0; i < data.length / 2; ++i) {
            // Each pair becomes an element named by the first entry that holds the second entry's
            // fields; a null second entry produces nothing, because convertObjectToXML returns an
            // empty buffer for null.
            sb.append(convertObjectToXML(data[i * 2].toString(),
                    data[i * 2 + 1]));
        }

        sb.append("</BEANMAP>");
        return sb;
    }

    /**
     * 回复beanmap节点为MAP
     * 
     * @param obj
     * @return
     */
    public static StringBuffer convertObjectToXML(Object obj) {
        // Writes the object inside a MAP element, the same as generateResponseMap(Object).
        return convertObjectToXML("MAP", obj);
    }

    /**
     * 将ODW 转换为 XML字符串
     * 
     * @param odw
     * @return
     */
    public static StringBuffer convertODWToXML(O_DataWindow odw) {
        // Goes through the single-argument overload, so the data window is written inside a MAP
        // element by whichever branch of convertObjectToXML matches its type.
        return convertObjectToXML(odw);
    }

    public static String writeXMLContent(String text) {
        // Null and empty text both become an empty string.
        if (StringUtils.isEmpty(text))
            return "";

        // Text already wrapped in a CDATA section is returned unchanged instead of being passed
        // through the writer.
        if (text.startsWith("<![CDATA[") && text.endsWith("]]>"))
            return text;

        Writer writer = new CharArrayWriter();
        try {
            WriterUtility util = new WriterUtility(writer);
            util.writeXMLContent(text);
        } catch (Exception e) {
            // Unlike the other methods here, a serialization failure is thrown, not logged;
            // callers in this class catch it in their own handlers.
            throw new RuntimeException("Can not serialize text " + text, e);
        }
        return writer.toString();
    }

    public static void main(String args[]) {
        // Builds a small session document whose Argument element holds ROOT.map with one
        // BRANCH_KIND element, the layout the request paths expect.
        StringBuffer strBuffer = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"" + Config.XML_ENCODING
                        + "\"?>" + "\n"
                        + "<CtaisSession><Service id=\"SID:000000000000000\">");
        strBuffer.append("<Argument>");
        strBuffer.append("<ROOT><map><BRANCH_KIND>12</BRANCH_KIND></map></ROOT>");
        strBuffer.append("</Argument></Service></CtaisSession>");
        try {
            XMLParser parser = new XMLParser();
            Element tree = parser.parseXML(strBuffer);
            // Parses the document and retrieves the Argument node; the result is not printed or
            // used, and only failures show, as stack traces.
            XMLDataObject xdo = new XMLDataObject(tree, DATA_ROOT_PATH);
            xdo.retrieve();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
