/*
 * Handles a Struts request by collecting the request parameters and user details from the HTTP
 * session into one map, running the transaction named by the action mapping's parameter through
 * TranUtil, and writing the result to the response as JSON. The method returns null so Struts
 * forwards nowhere, except when there is no session, where it forwards to "logon". A failed or
 * exceptional result ends in the catch block, as does any other error, and that block writes the
 * JSON built so far with ERR_MSG set.
 */
package com.zalneno.frame.web.action;

import com.zalneno.cooffice.framework.control.BasicAction;
import com.zalneno.cooffice.framework.control.MapForm;
import com.zalneno.cooffice.framework.util.Result;
import com.zalneno.cooffice.framework.util.TranUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ctais.services.authenticate.User;
import ctais.util.SessionHelper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class JsonEditAction extends BasicAction 
{
	private static final Log log = LogFactory.getLog(JsonEditAction.class);
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception 
	{
		Gson gson = new Gson();
		
		JsonObject jsonobj = new JsonObject();
		
		try {
			MapForm mapForm = (MapForm)form;
			
			Map in = mapForm.getMap();//取得用户请求的参数map;
			
			// Struts sets this request attribute when a multipart upload goes over its size limit;
			// the flag is passed to the transaction in the map.
			Boolean maxLengthExceeded = ((Boolean)request.
					getAttribute("org.apache.struts.upload.MaxLengthExceeded"));

			if ((maxLengthExceeded != null) && (maxLengthExceeded.booleanValue()))
			{
				in.put("MaxLengthExceeded", maxLengthExceeded);
			}
			
			HttpSession session = request.getSession(false);
			// getSession(false) does not create a session, so a request without one is sent to the
			// logon forward instead of getting JSON.
			if(session == null)
			{
				return mapping.findForward("logon");
			}
			
			in.put("USERWORKAREA_IP", request.getRemoteAddr());
			
			String userInfo = (String)session.getAttribute("USERINFO");
			if(userInfo != null)
			{
				in.put("USERWORKAREA_NAME", userInfo);
			}
			String userid = (String)session.getAttribute("userid");
			if(userid != null)
			{
				in.put("USERWORKAREA_USERID", userid);
			}
			// Because this runs after the userid step, a dcuser object's unique user id overwrites
			// USERWORKAREA_USERID.
			User dcUser = (User)session.getAttribute("dcuser");
			if(dcUser != null)
			{
				in.put("USERWORKAREA_JG_DM", dcUser.getSwjgDm());
				in.put("USERWORKAREA_USERID", dcUser.getUserInfo().getUnqiueUserid());
			}
			String[] userDisplay = (String[])session.getAttribute("USER_DISPLAY");
			if(userDisplay != null && userDisplay.length > 1)
			{
				in.put("USERWORKAREA_CZRY_MC", userDisplay[0]);
				in.put("USERWORKAREA_JG_MC", userDisplay[1]);
			}
			// Keeps ctais_gw in step between request and session: a request value stays in the map
			// and is copied to the session only when the session has none; otherwise the session
			// value fills the map.
			String ctais_gw = (String)session.getAttribute("ctais_gw");
			if(!in.containsKey("ctais_gw") && ctais_gw != null)
			{
				in.put("ctais_gw",ctais_gw);
			}
			if(in.containsKey("ctais_gw") && ctais_gw == null)
			{
				session.setAttribute("ctais_gw", in.get("ctais_gw"));
			}
			
			//upload file to realPath
			if(mapForm.getFiles().size() > 0)
			{
				Map fileMap = uploadFileToRealPath(request,form);
				in.put("FileSet", fileMap);
			}
			
			String trcd = mapping.getParameter();
			if(!isTranCodeValid(trcd))
			{
				log.warn("业务码不合法！");
				jsonobj.addProperty("ERR_MSG", "业务码不合法！");
				response.getWriter().write(jsonobj.toString());
				return null;
			}
				in.put(TranUtil.TRAN_CODE_KEY, trcd);
				in.put("sessionid", SessionHelper.parseSessionId(request.getSession().getId()));
				Result result = TranUtil.execute(in);
					// ERR_MSG is set here, but the thrown exception reaches the catch block, whose
					// addProperty replaces it with the generic prefix plus the exception text.
					if(result.isFail()){
						log.warn("result.isFail:" + result.getMessage());
						jsonobj.addProperty("ERR_MSG", result.getMessage());
						throw new Exception(result.getMessage());
					} else if(result.isExcept()){
						log.error("result.isExcept:" + result.getMessage());
						throw new Exception(result.getMessage());
					}
					Map map = result.getMap(); //存放数据的Map
					jsonobj.add("map",gson.toJsonTree(map));
					List listRec = result.getTableMapBean(); //存放数据的TableMap list
					if(listRec != null){
						Map tablemap = (Map)listRec.get(0); //存放临时表数据的map
						// Each entry of the first table map becomes a top-level JSON member beside
						// "map"; e.g. a table map {ROWS=[...]} yields {"map":{...},"ROWS":[...]},
						// and an entry keyed "map" would replace the earlier member.
						for (Object object : tablemap.entrySet()) {					 
							jsonobj.add(((Map.Entry)object).getKey().toString(),gson.toJsonTree(((Map.Entry)object).getValue()));						
						}
					}
			 log.debug(jsonobj.toString());
			 response.getWriter().write(jsonobj.toString());
		} catch(Exception e) {
			log.error("调用后台服务异常", e);
			jsonobj.addProperty("ERR_MSG", "调用后台服务异常 : " + e.toString());
			response.getWriter().write(jsonobj.toString());
		}
		return null;
	}	
	
}
