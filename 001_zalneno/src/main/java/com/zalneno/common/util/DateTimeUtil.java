/*
 * Produces the current date or date-time as text by formatting with SimpleDateFormat and then
 * reassembling the parts with a chosen separator.
 */
package com.zalneno.common.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
	/**
     * 获取当前系统日期，返回格式为20050717
     * @return
     */
    public static String getCurrentCompressDateString(){
    	Date d=Calendar.getInstance().getTime();
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		String s=df.format(d);
		return formatDateString(s,"");
    }
    private static String formatDateString(String s, String separator){
    	// Splits on '-' and pads the second and third parts to two digits, copying the first part
    	// as is. For example, ("2005-7-17", "") gives "20050717".
    	String[] arr= s.split("-");
		StringBuffer sb=new StringBuffer(arr[0]);
		for(int i=1;i<=2;i++){
			sb.append(separator);
			
			if(arr[i].length()==1){
				sb.append("0");
			}
			sb.append(arr[i]);
		}        
    	return sb.toString();
    }
    /**
     * 获取当前系统日期，返回2005-07-07的格式
     * @return
     */
    public static String getCurrentDateString(){
    	Date d=Calendar.getInstance().getTime();
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		return formatDateString(df.format(d), "-");
    }
    /**
     * 获取当前系统日期和时间，返回2005-07-07 11:31:16格式
     * @return
     */
    public static String getCurrentTimeString(){
    	Date d=Calendar.getInstance().getTime();
		DateFormat df=new SimpleDateFormat("yyyy-MM-dd");
		DateFormat tf=new SimpleDateFormat("HH:mm:ss");
		return formatDateString(df.format(d), "-")+" "+formatTimeString(tf.format(d));
    }
    private static String formatTimeString(String s){
    	// Short input such as "9:5:3" is routed through formatDateString with ':' as the
    	// separator, giving "9:05:03".
    	if (s.length()<7)
    		return formatDateString(s.replaceAll(":","-"),":");
    	else{
    		String sRet=s;
    		// A single-digit hour gets a leading zero, so "9:05:03" becomes "09:05:03".
    		if (s.indexOf(":")==1) sRet="0"+s;
    		return sRet;
    	}
    }
}
