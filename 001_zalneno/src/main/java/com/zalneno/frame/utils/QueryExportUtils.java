/*
 * Builds an export link for a displaytag table: it repeats the current request parameters, asks
 * for all rows and selects the export type for the table that uid names.
 */
package com.zalneno.frame.utils;

import org.displaytag.util.ParamEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class QueryExportUtils {

	@SuppressWarnings("unchecked")
	public static String getExportHref(HttpServletRequest request, String requestUri, int exportType, String uid) {
		StringBuffer sb = new StringBuffer(requestUri);
		// "/q.do" gets "?", "/q.do?a=1" gets "&", and a URI already ending in "?" or "&" gets
		// nothing.
		if (requestUri.indexOf("?") < 0)
			sb.append("?");
		else if (!requestUri.endsWith("?") && !requestUri.endsWith("&"))
			sb.append("&");

		// parameters
		Enumeration e = request.getParameterNames();
		while (e.hasMoreElements()) {
			String paramName = (String) e.nextElement();
			// PAGESIZE is skipped because a fixed value is appended below; getParameter gives only
			// the first value of a repeated parameter.
			if (!"PAGESIZE".equals(paramName)) {
				try {
					sb.append(URLEncoder.encode(paramName, "UTF-8")).append("=")
							.append(URLEncoder.encode(request.getParameter(paramName), "UTF-8")).append("&");
				} catch (UnsupportedEncodingException ex) {
					// Java always supports UTF-8, so this is not expected to happen.
					throw new IllegalStateException(ex);
				}
			}
		}

		// request all rows for the export
		sb.append("PAGESIZE=99999&");

		// The encoder derives table-specific parameter names from uid, so the export type reaches
		// only that table.
		ParamEncoder paramEncoder = new ParamEncoder(uid);
		sb.append("A578706f7274").append("=1&");
		sb.append(paramEncoder.encodeParameterName("e")).append("=").append(exportType);
		return sb.toString();
	}
}
