package com.zalneno.frame.exception;

public class SystemException extends java.lang.Exception {
	  
	/**
	 * DESC: 业务层/Service异常通用类。实现于BusinessException类不同的异常支持，
	 * 以标记出与业务无关的系统内因性问题异常，支持该等异常在框架层的信息处理。
	 */

	// NOTE: 异常编码，用以界定异常的来源。可通过本编码在ExceptionConstants.httpMsgMap
	// 中找到该异常的详细说明。

	private String errCode = "";
	//NOTE: 异常消息，支持数字，英文字符，中文等各类字符。存储对用户不可见的说明信息，
	//此消息可作为业务日志或异常跟踪，也可作为该异常的中文说明之用。
	private String errMsg = "";

   /**
    * 不带任何参数的的基本构造函数。
    */
  public SystemException() {
  	// Both errCode and errMsg stay as empty strings.
  	super();
  }
  /**
   * 其它异常构造函数。
   * @param ex
   */
  public SystemException(Throwable ex) {
  	super(ex);
  	// Uses RTN_CODE_ERROR and its text from httpMsgMap. errMsg is null when that code is
  	// not mapped.
  	errCode = ExceptionConstants.RTN_CODE_ERROR;
  	errMsg = ExceptionConstants.httpMsgMap.get(ExceptionConstants.RTN_CODE_ERROR);
  }
  /**
   * 其它异常构造函数。
   */
  public SystemException(String errCode,Throwable ex){
  	super(ex);
  	this.errCode=errCode;
  	// errMsg is looked up from httpMsgMap and is null for an unmapped code.
  	this.errMsg = ExceptionConstants.httpMsgMap.get(errCode);
  }
  
  /**
   * 异常构造函数。
   * @param errMsg
   */
  public SystemException(String errMsg) {
  	super(errMsg);
  	// The message-only form leaves errCode empty.
  	this.errCode = "";
  	this.errMsg = errMsg;
  }
  /**
   * 异常构造函数。
   * @param errMsg
   */
  public SystemException(String errCode, String errMsg) {
  	super(errMsg);
  	this.errCode = errCode;
  	this.errMsg = errMsg;
  }
      
/**
 * -- getErrCode -----------------------------------------------------------
 * 取得类的私有成员变量--errCode。
 * @return errCode。
 */
	public String getErrCode() {
		return errCode;
	}

/**
 * -- getErrMsg -----------------------------------------------------------
 * 取得类的私有成员变量--errMsg。
 * @return errMsg。
 */
	public String getErrMsg() {
		return errMsg;
	}
}
