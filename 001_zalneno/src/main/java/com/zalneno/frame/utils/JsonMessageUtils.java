/*
 * Converts between the JSON head/body form and the XML session message: requests are read from a
 * stream with Gson and written as XML, and responses are parsed with dom4j and turned back into
 * JSON. On the request side getXmlFromMapForm splits the body into non-List entries, written by
 * map2Xml, and List entries, written by beanmap2Xml. On the response side the Result MAP and
 * BEANMAP sections become plain body values and lists of maps. One static Gson instance serves
 * both directions.
 */
package com.zalneno.frame.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import ctais.config.Config;
import ctais.util.XmlStringBuffer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.springframework.util.Assert;
import org.xml.sax.SAXException;

/**
 * 处理Json数据格式.
 * 
 * json结构定义：
 * <pre>
 * {
 * 	head:{
 * 		ticket:'...',			#票据
 * 		..							#交易请求报头其它属性
 * 	},
 * 	body:{					#交易请求请求数据
 * 		........				#位于head同一级别
 * 	}
 * }
 * </pre>
 * 
 */
public class JsonMessageUtils {
	
	private static Logger log = Logger.getLogger(JsonMessageUtils.class);
	
	/**
	 * LAZILY_PARSED_NUMBER keeps numbers as written, so a JSON 12 later reaches the XML as "12"
	 * and not as the default double "12.0".
	 */
	private static Gson gson = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();
	
	/**
	 * 将JSON请求串转换成内核通信源串
	 * 
	 * @param jsonStream Json入参Stream
	 * 
	 * @return
	 */

	public static String convertRequestJson2XML(String service,InputStream jsonStream) {
		
		Assert.notNull(jsonStream);
		
		// The stream is decoded with the charset that the XML declaration below names; JSON arrays
		// arrive as Lists and so end up in the beanmap section.
		Map<String,Object> request = gson.fromJson(new InputStreamReader(jsonStream, Charset.forName(Config.XML_ENCODING)), Map.class);
		
		Map<String,Object> head = (Map<String,Object>)request.get("head");
		Map<String,Object> body = (Map<String,Object>)request.get("body");
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("<?xml version=\"1.0\" encoding=\""+Config.XML_ENCODING+"\"?>");
		sb.append("<CtaisSession><Service id=\"SID:000000000000000\">");
		// String.valueOf turns a null service or a missing ticket into the text "null" instead of
		// failing.
		sb.append("<TransCode>"+StringEscapeUtils.escapeXml(String.valueOf(service))+"</TransCode>");
		
		sb.append("<Ticket>"+StringEscapeUtils.escapeXml(String.valueOf(head.get("ticket")))+"</Ticket>");
		sb.append("<Argument>");
		sb.append(getXmlFromMapForm(body));
		sb.append("</Argument>");
		sb.append("</Service></CtaisSession>");
		return sb.toString();
	}	


	/**
	 * 将请求的CTAIS回应xml串转换成json串
	 * 
	 * @param xml xml串
	 * 
	 * @return
	 */
	public static String convertResponseXML2Json(String service,String xml) {
		// A null or empty xml is rejected with IllegalArgumentException before any parsing.
		Assert.hasLength(xml);
		
		try {
			SAXReader reader = new SAXReader();
			// The features must be set before read is called.
			disableExternalEntities(reader);
			Document doc = reader.read(new StringReader(xml));
			Element svcnode = doc.getRootElement().element("Service");
			// A root without a Service child yields null, as does a parse failure below.
			if(svcnode == null) return null;
			
			Map ret = new HashMap();
			Map head = new HashMap();
			Map body = new HashMap();
			
			// ret keeps references to head and body, so the entries added to them later still
			// appear in the output.
			ret.put("head", head);
			ret.put("body", body);
			
			String rtnmsgcd = svcnode.element("RtnMsg").elementText("Code");
			String rtnmsg = svcnode.element("RtnMsg").elementText("Message");
			
			// Code "2000" is reported as "0000"; any other code, for example "1001", passes
			// through unchanged.
			head.put("retcode", "2000".equals(rtnmsgcd)?"0000":rtnmsgcd);
			head.put("errmsg", rtnmsg);
			
			// Each child of MAP becomes one body entry keyed by its element name; a repeated name
			// keeps the last value.
			Element mapnode = (Element) svcnode.selectSingleNode("Argument/ROOT/Result/MAP");
			if(mapnode!=null) {
				List lst = mapnode.elements();
				for (Iterator it = lst.iterator(); it.hasNext(); ) {
					Element mel = (Element) it.next();
					body.put(mel.getName(), mel.getText());
				}
			}
			
			// Each BEANMAP child becomes a list with one map per ITEM child, e.g.
			// <ORDERS><ITEM><ID>1</ID></ITEM></ORDERS> gives "ORDERS":[{"ID":"1"}]; it replaces a
			// MAP entry of the same name, since this runs second.
			Element beanmapnode = (Element) svcnode.selectSingleNode("Argument/ROOT/Result/BEANMAP");
			if(beanmapnode!=null) {
				List beanlst = beanmapnode.elements();
				for (Iterator it = beanlst.iterator(); it.hasNext(); ) {
					Element bmel = (Element) it.next();

					List lst = new ArrayList();
					for (Iterator ite = bmel.elements("ITEM").iterator(); ite.hasNext(); ) {
						Element itel = (Element) ite.next();

						Map imap = new HashMap();
						
						List itemlst = itel.elements();
						for (Iterator im = itemlst.iterator(); im.hasNext(); ) {
							Element mel = (Element) im.next();
							imap.put(mel.getName(), mel.getText());
						}
						lst.add(imap);
					}
					body.put(bmel.getName(), lst);
				}
			}
			
			// The result has the form {"head":{"retcode":..,"errmsg":..},"body":{..}}, where body
			// values are strings or lists of string maps.
			return gson.toJson(ret);			
		} catch (DocumentException e) {
			log.error("转换XML为JSON异常",e);
		}
		return null;
	}
	
