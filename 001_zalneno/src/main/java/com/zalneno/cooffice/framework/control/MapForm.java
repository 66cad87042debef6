/*
 * Struts form that keeps the current request so its parameters can be read as one map, merges in
 * the text fields of a multipart upload, and exposes the upload's files by field name.
 */
package com.zalneno.cooffice.framework.control;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.MultipartRequestHandler;

/**
 * 以Map方式取得请求参数及上传文件的ActionForm
 */
public class MapForm extends ActionForm
{
	private static final long serialVersionUID = 1L;

	private transient HttpServletRequest request;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request)
	{
		super.reset(mapping, request);
		// Struts calls reset before populating the form on each request, so getMap reads the
		// request being handled.
		this.request = request;
	}

	/**
	 * 取请求参数：单值参数为String，多值参数为String[]
	 */
	@SuppressWarnings("unchecked")
	public Map getMap()
	{
		Map map = new HashMap();
		if (request != null)
		{
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();)
			{
				String name = (String) e.nextElement();
				putValues(map, name, request.getParameterValues(name));
			}
		}
		// Multipart text fields are added after plain parameters, so on a shared name the
		// multipart value replaces the plain one.
		MultipartRequestHandler handler = getMultipartRequestHandler();
		if (handler != null && handler.getTextElements() != null)
		{
			for (Iterator it = handler.getTextElements().entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				putValues(map, (String) entry.getKey(), (String[]) entry.getValue());
			}
		}
		return map;
	}

	/**
	 * 取上传文件：参数名 → FormFile
	 */
	public Map getFiles()
	{
		MultipartRequestHandler handler = getMultipartRequestHandler();
		if (handler == null || handler.getFileElements() == null)
		{
			// An empty map instead of null lets callers test isEmpty directly.
			return new HashMap();
		}
		return handler.getFileElements();
	}

	@SuppressWarnings("unchecked")
	private void putValues(Map map, String name, String[] values)
	{
		if (values == null || values.length == 0)
		{
			return;
		}
		// Null or empty arrays add no key; e.g. a=1&a=2 stores String[]{"1","2"} while b=3 stores
		// "3".
		map.put(name, values.length == 1 ? values[0] : values);
	}
}
