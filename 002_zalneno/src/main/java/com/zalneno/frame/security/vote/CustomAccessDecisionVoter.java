package com.zalneno.frame.security.vote;

import java.util.Collection;

import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.authentication.AuthenticationTrustResolver;
import org.springframework.security.authentication.AuthenticationTrustResolverImpl;
import org.springframework.security.core.Authentication;

public class CustomAccessDecisionVoter implements AccessDecisionVoter {

	/**
	 * Config attribute that requires a fully authenticated (neither anonymous
	 * nor remember-me) user.
	 */
	public static final String IS_AUTHENTICATED = "IS_AUTHENTICATED";

	private AuthenticationTrustResolver authenticationTrustResolver = new AuthenticationTrustResolverImpl();
	
	@Override
	public boolean supports(ConfigAttribute attribute) {
		if (attribute.getAttribute() != null
				&& IS_AUTHENTICATED.equals(attribute.getAttribute())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This implementation supports any type of class, because it does not
	 * query the presented secure object.
	 *
	 * @param clazz
	 *            the secure object
	 *
	 * @return always <code>true</code>
	 */
	@Override
	public boolean supports(Class<?> clazz) {
		return true;
	}

	/**
	 * This implementation votes to grant access if an
	 * <code>IS_AUTHENTICATED</code> attribute is present and the
	 * <code>Authentication</code> is fully authenticated (neither anonymous
	 * nor remember-me).
	 *
	 * @param authentication
	 *            the current authentication
	 * @param object
	 *            - not used
	 * @param attributes
	 *            the configuration attributes
	 *
	 * @return <code>ACCESS_GRANTED</code> if the user is fully authenticated;
	 *         <code>ACCESS_DENIED</code> if an <code>IS_AUTHENTICATED</code>
	 *         attribute is present but the user is not fully authenticated;
	 *         otherwise <code>ACCESS_ABSTAIN</code>
	 */
	@Override
	public int vote(Authentication authentication, Object object,
			Collection<ConfigAttribute> attributes) {
		int result = AccessDecisionVoter.ACCESS_ABSTAIN;

		for (ConfigAttribute attribute : attributes) {
			if (this.supports(attribute)) {
				result = AccessDecisionVoter.ACCESS_DENIED;

            	if (IS_AUTHENTICATED.equals(attribute.getAttribute())) {
					if (isFullyAuthenticated(authentication)) {
						return AccessDecisionVoter.ACCESS_GRANTED;
					}
				}
			}
		}

		return result;
	}

    private boolean isFullyAuthenticated(Authentication authentication) {
        return !authenticationTrustResolver.isAnonymous(authentication)
                && !authenticationTrustResolver.isRememberMe(authentication);
    }
}
