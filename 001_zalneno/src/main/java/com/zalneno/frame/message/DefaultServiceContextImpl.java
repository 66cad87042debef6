/*
 * Holds the request, response and result of one service call, wrapping plain objects in
 * MessageObject and converting stored data to a caller-chosen type when read. The result starts as
 * a success with an empty message until a setter replaces it.
 */
package com.zalneno.frame.message;

import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * ServiceContext默认实现类
 * 
 * @see com.zalneno.frame.message.ServiceContext
 * 
 */
public class DefaultServiceContextImpl implements ServiceContext {
	
	private MessageObject reqdata = null;
	
	private MessageObject resdata = null;
	
	private Result result = new Result(Result.SUCCESS_CODE, "", Result.SUCCESS_FORWARD);

	
	public MessageObject getRequestData() {
		return reqdata;
	}
	
	public <T> T getRequestData(Class<T> clazz) {
		return convertMessageObject(reqdata, clazz);
	}

	public void setRequestData(Object req) {
		this.reqdata = new MessageObject(req);
	}
	
	public void setRequestData(MessageObject req) {
		this.reqdata = req;
	}
	
	public MessageObject getResponseData() {
		return resdata;
	}

	public <T> T getResponseData(Class<T> clazz) {
		return convertMessageObject(resdata, clazz);
	}

	public void setResponseData(Object resdata) {
		this.resdata = new MessageObject(resdata);
	}
	
	public void setResponseData(MessageObject resdata) {
		this.resdata = resdata;
	}
	
	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public void setResult(String code, String message, String forward) {
		this.result = new Result(code, message, forward);
	}
	
	/**
	 * Null data gives null, and a raw object of exactly the requested class is returned as is. A
	 * Map target gets a stored map directly, or else a new instance filled by BeanUtils. Any other
	 * target gets a new instance filled from getObject(), which turns a stored map into a
	 * generated bean. Failures print a stack trace, a failed Map copy falls through to the bean
	 * attempt, and a final failure returns null.
	 */
	@SuppressWarnings("unchecked")
	private <T> T convertMessageObject(MessageObject data, Class<T> clazz){
		if (data == null)
			return null;
		if (data.getObject(true) != null && data.getObject(true).getClass() == clazz)
			return (T) data.getObject(true);
		if (Map.class.isAssignableFrom(clazz)) {
			if (data.getObjectType() == MessageObject.ObjectType.MAP)
				return (T) data.getObject(true);
			try {
				T resmap = clazz.newInstance();
				BeanUtils.copyProperties(resmap, data.getObject());
				return resmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			T obj = clazz.newInstance();
			BeanUtils.copyProperties(obj, data.getObject());
			return obj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
