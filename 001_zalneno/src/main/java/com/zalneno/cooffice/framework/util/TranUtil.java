/*
 * Runs a transaction in-process: the request map becomes a CtaisSession XML request, the shared
 * WsEJBControllerImpl processes it, and JsonMessageUtils turns the reply into head/body JSON that
 * Gson parses back into maps. The head's retcode decides between success and failure, any
 * exception becomes an exception result, and on success the body is split into plain values and
 * table lists. The controller and the Gson instance are static and shared by every call.
 */
package com.zalneno.cooffice.framework.util;

import com.zalneno.frame.utils.JsonMessageUtils;
import com.zalneno.frame.utils.XDOUtils;
import com.zalneno.frame.ws.server.WsEJBControllerImpl;
import com.google.gson.Gson;

import ctais.config.Config;
import ctais.core.ejb.EJBController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 交易调用工具：以请求Map调用本框架的服务控制器执行交易，并解析应答
 */
public class TranUtil
{
	private static final Log log = LogFactory.getLog(TranUtil.class);

	/** 请求Map中的交易码键 */
	public static final String TRAN_CODE_KEY = "trcd";

	/** JsonMessageUtils 将应答码 2000 转换后的成功码 */
	private static final String SUCCESS_CODE = "0000";

	private static EJBController controller = new WsEJBControllerImpl();

	private static Gson gson = new Gson();

	/**
	 * 执行交易 in.get("trcd")：in 中的List作为 Argument/ROOT/beanmap 下的数据（每项一个ITEM），
	 * 其余值作为 Argument/ROOT/map 下的数据。
	 * 
	 * @return 应答码 2000 为成功，其它应答码为失败（信息为应答的Message），调用出错为异常；
	 *         成功时 getMap() 为应答的 MAP 数据，getTableMapBean().get(0) 为 BEANMAP 各子节点名 → ITEM Map 列表
	 */
	@SuppressWarnings("unchecked")
	public static Result execute(Map in)
	{
		// Read before the try so the catch can still name the code in its log line; null when the
		// map lacks it.
		String trcd = (String) in.get(TRAN_CODE_KEY);
		try
		{
			String resxml = controller.processSystem(buildRequestXml(trcd, in));
			String json = JsonMessageUtils.convertResponseXML2Json(trcd, resxml);
			// A null conversion means the reply could not be read, so it is reported as an
			// exception, not as a service failure.
			if (json == null)
			{
				return new Result(false, true, "交易 [" + trcd + "] 应答报文格式错误", null, null);
			}
			Map res = gson.fromJson(json, Map.class);
			Map head = (Map) res.get("head");
			Map body = (Map) res.get("body");
			// retcode is compared as text with 0000; on failure the head's errmsg becomes the
			// message.
			if (!SUCCESS_CODE.equals(head.get("retcode")))
			{
				return new Result(true, false, (String) head.get("errmsg"), null, null);
			}
			Map map = new HashMap();
			Map tables = new HashMap();
			// Lists are BEANMAP tables and everything else is a MAP value; e.g. body {A=1,
			// T=[...]} gives map {A=1} and tables {T=[...]}.
			for (Iterator it = body.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				if (entry.getValue() instanceof List)
				{
					tables.put(entry.getKey(), entry.getValue());
				}
				else
				{
					map.put(entry.getKey(), entry.getValue());
				}
			}
			List tableMapBean = new ArrayList();
			// The tables map is the list's only element, which is why callers read
			// getTableMapBean().get(0).
			tableMapBean.add(tables);
			return new Result(false, false, (String) head.get("errmsg"), map, tableMapBean);
		}
		catch (Exception e)
		{
			log.error("执行交易 [" + trcd + "] 时发生异常", e);
			// Exceptions without a message report their class name through toString.
			return new Result(false, true, e.getMessage() != null ? e.getMessage() : e.toString(), null, null);
		}
	}

	private static String buildRequestXml(String trcd, Map in)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("<?xml version=\"1.0\" encoding=\"" + Config.XML_ENCODING + "\"?>");
		sb.append("<CtaisSession><Service id=\"SID:000000000000000\">");
		sb.append("<TransCode>" + XDOUtils.writeXMLContent(trcd) + "</TransCode>");
		sb.append("<Argument>");
		sb.append(JsonMessageUtils.getXmlFromMapForm(in));
		sb.append("</Argument>");
		sb.append("</Service></CtaisSession>");
		return sb.toString();
	}
}
