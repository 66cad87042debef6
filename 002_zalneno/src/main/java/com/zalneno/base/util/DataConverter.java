/*
 * Static helpers that turn an exception into a fixed-code error reply, as XML text or a map, copy
 * a bean's getter values into a map, and read a hex string as a signed number. The two exception
 * helpers share one rule: a null message becomes a generic text, and a multi-line message is cut
 * at its first line. Failures inside beanToMap are logged per field and do not stop the loop.
 */
package com.zalneno.base.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataConverter {
	
	private static Log logger = LogFactory.getLog(DataConverter.class);
	
	//异常转换为xml文本
	public static String exToXml(Exception ex){
		StringBuffer sb = new StringBuffer();
		String message = ex.getMessage();
		if(message == null){
			message = "系统错误";			
		}else{
			// Only the first line is kept and any carriage return is removed, so "bad\r\nmore"
			// becomes "bad".
			int newlineIndex = ex.getMessage().indexOf("\n");
			if(newlineIndex != -1)message = message.substring(0,newlineIndex).replace("\r", "");				
		}
		// The error code is always 999999; the message goes in a CDATA section so markup
		// characters in it are not parsed.
		sb.append("<ROOT><Result><MAP><RTN_CODE>").append("999999").append("</RTN_CODE>");
		sb.append("<RTN_MSG><![CDATA[").append(message).append("]]></RTN_MSG></MAP></Result></ROOT>");
		return sb.toString();
	}
	
	//将bean对象转换为map
	public static Map<String,Object> beanToMap(Object bean){
		Map<String, Object> map = new HashMap<String, Object>();
		if(bean==null)return map;
		Class<?> cls = bean.getClass();
		//取得所有属性  
        Field[] fieldlist = cls.getDeclaredFields();  
        //遍历所有属性  
        for (int i = 0; i < fieldlist.length; i++) {  
            Field f = fieldlist[i];  
            //属性名  
            String name = f.getName();  
            //获取getter
            try {
				// Builds the getter name from the field name, for example "userId" gives
				// "getUserId".
				char firstChar = name.toCharArray()[0];  
				String upstr = String.valueOf(firstChar).toUpperCase();  
				String methodName = "get"+upstr+name.substring(1);  
				Object value = null;  
				//逐一查找getter 
				Method meth = null;
				Method[] mds = cls.getDeclaredMethods();  
				for(int j = 0;j < mds.length;j++){  
					if(mds[j].getName().equals(methodName)){  
						// getMethod finds only public methods, so a non-public getter throws here;
						// the error is logged and that field is left out.
						meth = cls.getMethod(methodName);  
						value = meth.invoke(bean);  
						// Keys are upper-cased field names, so "userId" is stored as "USERID".
						map.put(name.toUpperCase(), value);  
						break;
					}  
				} 
            
            }catch(Exception e) {  
                logger.error(e);          
            } 
        }
        return map;	
	}
	
	//异常转换为map
	public static Map<String,Object> exToMap(Exception ex){
		Map<String,Object> map = new HashMap<String,Object>();
		String message = ex.getMessage();
		if(message == null){
			message = "系统错误";			
		}else{
			int newlineIndex = ex.getMessage().indexOf("\n");
			if(newlineIndex != -1)message = message.substring(0,newlineIndex).replace("\r", "");				
		}
		
		map.put("RTN_CODE", "999999");
		map.put("RTN_MSG", message);
		
		return map;		
	}
	
	public static long int16To10(String hexStr) throws Exception{
				
		// Bit 23 decides the sign: "000010" gives 16, while "800001" gives 8388609, which has that
		// bit set and so returns 8388608 - 8388609 = -1. Non-hex input throws
		// NumberFormatException.
		long AMT_HEX_100 = Long.parseLong(hexStr,16); 
	
		//判断符号位是0还是1，求二进制数的真值
		long AMT_DEC = (AMT_HEX_100 & 0x800000L) == 0L ? AMT_HEX_100 : 8388608L - AMT_HEX_100;
		return AMT_DEC;
	}
	
	
	
}
