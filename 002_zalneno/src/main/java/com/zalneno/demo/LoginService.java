/*
 * Page services for login. start answers a redirect to the CAS login address built by
 * LoginEntryPoint. user reports the user stored in the HTTP session, together with the CAS address
 * and the parameters a page needs to start a CAS login from script.
 */
package com.zalneno.demo;

import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.security.LoginEntryPoint;
import com.zalneno.frame.security.ParametersSet;
import com.zalneno.frame.util.CustomServiceContextImpl;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 示范登录页面（/demo/Login.方法.do）
 */
@Component
public class LoginService {

	@Autowired
	private LoginEntryPoint loginEntryPoint;

	/**
	 * 转向CAS登录
	 */
	public void start(ServiceContext sc) throws Exception {
		// The "redirect:" prefix makes the page dispatcher answer 302 with this URL, as the
		// redirect check in MvcDispatchTest expects.
		sc.setResponseData("redirect:" + loginEntryPoint.sendStartAuthentication(sc, null));
	}

	/**
	 * 当前登录用户及页面发起CAS认证所需的参数
	 */
	public void user(ServiceContext sc) throws Exception {
		// The cast requires the dispatcher to pass a CustomServiceContextImpl; any other
		// ServiceContext makes it throw ClassCastException.
		CustomServiceContextImpl csc = (CustomServiceContextImpl) sc;
		HttpServletRequest request = csc.getRequest();
		// getSession() creates a session when none exists; userid and username are then null in
		// the answer.
		HttpSession session = request.getSession();
		Map<String, Object> res = new HashMap<String, Object>();
		res.put("userid", session.getAttribute("userid"));
		res.put("username", session.getAttribute("username"));
		res.put("casUrl", ParametersSet.getCasUrl(request));
		res.put("parameters", ParametersSet.getParameters(request, csc.getResponse()));
		sc.setResponseData(res);
	}
}
