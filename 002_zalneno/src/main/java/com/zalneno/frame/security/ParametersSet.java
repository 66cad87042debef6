/*
 * Static helpers that pages use to get CAS settings as strings or hidden HTML inputs, for scripts
 * that send requests to the CAS server. Values come from the ServiceProperties and CasParameters
 * beans. Login, no-flow and logout URLs are returned exactly as configured.
 */
package com.zalneno.frame.security;

import com.zalneno.frame.util.SpringContextUtil;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.util.CommonUtils;
import org.springframework.security.cas.ServiceProperties;

/**
 * CAS相关参数集合类，实现JQuery动态向服务器地址发起请求时所携带的各类必须的CAS折中参数。
 */
public class ParametersSet {

	public static String getParameters( HttpServletRequest request, HttpServletResponse response) throws Exception {

		//取得配置项
		// The beans are looked up by type through SpringContextUtil on every call rather than
		// injected.
		ServiceProperties sp = SpringContextUtil.getClassInstance(ServiceProperties.class);
		
		CasParameters casParameters = SpringContextUtil.getClassInstance(CasParameters.class);
		
		String serviceName = sp.getServiceParameter();
		// With a null request the service URL comes from configuration; the final true has it
		// passed through response.encodeURL.
		String urlEncodedService = CommonUtils.constructServiceUrl(null, response, sp.getService(), null, sp.getArtifactParameter(), true);
		
		StringBuffer sb = new StringBuffer();
		sb.append("<input id='"+serviceName+"'  type='hidden' name='"+serviceName+"' value='"+urlEncodedService+"'/>");
		// The renew value is the boolean's text, "true" or "false".
		sb.append("<input id='renew'  type='hidden' name='renew' value='"+sp.isSendRenew()+"'/>");
		String platformUrl = casParameters.getPlatformUrl();
		// The local-service input is added only when platformUrl is non-empty, and unlike the
		// service value it is URL-encoded as UTF-8.
		if(platformUrl!=null&&!"".equals(platformUrl)){
			sb.append("<input id='myLocalService'  type='hidden' name='myLocalService' value='"+URLEncoder.encode(platformUrl, "UTF-8")+"'/>");
		}
		return sb.toString(); 
				
	}
	
	public static String getRenew(){
		//取得配置项
		ServiceProperties sp = SpringContextUtil.getClassInstance(ServiceProperties.class);
		return sp.isSendRenew()?"true":"false";
	}
	
	public static String getCasUrl(HttpServletRequest request){
		CasParameters casParameters = SpringContextUtil.getClassInstance(CasParameters.class);
		// Same form as in LoginEntryPoint: the login URL as configured.
		return casParameters.getCasLoginUrl();
	}
	
	public static String getCasUrlNoFlow(HttpServletRequest request){
		CasParameters casParameters = SpringContextUtil.getClassInstance(CasParameters.class);
		return casParameters.getCasNoflowUrl();
	}
	
	public static String getLogoutCallbackUrl(HttpServletResponse response){
		CasParameters casParameters = SpringContextUtil.getClassInstance(CasParameters.class);
		// Unlike the login and logout URLs, the callback URL goes through encodeURL and is wrapped
		// in a hidden input named "service".
		return "<input id='service'  type='hidden' name='service' value='" + response.encodeURL(casParameters.getLogOutCallbackUrl()) + "'/>";
	}
	
	public static String getLogoutUrl(HttpServletRequest request){
		CasParameters casParameters = SpringContextUtil.getClassInstance(CasParameters.class);
		return casParameters.getCasLogOutUrl();
	}
}
