/*
 * Checks ExceptionParser's texts for HTTP codes, for error pages built from a request, and for
 * exception descriptions.
 */
package com.zalneno.frame.exception;

import static org.junit.Assert.assertEquals;

import java.io.FileNotFoundException;
import java.lang.reflect.Proxy;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class ExceptionParserTest {

	/**
	 * Every method of the proxied request returns error, so whichever request attribute the parser
	 * reads yields that object.
	 */
	static String errorPage(Object error) throws Exception {
		return ExceptionParser.getHttpErrorMessage((HttpServletRequest) Proxy.newProxyInstance(
				HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (p, m, a) -> error));
	}

	@Test
	public void httpCodesAndErrorPageTexts() throws Exception {
		assertEquals("无法找到指定位置的资源。", ExceptionParser.getHttpErrorMessage("404"));
		// An unknown code gets a generic text that names the code; a blank code gets its own text.
		assertEquals("没有关于HTTP错误代码“499”的描述。", ExceptionParser.getHttpErrorMessage("499"));
		assertEquals("HTTP错误代码为空值，无法取得该错误代码的描述。", ExceptionParser.getHttpErrorMessage(" "));
		// For BusinessException and SystemException the page shows the exception's own message.
		assertEquals("票据验证失败", errorPage(new BusinessException("900902", "票据验证失败")));
		assertEquals("数据错误", errorPage(new SystemException("S1", "数据错误")));
		assertEquals("异常为空值，无法取得该异常的信息。", errorPage(null));
	}

	@Test
	public void descriptionsFollowTheClassHierarchy() {
		// Descriptions follow the class hierarchy: FileNotFoundException gets the I/O text,
		// IllegalStateException the runtime text, and an anonymous Throwable the most general
		// text.
		assertEquals("输入输出异常。", ExceptionParser.getExceptionDescription(new FileNotFoundException()));
		assertEquals("应用程序运行时出现异常。", ExceptionParser.getExceptionDescription(new IllegalStateException()));
		assertEquals("应用程序运行时出现错误或者异常。", ExceptionParser.getExceptionDescription(new Throwable() {
		}));
	}
}
