package com.zalneno.base.util;

import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RemoteUtil {

	public Map<String, String> callRemoteService(Map<String, Object> datasendData, String destination) throws Exception {
		return null;
	}
}
