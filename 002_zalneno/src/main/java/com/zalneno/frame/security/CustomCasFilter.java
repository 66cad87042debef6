/*
 * Authenticates the request CAS redirects back to "/j_spring_cas_security_check". It builds a
 * username/password token with a fixed stateful principal and the service ticket as the password,
 * then hands it to the authentication manager. A "FromCasServerCode" parameter is copied into the
 * session under errorVariableName for later handlers. Requests to the proxy receptor URL are
 * answered directly and skip authentication.
 */
package com.zalneno.frame.security;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jasig.cas.client.proxy.ProxyGrantingTicketStorage;
import org.jasig.cas.client.util.CommonUtils;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.cas.ServiceProperties;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.AbstractAuthenticationProcessingFilter;

/**
 * 接受CAS重定向回应用系统的请求URL，并进行认证处理。
 */
public class CustomCasFilter extends AbstractAuthenticationProcessingFilter {
	public static final String CAS_STATEFUL_IDENTIFIER = "_cas_stateful_";

	public static final String CAS_STATELESS_IDENTIFIER = "_cas_stateless_";

	// ~ Instance fields
	// ================================================================================================
	private String artifactParameter = "ticket";
	private String proxyReceptorUrl;
	private ProxyGrantingTicketStorage proxyGrantingTicketStorage;
	private String errorVariableName = "myException";

	// ~ Constructors
	// ===================================================================================================

	public CustomCasFilter() {
		super("/j_spring_cas_security_check");
	}

	// ~ Methods
	// ========================================================================================================

	public Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response) throws AuthenticationException {
		// Spring Security's CAS provider recognises this principal as a stateful CAS request and
		// validates the password as a ticket.
		String username = CAS_STATEFUL_IDENTIFIER; // To make Stateful CAS Proxy
		// work.
		String password = request.getParameter(artifactParameter);
		String rtnCode = request.getParameter("FromCasServerCode");
		// Only a request that carries FromCasServerCode touches the session; a previous value is
		// dropped and replaced.
		if(rtnCode!=null){
			request.getSession().removeAttribute(errorVariableName);
			//将CAS直接回传的错误信息放入Session中传递给Spring Security
			request.getSession().setAttribute(errorVariableName, rtnCode);
		}
		// A missing ticket becomes empty credentials rather than null, leaving rejection to the
		// authentication manager.
		if (password == null) {
			password = "";
		}
		UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(username, password);

		// Allow subclasses to set the "details" property
		authRequest.setDetails(authenticationDetailsSource.buildDetails(request));

		return this.getAuthenticationManager().authenticate(authRequest);
	}

	@Override
	protected boolean requiresAuthentication(HttpServletRequest request, HttpServletResponse response) {
		String requestUri = request.getRequestURI();

		// All three conditions must hold: a non-empty receptor URL, a URI ending with it, and a
		// configured ticket storage.
		if (!CommonUtils.isEmpty(proxyReceptorUrl) && requestUri.endsWith(proxyReceptorUrl) && proxyGrantingTicketStorage != null) {
			try {
				CommonUtils.readAndRespondToProxyReceptorRequest(request, response, proxyGrantingTicketStorage);
			} catch (IOException e) {
				// If answering the proxy callback fails, the normal processing-URL match decides
				// instead.
				return super.requiresAuthentication(request, response);
			}

			// The response has already been written, so returning false keeps authentication from
			// running.
			return false;
		}

		return super.requiresAuthentication(request, response);
	}

	public final void setProxyReceptorUrl(final String proxyReceptorUrl) {
		this.proxyReceptorUrl = proxyReceptorUrl;
	}

	public final void setProxyGrantingTicketStorage(final ProxyGrantingTicketStorage proxyGrantingTicketStorage) {
		this.proxyGrantingTicketStorage = proxyGrantingTicketStorage;
	}

	/**
	 * Only the artifact parameter name is taken from ServiceProperties; without this call it stays
	 * "ticket".
	 */
	public final void setServiceProperties(final ServiceProperties serviceProperties) {
		this.artifactParameter = serviceProperties.getArtifactParameter();
	}

	public void setErrorVariableName(String errorVariableName) {
		this.errorVariableName = errorVariableName;
	}
}
