package com.zalneno.frame.security;

import com.zalneno.frame.message.ServiceContext;
import com.zalneno.frame.util.CustomServiceContextImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jasig.cas.client.util.CommonUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

/**
 * Builds the CAS login redirect URL and returns it as a string; it does not send the redirect
 * itself.
 */
@Component
public class LoginEntryPoint {

	private static Log logger = LogFactory.getLog(LoginEntryPoint.class);
	@Autowired
	private CasParameters casParameters;
	@Autowired
	private ServiceProperties serviceProperties;
	
	public LoginEntryPoint() {
	}

	public String sendStartAuthentication(HttpServletRequest request,
			HttpServletResponse response, Exception e) throws Exception {
		// This form adds no extra query parameters.
		return sendStartAuthentication(request, response, e,null);
	}
	
	public String sendStartAuthentication(ServiceContext sco,Map<String,String> parametersMap)throws Exception{
		// sco must be a CustomServiceContextImpl, which supplies the request and the response.
		CustomServiceContextImpl sc = (CustomServiceContextImpl)sco;
		HttpServletRequest request = sc.getRequest();
		HttpServletResponse response = sc.getResponse();
		return sendStartAuthentication(request, response, null,parametersMap);
	}

	private String sendStartAuthentication(HttpServletRequest request, HttpServletResponse response, Exception e,Map parametersMap)	throws Exception {

		// Clears the current authentication before any URL is built.
		SecurityContextHolder.getContext().setAuthentication(null);
		
		// 返回地址
		String urlEncodedService = CommonUtils.constructServiceUrl(null, response, serviceProperties.getService(), null, serviceProperties.getArtifactParameter(), true);
		
		// gateway is always false here.
		return constructRedirectUrl(casParameters.getCasLoginUrl(), serviceProperties.getServiceParameter(), urlEncodedService, serviceProperties.isSendRenew(),
				false,parametersMap);

	}

	private String constructRedirectUrl(String casServerLoginUrl,String serviceParameterName, String serviceUrl, boolean renew,boolean gateway,Map<String,String> parametersMap) {
		try {
			// Uses "&" if the login URL already has a query and "?" otherwise. For example,
			// "login" becomes "login?service=<encoded>&renew=true" when renew is set.
			String url = casServerLoginUrl + (casServerLoginUrl.indexOf("?") != -1 ? "&" : "?") + serviceParameterName + "=" + URLEncoder.encode(serviceUrl, "UTF-8")
			+ (renew ? "&renew=true" : "")
			+ (gateway ? "&gateway=true" : "");
			if(parametersMap!=null&&!parametersMap.isEmpty()){
				Iterator it = parametersMap.keySet().iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					String value = parametersMap.get(key);
					// Keys and values are appended as given, in map iteration order, so callers
					// must pass them already URL-encoded.
					url = url+"&"+key+"="+value;
				}
			}
			return url;
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this branch is not expected to run.
			throw new RuntimeException(e);
		}
	}
	
	  /**
	   * Determine whether a given string is <code>null</code> or the empty
	   * String.
	   * 
	   * @param string
	   *          The string to verify
	   * @return true if <code>string</code> is <code>null</code> or the empty
	   *         string.
	   */
	  private boolean isEmpty(final String string) {
	    if (string == null || string.length() == 0) {
	      return true;
	    }
	    return false;
	  }

	  /**
	   * Determine if a string is either <code>null</code> or blank.
	   * 
	   * @param string
	   *          The string to check.
	   * @return true if the String is null or blank ("") and false otherwise.
	   */
	  private boolean isBlank(final String string) {
	    // Whitespace-only strings count as blank.
	    return isEmpty(string) || string.trim().length() == 0;
	  }

	  /**
	   * Determine if a string is not <code>null</code> or blank. Returns the
	   * opposite of {@link #isBlank(String)}.
	   * 
	   * @param string
	   *          The string to check.
	   * @return true if the String is not null or not blank and false otherwise.
	   */
	  private boolean isNotBlank(final String string) {
	    return !(isBlank(string));
	  }
}
