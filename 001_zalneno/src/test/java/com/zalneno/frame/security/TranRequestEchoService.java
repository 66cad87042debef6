package com.zalneno.frame.security;

import com.zalneno.frame.request.TranRequest;
import com.zalneno.frame.utils.TranRequestUtil;

import ctais.services.bizframe.MasterService;
import ctais.util.XmlStringBuffer;

/**
 * Test service: answers with the TranRequest the request processor registered for the request,
 * or fails.
 */
public class TranRequestEchoService extends MasterService {
	public void echo() {
		TranRequest tr = TranRequestUtil.get();
		XmlStringBuffer xml = new XmlStringBuffer();
		xml.appendHead("MAP");
		xml.append("USERID", tr.getUserid());
		xml.append("ORGNO", tr.getOrgno());
		xml.appendTail("MAP");
		setResponse(0, 2000, "ok", xml.getValue());
	}

	public void fail() {
		setResponse(-1, 2001, "failed", "");
	}
}
