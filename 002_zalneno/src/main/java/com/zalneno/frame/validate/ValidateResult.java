/*
 * Result of one validation: a pass flag and a message.
 */
package com.zalneno.frame.validate;

/**
 * 校验结果，新建时为校验通过。
 */
public class ValidateResult {

	private boolean valid = true;

	/**
	 * Starts empty rather than null, so a result that is never failed has an empty message.
	 */
	private String message = "";

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
