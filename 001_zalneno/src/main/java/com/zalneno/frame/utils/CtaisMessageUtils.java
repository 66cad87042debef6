/*
 * Reads and inserts the TransCode element of a message by plain text matching rather than XML
 * parsing; both patterns also accept namespace prefixes such as "ns:TransCode".
 */
package com.zalneno.frame.utils;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CtaisMessageUtils {

	
	private static final Log log = LogFactory.getLog(CtaisMessageUtils.class);
	
	private static Pattern txcodeStart = Pattern.compile("<(\\w+:)*TransCode>");
	
	private static Pattern txcodeEnd = Pattern.compile("</(\\w+:)*TransCode>");

	public static String getTxCodeFromMessage(String message) {
		if(StringUtils.isEmpty(message)) return "";
		
		// Example: "<a:TransCode>T01</a:TransCode>" splits into "" and "T01</a:TransCode>", and
		// the end-tag split below leaves "T01". Fewer than two parts means there is no start tag
		// or nothing follows it.
		String[] parts = txcodeStart.split(message);
		if(parts == null ||parts.length<2) {
			log.info("在报文中找不到<TransCode>标签");
			return "";
		}
		message = parts[1];
		parts = txcodeEnd.split(message);
		
		if(parts==null||parts.length==0) {
			log.info("在报文中找不到</TransCode>标签");
			return "";
		}
		return parts[0];
	}
	
	public static String fillTxCodeToMessage(String message,String txcode) {
		
		if(StringUtils.isEmpty(message)) return "";
		
		// Any existing start tag, prefixed or not, leaves the message as it is.
		if(txcodeStart.matcher(message).find())	{
			log.info("报文中已经存在TransCode节点");
			return message;
		}
		
		// Every literal "<Service>" gets the element right after it; an opening tag with
		// attributes does not match, so such a message comes back unchanged.
		return message.replace("<Service>", "<Service><TransCode>"+txcode+"</TransCode>");
	}
}
