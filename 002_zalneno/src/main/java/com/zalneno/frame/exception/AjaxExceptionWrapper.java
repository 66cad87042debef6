/*
 * Exception wrapper for JSON requests; both constructors pass straight through to
 * ExceptionWrapper.
 */
package com.zalneno.frame.exception;

public class AjaxExceptionWrapper extends ExceptionWrapper {

    public AjaxExceptionWrapper(Throwable e) {
    	super(e);
    }
    
    public AjaxExceptionWrapper(Throwable e, boolean runtime) {
    	super(e, runtime);
    }

}
