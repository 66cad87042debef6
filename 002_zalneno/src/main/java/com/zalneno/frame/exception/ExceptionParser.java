/*
 * Static helpers that turn an exception, or a code, into a display string, so callers get a text
 * and not null for null input. The "ERROR" request attribute read here is the key ExceptionHandler
 * puts on the dataError model. The other lookups go through ExceptionConstants' httpMsgMap and
 * applicationExceptionMap.
 */
package com.zalneno.frame.exception;

import javax.servlet.http.HttpServletRequest;

/**
 * 异常信息解析器封装类。
 * <p>
 * 本类封装了基于本框架主要异常类型的信息解析方法。
 * <p>
 * 需要特别声明的是：getExceptionMessage方法可能由于传入的异常对象本身存在的不确定性，
 * 导致无法取得有效信息，如：显式的传入一个信息为Null的异常对象等情况。
 */
public class ExceptionParser {

	/**
	 * 除取得异常信息外，采用基于BusinessException与SystemException两个异常类的信息封装
	 * 支持异常展示层取得相关外部应用异常的信息，进一步完善展示层外部异常相关信息的处理能力，
	 * 以增强系统的稳定性。 本方法展示层跨职责的信息处理。因此，慎重您的每次调用。
	 * @param request 存有异常信息的HttpServletRequet对象。
	 * @return request中存有异常信息的返回详细信息（分别取出异常类中的errMsg），
	 * 如果无异常返回时，本方法将返回“异常为空值，无法取得该异常的信息。”该提示信息。
	 * @throws Exception 本方法抛出可能存在的异常。
	 */
	public static String getHttpErrorMessage(HttpServletRequest request)
	throws Exception {
		Object desc = request.getAttribute("ERROR");
		if(desc==null){
			return "异常为空值，无法取得该异常的信息。";
		}else{
			// Any non-null attribute that is not a BusinessException is cast to SystemException.
			if(desc instanceof BusinessException){
				return ((BusinessException)desc).getErrMsg();
			}else{
				return ((SystemException)desc).getErrMsg();
			}
		}
	}
	
	
	/**
	 * 根据HTTP返回码，从配置中取得相关的错误信息。
	 * @param errorCode 错误的HTTP返回码为数字及非空白字符串形式。
	 * @return 当HTTP错误码在配置中没有找到相匹配的错误信息描述时，将会返回“没有关于HTTP错误
	 * 代码“{}”的描述。”如果传入错误码为空值，将会返回“HTTP错误代码为空值，无法取得该错误
	 * 代码的描述。”该提示信息。
	 */
	public static String getHttpErrorMessage(String errorCode) {
		if(errorCode==null||errorCode.trim().equals("")){
			return "HTTP错误代码为空值，无法取得该错误代码的描述。";
		}else{
			// The lookup uses the code string exactly as given, untrimmed; a blank mapped value
			// counts as missing.
			String desc = ExceptionConstants.httpMsgMap.get(errorCode);
			if(desc==null||desc.trim().equals(""))
				return "没有关于HTTP错误代码“"+errorCode+"”的描述。";
			else
				return desc;
		}
	}
	
	/**
	 * 根据异常对象，取得该异常创建的类的类名。
	 * @param exception 异常对象。
	 * @return 返回该异常创建类的命名空间（Namespace）、完整类名（Classname）。例如：
	 * com.ibm.MyApp.view.Controller.MyException等类似示例的格式的包名+类名信息。
	 * 如果异常为空值（即：异常对象指针exception为null），将返回“异常为空值，无法取得该异
	 * 常的类型”的提示信息。
	 */
	public static String getExceptionType(Throwable exception) {
		if(exception==null){
			return "异常为空值，无法取得该异常的类型。";
		}else{
			return exception.getClass().getName();
		}
	}
	
	/**
	 * 根据异常对象，取得该对象中设置的异常消息。
	 * @param exception 异常对象。
	 * @return 正常返回异常中设置的消息内容（即通常异常获取到Message方法所取得的信息）。
	 * 如果异常为空值（即：异常对象指针exception为null），将返回“异常为空值，无法取得
	 * 该异常的信息”的提示信息。
	 */
	public static String getExceptionMessage(Throwable exception) {
		if(exception==null){
			return "异常为空值，无法取得该异常的信息。";
		}else
			return exception.getMessage();
	}
	
	/**
	 * 根据异常，取得该异常的详细描述：沿该异常的类继承层次向上查找，取得第一个在配置中
	 * 存在的异常描述内容。
	 * @param exception 异常对象。
	 * @return 配置中存在描述时返回该描述信息；否则返回“没有关于异常“Class Name”的描述。”
	 * 该内容中间框中的内容是所传入参数中异常对象的具体类名的命名空间（Namespace）、完整类名
	 * （Classname）。例如：com.ibm.MyApp.view.Controller.MyException等类似示例
	 * 格式的包名+类名信息。
	 * 如果该异常对象为空值（即exception对象指针为null），并将返回“异常为空值，无法取
	 * 得该异常的描述。”的提示信息。
	 */
	public static String getExceptionDescription(Throwable exception) {
		if(exception==null){
			return "异常为空值，无法取得该异常的描述。";
		}else{			
			String description = null;
			// Walks from the concrete class up through its superclasses and stops before Object.
			// The first non-blank mapping wins. For example, for MyException extends
			// BusinessException, with only BusinessException mapped, the loop skips MyException
			// and returns BusinessException's text.
			for(Class superClass=exception.getClass();superClass!=null&&superClass.getName()!="java.lang.Object";superClass=superClass.getSuperclass()){
				description = (String) ExceptionConstants.applicationExceptionMap.get(superClass.getName());
				if(description==null||description.trim().equals("")){
					continue;
				}else{
					break;
				}
			}			
			if(description==null||description.trim().equals("")){
				// The fallback names the concrete class, not the last ancestor checked.
				return "没有关于异常“"+exception.getClass().getName()+"”的描述。";
			}else{
				return description;
			}											
		}
	}

}
