/*
 * Plain holder for a JSON service message split into a head map and an untyped body; toString
 * prints both as {head=..., body=...}.
 */
package com.zalneno.frame.message;

import java.util.Map;

/**
 * 远程服务调用的JSON报文：{"head":{...},"body":...}
 * 
 */
public class ServiceMessage {

	/** 报头，如 appid、sign、version、accessTicket、rtnCode、rtnMsg */
	private Map<String, Object> head;

	/** 报文体 */
	private Object body;

	public Map<String, Object> getHead() {
		return head;
	}

	public void setHead(Map<String, Object> head) {
		this.head = head;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "{head=" + head + ", body=" + body + "}";
	}
}
