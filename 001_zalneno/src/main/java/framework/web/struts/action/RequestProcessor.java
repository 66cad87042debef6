/*
 * Struts request processor that makes a TranRequest built from the current request available to
 * any code on the handling thread through the static get.
 */
package framework.web.struts.action;

import com.zalneno.frame.request.TranRequest;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Struts请求处理器，处理请求期间将由会话生成的TranRequest注册到当前线程
 */
public class RequestProcessor extends org.apache.struts.action.RequestProcessor
{
	private static final ThreadLocal<TranRequest> tranRequest = new ThreadLocal<TranRequest>();

	/**
	 * 取当前线程正在处理的请求的TranRequest，不在请求处理中时为null
	 */
	public static TranRequest get()
	{
		return tranRequest.get();
	}

	@Override
	public void process(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{
		// Set before super.process so actions already see it.
		tranRequest.set(new TranRequest(request));
		try
		{
			super.process(request, response);
		}
		finally
		{
			// Removed in finally, even when processing throws, so a pooled thread carries no stale
			// request.
			tranRequest.remove();
		}
	}
}
