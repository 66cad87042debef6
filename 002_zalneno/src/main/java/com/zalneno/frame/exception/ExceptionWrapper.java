/*
 * Carries a wrapped throwable and a runtime flag. ExceptionHandler reads the flag to decide
 * whether the error code and message come from the wrapped exception.
 */
package com.zalneno.frame.exception;

/**
 * 框架异常包装类，持有被包装的原始异常。
 */
public class ExceptionWrapper extends Exception {

	private Throwable coreObj;
	
	private boolean runtime;
	
	public ExceptionWrapper (Throwable e){
		coreObj=e; 
		runtime=true;
	}
	
	public ExceptionWrapper (Throwable e,boolean runTime){
		coreObj=e; 
		runtime=runTime;
	} 
	
	public Throwable getCoreObj() {
		return coreObj;
	}

	public void setCoreObj(Throwable coreObj) {
		this.coreObj = coreObj;
	}

	
	public boolean isRuntime() {
		return runtime;
	}

}
