/*
 * Answer of one service call: a return code, a message and the data, set directly or derived from
 * a thrown exception.
 */
package com.zalneno.frame;

import com.zalneno.frame.exception.BusinessException;
import com.zalneno.frame.exception.ExceptionConstants;
import com.zalneno.frame.exception.ExceptionParser;
import com.zalneno.frame.exception.SystemException;

/**
 * 服务应答：返回代码、返回信息及应答数据。
 */
public class Response {

	private String rtnCode;

	private String rtnMsg;

	private Object responseData;

	public Response() {
	}

	/**
	 * 由异常生成应答：BusinessException与SystemException取其异常编码，其它异常为999999；
	 * 信息取异常原因的消息，消息为空时取该异常的描述。
	 */
	public Response(Throwable e) {
		String code = null;
		if (e instanceof BusinessException) {
			code = ((BusinessException) e).getErrCode();
		} else if (e instanceof SystemException) {
			code = ((SystemException) e).getErrCode();
		}
		// A blank code such as "  " also falls back, so a BusinessException without a code answers
		// the same code as any other exception.
		if (code == null || "".equals(code.trim())) {
			code = ExceptionConstants.RTN_CODE_ERROR;
		}
		this.rtnCode = code;

		// When e wraps another exception the message comes from the wrapped one; for a null e the
		// cause is null and goes to ExceptionParser as is.
		Throwable cause = (e != null && e.getCause() != null) ? e.getCause() : e;
		String msg = ExceptionParser.getExceptionMessage(cause);
		if (msg == null || "".equals(msg.trim())) {
			// For example, a NullPointerException built without a message gets the exception
			// description instead.
			msg = ExceptionParser.getExceptionDescription(cause);
		}
		// responseData stays null for answers built from an exception.
		this.rtnMsg = msg;
	}

	public Response(String rtnCode, String rtnMsg, Object responseData) {
		this.rtnCode = rtnCode;
		this.rtnMsg = rtnMsg;
		this.responseData = responseData;
	}

	public String getRtnCode() {
		return rtnCode;
	}

	public void setRtnCode(String rtnCode) {
		this.rtnCode = rtnCode;
	}

	public String getRtnMsg() {
		return rtnMsg;
	}

	public void setRtnMsg(String rtnMsg) {
		this.rtnMsg = rtnMsg;
	}

	public Object getResponseData() {
		return responseData;
	}

	public void setResponseData(Object responseData) {
		this.responseData = responseData;
	}
}
