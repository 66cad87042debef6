/*
 * Reads and writes one cookie carrying a list of strings, which are joined with "|" and
 * Base64-encoded with the padding removed. The cookie is scoped to the host's top private domain,
 * so sibling subdomains also receive it. Each instance wraps one request/response pair:
 * extractCookie reverses setCookie, and cancelCookie expires the cookie.
 */
package com.zalneno.frame.web;

import com.google.common.net.InternetDomainName;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.security.core.codec.Base64;
import org.springframework.util.StringUtils;

/**
 * Handler for the shared CSP cookie, set on the top private domain.
 *
 */
public class CspCookieHandler {
    private static final Log logger = LogFactory.getLog(CspCookieHandler.class);

    public static final String COOKIE_NAME = "CSPSHAREINFO";
    private static final boolean USE_SECURE_COOKIE = false;
    private static final String COOKIE_PATH = "/";
    /**
     * A negative max age makes this a browser-session cookie.
     */
    private static final int COOKIE_MAX_AGE = -1;
    private static final String COOKIE_SEPARATOR = "|";

    private HttpServletRequest request;
    private HttpServletResponse response;

    public CspCookieHandler(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    public Cookie getShareCookie() {
        Cookie[] cookies = request.getCookies();
        if (cookies != null) {
            for (Cookie cookie : request.getCookies()) {
                if (COOKIE_NAME.equals(cookie.getName())) {
                    return cookie;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public String[] extractCookie() {
        Cookie cookie = getShareCookie();
        if (cookie != null && cookie.getValue() != null) {
            return decodeCookie(cookie.getValue());
        }
        return null;
    }

    private static String[] decodeCookie(String cookieValue) {
        // Restore the Base64 padding stripped by encodeCookie
        for (int j = 0; j < cookieValue.length() % 4; j++) {
            cookieValue = cookieValue + "=";
        }

        // Bytes use the platform default charset here and in encodeCookie.
        String cookieAsPlainText = new String(Base64.decode(cookieValue.getBytes()));

        return StringUtils.delimitedListToStringArray(cookieAsPlainText, COOKIE_SEPARATOR);
    }

    public void setCookie(String[] tokens) {
        String cookieValue = encodeCookie(tokens);
        Cookie cookie = new Cookie(COOKIE_NAME, cookieValue);
        cookie.setMaxAge(COOKIE_MAX_AGE);
        cookie.setPath(COOKIE_PATH);
        cookie.setSecure(USE_SECURE_COOKIE);
        cookie.setDomain(getTLDName());
        response.addCookie(cookie);
    }

    private static String encodeCookie(String[] cookieTokens) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < cookieTokens.length; i++) {
            sb.append(cookieTokens[i]);

            if (i < cookieTokens.length - 1) {
                sb.append(COOKIE_SEPARATOR);
            }
        }

        String value = sb.toString();

        sb = new StringBuilder(new String(Base64.encode(value.getBytes())));

        // For example, "ab" encodes to "YWI=" and is stored as "YWI".
        while (sb.length() > 0 && sb.charAt(sb.length() - 1) == '=') {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    public void cancelCookie() {
        logger.debug("Cancelling cookie");

        // Max age 0 with the same name, path and domain as setCookie tells the browser to delete
        // it.
        Cookie cookie = new Cookie(COOKIE_NAME, null);
        cookie.setMaxAge(0);
        cookie.setPath(COOKIE_PATH);
        cookie.setDomain(getTLDName());

        response.addCookie(cookie);
    }

    /**
     * For an IP address or localhost there is no top private domain, so the raw server name is
     * used.
     */
    public String getTLDName() {
        InternetDomainName dn = getTLD();
        if (dn == null)
            return request.getServerName();
        else
            return dn.name();
    }

    public InternetDomainName getTLD() {
        String host = request.getServerName();
        if (InternetDomainName.isValid(host)) {
            InternetDomainName dn = InternetDomainName.from(host);
            // a.b.example.com reduces to example.com, a host that is already the top private
            // domain is returned as is, and hosts not under a known public suffix give null.
            if (dn.isUnderPublicSuffix()) {
                if (!dn.isTopPrivateDomain()) {
                    return dn.topPrivateDomain();
                } else {
                    return dn;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public String getSLD() {
        String host = request.getServerName();
        InternetDomainName tdn = getTLD();
        if (tdn == null)
            return host;
        else {
            InternetDomainName sdn = InternetDomainName.from(host);
            if (sdn.equals(tdn)) {
                return sdn.name();
            } else {
                // Walks up from the full host until its parent is the top private domain, so
                // a.b.example.com yields b.example.com.
                while (!sdn.parent().equals(tdn)) {
                    sdn = sdn.parent();
                }
                return sdn.name();
            }
        }
    }

    public String getCityAddress() {
        String addr = getSLD();
        // Any port other than 80 is appended, e.g. b.example.com:8080.
        if (request.getServerPort() != 80) {
            addr = addr + ":" + request.getServerPort();
        }
        return addr;
    }
}
