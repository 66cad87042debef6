/*
 * Carries a result code, a message and a forward name; success or failure is decided only by
 * comparing the code with SUCCESS_CODE or FAIL_CODE.
 */
package com.zalneno.frame.message;

/**
 * 执行结果封装类，可以保存执行错误编码、错误信息及对应的转发标识
 * 
 */
public class Result {

	public static final String SUCCESS_CODE = "0000";
	public static final String FAIL_CODE = "9999";

	public static final String DEFAULT_FORWARD = "default";
	public static final String SUCCESS_FORWARD = "success";
	public static final String FAIL_FORWARD = "fault";

	/**
	 * These shared instances have public setters, so changing one changes it for every holder.
	 */
	public static final Result SUCCESS_RESULT = new Result(SUCCESS_CODE, "",
			SUCCESS_FORWARD);
	public static final Result FAULT_RESULT = new Result(FAIL_CODE, "",
			FAIL_FORWARD);

	private String code;

	private String message;

	private String forward;

	public Result(String code, String message) {
		// The two-argument form always uses DEFAULT_FORWARD.
		this(code, message, DEFAULT_FORWARD);
	}

	public Result(String code, String message, String forward) {
		this.code = code;
		this.message = message;
		this.forward = forward;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getForward() {
		return forward;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setForward(String forward) {
		this.forward = forward;
	}

	public boolean isSuccessed() {
		return SUCCESS_CODE.equals(this.code);
	}

	/**
	 * Any code other than the two constants makes both isSuccessed and isFailed return false.
	 */
	public boolean isFailed() {
		return FAIL_CODE.equals(this.code);
	}
}
