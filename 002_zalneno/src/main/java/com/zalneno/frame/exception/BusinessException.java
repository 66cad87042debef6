/*
 * Checked exception for business failures that carries an error code and a message.
 */
package com.zalneno.frame.exception;

/**
 *
 * 业务异常
 *
 */
public class BusinessException extends Exception {

	private String errCode;
	private String errMsg;

	public BusinessException() {
		errCode = "";
		errMsg = "";
	}

	/**
	 * Wrapping an exception uses code "999999" and that code's message from httpMsgMap.
	 */
	public BusinessException(Exception ex) {
		super(ex);
		errCode = ExceptionConstants.RTN_CODE_ERROR;
		errMsg = ExceptionConstants.httpMsgMap.get(ExceptionConstants.RTN_CODE_ERROR);
	}

	/**
	 * The message is looked up by code, so a code absent from httpMsgMap leaves errMsg null.
	 */
	public BusinessException(String errCode, Exception ex) {
		super(ex);
		this.errCode = errCode;
		this.errMsg = ExceptionConstants.httpMsgMap.get(errCode);
	}

	/**
	 * This form leaves the code empty.
	 */
	public BusinessException(String errMsg) {
		super(errMsg);
		this.errCode = "";
		this.errMsg = errMsg;
	}

	public BusinessException(String errCode, String errMsg) {
		super(errMsg);
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
