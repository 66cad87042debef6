/*
 * Plain holder for a message and a boolean outcome; the message starts empty rather than null.
 */
package com.zalneno.frame.util;

public class AjaxValidateResult {
	private String msg = "";
	private boolean ress;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public boolean isRess() {
		return ress;
	}

	public void setRess(boolean ress) {
		this.ress = ress;
	}
}
