/*
 * Marks a wrapped exception so ExceptionHandler renders a dataError view instead of JSON.
 */
package com.zalneno.frame.exception;

public class HttpExceptionWrapper extends ExceptionWrapper {

	public HttpExceptionWrapper(Throwable e) {
		super(e);
	}

	public HttpExceptionWrapper(Throwable e,boolean runtime) {
		super(e,runtime);
	}

}
