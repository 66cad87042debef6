/*
 * Answers two service requests by building a small MAP XML payload and passing it to the inherited
 * setResponse. One looks up a top-level module for a model id through the model service obtained
 * in the constructor. The other always reports a grant.
 */
package com.zalneno.common.system.smc;

import com.sictech.co.client.SmcServiceFactory;
import com.sictech.co.content.ModelContent;
import com.sictech.co.service.ModelService;

import ctais.services.bizframe.MasterService;
import ctais.services.xml.XMLDataObject;
import ctais.util.XmlStringBuffer;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModuleService extends MasterService {
	private static final Log log= LogFactory.getLog(ModuleService.class);
	private ModelService ms;
	
	public ModuleService(){
		ms=SmcServiceFactory.getModelService();
	}
	public void findTopModule(){
		try {
			XMLDataObject data=uwa.getArgXml();
			String modelid=data.getItemValue("modelid");
			List<ModelContent> models=ms.getParentModelList(modelid);
			XmlStringBuffer xml=new XmlStringBuffer();
			xml.appendHead("MAP");
			// Takes the second-to-last entry of the parent list, or entry 0 when the list has one
			// element. For example, size 3 gives index 1. An empty list yields an empty TOPMODEL.
			xml.append("TOPMODEL",models.isEmpty()?"":models.get(Math.max(models.size()-2, 0)).getMODELID());
			xml.appendTail("MAP");
			setResponse(0, 2000, "模块信息查询服务执行成功", xml.getValue());
		} catch (Exception e) {
			log.error("模块信息查询服务执行失败",e);
			// Any exception from the lookup or the XML building is logged and returned as status
			// -1 with code 2001 and an empty payload.
			setResponse(-1, 2001, ":" + e.getMessage(),"");
		}
		 
	}
	public void testTxCodeAuth(){
		XmlStringBuffer xml=new XmlStringBuffer();
		xml.appendHead("MAP");
		xml.append("GRANTED","true");
		xml.appendTail("MAP");
		setResponse(0, 2000, "授权测试服务执行成功", xml.getValue());
	}
}
