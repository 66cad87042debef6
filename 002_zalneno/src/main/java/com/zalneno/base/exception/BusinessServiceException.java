/*
 * Checked exception that carries two int codes, a return code and an error code, alongside its
 * message and an optional cause. The codes are set once in the constructor and exposed only
 * through getters.
 */
package com.zalneno.base.exception;

public class BusinessServiceException extends Exception {
	private static final long serialVersionUID = -5262203725200049707L;

	private int retCode;

	private int errCode;

	/**
	 * @param message
	 */
	public BusinessServiceException(int retCode, int errCode, String message) {
		super(message);
		this.retCode = retCode;
		this.errCode = errCode;
	}

	/**
	 * @param message
	 * @param cause
	 */
	public BusinessServiceException(int retCode, int errCode, String message,Throwable cause) {
		super(message, cause);
		this.retCode = retCode;
		this.errCode = errCode;
	}

	public int getRetCode(){
		return this.retCode;
	}

	public int getErrCode(){
		return this.errCode;
	}

}