	/**
	 *  禁止解析外部实体
	 *  
	 * @param reader xml解析器
	 */
	private static void disableExternalEntities(SAXReader reader) {
		// If the parser does not support one of these features, a warning is logged and parsing
		// goes ahead with the settings made so far.
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			log.warn("无法禁用XML外部实体", e);
		}
	}
	
	
	/**
	 *  将Map类型转换成XML类型
	 *  
	 * @param map XML源串Map类型
	 * 
	 * @return 请求xml报文
	 */
	public static String getXmlFromMapForm(Map map) {
		// Each section is written only if it produced content, so an empty map yields just the
		// ROOT head and tail.
		XmlStringBuffer xmlbuf = new XmlStringBuffer();
		xmlbuf.appendHead("ROOT");
		
		XmlStringBuffer mapbuf = new XmlStringBuffer();
		// The same map goes to both writers: map2Xml skips List values and beanmap2Xml writes only
		// those.
		map2Xml(map,mapbuf);
		if(mapbuf.getValue().length()>0)
				xmlbuf.append("map", mapbuf.toString());
		
		XmlStringBuffer beanmapbuf = new XmlStringBuffer();
		beanmap2Xml(map,beanmapbuf);
		if(beanmapbuf.getValue().length()>0)
			xmlbuf.append("beanmap", beanmapbuf.toString());
		
		xmlbuf.appendTail("ROOT");
		return xmlbuf.toString();
	}
	
	/**
	 *  将Map类型转换成XML类型
	 *  
	 * @param map XML源串Map类型
	 * @param xmlbuf xml缓冲 
	 * 
	 */
	@SuppressWarnings("unchecked")
	private static void map2Xml(Map map,XmlStringBuffer xmlbuf) {

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Keys must be Strings; any other key type throws ClassCastException.
			String key = (String) entry.getKey();

			Object o = entry.getValue();
			// Null values produce no element at all.
			if (o == null) {
				continue;
			}
			if (o instanceof String) {
				xmlbuf.append(key, XDOUtils.writeXMLContent(o.toString()));
			} else if (o instanceof String[]) {
				// Example: {"a","b"} is written as "a|b".
				xmlbuf.append(key, XDOUtils.writeXMLContent(StringUtils.join((String[]) o, '|')));
			} else if (o instanceof Map) {
				xmlbuf.appendHead(key);
				map2Xml((Map) o,xmlbuf);
				xmlbuf.appendTail(key);
			} else if (o instanceof Map[]) {
				// Each array element repeats the key element, so two maps give two sibling
				// elements of the same name.
				for (int j = 0; j < ((Map[]) o).length; j++) {
					xmlbuf.appendHead(key);
					map2Xml(((Map[]) o)[j],xmlbuf);
					xmlbuf.appendTail(key);
				}
			} else if (o instanceof List) {
				// List由beanmap2Xml处理
			} else {
				// Other values use toString, e.g. Boolean true gives "true" and a lazily parsed 12
				// gives "12".
				xmlbuf.append(key, XDOUtils.writeXMLContent(o.toString()));
			}
		}	
	}
	
	/**
	 *  将List类型转换成XML类型
	 *  
	 * @param map XML源串Map类型
	 * @param xmlbuf xml缓冲 
	 * 
	 */
	@SuppressWarnings("unchecked")
	private static void beanmap2Xml(Map map,XmlStringBuffer xmlbuf) {

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			String key = (String) entry.getKey();

			Object o = entry.getValue();
			// Only Lists among this map's own entries are written; map2Xml, used for items and
			// nested maps, skips Lists.
			if (o instanceof List) {
				xmlbuf.appendHead(key);
				List lst = (List) o;
				for (int i = 0; i < lst.size(); i++) {
					xmlbuf.appendHead("ITEM");
					// A non-Map element still produces an empty ITEM, so the ITEM count always
					// matches the list size.
					if (lst.get(i) instanceof Map) {
						map2Xml((Map) lst.get(i), xmlbuf);
					}
					xmlbuf.appendTail("ITEM");
				}
				xmlbuf.appendTail(key);
			}
		}
	}

}
