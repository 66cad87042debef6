package com.zalneno.frame.utils;

import com.zalneno.frame.request.TranRequest;

import framework.web.struts.action.RequestProcessor;

/**
 * TranRequest便捷使用类
 */
public class TranRequestUtil {
	/**
	 * Returns the TranRequest that RequestProcessor holds for the current request, or a new empty
	 * one.
	 */
	public static TranRequest get() {
		//返回注册到ThreadLocal中的TranRequest
		TranRequest tr = RequestProcessor.get();
		if (tr == null)
			tr = new TranRequest();
		return tr;
	}
}
