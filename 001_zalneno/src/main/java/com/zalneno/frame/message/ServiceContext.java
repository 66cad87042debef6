package com.zalneno.frame.message;

/**
 * 对请求和响应的操作
 * 
 */
public interface ServiceContext {
	/**
	 * 获取请求数据
	 * 
	 * @return
	 */
	public MessageObject getRequestData();

	/**
	 * 以指定的对象类型获取请求数据
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> T getRequestData(Class<T> clazz);

	/**
	 * 设置请求数据
	 * 
	 * @param req
	 */
	public void setRequestData(Object req);

	/**
	 * 设置请求数据
	 * 
	 * @param req
	 */
	public void setRequestData(MessageObject req);
	
	/**
	 * 获取响应数据
	 * 
	 * @return
	 */
	public MessageObject getResponseData();

	/**
	 * 以指定的对象类型获取响应数据
	 * 
	 * @param clazz
	 * @return
	 */
	public <T> T getResponseData(Class<T> clazz);

	/**
	 * 设置响应数据
	 * 
	 * @param resdata
	 */
	public void setResponseData(Object resdata);

	/**
	 * 设置响应数据
	 * 
	 * @param resdata
	 */
	public void setResponseData(MessageObject resdata);

	/**
	 * 获取执行结果
	 * 
	 * @return
	 */
	public Result getResult();

	/**
	 * 设置执行结果
	 * 
	 * @param result
	 */
	public void setResult(Result result);

	/**
	 * 设置执行结果
	 * 
	 * @param code
	 * @param message
	 * @param forward
	 */
	public void setResult(String code, String message, String forward);
}
