/*
 * Collects error codes and user-facing messages. httpMsgMap holds messages for both HTTP status
 * codes and application codes, and BusinessException reads it when built from a code.
 * applicationExceptionMap maps fully qualified exception class names to descriptions. Both are
 * mutable HashMaps filled by instance initializers when the class is initialized.
 */
package com.zalneno.frame.exception;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * 系统异常代码
 *
 */
public class ExceptionConstants {

	// WEB框架通用错误代码
	// 999999-请求过程中产生未知异常!
	public static final String RTN_CODE_ERROR = "999999";

	// 用户密码错误
	public static final String RTN_USER_CHECK_ERROR = "010009";
	/**
	 * This code and the ones after it, apart from PHONE_ERROR, have no entry in httpMsgMap, so
	 * looking one up returns null.
	 */
	public static final String RTN_USER_CAS_CHECK_ERROR = "001009";
	public static final String RTN_SERVICEPWD_CHECK_ERROR = "010008";
	public static final String RTN_SERVICEPWD_CAS_CHECK_ERROR = "001008";
	public static final String PHONE_ERROR = "000001";
	// 远程调用签名结果错误!
	public static final String RTN_REMOTE_CALL_SIGN_ERROR = "900901";
	// 远程调用票据错误!
	public static final String RTN_REMOTE_CALL_TICKET_ERROR = "900902";
	// 请求参数错误!
	public static final String RTN_REQUEST_PARAMETERS_ERROR = "900903";
	// 远程调用key丢失错误!
	public static final String RTN_REMOTE_CALL_NO_KEY_ERROR = "900904";

	// HTTP错误代码
	public static final Map<String, String> httpMsgMap = new HashMap<String, String>() {
		private static final long serialVersionUID = 1L;

		{
			// Standard HTTP status messages, keyed by the status code as a string.
			put("400", "请求出现语法错误。");
			put("401", "客户试图未经授权访问受密码保护的页面。"
					+ "应答中会包含一个WWW-Authenticate头，浏览器据此显示用户名字/密码对话框，"
					+ "然后在填写合适的Authorization头后再次发出请求。");
			put("403", "资源不可用。服务器理解客户的请求，但拒绝处理它。"
					+ "通常由于服务器上文件或目录的权限设置导致。");
			put("404", "无法找到指定位置的资源。");
			put("405", "请求方法（GET、POST、HEAD、DELETE、PUT、TRACE等）"
					+ "对指定的资源不适用。");
			put("406", "指定的资源已经找到，但它的MIME类型和客户在Accpet头中"
					+ "所指定的不兼容。");
			put("407", "客户必须先经过代理服务器的授权。");
			put("408", "在服务器许可的等待时间内，客户一直没有发出任何请求。"
					+ "客户可以在以后重复同一请求。");
			put("409", "由于请求和资源的当前状态相冲突，因此请求不能成功。");
			put("410", "所请求的文档已经不再可用，而且服务器不知道应该重定向到"
					+ "哪一个地址。");
			put("411", "服务器不能处理请求，除非客户发送一个Content-Length头。");
			put("412", "请求头中指定的一些前提条件失败。");
			put("413", "目标文档的大小超过服务器当前愿意处理的大小。");
			put("414", "URI太长。");
			put("416", "服务器不能满足客户在请求中指定的Range头。");
			put("500", "服务器遇到了意料不到的情况，不能完成客户的请求。");
			put("501", "服务器不支持实现请求所需要的功能。"
					+ "例如，客户发出了一个服务器不支持的PUT请求。");
			put("502", "服务器作为网关或者代理时，为了完成请求访问下一个服务器，"
					+ "但该服务器返回了非法的应答。");
			put("503", "服务器由于维护或者负载过重未能应答。");
			put("504", "不能及时地从远程服务器获得应答。");
			put("505", "服务器不支持请求中所指明的HTTP版本。");

			// Application codes share this map with the HTTP statuses, so a new code must not
			// equal a status string. Three of the constants above have messages here.
			put(RTN_CODE_ERROR, "请求过程中产生未知异常!");
			put(PHONE_ERROR, "没有与此手机号对应的用户");
			put(RTN_USER_CHECK_ERROR, "用户密码不正确");
		}
	};

	// APPLICATION错误代码
	public static final Map applicationExceptionMap = new HashMap() {
		{
			// Keys are exact class names, so a lookup needs the getName() of the precise class; a
			// subclass does not match its parent's entry.
			put("java.lang.Throwable", "应用程序运行时出现错误或者异常。");
			put("java.lang.Error", "应用程序运行时出现错误。");
			put("java.lang.AssertionError", "断言失败，应用程序运行时出现了与"
					+ "假定情况不一致的问题。");
			put("java.awt.AWTError", "图形界面抽象窗口工具箱错误。");
			put("java.nio.charset.CoderMalfunctionError", "编码器错误。");
			put("javax.xml.parsers.FactoryConfigurationError",
					"XML解析工厂配置错误。");
			put("java.lang.LinkageError", "联接错误，依赖的类不兼容。");
			put("java.lang.ThreadDeath", "线程已停止运行。");
			put("javax.xml.transform.TransformerFactoryConfigurationError",
					"XML转换工厂配置错误。");
			put("java.lang.VirtualMachineError", "JAVA虚拟机错误。");
			put("java.lang.Exception", "应用程序运行时出现异常。");
			put("java.lang.ClassNotFoundException", "未发现待装载的类。");
			put("java.io.IOException", "输入输出异常。");
			put("java.sql.SQLException", "数据库操作异常。");
		}
	};
}
